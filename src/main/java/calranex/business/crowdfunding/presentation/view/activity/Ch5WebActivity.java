package calranex.business.crowdfunding.presentation.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import service.web.view.BaseWebActivity;

/**
 * 众筹H5页面
 */
@Route(path = "/crowdfund/page")
public class Ch5WebActivity extends BaseWebActivity {
}
