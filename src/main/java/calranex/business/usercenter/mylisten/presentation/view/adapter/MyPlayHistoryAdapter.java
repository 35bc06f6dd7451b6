package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.widget.listener.OnItemLongClickListener;

/**
 * Rows of the play history: the cover plays the audio, the album title opens the album, a long
 * press asks to delete the record.
 */
public class MyPlayHistoryAdapter extends RecyclerView.Adapter<MyLikeAdapter.RecordHolder> {

    private final List<PlayHistoryEntity.DataEntity.ListEntity> data = new ArrayList<>();
    private OnHistoryClickListener<PlayHistoryEntity.DataEntity.ListEntity> historyClickListener;
    private OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> longClickListener;

    public MyPlayHistoryAdapter() {
    }

    public MyPlayHistoryAdapter(Context context) {
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.historyClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, PlayHistoryEntity.DataEntity.ListEntity item) {
        data.set(position, item);
    }

    @Override
    public MyLikeAdapter.RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLikeAdapter.RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyLikeAdapter.RecordHolder holder, int position) {
        final PlayHistoryEntity.DataEntity.ListEntity item = data.get(position);
        holder.bind(item.mCoverUrl, item.mCollectionName, item.mAudioName, "");
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyClickListener != null) {
                    historyClickListener.onCoverClick(holder.getAdapterPosition(), item, v);
                }
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyClickListener != null) {
                    historyClickListener.onAlbumTitleCLick(holder.getAdapterPosition(), item, v);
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

    public interface OnHistoryClickListener<T> {
        void onCoverClick(int position, T data, View view);

        void onAlbumTitleCLick(int position, T data, View view);
    }
}
