/*
 * Copies routing extras into the target AlbumDetailActivity's fields when ARouter injects into it.
 * It reads "albumId" and "audioId" as strings and "pn" as an int. When "pn" is absent, pageNumber
 * keeps its current value. Everything is skipped when MagiRain.interceptMethod returns true.
 */
package calranex.business.album.detail.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class AlbumDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (MagiRain.interceptMethod(this, new Object[]{target}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$$ARouter$$Autowired", "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
            // The target must be an AlbumDetailActivity, or the cast throws. The
            // SerializationService fetched just above is not used by these three fields.
            AlbumDetailActivity substitute = (AlbumDetailActivity) target;
            substitute.albumId = substitute.getIntent().getStringExtra("albumId");
            substitute.audioId = substitute.getIntent().getStringExtra("audioId");
            substitute.pageNumber = substitute.getIntent().getIntExtra("pn", substitute.pageNumber);
        }
    }
}
