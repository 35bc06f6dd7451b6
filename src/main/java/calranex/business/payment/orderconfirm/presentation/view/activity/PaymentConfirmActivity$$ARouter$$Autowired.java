/*
 * Copies the launching Intent's string extras into PaymentConfirmActivity's public fields when
 * ARouter inject is called on the activity, using one extra per field under the same key name. A
 * missing extra sets its field to null, replacing the empty-string default.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaymentConfirmActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast assumes target is a PaymentConfirmActivity; any other object throws
        // ClassCastException.
        PaymentConfirmActivity substitute = (PaymentConfirmActivity)target;
        substitute.iconUrl = substitute.getIntent().getStringExtra("iconUrl");
        substitute.albumTitle = substitute.getIntent().getStringExtra("albumTitle");
        substitute.salePrice = substitute.getIntent().getStringExtra("salePrice");
        substitute.originalPrice = substitute.getIntent().getStringExtra("originalPrice");
        substitute.albumId = substitute.getIntent().getStringExtra("albumId");
        substitute.payToken = substitute.getIntent().getStringExtra("payToken");
    }
}
