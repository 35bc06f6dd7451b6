/*
 * Shows one recorded network request (method, endpoint, parameters and state) and lets the user
 * send it again. handleIntent has ARouter fill the three public fields from the intent, then
 * splits url at '?' into the endpoint and the parameter text. The retry button dispatches by
 * method to RequestSender. RequestSender gets this activity as its DevModelCallback, so onSuccess
 * or onFailed writes the response or error into resultText. urlParts is kept as a field because
 * the POST path hands it to sendPost.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.presentation.presenter.RequestSender;
import calranex.business.developmodel.presentation.view.callback.DevModelCallback;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CustomHeaderView;

@Route(path = "/develop2/request_detail")
public class RequestDetailActivity extends BaseActivity implements DevModelCallback, View.OnClickListener {

    /**
     * Filled from the "request_method" extra by the generated Autowired class; url and state come
     * from "request_url" and "request_state".
     */
    @Autowired
    public String method;
    @Autowired
    public String url;
    @Autowired
    public String state;
    private CustomHeaderView header;
    private TextView methodText;
    private TextView interfaceText;
    private TextView stateText;
    private TextView retryButton;
    private TextView paramText;
    private TextView resultText;
    private RequestSender requestSender;
    /**
     * Stays null when url is null. The POST retry then passes null to sendPost.
     */
    private String[] urlParts;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_request_detail;
    }

    @Override
    protected boolean isSlideEnabled() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "isSlide", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.handleIntent(intent);

        // Must come before the fields are read below; otherwise method, url and state would still
        // be null when shown.
        ARouter.getInstance().inject(this);

        header = (CustomHeaderView) findViewById(R.id.custom_header_view);
        header.titleView.setText("请求详情");
        header.backView.setOnClickListener(this);

        methodText = (TextView) findViewById(R.id.request_method);
        interfaceText = (TextView) findViewById(R.id.request_interface);
        paramText = ((TextView) findViewById(R.id.request_param));
        stateText = ((TextView) findViewById(R.id.request_state));
        retryButton = ((TextView) findViewById(R.id.request_retry));
        retryButton.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.request_result_json);

        methodText.setText("方式：" + method);
        // The state line is written only when the layout provides that view.
        if (stateText != null) {
            stateText.setText("结果：" + state);
        }

        // The activity is passed in as the callback for the request's result.
        requestSender = new RequestSender(this);

        if (url != null) {
            urlParts = url.split("\\?");
            if (urlParts.length > 0) {
                interfaceText.setText("接口：" + urlParts[0]);
            }
            if (urlParts.length > 1) {
                // Every brace in the parameter part is removed, so "{a=1}" is shown as "a=1". The
                // contains checks only skip a replace that would change nothing.
                if (urlParts[1].contains("{")) {
                    urlParts[1] = urlParts[1].replace("{", "");
                }
                if (urlParts[1].contains("}")) {
                    urlParts[1] = urlParts[1].replace("}", "");
                }
                paramText.setText("参数：" + urlParts[1]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // There is no return after finish; the retry check below runs too but cannot match the
        // back view.
        if (view == header.backView) {
            finish();
        }

        if (view == retryButton) {
            // Only an exact, case-sensitive "GET" or "POST" resends; any other method, or null,
            // makes the button do nothing.
            if (method != null && method.equals("GET")) {
                requestSender.sendGet(url);
            } else if (method != null && method.equals("POST")) {
                requestSender.sendPost(url, urlParts);
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        if (MagiRain.interceptMethod(this, new Object[]{result},
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "onSuccess", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        resultText.setText(result);
    }

    @Override
    public void onFailed(String error) {
        if (MagiRain.interceptMethod(this, new Object[]{error},
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity", "onFailed", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        resultText.setText(error);
    }
}
