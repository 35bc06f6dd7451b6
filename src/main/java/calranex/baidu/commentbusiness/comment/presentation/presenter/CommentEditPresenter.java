/*
 * Sends a comment for the edit screen: checks login locally, then runs SendComment and hands the
 * resulting status or exception to CommentEditView.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;
import calranex.baidu.commentbusiness.comment.domain.SendComment;
import calranex.baidu.commentbusiness.comment.presentation.view.contract.CommentEditView;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 发表评论
 */
public class CommentEditPresenter {
    private final CommentEditView view;
    private final UseCaseHandler useCaseHandler;
    /**
     * Used here only for the local login check.
     */
    private final CommentRepository repository;
    private final SendComment sendComment;

    public CommentEditPresenter(CommentEditView view, UseCaseHandler useCaseHandler, CommentRepository repository, SendComment sendComment) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.repository = repository;
        this.sendComment = sendComment;
    }

    public void sendComment(String content, String docId) {
        // A logged-out user gets NOT_LOGIN at once and no request is made. The same status can
        // also come back from the server as code 1001.
        if (!repository.isLogin()) {
            view.showStatus(CommentStatus.NOT_LOGIN);
            return;
        }
        // Success and rejection both arrive in showStatus, for example SEND_SUCCESS or
        // COMMENTS_TOO_OFTEN, so the view must branch on the status. showError covers exceptions.
        useCaseHandler.execute(sendComment, new SendComment.RequestValues(content, docId),
                new UseCase.UseCaseCallback<SendComment.ResponseValue>() {
                    @Override
                    public void onSuccess(SendComment.ResponseValue response) {
                        view.showStatus(response.status);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showError(e);
                    }
                });
    }
}
