/*
 * Copies the search_default_hint string extra of the launching intent into the activity's field;
 * the field stays null when the extra is absent.
 */
package calranex.business.search.presentation.view.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Injector that ARouter.inject calls for SearchActivity.
 */
public class SearchActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    SearchActivity substitute = (SearchActivity)target;
    substitute.search_default_hint = substitute.getIntent().getStringExtra("search_default_hint");
  }
}
