/*
 * ARouter injector (ISyringe) for AlbumDownloadActivity: inject casts the target to that activity
 * and copies the "albumId" string extra from its intent into the albumId field, which is null when
 * the extra is absent.
 */
package calranex.business.album.download.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

public class AlbumDownloadActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // When MagiRain.interceptMethod returns true, MagiRain.doElseIfBody runs instead and
        // injection is skipped, leaving albumId untouched.
        if (MagiRain.interceptMethod(this, new Object[]{target},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$$ARouter$$Autowired",
                "inject", "V", "Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
            return;
        }
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AlbumDownloadActivity substitute = (AlbumDownloadActivity) target;
        substitute.albumId = substitute.getIntent().getStringExtra("albumId");
    }

}
