/*
 * Use case that asks the repository whether the user may comment on a document, and wraps the
 * resulting CommentStatus in a ResponseValue.
 */
package calranex.baidu.commentbusiness.comment.domain;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;

import service.frame.executor.UseCase;

/**
 * 查询能否评论
 */
public class CheckCommentStatus extends UseCase<CheckCommentStatus.RequestValues, CheckCommentStatus.ResponseValue> {

    private final CommentRepository repository;

    public CheckCommentStatus(CommentRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Forwards both repository outcomes to getUseCaseCallback. A success becomes a
        // ResponseValue and a failure passes on the exception unchanged.
        repository.checkStatus(values.docId, new UseCaseCallback<CommentStatus>() {
            @Override
            public void onSuccess(CommentStatus response) {
                getUseCaseCallback().onSuccess(new ResponseValue(response));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * docId may be null; the repository then sends an empty doc_id.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        public final String docId;

        public RequestValues(String docId) {
            this.docId = docId;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        /**
         * Holds CAN_COMMENT or COMMENTS_DUPLICATE, the only two values checkStatus produces.
         */
        public final CommentStatus status;

        public ResponseValue(CommentStatus status) {
            this.status = status;
        }
    }
}
