package com.baidu.aiting.interest.presentation.view.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import uniform.custom.activity.BaseActivity;

/**
 * The interest page: coming from the splash it leads on to the main screen, else it closes.
 */
@Route(path = "/interest/page")
public class InterestActivity extends BaseActivity {

    @Override
    protected Object getLayout() {
        return R.layout.activity_interest;
    }

    @Override
    protected void initViews(Intent intent) {
        final boolean fromSplash = intent.getBooleanExtra("is_from_splash", false);
        findViewById(R.id.tv_interest_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSplash) {
                    ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true).navigation(InterestActivity.this);
                }
                finish();
            }
        });
    }
}
