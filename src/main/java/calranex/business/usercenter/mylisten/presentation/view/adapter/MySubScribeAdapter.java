package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.content.Context;

/**
 * Rows of the subscribed albums: the cover plays, the title opens the album.
 */
public class MySubScribeAdapter extends RecordAdapter<PlayHistoryEntity.DataEntity.ListEntity> {

    public MySubScribeAdapter(Context context) {
    }

    @Override
    protected void bind(RecordHolder holder, PlayHistoryEntity.DataEntity.ListEntity item) {
        holder.bind(item.mCoverUrl, item.mCollectionName, item.mAudioName, "");
    }
}
