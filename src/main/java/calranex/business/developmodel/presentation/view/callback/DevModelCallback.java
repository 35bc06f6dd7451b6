/*
 * Callback pair that receives a development-mode result string on success or on failure.
 */
package calranex.business.developmodel.presentation.view.callback;

/**
 * 开发模式的回调
 */
public interface DevModelCallback {
    void onSuccess(String result);

    void onFailed(String result);
}
