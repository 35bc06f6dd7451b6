package calranex.business.usercenter.mylisten.presentation.view.callback;

import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import java.util.List;

/**
 * Description : 我购买的音频回调接口
 */

public interface PurchaseCollectionCallback {
    /**
     * 获取我购买的音频列表后回调
     */
    void onPurchaseCollectionLoaded(List<PurchaseCollectionEntity.DataEntity.ListEntity> list);

    /**
     * 获取我购买的音频列表失败后回调
     */
    void onPurchaseCollectionLoadFailed(Exception e);


}
