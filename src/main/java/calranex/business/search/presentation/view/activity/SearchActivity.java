/*
 * Hosts the three search fragments in one container and switches between them. The text watcher
 * routes typed text to the home or suggestion fragment, while an IME search action or a search
 * call records history and shows the result fragment. Each fragment is created once, on first
 * need, and later receives new keywords through onRefresh. show hides the current fragment and
 * then shows or adds the next one synchronously.
 */
package calranex.business.search.presentation.view.activity;

import calranex.business.search.R;
import calranex.business.search.presentation.view.SearchDependencies;
import calranex.business.search.presentation.view.fragment.SearchHomeFragment;
import calranex.business.search.presentation.view.fragment.SearchResultFragment;
import calranex.business.search.presentation.view.fragment.SearchSuggestFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import uniform.custom.activity.BaseFragmentActivity;

/**
 * 搜索页：输入为空时是搜索主页，输入时是联想词，提交后是搜索结果
 */
@Route(path = "/search/text")
public class SearchActivity extends BaseFragmentActivity {

    @Autowired
    public String search_default_hint;

    private EditText searchEdit;
    private SearchHomeFragment homeFragment;
    private SearchSuggestFragment suggestFragment;
    private SearchResultFragment resultFragment;
    private Fragment current;
    /** 为搜索填入输入框时不显示联想词 */
    private boolean filling;

    @Override
    protected Object getLayout() {
        return R.layout.search_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Injection has to run before the hint is read, because it is what fills
        // search_default_hint from the intent.
        ARouter.getInstance().inject(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        if (!TextUtils.isEmpty(search_default_hint)) {
            searchEdit.setHint(search_default_hint);
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so whitespace-only text counts as empty and brings the home
                // page back.
                if (!filling) {
                    showKeyword(s.toString().trim());
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString().trim();
                    // An empty box searches the default hint instead; if that is also empty,
                    // search returns without doing anything.
                    search(TextUtils.isEmpty(keyword) ? search_default_hint : keyword);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeFragment = new SearchHomeFragment();
        show(homeFragment);
    }

    /**
     * 搜索关键词：记入搜索历史，显示搜索结果
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchDependencies.provideHistoryUseCase().addSearchHistory(keyword);
        // setText calls afterTextChanged synchronously. With filling raised, the watcher skips
        // showKeyword, which would otherwise switch to the suggestion fragment for the same
        // keyword. The cursor is then moved to the end of the filled text.
        filling = true;
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        filling = false;
        // The first search passes the keyword as arguments before the fragment is added; later
        // searches reuse the same fragment through onRefresh.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            resultFragment.setArguments(keywordArgs(keyword));
        } else {
            resultFragment.onRefresh(keywordArgs(keyword));
        }
        show(resultFragment);
    }

    public void startSearch(String keyword) {
        search(keyword);
    }

    private void showKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // The home fragment is refreshed with null arguments each time the box becomes empty.
            homeFragment.onRefresh(null);
            show(homeFragment);
        } else if (suggestFragment == null) {
            suggestFragment = new SearchSuggestFragment();
            suggestFragment.setArguments(keywordArgs(keyword));
            show(suggestFragment);
        } else {
            suggestFragment.onRefresh(keywordArgs(keyword));
            show(suggestFragment);
        }
    }

    private Bundle keywordArgs(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_keyword", keyword);
        return bundle;
    }

    private void show(Fragment fragment) {
        // Showing the current fragment again does nothing, so repeated keystrokes do not start new
        // transactions.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Fragments are added once and afterwards only hidden or shown, so they keep their state
        // across switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.search_container, fragment);
        }
        // Committing now makes isAdded true before the next show call. Allowing state loss lets
        // the switch go through even after the activity's state has been saved.
        transaction.commitNowAllowingStateLoss();
        current = fragment;
    }
}
