/*
 * Extends the listen adapter with two additions. The first is a per-album download state, kept in
 * a map keyed by collection id and shown as the row's state text. The second is a trailing footer
 * row, present when setNoMore is set and there is data. Data rows go to the parent for creation
 * and binding; the footer has its own holder, and nothing is bound to it.
 */
package calranex.business.usercenter.mylike.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the My-like screen, with the download state of each album and a last "no more" row
 * once every page is loaded.
 */
public class MyLikeAdapter extends calranex.business.usercenter.mylisten.presentation.view.adapter.MyLikeAdapter {

    private static final int TYPE_NO_MORE = 1;

    private final Context context;
    /**
     * Maps album id to download status. Only 4 (downloaded) and 3 (downloading) produce text;
     * other values and missing entries show none.
     */
    private final Map<String, Integer> downloadStatus = new HashMap<>();
    private boolean noMore;

    public MyLikeAdapter(Context context) {
        this.context = context;
    }

    public void appendData(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        addData(list);
    }

    public int getDataCount() {
        return data.size();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        notifyDataSetChanged();
    }

    public void updateDownloadStatus(String albumId, int status) {
        downloadStatus.put(albumId, status);
        // Every change redraws the whole list rather than locating the affected rows.
        notifyDataSetChanged();
    }

    @Override
    protected String stateText(PlayHistoryEntity.DataEntity.ListEntity item) {
        Integer status = downloadStatus.get(item.mCollectionId);
        if (status == null) {
            return "";
        }
        return status == 4 ? "已下载" : status == 3 ? "下载中" : "";
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the data size exists only when getItemCount adds the footer; for
        // example, with 20 rows plus the footer, position 20 is the footer.
        return position == data.size() ? TYPE_NO_MORE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NO_MORE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.usercenter_item_no_more, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are handed to the parent binder, because the footer has nothing to bind.
        if (getItemViewType(position) == 0) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when noMore is set and there is at least one row, so an empty
        // list shows no footer.
        return data.size() + (noMore && !data.isEmpty() ? 1 : 0);
    }
}
