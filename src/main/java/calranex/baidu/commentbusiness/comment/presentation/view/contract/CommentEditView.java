/*
 * Callbacks CommentEditPresenter uses to report a send: a status for any outcome, or an exception.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.contract;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public interface CommentEditView {

    void showStatus(CommentStatus status);

    void showError(Exception e);
}
