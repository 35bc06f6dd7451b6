/*
 * Shows a crowdfunding web page: before the base web activity's setup runs, initViews copies the
 * url and title query parameters of the link that opened it into the intent as extras.
 */
package calranex.business.crowdfunding.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.web.view.BaseWebActivity;

/**
 * 众筹H5页面
 */
@Route(path = "/crowdfund/page")
public class Ch5WebActivity extends BaseWebActivity {

    // 路由未声明参数，url和title取自打开页面的链接
    @Override
    protected void initViews(Intent intent) {
        Uri link = Uri.parse(intent.getStringExtra(ARouter.RAW_URI));
        // getQueryParameter gives null for a parameter the link lacks, so that extra is then null.
        intent.putExtra("url", link.getQueryParameter("url"));
        intent.putExtra("title", link.getQueryParameter("title"));
        super.initViews(intent);
    }
}
