/*
 * Callbacks from CommentPresenter: the comment count, the permission status, and one error hook
 * shared by both requests.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.iview;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public interface CommentView {

    void showCommentStatus(CommentStatus status);

    void showError(Exception error);

    void showCommentCount(int count);
}
