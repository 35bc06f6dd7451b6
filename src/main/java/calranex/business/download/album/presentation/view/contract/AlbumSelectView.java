package calranex.business.download.album.presentation.view.contract;

import calranex.business.download.album.data.model.AudioModel;

import java.util.List;

/**
 * 专辑视图层接口
 */
public interface AlbumSelectView {

    /**
     * 加载音频成功回调
     */
    void onLoadSuccess(List<AudioModel> list);

    /**
     * 加载音频失败回调
     */
    void onLoadFail(Exception e);

    /**
     * 专辑是否已购买的查询结果回调
     * @param pay 是否已购买
     */
    void onAlbumHadPaySuccess(boolean pay);

    /**
     * 专辑是否已购买的查询失败回调
     */
    void onAlbumHadPayFail(Exception e);

    /**
     * 删除成功回调
     */
    void onDeleteSuccess();

    /**
     * 删除失败回调
     */
    void onDeleteFail(Exception e);

    /**
     * 全部开始成功回调
     */
    void onStartSuccess();

    /**
     * 全部开始失败回调
     */
    void onStartFail(Exception e);

    /**
     * 全部暂停成功回调
     */
    void onPauseSuccess();

    /**
     * 全部暂停失败回调
     */
    void onPauseFail(Exception e);

}
