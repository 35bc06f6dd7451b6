/*
 * Picks a chapter's action for books sold chapter by chapter. The chapter's own paid flag or trial
 * flag allows playing. Otherwise the login state chooses between unlocking and logging in first.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.price;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateStrategy;

import service.passport.utils.PassportManager;

/**
 * 按章购买：该章已购或可试听则播放，未登录先登录，否则锁住
 */
public class ChapterBuyOperate implements OperateStrategy {
    @Override
    public OperateEnum getOperate(BookDetail detail, BookAudio audio) {
        // Only chapter-level flags are checked here; the book's paid state is not consulted.
        if (audio.hadPaid() || audio.isTrial()) {
            return OperateEnum.PLAY;
        }
        return PassportManager.getInstance().isLogin() ? OperateEnum.LOCK : OperateEnum.LOGIN;
    }
}
