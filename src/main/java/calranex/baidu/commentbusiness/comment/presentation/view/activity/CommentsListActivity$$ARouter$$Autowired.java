/*
 * Copies the launching intent's "docId" string extra into the docId field of the
 * CommentsListActivity that ARouter passes in; docId stays null when the intent has no such extra.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentsListActivity substitute = (CommentsListActivity)target;
    substitute.docId = substitute.getIntent().getStringExtra("docId");
  }
}
