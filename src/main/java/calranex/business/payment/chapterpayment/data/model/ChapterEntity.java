/*
 * Holds the chapter-list data: the chapter that purchasing starts from and the packages on offer.
 */
package calranex.business.payment.chapterpayment.data.model;

import java.util.List;

/**
 * 从起始章节起可买的章节包
 */
public class ChapterEntity {
    /** 0 正常 */
    public int status;
    public String msg;
    public StartChapter startChapter;
    public List<ChapterPackage> chapterPackageList;

    public static class StartChapter {
        public String audioId;
        public String audioName;
    }

    public static class ChapterPackage {
        public String packageId;
        public String packageDesc;
        /** 分 */
        public String packagePrice;
        /**
         * ChapterPaymentPresenter.selectChapter rewrites this flag on every package, so exactly
         * one is marked.
         */
        public boolean isSelect;
    }
}
