/*
 * Callbacks from CommentListPresenter: showComments and onLoadError for page loads, and
 * onSendResult and onSendError for the permission check.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.contract;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

public interface CommentListView {

    void showComments(CommentListEntity.DataEntity list, boolean isRefresh);

    void onLoadError(Exception e);

    void onSendResult(CommentStatus status);

    void onSendError(Exception e);
}
