/*
 * Builds one check box per interest from the list request. The done button collects the ticked
 * labels, joins them with commas and sends them with the common parameters. Both requests go
 * through NetDownloader with the base API's common parameters. The fromSplash flag is read from
 * the intent and captured by both listeners, and leave uses it to decide whether to open the main
 * route before finishing.
 */
package com.baidu.aiting.interest.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseActivity;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * The interest page: the interests that the content server offers, the user's saved ones ticked.
 * 完成 saves the ticked ones; coming from the splash it then leads on to the main screen, else it
 * closes.
 */
@Route(path = "/interest/page")
public class InterestActivity extends BaseActivity {

    /**
     * Holds the check boxes. Its child count tells the done handler whether the list ever loaded.
     */
    private LinearLayout interestList;

    @Override
    protected Object getLayout() {
        return R.layout.activity_interest;
    }

    @Override
    protected void initViews(Intent intent) {
        // Read once here, and used as this final copy by the done handler and both save callbacks.
        final boolean fromSplash = intent.getBooleanExtra("is_from_splash", false);
        interestList = (LinearLayout) findViewById(R.id.ll_interest_list);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/interest/list");
        NetDownloader.getInstance().request(url, ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(),
                new StringCallback() {
                    @Override
                    public void onSuccess(int id, String body) {
                        JSONObject data;
                        try {
                            // A body that does not parse ends the load here, leaving the list
                            // empty, so the done button leaves without saving.
                            data = JSON.parseObject(body).getJSONObject("data");
                        } catch (Exception e) {
                            return;
                        }
                        JSONArray selected = data.getJSONArray("selected");
                        // Example: list [a, b, c] with selected [b] adds three boxes in that
                        // order, with only b ticked.
                        for (Object interest : data.getJSONArray("list")) {
                            CheckBox box = new CheckBox(InterestActivity.this);
                            // The label is the interest's text form, and this same label is what
                            // the save request sends back.
                            box.setText(String.valueOf(interest));
                            box.setChecked(selected.contains(interest));
                            interestList.addView(box);
                        }
                    }
                });
        findViewById(R.id.tv_interest_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interestList.getChildCount() == 0) {
                    // Nothing loaded to choose from: keep the stored interests as they are.
                    leave(fromSplash);
                    return;
                }
                // Children are read in order, so the saved value follows the list order; for
                // example, ticking a and c gives "a,c". With no box ticked, the interests value is
                // empty but is still sent.
                List<CharSequence> chosen = new ArrayList<>();
                for (int i = 0; i < interestList.getChildCount(); i++) {
                    // Every child must be a check box, as the list callback adds them.
                    CheckBox box = (CheckBox) interestList.getChildAt(i);
                    if (box.isChecked()) {
                        chosen.add(box.getText());
                    }
                }
                Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
                // Interests is added to the map that getCommonParamsMap returned for this request.
                params.put("interests", TextUtils.join(",", chosen));
                String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/interest/save");
                // Leaves once the server has answered, so a reopened page shows the choice.
                NetDownloader.getInstance().request(url, params, new StringCallback() {
                    @Override
                    public void onSuccess(int id, String body) {
                        leave(fromSplash);
                    }

                    @Override
                    public void onFailure(int id, String msg) {
                        // A failed save still leaves, so the user is never held on this page.
                        leave(fromSplash);
                    }
                });
            }
        });
    }

    private void leave(boolean fromSplash) {
        if (fromSplash) {
            // Coming from the splash, the main page opens first with the flag passed on. The page
            // then finishes in either case.
            ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true).navigation(this);
        }
        finish();
    }
}
