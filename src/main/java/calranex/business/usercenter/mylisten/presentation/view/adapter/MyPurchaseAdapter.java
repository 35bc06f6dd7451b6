package calranex.business.usercenter.mylisten.presentation.view.adapter;

import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import android.content.Context;

/**
 * Rows of the bought albums: the cover plays, the title opens the album.
 */
public class MyPurchaseAdapter extends RecordAdapter<PurchaseCollectionEntity.DataEntity.ListEntity> {

    public MyPurchaseAdapter(Context context) {
    }

    @Override
    protected void bind(RecordHolder holder, PurchaseCollectionEntity.DataEntity.ListEntity item) {
        holder.bind(item.mCoverUrl, item.mCollectionName, item.mPodcasterName, "共" + item.mAudioCount + "集");
    }
}
