/*
 * Binds downloaded albums into rows on top of DownloadListAdapter, which holds the items, the
 * check flags and the swiped-open row. Here the rows are keyed by album id and the album's name,
 * progress, size, state and cover are filled in. The checked albums' bytes are summed into the
 * selection text. A plain tap routes to the album's audio list with its id and name. The public
 * wrappers expose the base class's selection and open-row methods to the screen.
 */
package calranex.business.download.album.presentation.view.adapter;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AlbumItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.imageload.ImageLoader;
import uniform.custom.utils.StorageUtil;

/**
 * Rows of My downloads. A row swiped left shows its delete button; a long press starts the batch
 * delete mode, where taps check rows; otherwise a tap opens the album's downloads.
 */
public class DownloadAlbumAdapter extends DownloadListAdapter<AlbumItem, DownloadAlbumAdapter.Holder, DownloadAlbumAdapter.OnAdapterOperationListener> {

    public DownloadAlbumAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public int getOpenedItemPosition() {
        return getOpenedPosition();
    }

    public void checkAll() {
        selectAll();
    }

    public void uncheckAll() {
        unselectAll();
    }

    public List<String> getCheckedAlbums() {
        return getSelectedIds();
    }

    /**
     * Sums every album's size, checked or not; e.g. 4500000 and 500000 bytes give 5000000,
     * formatted by StorageUtil.
     */
    public String getUsedSpace() {
        long size = 0;
        for (AlbumItem item : items) {
            size += item.size;
        }
        return StorageUtil.formatSize(size);
    }

    @Override
    protected String idOf(AlbumItem item) {
        return item.albumId;
    }

    /**
     * count comes from the base class and the size from the checked flags here, so the two must
     * agree; e.g. 2 checked albums of 1000 and 3000 bytes give the count 2 with the formatted size
     * of 4000.
     */
    @Override
    protected String checkDesc(int count) {
        long size = 0;
        for (AlbumItem item : items) {
            if (item.checked) {
                size += item.size;
            }
        }
        return "已选" + count + "个专辑，共" + StorageUtil.formatSize(size);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.download_item_album, parent, false));
    }

    @Override
    protected void bind(Holder holder, AlbumItem item) {
        holder.nameText.setText(item.albumName);
        // downloadedCount 3 and audioCount 10 read as 已下载3/10集, followed by the formatted size.
        holder.descText.setText("已下载" + item.downloadedCount + "/" + item.audioCount + "集 " + StorageUtil.formatSize(item.size));
        holder.stateText.setText(item.downloading ? "下载中" : "");
        // Without a cover URL, or until it loads, the default cover drawable is shown.
        ImageLoader.getInstance().loadImage(item.coverUrl, R.drawable.download_cover_default, holder.coverImage);
    }

    @Override
    protected void onItemClick(AlbumItem item) {
        ARouter.getInstance().build("/download/audio_list")
                .withString("albumId", item.albumId)
                .withString("albumName", item.albumName)
                .navigation(context);
    }

    /**
     * R.id.tv_album_desc goes to the base holder, which looks up descText with it.
     */
    static class Holder extends DownloadListAdapter.Holder {
        final ImageView coverImage;
        final TextView nameText;
        final TextView stateText;

        Holder(View itemView) {
            super(itemView, R.id.tv_album_desc);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_album_name);
            stateText = (TextView) itemView.findViewById(R.id.tv_album_state);
        }
    }

    /**
     * Adds nothing to OnDeleteListener; it names the listener type this adapter gives its base
     * class.
     */
    public interface OnAdapterOperationListener extends OnDeleteListener {
    }
}
