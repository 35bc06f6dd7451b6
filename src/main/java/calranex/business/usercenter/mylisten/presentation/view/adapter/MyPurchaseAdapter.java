package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.widget.listener.OnItemLongClickListener;

/**
 * Rows of the bought albums: the cover plays, the title opens the album.
 */
public class MyPurchaseAdapter extends RecyclerView.Adapter<MyLikeAdapter.RecordHolder> {

    private final Context context;
    private final List<PurchaseCollectionEntity.DataEntity.ListEntity> data = new ArrayList<>();
    private OnSubScribeClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> clickListener;
    private OnItemLongClickListener<PurchaseCollectionEntity.DataEntity.ListEntity> longClickListener;

    public MyPurchaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnSubScribeClickListener(OnSubScribeClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<PurchaseCollectionEntity.DataEntity.ListEntity> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyLikeAdapter.RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLikeAdapter.RecordHolder(LayoutInflater.from(context).inflate(R.layout.usercenter_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyLikeAdapter.RecordHolder holder, int position) {
        final PurchaseCollectionEntity.DataEntity.ListEntity item = data.get(position);
        holder.bind(item.mCoverUrl, item.mCollectionName, item.mPodcasterName, "共" + item.mAudioCount + "集");
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCoverClick(holder.getAdapterPosition(), item, v);
                }
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAlbumTitleCLick(holder.getAdapterPosition(), item, v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener != null && longClickListener.onClickItemLongClick(holder.getAdapterPosition(), item, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnSubScribeClickListener<T> {
        void onCoverClick(int position, T data, View view);

        void onAlbumTitleCLick(int position, T data, View view);
    }
}
