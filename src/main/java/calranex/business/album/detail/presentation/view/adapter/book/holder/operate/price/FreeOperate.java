/*
 * The rule for free books: every chapter plays, and neither the book, the chapter nor the login
 * state is read.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.price;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateStrategy;

/**
 * 免费：都可播放
 */
public class FreeOperate implements OperateStrategy {
    @Override
    public OperateEnum getOperate(BookDetail detail, BookAudio audio) {
        return OperateEnum.PLAY;
    }
}
