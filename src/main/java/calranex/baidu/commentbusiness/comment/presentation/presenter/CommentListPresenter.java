/*
 * Drives the comment list screen. It loads pages through the injected GetCommentList and checks
 * comment permission through a CheckCommentStatus built on each call. Results and errors go to
 * CommentListView, and isRefresh is handed back with the page it was requested for.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;
import calranex.baidu.commentbusiness.comment.domain.CheckCommentStatus;
import calranex.baidu.commentbusiness.comment.domain.GetCommentList;
import calranex.baidu.commentbusiness.comment.presentation.view.contract.CommentListView;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * 评论列表：分页加载，查询能否评论
 */
public class CommentListPresenter {
    private final CommentListView view;
    /**
     * Kept only to build a fresh CheckCommentStatus on each checkCommentStatus call.
     */
    private final CommentRepository repository;
    private final UseCaseHandler useCaseHandler;
    private final GetCommentList getCommentList;

    public CommentListPresenter(CommentListView view, CommentRepository repository, UseCaseHandler useCaseHandler, GetCommentList getCommentList) {
        this.view = view;
        this.repository = repository;
        this.useCaseHandler = useCaseHandler;
        this.getCommentList = getCommentList;
    }

    /**
     * pageIndex and pageSize go to the server as pn and rn without checks. The callback captures
     * isRefresh, so each response carries the flag of its own request even when loads overlap.
     */
    public void loadComments(String docId, int pageIndex, int pageSize, final boolean isRefresh) {
        useCaseHandler.execute(getCommentList, new GetCommentList.RequestValues(docId, pageIndex, pageSize),
                new UseCase.UseCaseCallback<GetCommentList.ResponseValue>() {
                    @Override
                    public void onSuccess(GetCommentList.ResponseValue response) {
                        view.showComments(response.list, isRefresh);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onLoadError(e);
                    }
                });
    }

    public void checkCommentStatus(String docId) {
        // Builds a new use case per call, whereas getCommentList is one injected instance reused
        // across loads.
        useCaseHandler.execute(new CheckCommentStatus(repository), new CheckCommentStatus.RequestValues(docId),
                new UseCase.UseCaseCallback<CheckCommentStatus.ResponseValue>() {
                    @Override
                    public void onSuccess(CheckCommentStatus.ResponseValue response) {
                        // The status here is CAN_COMMENT or COMMENTS_DUPLICATE.
                        view.onSendResult(response.status);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onSendError(e);
                    }
                });
    }
}
