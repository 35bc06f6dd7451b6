/*
 * Factory methods that wire the comment module. Each use case gets its own new CommentRepository,
 * while the handler is the shared UseCaseHandler instance.
 */
package calranex.baidu.commentbusiness.comment.presentation.view;

import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;
import calranex.baidu.commentbusiness.comment.domain.CheckCommentStatus;
import calranex.baidu.commentbusiness.comment.domain.GetCommentList;
import calranex.baidu.commentbusiness.comment.domain.SendComment;

import service.frame.executor.UseCaseHandler;

/**
 * 评论模块的依赖
 */
public class CommentComponents {

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * Returns a new repository on each call. The repository has no fields, so separate instances
     * behave alike.
     */
    public static CommentRepository provideCommentRepository() {
        return new CommentRepository();
    }

    /**
     * Returns a CheckCommentStatus, the type CommentPresenter takes for its status check.
     */
    public static CheckCommentStatus provideCommentUseCase() {
        return new CheckCommentStatus(provideCommentRepository());
    }

    public static SendComment provideSendComment() {
        return new SendComment(provideCommentRepository());
    }

    public static GetCommentList provideGetCommentList() {
        return new GetCommentList(provideCommentRepository());
    }
}
