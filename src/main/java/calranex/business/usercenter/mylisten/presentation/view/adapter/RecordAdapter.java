/*
 * Base RecyclerView adapter for the user-centre record lists. It holds the rows in one list,
 * inflates the same record layout for every row, and leaves filling the texts to subclasses
 * through bind. onBindViewHolder calls bind, then bindClicks, then sets the long press, so a
 * subclass that overrides bindClicks changes the taps but keeps the long press. Listeners are read
 * at tap time, so setting one after rows are bound still takes effect.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import service.imageload.ImageLoader;
import uniform.custom.widget.listener.OnItemLongClickListener;

/**
 * Rows of the user's records (one record layout): the cover plays, the title opens the album, a
 * long press goes to the long-click listener.
 */
public abstract class RecordAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; a subclass that changes this list directly must send the matching
     * notify call itself.
     */
    protected final List<T> data = new ArrayList<>();
    private OnSubScribeClickListener<T> clickListener;
    private OnItemLongClickListener<T> longClickListener;

    /**
     * The raw-typed parameter accepts any listener without checking its generic type.
     */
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

    /**
     * A null list adds nothing but still notifies. Rows are appended, so reloading from the first
     * page needs clearData first or rows repeat.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // item is captured for this bind. The listeners read the position at tap time with
        // getAdapterPosition, so it follows removals made after binding.
        final T item = data.get(position);
        RecordHolder h = (RecordHolder) holder;
        bind(h, item);
        bindClicks(h, item);
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, so the long press is not consumed.
                return longClickListener != null && longClickListener.onClickItemLongClick(holder.getAdapterPosition(), item, v);
            }
        });
    }

    /** Fills the row's cover and texts from the record. */
    protected abstract void bind(RecordHolder holder, T item);

    /**
     * Default taps send the cover to onCoverClick and the title to onAlbumTitleCLick; each does
     * nothing while no listener is set.
     */
    protected void bindClicks(final RecordHolder holder, final T item) {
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
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnSubScribeClickListener<T> {
        void onCoverClick(int position, T data, View view);

        void onAlbumTitleCLick(int position, T data, View view);
    }

    /** One record row: cover, title, subtitle and a state line. */
    public static class RecordHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder from the record layout and reused as rows are recycled.
         */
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
            // All three texts are set on every bind, even when empty, which clears what a recycled
            // row showed before.
            titleText.setText(title);
            subtitleText.setText(subtitle);
            descText.setText(desc);
        }
    }
}
