/*
 * Copies BookDetailActivity's routed fields from the Intent that started it: albumId and audioId
 * as string extras, pn as an int extra. The SerializationService lookup is stored but not read in
 * this class. When MagiRain.interceptMethod returns true, none of these assignments run.
 */
package calranex.business.album.detail.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class BookDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {

    if (MagiRain.interceptMethod(this,new Object[]{target},
            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$$ARouter$$Autowired","inject","V","Ljava/lang/Object;")){
      MagiRain.doElseIfBody();
    }else {
      serializationService = ARouter.getInstance().navigation(SerializationService.class);
      BookDetailActivity substitute = (BookDetailActivity)target;
      substitute.albumId = substitute.getIntent().getStringExtra("albumId");
      substitute.audioId = substitute.getIntent().getStringExtra("audioId");
      // pn falls back to its current field value, so an Intent without "pn" leaves it unchanged,
      // for example 0 on a fresh activity.
      substitute.pn = substitute.getIntent().getIntExtra("pn", substitute.pn);

    }


  }
}
