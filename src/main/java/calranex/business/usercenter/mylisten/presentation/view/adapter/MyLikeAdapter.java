/*
 * Fills the shared record row with the audio name as title and the album name as subtitle. It
 * replaces the base cover and title taps with one whole-row tap that reports the item to an
 * OnItemClickListener.
 */
package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.view.View;

import uniform.custom.widget.listener.OnItemClickListener;

/**
 * Rows of liked audios: a tap plays the audio.
 */
public class MyLikeAdapter extends RecordAdapter<PlayHistoryEntity.DataEntity.ListEntity> {

    private OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void bind(RecordHolder holder, PlayHistoryEntity.DataEntity.ListEntity item) {
        holder.bind(item.mCoverUrl, item.mAudioName, item.mCollectionName, stateText(item));
    }

    /**
     * Overriding bindClicks means the base adapter's cover and title listeners are never set for
     * these rows. The long-press listener is still set by the base class.
     */
    @Override
    protected void bindClicks(final RecordHolder holder, final PlayHistoryEntity.DataEntity.ListEntity item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Position is read at tap time, so it follows rows moved or removed after
                    // binding.
                    clickListener.onChildItemClick(holder.getAdapterPosition(), item, v);
                }
            }
        });
    }

    /**
     * The state line is empty for each row unless a subclass overrides this.
     */
    protected String stateText(PlayHistoryEntity.DataEntity.ListEntity item) {
        return "";
    }
}
