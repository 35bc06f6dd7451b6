package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.domain.CheckCommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.view.iview.CommentView;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 专栏页：查询能否评论
 */
public class CommentPresenter {
    private final CommentView view;
    private final UseCaseHandler useCaseHandler;
    private final CheckCommentStatus checkCommentStatus;

    public CommentPresenter(CommentView view, UseCaseHandler useCaseHandler, CheckCommentStatus checkCommentStatus) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.checkCommentStatus = checkCommentStatus;
    }

    public void checkCommentStatus(String docId) {
        useCaseHandler.execute(checkCommentStatus, new CheckCommentStatus.RequestValues(docId),
                new UseCase.UseCaseCallback<CheckCommentStatus.ResponseValue>() {
                    @Override
                    public void onSuccess(CheckCommentStatus.ResponseValue response) {
                        view.showCommentStatus(response.status);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showError(e);
                    }
                });
    }
}
