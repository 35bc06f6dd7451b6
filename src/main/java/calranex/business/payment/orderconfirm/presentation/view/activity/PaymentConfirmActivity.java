/*
 * Shows the album purchase confirmation page, reached by the route /payment/page. It reads the
 * icon, title, prices, album id and pay token from the Intent, displays them, and starts
 * payCollection with the presenter's listener when the pay button is pressed. The presenter
 * reports back through PayConfirmView: success closes the screen and cancel sends an event. All
 * setup happens in handleIntent, which must run before any click or onDestroy, because both use
 * the views and presenter it creates.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import calranex.business.payment.R;
import calranex.business.payment.orderconfirm.presentation.presenter.PayConfirmPresenter;
import calranex.business.payment.orderconfirm.presentation.view.contract.PayConfirmView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;

import business.interfaces.BusinessHub;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomHeaderView;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 专辑购买确认页
 */
@Route(path = "/payment/page")
public class PaymentConfirmActivity extends BaseActivity implements View.OnClickListener, PayConfirmView {

    private PayConfirmPresenter presenter;
    private static final String TAG = PaymentConfirmActivity.class.getSimpleName();
    private ImageView iconView;
    private TextView titleView;
    private TextView salePriceView;
    private TextView originalPriceView;
    private Button payButton;
    private CustomHeaderView headerView;

    /**
     * inject overwrites each Autowired field with the Intent extra of the same name; an absent
     * extra makes the field null, so the empty default only holds before injection.
     */
    @Autowired
    public String iconUrl = "";
    @Autowired
    public String albumTitle = "";
    @Autowired
    public String salePrice = "";
    @Autowired
    public String originalPrice = "";
    @Autowired
    public String albumId = "";
    @Autowired
    public String payToken = "";

    @Override
    protected Object getLayout() {
        return R.layout.payment_ensure_pay_layout;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Injection must come before the presenter is built, because the presenter takes albumId
        // as its orderId.
        ARouter.getInstance().inject(this);
        presenter = new PayConfirmPresenter(this,albumId);
        iconView = (ImageView) findViewById(R.id.ensure_pay_iv);
        titleView = (TextView) findViewById(R.id.ensure_pay_title);
        salePriceView = (TextView) findViewById(R.id.ensure_pay_sale_price);
        originalPriceView = (TextView) findViewById(R.id.ensure_pay_original_price);
        payButton = (Button) findViewById(R.id.ensure_pay_button);
        headerView = (CustomHeaderView) findViewById(R.id.custom_header_view);
        headerView.mTitleMiddle.setText(getString(R.string.ensure_pay));
        // The formatted prices are what the user sees, while showPayPrice compares the raw strings
        // parsed as integers.
        String sprice_sale = PriceFormatter.formatPrice(salePrice);
        String sprice_origin = PriceFormatter.formatPrice(originalPrice);
        payButton.setText(String.format(getString(R.string.ensurePayButtonText), sprice_sale));
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (iconUrl != null) {
            ImageLoader.getInstance().loadImage(this, iconUrl, 0, iconView);
        }
        titleView.setText(albumTitle);
        salePriceView.setText("¥" + sprice_sale);
        showPayPrice(sprice_origin);
        /*** 添加监听事件 ***/
        headerView.mBackIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * 显示价格
     */
    private void showPayPrice(String sprice_origin) {
        // Empty or null prices count as 0. The original price is shown only when it parses and the
        // sale price is strictly lower: sale 990 and original 1990 shows it, equal values hide it.
        // A non-integer such as "9.9" throws NumberFormatException, which is caught, so the view's
        // visibility stays as it was.
        try {
            int price_sale = 0;
            int price_origin = 0;
            if (!TextUtils.isEmpty(salePrice)) {
                price_sale = Integer.valueOf(salePrice);
            }
            if (!TextUtils.isEmpty(originalPrice)) {
                price_origin = Integer.valueOf(originalPrice);
            }
            if (!TextUtils.isEmpty(sprice_origin) && price_sale < price_origin) {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + sprice_origin);
            } else {
                originalPriceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paySuccess() {
        finish();
    }

    @Override
    public void payCancel() {
        // Cancel only sends event 11 with no payload; the screen stays open.
        EventDispatcher.getInstance().sendEvent(new Event(11, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so that a payment callback arriving later does not call finish on a
        // destroyed activity.
        presenter.onRelease();
    }

    @Override
    public void onClick(View v) {
        // A click that isFastClick reports as too soon is dropped, which keeps repeated taps from
        // starting more than one payment.
        if (ClickUtils.isFastClick(500, TAG)) {
            return;
        }
        if (v == headerView.mBackIcon) {
            finish();
        }
        if (v == payButton) {
            // The click is logged before the checks, so it is counted even when missing parameters
            // or no network then stop the payment.
            ServiceTransfer.getInstance().getCtj()
                    .addAct("payment_confirm_click");
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(payToken)) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show("网络不可用，请检查网络");
                    return;
                }
                // The result goes to the presenter's listener, whose success path calls paySuccess
                // and finishes this screen.
                BusinessHub.getInstance().getPayment().payCollection(presenter.paymentResultListener, albumId,"2" ,payToken);
            } else {
                ToastUtils.show("支付参数错误，请返回页面重新支付");
            }
        }
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }
}
