/*
 * Copies the "title" and "url" string extras of a NormalWebActivity's launch Intent into its
 * fields of the same names when ARouter injects it. The copy runs only if MagiRain.interceptMethod
 * returns false; otherwise MagiRain.doElseIfBody runs and the fields keep their old values.
 */
package service.web.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class NormalWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (!MagiRain.interceptMethod(this, new Object[]{target}, "service/web/view/NormalWebActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
            NormalWebActivity substitute = (NormalWebActivity) target;
            substitute.title = substitute.getIntent().getStringExtra("title");
            substitute.url = substitute.getIntent().getStringExtra("url");
        } else {
            MagiRain.doElseIfBody();
        }
    }
}
