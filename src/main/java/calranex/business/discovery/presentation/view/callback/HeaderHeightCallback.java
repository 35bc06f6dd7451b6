/*
 * A single-method callback that hands a header height value to whoever implements it.
 */
package calranex.business.discovery.presentation.view.callback;

/**
 * 顶部头部动画效果回调
 */
public interface HeaderHeightCallback {
	void setHeaderHeight(int height);
}
