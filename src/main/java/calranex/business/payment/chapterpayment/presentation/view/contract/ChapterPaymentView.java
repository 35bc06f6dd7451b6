package calranex.business.payment.chapterpayment.presentation.view.contract;

import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import java.util.List;

/**
 * 章节包支付界面view
 */
public interface ChapterPaymentView {
    /**
     * 是否依旧添加在界面上
     */
    boolean isHadAdd();

    /**
     * 章节包请求OK
     */
     void getChapterOk(ChapterResultEntity chapterResultEntity);

    /**
     * 章节包请求失败
     */
     void getChapterFail(Exception e);

    /**
     * 章节切换
     */
     void changeSelectChapter(List<ChapterEntity.ChapterPackage> chapterPackageList);

    /**
     * 章节包确认支付请求成功
     */
    void getChapterConfirmSuccess(ChapterConfirmResultEntity chapterConfirmResultEntity);

    /**
     * 章节包确认支付请求失败
     */
    void getChapterConfirmFail(Exception e);

    /**
     * 章节包支付成功
     */
     void chapterPaySuccess();

    /**
     * 章节包支付取消
     */
     void chapterPayCancel();

    /**
     * 章节包支付错误
     */
     void chapterPayError();
}
