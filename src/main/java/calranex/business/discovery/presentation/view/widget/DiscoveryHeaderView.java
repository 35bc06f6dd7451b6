/*
 * Header widget for the discovery page, holding a search entry, random and classify texts, and an
 * optional looping notice bar. On construction it inflates its layout and shows the configured
 * default search query. When remote config enables it, it picks the first notice entry whose
 * version range, ROM filter and time window all match, and hands that entry's link names and URLs
 * to the looping text view. Clicks open search, dismiss the notice with an exit animation, or
 * route to the current notice link. onResume refreshes the search hint from config.
 */
package calranex.business.discovery.presentation.view.widget;

import calranex.business.discovery.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DateUtil;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.RomUtil;
import uniform.custom.widget.LooperTextView;
import uniform.custom.widget.NestedScrollWebView;

public class DiscoveryHeaderView extends FrameLayout
  implements View.OnClickListener, NestedScrollWebView.OnScrollChangeListener {
	private Context context;
	private View rootView;
	private TextView searchText;
	private TextView randomText;
	private TextView classifyText;
	private LooperTextView informText;
	private ImageView informCloseIcon;
	private View informLayout;

	private int scrollHeight = 240;
	private boolean collapsed = false;

	public DiscoveryHeaderView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public DiscoveryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DiscoveryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Shared by all three constructors. Inflating with attachToRoot true adds the layout's
	 * children to this FrameLayout.
	 */
	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_discovery_header, this, true);
		searchText = (TextView) rootView.findViewById(R.id.tv_input_listen);
		randomText = (TextView) rootView.findViewById(R.id.tv_random);
		classifyText = (TextView) rootView.findViewById(R.id.tv_classify);
		informText = (LooperTextView) rootView.findViewById(R.id.tv_inform);
		informText.setTextSize(12);
		informText.setTextColor(context.getResources().getColor(R.color.label_grey));
		informCloseIcon = (ImageView) rootView.findViewById(R.id.iv_inform_close);
		informLayout = rootView.findViewById(R.id.rl_inform_config);

		searchText.setOnClickListener(this);
		randomText.setOnClickListener(this);
		classifyText.setOnClickListener(this);
		String defaultSearch = ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(context);
		// The configured query replaces the layout's text only when it is non-empty.
		if (!TextUtils.isEmpty(defaultSearch)) {
			searchText.setText(defaultSearch);
		}

		// The notice bar keeps its layout-defined visibility unless this flag is on and some entry
		// matches.
		if (ServiceTransfer.getInstance().getConfig().getBoolean(this.context, "calranexSplashConfig",
		  "link_discovery")) {
			String txtLinkConfigStr = ServiceTransfer.getInstance().getConfig().getString(this.context,
			  "calranexSplashConfig", "calranexTxtLinkConfig");
			if (!TextUtils.isEmpty(txtLinkConfigStr)) {
				//有配置，校验versionCode需要在最大兼容之内
				JSONArray linkArray = JSON.parseArray(txtLinkConfigStr);
				// Each entry's version range is inclusive: code 120 passes min 100 and max 130,
				// but fails max 119. getIntValue yields 0 for a missing key, so an entry without
				// versioncode_max never matches a positive version code.
				int code = DensityUtil.getVersionCode(this.context);
				for (int k = 0; k < linkArray.size(); k++) {
					JSONObject linkObj = linkArray.getJSONObject(k);
					int versionMin = linkObj.getIntValue("versioncode_min");
					int versionMax = linkObj.getIntValue("versioncode_max");
					boolean isWorkNow = linkObj.getBoolean("isWorkNow");

					String romSelect = linkObj.getString("rom_select");
					// An unknown ROM name falls to default and leaves isWorkNow unchanged. A known
					// name ANDs in the device check, so "MIUI" on a non-MIUI device disables the
					// entry.
					if (!TextUtils.isEmpty(romSelect)) {
						//如果配置了开启平台再校验
						switch (romSelect) {
							case "MIUI":
								isWorkNow = isWorkNow && RomUtil.isMiui();
								break;
							case "EMUI":
								isWorkNow = isWorkNow && RomUtil.isEmui();
								break;
							case "OPPO":
								isWorkNow = isWorkNow && RomUtil.isOppo();
								break;
							case "VIVO":
								isWorkNow = isWorkNow && RomUtil.isVivo();
								break;
							default:
								break;
						}
					}

					String startTimeStr = linkObj.getString("start_time");
					String expireTimeStr = linkObj.getString("expire_time");
					boolean inValidTime = false;
					// Both bounds are inclusive. With only a start, the entry is valid once now
					// reaches it; with only an expiry, it is valid until then; with neither, it is
					// always in time.
					if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(expireTimeStr)) {
						Date startD = DateUtil.parseDate(startTimeStr, DateUtil.DatePattern.pattern1);
						Date expireD = DateUtil.parseDate(expireTimeStr, DateUtil.DatePattern.pattern1);
						inValidTime =
						  System.currentTimeMillis() >= startD.getTime() && System.currentTimeMillis() <= expireD
						    .getTime();
					} else if (!TextUtils.isEmpty(startTimeStr)) {
						Date startD = DateUtil.parseDate(startTimeStr, DateUtil.DatePattern.pattern1);
						inValidTime = System.currentTimeMillis() >= startD.getTime();
					} else if (!TextUtils.isEmpty(expireTimeStr)) {
						Date expireD = DateUtil.parseDate(expireTimeStr, DateUtil.DatePattern.pattern1);
						inValidTime = System.currentTimeMillis() <= expireD.getTime();
					} else {
						inValidTime = true;
					}
					//校验满足条件，展示
					if (isWorkNow && inValidTime && code >= versionMin && code <= versionMax) {
						//小于最大版本号，进行显示
						JSONArray txtLinkArray = linkObj.getJSONArray("calranexTxtLinksArray");
						List<String> displayStrList = new ArrayList<>(txtLinkArray.size());
						// Keys are display texts. Two links sharing a name keep only the last URL
						// in the map, while the list still holds both names.
						HashMap<String, String> link_url_map = new HashMap<>(txtLinkArray.size());
						for (int j = 0; j < txtLinkArray.size(); j++) {
							//将配置的字符串解析并添加到滚动textview中
							String displayText =
							  txtLinkArray.getJSONObject(j).getString("linkName");
							displayStrList.add(displayText);
							String linkUrl =
							  txtLinkArray.getJSONObject(j).getString("linkUrl");
							link_url_map.put(displayText, linkUrl);
						}
						informText.setTipList(displayStrList, link_url_map);
						// These click listeners are attached only when an entry is actually shown.
						informCloseIcon.setOnClickListener(this);
						informLayout.setOnClickListener(this);
						informText.setOnClickListener(this);
						informLayout.setVisibility(VISIBLE);
						break;
					}
				}
			}
		}

		// Starts expanded, with the search text at its layout position.
		changeShowModel(false);
	}

	public void onResume() {
		// The application context is used here. An empty value keeps whatever text is already
		// shown.
		String defaultSearch = ServiceTransfer.getInstance().getConfig()
		  .getSearchDefaultQuery(AppContextHolder.getInstance().context);
		if (!TextUtils.isEmpty(defaultSearch)) {
			searchText.setText(defaultSearch);
		}
	}

	private void changeShowModel(boolean isCollapsed) {
		collapsed = isCollapsed;
		if (isCollapsed) {
			// Slides the search text right by the view width minus 50dp over 100 ms. For example,
			// width 1080px at density 3 gives 1080 − 150 = 930px. getWidth is 0 before layout.
			searchText.animate().translationX(getWidth() - DensityUtil.dp2px(50.0F)).setDuration(100);
		} else {
			searchText.animate().translationX(0).setDuration(100);
		}
	}

	public void setScrollHeight(int scrollHeight) {
		this.scrollHeight = scrollHeight;
	}

	@Override public void onClick(View v) {
		// Dispatch compares the clicked view by identity against the stored child views.
		if (v == searchText) {
			ServiceTransfer.getInstance().getCtj().addAct("discovery_search_search_click");
			// The event is logged first, then search opens with the currently displayed text as
			// its default hint.
			ARouter.getInstance().build("/search/text")
			  .withString("search_default_hint", searchText.getText().toString()).navigation(context);
		} else if (v == informCloseIcon) {
			//移除此消息
			if (context != null) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_inform_out_top);
				// The bar stays in the layout during the animation and becomes GONE only when the
				// animation ends.
				informLayout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {
					}

					@Override public void onAnimationEnd(Animation animation) {
						informLayout.setVisibility(GONE);
					}

					@Override public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		} else if (informText == v || informLayout == v) {
			if (context != null) {
				//跳转到字符串对应的链接
				String curLink = informText.getCurLink();
				// Routing and the click log both happen only when the currently shown notice has a
				// non-empty link.
				if (!TextUtils.isEmpty(curLink)) {
					ServiceTransfer.getInstance().getRouter().route(context, curLink);
					ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_inform_click");
				}
			}
		}
	}

	@Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
	}
}
