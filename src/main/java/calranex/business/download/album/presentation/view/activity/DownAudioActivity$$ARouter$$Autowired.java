/*
 * Fills the albumId and albumName fields of a DownAudioActivity from the string extras of the same
 * names on its launching Intent. ARouter.getInstance().inject in handleIntent runs this, so both
 * fields may be null when an extra is absent.
 */
package calranex.business.download.album.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownAudioActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {

        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DownAudioActivity substitute = (DownAudioActivity) target;
        substitute.albumId = substitute.getIntent().getStringExtra("albumId");
        substitute.albumName = substitute.getIntent().getStringExtra("albumName");

    }
}
