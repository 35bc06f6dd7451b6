/*
 * Builds the About screen from layout R.layout.activity_about: a header whose back button closes
 * the screen, a version line, a tappable QQ text and an icon, plus an agreement sentence with two
 * clickable links. initViews finds the views, wires this activity as the click listener for the
 * back button and QQ text, and calls setSecretPolicyInfo to style the agreement text. Every method
 * first calls MagiRain.interceptMethod with its class path, method name and type descriptors; when
 * that returns true, MagiRain's result replaces the body that follows.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import calranex.business.usercenter.R;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.DensityUtil;
import uniform.custom.widget.CustomHeaderView;

/**
 * Description:关于页面
 * <p>
 */
@Route(path = "/userCenter/about")
public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    private CustomHeaderView header;//头部view
    private TextView enterSignText;
    private TextView versionText;
    private TextView qqText;
    private ImageView iconView;
    long[] clickTimes = new long[5];

    @Override
    protected Object getLayout() {
        // When the hook answers true, MagiRain supplies the return value and
        // R.layout.activity_about is not used.
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Intent intent) {
        // The intercepted branch returns before super.initViews, so no view is looked up or wired
        // in that case.
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        header = (CustomHeaderView) findViewById(R.id.custom_header_view);
        header.titleView.setText(getString(R.string.setting_about_simple));
        header.backView.setOnClickListener(this);
        enterSignText = (TextView) findViewById(R.id.enter_sign);
        // Must run after enterSignText is assigned just above, because setSecretPolicyInfo writes
        // into that view.
        setSecretPolicyInfo();

        versionText = (TextView) findViewById(R.id.tv_version);
        qqText = (TextView) findViewById(R.id.tv_about_qq);
        qqText.setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.about_icon_iv);

        // The version name is read from the running package and formatted into the
        // R.string.setting_version template.
        String versionName = DensityUtil.getVersionName(AboutActivity.this);
        versionText.setText(getString(R.string.setting_version, versionName));

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$1", "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                } else {
                    // A tap on the icon copies the device CUID to the clipboard in Base64 form.
                    ClipboardManager cmb = (ClipboardManager) AboutActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    try {
                        String cuid = ServiceTransfer.getInstance().getMtj().getCuid(AboutActivity.this);
                        // Base64.DEFAULT wraps long output and ends it with a line break, so the
                        // copied text carries a trailing newline.
                        String encodedCuid = Base64.encodeToString(cuid.getBytes(), Base64.DEFAULT);
                        cmb.setText(encodedCuid);
                        Toast.makeText(AboutActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // A failure anywhere in the try block, including a null CUID, only prints
                        // the trace; the success toast is skipped and nothing reaches the
                        // clipboard.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 设置隐私政策信息
     */
    private void setSecretPolicyInfo() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "setSecretPolicyInfo", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The span offsets below are tied to this exact text, so editing it means recounting them.
        // Counting the line break as one char, 《 of the first title sits at index 13 and 》 at 18,
        // so the range 13 to 19 covers 《用户协议》; the second 《 is at 20 and its 》 at 25, giving 20 to
        // 26.
        String sign = "进入示例爱听即表明\n您同意《用户协议》和《隐私政策》";

        SpannableString spanStr = new SpannableString(sign);
        //协议《》 点击事件

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$2", "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                } else {
                    // ARouter resolves this URI to the hybrid webview route, passing the page
                    // title and the agreement URL as query parameters.
                    ARouter.getInstance()
                            .build(Uri.parse("bdaiting://calranex.example/webview/hybrid?title=用户协议&needquick=false&url=https://yd.example/calranex/rule/protocol"))
                            .navigation();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$2", "updateDrawState", "V", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Only underline drawing is turned off here; the colour comes from the black
                // ForegroundColorSpan laid over the same range.
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the coloured range.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$3", "onClick", "V", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                } else {
                    ARouter.getInstance()
                            .build(Uri.parse("bdaiting://calranex.example/webview/hybrid?title=隐私政策&needquick=false&url=https://yd.example/calranex/rule/privacy"))
                            .navigation();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity$3", "updateDrawState", "V", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ds.setUnderlineText(false);
            }
        }, 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the second title black over the same 20 to 26 range as its click span.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        enterSignText.setText(spanStr);
        // A transparent highlight stops the text from flashing a selection colour when a link is
        // pressed.
        enterSignText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // neither link would open.
        enterSignText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected boolean isSlideEnabled() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "isSlide", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Returns true unless the hook overrides it, which enables sliding on this screen in the
        // base activity.
        return true;
    }

    @Override
    public void onClick(View v) {
        // This one handler serves both the header back view and the QQ text; views are told apart
        // by identity comparison.
        if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/usercenter/setting/presentation/view/activity/AboutActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (v == header.backView) {
            finish();
        } else if (v == qqText) {
            //复制 QQ 号到剪切板
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                // Copies a fixed number to the clipboard; a failure only prints the stack trace
                // and no toast is shown.
                cmb.setText("123456789");
                Toast.makeText(AboutActivity.this, "复制成功，加入爱听QQ群吧！", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
