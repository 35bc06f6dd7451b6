/*
 * Copies launch extras from a PlayActivity's intent into its fields. The album id, audio id and
 * mode are read as strings, and the page number, sort order and source type as ints under the keys
 * "pn", "sort" and "sourceType". Each int read passes the field's current value as its default, so
 * a missing extra leaves that field unchanged. A missing string extra sets its field to null.
 */
package calranex.business.mediaplay.play.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class PlayActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs in place of the
        // injection and no field of the target is set.
        if (MagiRain.interceptMethod(this, new Object[]{target}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            PlayActivity substitute = (PlayActivity) target;
            substitute.albumId = substitute.getIntent().getStringExtra("albumId");

            substitute.audioId = substitute.getIntent().getStringExtra("audioId");


            substitute.pageNumber = substitute.getIntent().getIntExtra("pn", substitute.pageNumber);


            substitute.sortOrder = substitute.getIntent().getIntExtra("sort", substitute.sortOrder);


            substitute.sourceType = substitute.getIntent().getIntExtra("sourceType", substitute.sourceType);


            substitute.mode = substitute.getIntent().getStringExtra("mode");
        }
    }
}
