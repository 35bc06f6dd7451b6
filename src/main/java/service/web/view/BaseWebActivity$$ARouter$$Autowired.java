/*
 * Copies launch-intent extras into a BaseWebActivity's fields so the routed screen knows which
 * page to open and which features to switch on. BaseWebActivity.initViews runs it through
 * ARouter.getInstance().inject. Strings are read with no default, so a missing title or url extra
 * leaves that field null.
 */
package service.web.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class BaseWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        {
            // When MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs instead and
            // no field is assigned.
            if (MagiRain.interceptMethod(this, new Object[]{target}, "service/web/view/BaseWebActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
                MagiRain.doElseIfBody();
            } else {
                serializationService = ARouter.getInstance().navigation(SerializationService.class);
                BaseWebActivity substitute = (BaseWebActivity)target;
                substitute.title = substitute.getIntent().getStringExtra("title");
                substitute.url = substitute.getIntent().getStringExtra("url");
                // Each boolean passes its own field as the fallback, so an absent extra keeps the
                // initializer value (needHeader and needQuick stay true). Keys are lowercase, so
                // needLogin reads "needlogin".
                substitute.refresh = substitute.getIntent().getBooleanExtra("refresh", substitute.refresh);
                substitute.needLogin = substitute.getIntent().getBooleanExtra("needlogin", substitute.needLogin);
                substitute.needShare = substitute.getIntent().getBooleanExtra("needshare", substitute.needShare);
                substitute.needHeader = substitute.getIntent().getBooleanExtra("needheader", substitute.needHeader);
                substitute.needQuick = substitute.getIntent().getBooleanExtra("needquick", substitute.needQuick);
            }
        }
    }
}
