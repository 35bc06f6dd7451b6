/*
 * Use case that fetches one page of comments for a document through the repository and returns the
 * parsed DataEntity inside a ResponseValue.
 */
package calranex.baidu.commentbusiness.comment.domain;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;

import service.frame.executor.UseCase;

/**
 * 分页取评论
 */
public class GetCommentList extends UseCase<GetCommentList.RequestValues, GetCommentList.ResponseValue> {

    private final CommentRepository repository;

    public GetCommentList(CommentRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Passes index and size straight through as pn and rn, with no range check. Errors,
        // including nonzero server codes turned into exceptions by the repository, reach the
        // caller unchanged.
        repository.getComments(values.docId, values.pageIndex, values.pageSize, new UseCaseCallback<CommentListEntity.DataEntity>() {
            @Override
            public void onSuccess(CommentListEntity.DataEntity response) {
                getUseCaseCallback().onSuccess(new ResponseValue(response));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Values are sent as given. CommentPresenter uses 1 and 1 to read only the total count.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        public final String docId;
        public final int pageIndex;
        public final int pageSize;

        public RequestValues(String docId, int pageIndex, int pageSize) {
            this.docId = docId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        /**
         * The DataEntity built from the reply's data object. CommentPresenter reads only its total
         * field.
         */
        public final CommentListEntity.DataEntity list;

        public ResponseValue(CommentListEntity.DataEntity list) {
            this.list = list;
        }
    }
}
