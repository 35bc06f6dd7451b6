package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;

/**
 * Rows of the play history: the cover plays the audio, the album title opens the album, a long
 * press asks to delete the record.
 */
public class MyPlayHistoryAdapter extends MySubScribeAdapter {

    public MyPlayHistoryAdapter() {
        super(null);
    }

    public MyPlayHistoryAdapter(Context context) {
        super(context);
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        setOnSubScribeClickListener(listener);
    }

    public void clear() {
        clearData();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, PlayHistoryEntity.DataEntity.ListEntity item) {
        data.set(position, item);
    }

    public interface OnHistoryClickListener<T> extends OnSubScribeClickListener<T> {
    }
}
