/*
 * Screen where the user writes a comment on the document named by docId and sends it through
 * CommentEditPresenter. handleIntent injects docId, wires the views, shows the keyboard and builds
 * the presenter last. A text watcher keeps the length counter and enables the send title only for
 * 5 to 1000 characters. Sending goes from sendComment to the presenter, and outcomes are shown by
 * showStatus and showError. A successful send finishes with RESULT_OK after a short delay; the
 * back key and left icon go through confirmExit, which may ask before discarding text.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentEditPresenter;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentComponents;
import calranex.baidu.commentbusiness.comment.presentation.view.contract.CommentEditView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.sapi2.SapiAccountManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ClickUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;

/**
 * CommentsListActivity opens this path with a "docId" extra and request code 0x3E9, and reloads
 * its list only when this screen returns RESULT_OK.
 */
@Route(path = "/commentEdit/page")
public class CommentsEditActivity extends BaseFragmentActivity implements CommentEditView {

    /**
     * Set by the inject call in handleIntent from the "docId" extra, and passed unchanged to the
     * presenter on every send.
     */
    @Autowired
    public String docId;

    private EditText commentEditText;
    private ImageView leftIconView;
    private TextView rightTitleView;
    private TextView commentNumView;
    private RelativeLayout headerLayout;
    private View editView;
    private CommentEditPresenter presenter;
    /**
     * Used in showStatus for a status with no case of its own: when non-empty it is shown in place
     * of the unknown-reason text and then cleared, so it shows once.
     */
    private String lastError = "";

    @Override
    protected void handleIntent(Intent intent) {
        // Must run before any send, because sendComment reads docId.
        ARouter.getInstance().inject(this);

        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        rightTitleView.setText("发表");
        TextView centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        centerTitleView.setText("发表评论");
        commentEditText = (EditText) findViewById(R.id.et_comments_edittext);
        commentNumView = (TextView) findViewById(R.id.comment_text_num);
        leftIconView = (ImageView) findViewById(R.id.iv_left);
        commentEditText.setTextColor(getResources().getColor(R.color.color_757068));
        headerLayout = (RelativeLayout) findViewById(R.id.chv_cmtedit_header);
        // Tapping the header or the container around the edit box closes the keyboard. These views
        // are null-checked, so a layout without them still works.
        if (null != headerLayout) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }
        editView = findViewById(R.id.comments_edit_view);
        if (null != editView) {
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                }
            });
        }
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Worked cases: 3 characters show "3/1000" with send disabled; 5 to 1000 enable
                // send; 1003 show "-3/1000" in red with send disabled. The disabled title is what
                // keeps over-long text from being sent.
                if (s.length() < 5) {
                    commentNumView.setText(s.length() + "/1000");
                    commentNumView.setTextColor(getResources().getColor(R.color.color_a8a29b));
                    rightTitleView.setEnabled(false); // 字数小于5不可用
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_grey));
                } else if (s.length() <= 1000 && s.length() >= 5) {
                    commentNumView.setText(s.length() + "/1000");
                    commentNumView.setTextColor(getResources().getColor(R.color.color_a8a29b));
                    rightTitleView.setEnabled(true); // 可用
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_2a2a2a));
                } else if (s.length() > 1000) {
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_grey));
                    commentNumView.setText((1000 - s.length()) + "/1000");
                    commentNumView.setTextColor(Color.RED);
                    rightTitleView.setEnabled(false);
                }
            }
        });

        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as fast repeats within 500 ms, under this class's
                // tag, are dropped, so one burst of taps sends at most once.
                if (!ClickUtils.isFastClick(500, "CommentsEditActivity")) {
                    hideKeyboard();
                    sendComment();
                }
            }
        });

        // Focus has to move to the edit box before showSoftInput, so the forced keyboard opens on
        // it when the screen appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        commentEditText.requestFocus();
        imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);

        // The presenter is built after all views exist. It receives this activity as its
        // CommentEditView.
        presenter = new CommentEditPresenter(this, CommentComponents.provideUseCaseHandler(),
                CommentComponents.provideCommentRepository(), CommentComponents.provideSendComment());
    }

    private void sendComment() {
        String content = commentEditText.getText().toString();
        // Non-empty text under 5 characters stops here with the too-short toast. Empty text
        // still goes on to the presenter.
        if (!TextUtils.isEmpty(content) && content.length() < 5) {
            ToastUtils.showToast(getString(R.string.usercomment_too_short));
            return;
        }

        // There is no upper-length check here; the text watcher disables the send title above 1000
        // characters.
        presenter.sendComment(content, docId);
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_comments_edit;
    }

    /**
     * The prompt appears only for a logged-in user with some text. Otherwise the screen closes at
     * once. Closing either way sets no result, so the list screen does not reload. Touching
     * outside cannot dismiss the prompt, but the back key can.
     */
    private void confirmExit() {
        hideKeyboard();
        if (SapiAccountManager.getInstance().isLogin() && commentEditText.getText().length() > 0) {
            final CustomBaseDialog dialog = DialogBuilder.createDialog(this);
            dialog.setContentText("是否放弃当前编辑内容？").setCancelOnTouchOutside(false).setCancelOnBack(true)
                    .setNegativeText("取消").setPositiveText("确定").setTitleText("提示")
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token is used so the keyboard closes whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is sent to confirmExit and reported as handled instead of going to super.onKeyUp,
        // so leaving always passes through the discard check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void showStatus(CommentStatus status) {
        // A null status is ignored.
        if (null != status) {
            switch (status) {
                case SEND_SUCCESS:
                    ToastUtils.showToast(getString(R.string.usercomment_send_succeed));
                    // The text is cleared, RESULT_OK is set and the screen finishes 100 ms later.
                    // RESULT_OK is what tells CommentsListActivity to reload.
                    ThreadUtils.postOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commentEditText.setText("");
                            CommentsEditActivity.this.setResult(Activity.RESULT_OK, null);
                            CommentsEditActivity.this.finish();
                        }
                    }, 100L);
                    break;
                case NOT_LOGIN:
                    ToastUtils.showToast(getString(R.string.usercomment_needs_login));
                    break;
                case COMMENTS_TOO_SHORT:
                    ToastUtils.showToast(getString(R.string.usercomment_too_short));
                    break;
                case COMMENTS_DUPLICATE:
                    ToastUtils.showToast(getString(R.string.usercomment_dupilcate));
                    break;
                case EMPTY_DOC_ID:
                    ToastUtils.showToast(getString(R.string.usercomment_empty_book_id));
                    break;
                // This status is the only listed one that produces no toast.
                case EMPTY_CONTENT:
                    break;
                case INAVAILABLE_NET:
                    ToastUtils.showToast(getString(R.string.usercomment_no_network));
                    break;
                case COMMENTS_TOO_LONG:
                    ToastUtils.showToast(getString(R.string.usercomment_too_long));
                    break;
                case COMMENTS_TOO_OFTEN:
                    ToastUtils.showToast(getString(R.string.usercomment_too_often));
                    break;
                case COMMENTS_SENSTIVE:
                    ToastUtils.showToast(getString(R.string.usercomment_senstive_content));
                    break;
                // Any status without its own case above ends here.
                default:
                    if (null == lastError || "".equals(lastError)) {
                        ToastUtils.showToast(getString(R.string.usercomment_unknown_reason));
                    } else {
                        ToastUtils.showToast(lastError);
                        lastError = "";
                    }
                    break;
            }
        }
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.showToast(e.getMessage());
    }
}
