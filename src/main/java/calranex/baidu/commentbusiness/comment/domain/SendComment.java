/*
 * Use case that sends comment text for a document and reports the outcome as a CommentStatus
 * inside a ResponseValue.
 */
package calranex.baidu.commentbusiness.comment.domain;

import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;

import service.frame.executor.UseCase;

/**
 * 发表评论
 */
public class SendComment extends UseCase<SendComment.RequestValues, SendComment.ResponseValue> {

    private final CommentRepository repository;

    public SendComment(CommentRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Rejections such as COMMENTS_TOO_SHORT, and network loss as INAVAILABLE_NET, both come
        // back as statuses through onSuccess.
        repository.sendComment(values.content, values.docId, new UseCaseCallback<CommentStatus>() {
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

    public static final class RequestValues implements UseCase.RequestValues {
        /**
         * No length or emptiness check happens before sending. Rejections come back as codes, for
         * example 1002, which fromCode maps to COMMENTS_TOO_SHORT.
         */
        public final String content;
        public final String docId;

        public RequestValues(String content, String docId) {
            this.content = content;
            this.docId = docId;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        /**
         * Any value fromCode can return, or INAVAILABLE_NET on a transport failure.
         */
        public final CommentStatus status;

        public ResponseValue(CommentStatus status) {
            this.status = status;
        }
    }
}
