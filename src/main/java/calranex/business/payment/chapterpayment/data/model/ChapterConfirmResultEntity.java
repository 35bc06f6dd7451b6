/*
 * Wraps the confirm entity so GetChapterConfirm can hand it on as one result.
 */
package calranex.business.payment.chapterpayment.data.model;

public class ChapterConfirmResultEntity {
    public ChapterConfirmEntity chapterConfirmEntity;
}
