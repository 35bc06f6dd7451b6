/*
 * Answers getOperate for VIP books by making a new DefaultOperate on each call and returning its
 * result unchanged, unless MagiRain intercepts the call first.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateEnum;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.OperateStrategy;

import com.baidu.magirain.method.MagiRain;

public class VipOperate implements OperateStrategy {


    /**
     * Holds the DefaultOperate made by the most recent call. Each call overwrites it, so no result
     * depends on an earlier call.
     */
    OperateStrategy delegate;

    @Override
    public OperateEnum getOperate(BookDetail detail, BookAudio audio) {

        OperateEnum op;

        // An intercepted call returns the value from doReturnElseIfBody and leaves delegate as it
        // was.
        if (MagiRain.interceptMethod(this, new Object[]{detail, audio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/real/VipOperate",
                "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            op = (OperateEnum) MagiRain.doReturnElseIfBody();
        } else {
            delegate = new DefaultOperate();
            op = delegate.getOperate(detail, audio);
        }

        return op;
    }
}
