/*
 * Copies the launching Intent's "tab", "wap_data", "subTab" and "from" string extras into
 * MainActivity's public fields. If MagiRain.interceptMethod returns true, MagiRain.doElseIfBody
 * runs instead.
 */
package com.baidu.aiting.main.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    if (MagiRain.interceptMethod(this, new Object[]{target}, "com/baidu/aiting/main/presentation/view/activity/MainActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")){
      MagiRain.doElseIfBody();
    } else {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    // The target must be a MainActivity, or the cast throws ClassCastException. An absent extra
    // leaves its field null.
    MainActivity substitute = (MainActivity)target;
    substitute.tab = substitute.getIntent().getStringExtra("tab");
    substitute.wapData = substitute.getIntent().getStringExtra("wap_data");
    substitute.subTab = substitute.getIntent().getStringExtra("subTab");
    substitute.from = substitute.getIntent().getStringExtra("from");
    }
  }
}
