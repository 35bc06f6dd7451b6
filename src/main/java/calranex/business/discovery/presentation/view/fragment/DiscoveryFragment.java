/*
 * Discovery page built on the base web page. It supplies a nested-scrolling WebView, loads an H5
 * index URL built from the base API, and sends the web view's scroll changes to the header widget.
 * The header view is looked up from the layout during argument setup. It then receives resume
 * calls and header heights, which are converted with dp2px before being stored. A new intent
 * reloads the page unless it comes from the splash page.
 */
package calranex.business.discovery.presentation.view.fragment;

import calranex.business.discovery.R;
import calranex.business.discovery.presentation.view.callback.HeaderHeightCallback;
import calranex.business.discovery.presentation.view.widget.DiscoveryHeaderView;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import service.interfaces.ServiceTransfer;
import service.web.view.BaseWebFragment;

import uniform.custom.utils.DensityUtil;
import uniform.custom.widget.NestedScrollWebView;

/**
 * 发现页面
 */
public class DiscoveryFragment extends BaseWebFragment implements HeaderHeightCallback {

	private DiscoveryHeaderView discoveryHeaderView;
	private NestedScrollWebView nestedWebView;

	@Override protected int getLayoutId() {
		return R.layout.fragment_discovery;
	}

	@Override protected WebView fitWebView() {
		// The view is created once and reused on later calls. This keeps the scroll listener set
		// in initArguments on the same instance that the base page uses.
		if (nestedWebView == null) {
			nestedWebView = new NestedScrollWebView(getActivity());
		}
		// the base page's touch handling (allowSlide/disAllowSlide) works on this view
		webView = nestedWebView;
		return nestedWebView;
	}

	@Override protected void initArguments(Bundle savedInstanceState) {
		super.initArguments(savedInstanceState);
		discoveryHeaderView = (DiscoveryHeaderView) rootView.findViewById(R.id.header_view);
		url = ServiceTransfer.getInstance().getBaseApi().buildH5Url("/calranex/index");
		agentWebView.loadUrl(url);
		refreshContainer.setRefreshEnabled(true);
		// nestedWebView must already exist through fitWebView, otherwise this throws
		// NullPointerException.
		nestedWebView.setOnScrollChangeListener(discoveryHeaderView);
	}

	@Override public void onResume() {
		super.onResume();
		if (discoveryHeaderView != null) {
			discoveryHeaderView.onResume();
		}
	}

	@Override public void onLoadFinish(boolean isError) {
		refreshContainer.setRefreshing(false);
		// Only the error case changes the padding view's state; the refresh indicator stops in
		// both cases.
		if (isError) {
			paddingView.setViewState(1);
		}
	}

	@Override public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		if (intent != null) {
			// A missing extra defaults to true. An intent without it is therefore treated as
			// coming from splash and does not reload.
			if (!intent.getBooleanExtra("is_from_splash", true)) {
				//不是从启动页跳转过来时重新加载
				agentWebView.loadUrl(url);
			}
		}
	}

	/**
	 * Must not be called before initArguments, while discoveryHeaderView is still null.
	 */
	@Override public void setHeaderHeight(int height) {
		discoveryHeaderView.setScrollHeight(DensityUtil.dp2px(height));
	}
}
