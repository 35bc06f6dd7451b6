/*
 * Holds the confirm response for a selected chapter package: a status, a message, and the
 * package's id and detail text.
 */
package calranex.business.payment.chapterpayment.data.model;

/**
 * 选中章节包的确认：包含哪些章节
 */
public class ChapterConfirmEntity {
    public int status;
    public String msg;
    public ChapterPackage chapterPackage;

    public static class ChapterPackage {
        public String packageId;
        public String packageDetail;
    }
}
