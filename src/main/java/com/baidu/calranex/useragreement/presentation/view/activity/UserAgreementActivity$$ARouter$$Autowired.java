/*
 * ARouter injector for UserAgreementActivity: inject casts the target and copies the "wap_data"
 * string extra of its Intent into the source field, which is null when that extra is absent.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class UserAgreementActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target},
                "com/baidu/calranex/useragreement/presentation/view/activity/UserAgreementActivity$$ARouter$$Autowired",
                "inject", "", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a UserAgreementActivity, or the cast throws ClassCastException.
        UserAgreementActivity substitute = (UserAgreementActivity) target;
        substitute.source = substitute.getIntent().getStringExtra("wap_data");
    }
}
