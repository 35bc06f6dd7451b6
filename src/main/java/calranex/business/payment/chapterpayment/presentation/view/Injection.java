/*
 * Supplies the chapter presenter's dependencies: the shared UseCaseHandler and the two chapter use
 * cases. Each use case is built over its own new ChapterRepository.
 */
package calranex.business.payment.chapterpayment.presentation.view;

import calranex.business.payment.chapterpayment.data.ChapterRepository;
import calranex.business.payment.chapterpayment.domain.GetChapter;
import calranex.business.payment.chapterpayment.domain.GetChapterConfirm;

import service.frame.executor.UseCaseHandler;

/**
 * 章节包购买的用例提供
 */
public class Injection {

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static GetChapter provideGetChapter() {
        // ChapterRepository has no fields, so separate instances behave alike.
        return new GetChapter(new ChapterRepository());
    }

    public static GetChapterConfirm provideGetChapterConfirm() {
        return new GetChapterConfirm(new ChapterRepository());
    }
}
