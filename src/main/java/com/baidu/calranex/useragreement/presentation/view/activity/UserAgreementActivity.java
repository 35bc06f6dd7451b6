/*
 * Agreement screen shown before the main page. initViews fills source through ARouter, wires an
 * agree button that clears the first_entry_app preference and moves on to "/root/page" with
 * source, and an exit button that only opens a notice dialog. It also builds a line of text with
 * two tappable titles, each of which opens its web page through an ARouter URI.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;
import com.baidu.magirain.method.MagiRain;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonDialog;

@Route(path = "/useragreement/page")
public class UserAgreementActivity extends BaseActivity {

    /**
     * Set by ARouter.inject in initViews from the "wap_data" extra and forwarded unchanged when
     * the user agrees.
     */
    @Autowired(name = "wap_data")
    public String source;

    private Button agreeButton;

    private TextView agreementText;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        // BaseActivity takes the layout as an Object, so the resource id is returned boxed.
        return R.layout.user_agreement_activity;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity", "initViews", "",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        // Must run before any click is handled, because the agree handler forwards source.
        ARouter.getInstance().inject(this);

        agreeButton = (Button) findViewById(R.id.user_agreement_entry);
        agreementText = (TextView) findViewById(R.id.user_agreement_text);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$1",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Stored as false before navigating, so the flag is written even though the
                // activity finishes right after.
                PreferenceUtils.getInstance().putBoolean("first_entry_app", false);
                // Marks the launch as coming from the splash flow and passes wap_data on, using
                // the transfer_in and transfer_out animations.
                ARouter.getInstance().build("/root/page")
                        .withBoolean("is_from_splash", true)
                        .withString("wap_data", source)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(UserAgreementActivity.this);
                // Closes this screen so that Back from the root page does not return to it.
                finish();
            }
        });

        // The exit button does not close the activity; it only shows a dialog whose single button
        // dismisses it.
        findViewById(R.id.user_agreement_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$2",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Declared final so the button listener below can dismiss this same dialog.
                final CommonDialog dialog = new CommonDialog(UserAgreementActivity.this);
                dialog.setMessage("示例应用仅会将您的信息用于提供服务或改善服务体验，我们将会保护您的信息安全");
                dialog.setTitle("");
                dialog.setSingleButtonMode();
                dialog.setButtonText("");
                dialog.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MagiRain.interceptMethod(this, new Object[]{v},
                                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$2$1",
                                "onClick", "", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Runs last, once agreementText has been found.
        setSecretPolicyInfo();
    }

    private void setSecretPolicyInfo() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity",
                "setSecretPolicyInfo", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Character positions: 0 to 5 hold the first bracketed title, 6 holds "和" and 7 to 12 the
        // second title, so the span ranges [0,6) and [7,13) style the two titles and leave "和"
        // plain.
        SpannableString spanStr = new SpannableString("《用户协议》和《隐私政策》");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$3",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Opens the user agreement in the hybrid web view route; the title and the page
                // url are query parameters of the URI.
                ARouter.getInstance().build(Uri.parse("exampleapp://router.example/webview/hybrid?title=用户协议&needquick=false&url=https://docs.example/rule/protocol"))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$3",
                        "updateDrawState", "", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Replaces ClickableSpan's default drawing without calling super, so there is no
                // underline and no link color; the color comes from the ForegroundColorSpan over
                // the same range.
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (MagiRain.interceptMethod(this, new Object[]{widget},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$4",
                        "onClick", "", "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Same route as the first span, but with the privacy policy title and url.
                ARouter.getInstance().build(Uri.parse("exampleapp://router.example/webview/hybrid?title=隐私政策&needquick=false&url=https://docs.example/rule/privacy"))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (MagiRain.interceptMethod(this, new Object[]{ds},
                        "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$4",
                        "updateDrawState", "", "Landroid/text/TextPaint;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setText(spanStr);
        // A transparent highlight hides the background that would otherwise be drawn while a title
        // is pressed.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
