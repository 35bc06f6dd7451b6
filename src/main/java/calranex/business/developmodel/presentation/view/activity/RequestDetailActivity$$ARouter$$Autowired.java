/*
 * Fills a RequestDetailActivity's method, url and state fields from its intent extras
 * "request_method", "request_url" and "request_state". ARouter's inject call on that activity
 * reaches this class. A missing extra leaves its field null.
 */
package calranex.business.developmodel.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class RequestDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target},
                "calranex/business/developmodel/presentation/view/activity/RequestDetailActivity$$ARouter$$Autowired",
                "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a RequestDetailActivity; any other object makes this cast throw
        // ClassCastException.
        RequestDetailActivity substitute = (RequestDetailActivity) target;
        substitute.method = substitute.getIntent().getStringExtra("request_method");
        substitute.url = substitute.getIntent().getStringExtra("request_url");
        substitute.state = substitute.getIntent().getStringExtra("request_state");
    }
}
