/*
 * Serves a view that shows a comment count and whether commenting is allowed. The count comes from
 * requesting a one-item page and reading its total. The status check runs the injected
 * CheckCommentStatus. Both paths report failures to the same showError, so the view cannot tell
 * which request failed.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.domain.CheckCommentStatus;
import calranex.baidu.commentbusiness.comment.domain.GetCommentList;
import calranex.baidu.commentbusiness.comment.presentation.view.iview.CommentView;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 专栏页：查询能否评论，评论数
 */
public class CommentPresenter {
    private final CommentView view;
    private final UseCaseHandler useCaseHandler;
    private final CheckCommentStatus checkCommentStatus;
    private final GetCommentList getCommentList;

    public CommentPresenter(CommentView view, UseCaseHandler useCaseHandler, CheckCommentStatus checkCommentStatus, GetCommentList getCommentList) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.checkCommentStatus = checkCommentStatus;
        this.getCommentList = getCommentList;
    }

    public void loadCommentCount(String docId) {
        // Page 1 with size 1 keeps the reply small. Only total is used and any returned comment is
        // ignored, so a total of 37 shows 37.
        useCaseHandler.execute(getCommentList, new GetCommentList.RequestValues(docId, 1, 1),
                new UseCase.UseCaseCallback<GetCommentList.ResponseValue>() {
                    @Override
                    public void onSuccess(GetCommentList.ResponseValue response) {
                        // total stays 0 when the data object has no total key.
                        view.showCommentCount(response.list.total);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showError(e);
                    }
                });
    }

    public void checkCommentStatus(String docId) {
        // Reuses the injected use case on every call, while CommentListPresenter builds a new one
        // each time.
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
