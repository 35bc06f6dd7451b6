/*
 * Contract for a check whose result arrives through LcUpdateCallBack, plus queries and start calls
 * for each update kind.
 */
package business.interfaces;

/**
 * 升级（lc 客户端升级与 xpage 资源升级）
 */
public interface IUpdateManager {

    void checkLcUpdate(LcUpdateCallBack callBack);

    boolean isNeedXPageUpdate();

    String getXPageUpdateDescription();

    String getLcUpdateDescription();

    void xPageUpdate();

    void lcUpdate();

    interface LcUpdateCallBack {
        void lcUpdateCallBack(boolean isUpdate);
    }

    /**
     * Adds no methods, so any LcUpdateListener can be passed to checkLcUpdate as its callback.
     */
    interface LcUpdateListener extends LcUpdateCallBack {
    }

    interface LcUpdateManagerCallBack {
        void onCheckResult(boolean isUpdate);
    }
}
