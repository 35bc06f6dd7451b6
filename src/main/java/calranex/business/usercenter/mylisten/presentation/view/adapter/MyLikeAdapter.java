package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import service.imageload.ImageLoader;
import uniform.custom.widget.listener.OnItemClickListener;
import uniform.custom.widget.listener.OnItemLongClickListener;

/**
 * Rows of liked audios: a tap plays the audio.
 */
public class MyLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<PlayHistoryEntity.DataEntity.ListEntity> data = new ArrayList<>();
    private OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity> clickListener;
    private OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity> longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PlayHistoryEntity.DataEntity.ListEntity item = data.get(position);
        RecordHolder h = (RecordHolder) holder;
        h.bind(item.mCoverUrl, item.mAudioName, item.mCollectionName, stateText(item));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onChildItemClick(holder.getAdapterPosition(), item, v);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickListener != null && longClickListener.onClickItemLongClick(holder.getAdapterPosition(), item, v);
            }
        });
    }

    protected String stateText(PlayHistoryEntity.DataEntity.ListEntity item) {
        return "";
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** One record row: cover, title, subtitle and a state line. */
    public static class RecordHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView descText;

        public RecordHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_record_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_record_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_record_subtitle);
            descText = (TextView) itemView.findViewById(R.id.tv_record_desc);
        }

        public void bind(String coverUrl, String title, String subtitle, String desc) {
            ImageLoader.getInstance().loadImage(coverUrl, R.drawable.play_history, coverImage);
            titleText.setText(title);
            subtitleText.setText(subtitle);
            descText.setText(desc);
        }
    }
}
