/*
 * Wraps the chapter-list entity so GetChapter can pass it on as one result. The entity may be
 * null.
 */
package calranex.business.payment.chapterpayment.data.model;

public class ChapterResultEntity {
    public ChapterEntity chapterEntity;
}
