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
     * 取消选择回调
     */
    void onSelectionCleared();

    /**
     * 选择框状态改变回调
     * @param checkAll 是否全部选择
     */
    void onCheckAllChanged(boolean checkAll);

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
