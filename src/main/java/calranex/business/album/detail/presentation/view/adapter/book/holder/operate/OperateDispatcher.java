/*
 * Picks an OperateEnum for a book and one of its audios by handing the choice to a strategy chosen
 * from the book detail. VIP books always go to a new VipOperate. Other books go to a strategy
 * chosen by getPriceType. The chosen strategy is stored in a field, so it carries over between
 * calls on the same dispatcher.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.price.ChapterBuyOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.price.FreeOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.price.SingleBuyOperate;
import calranex.business.album.detail.presentation.view.adapter.book.holder.operate.real.VipOperate;

import com.baidu.magirain.method.MagiRain;

public class OperateDispatcher implements OperateStrategy {

    /**
     * Last strategy chosen. It stays null until a VIP book or a listed price type has been seen,
     * and later calls replace it but never clear it.
     */
    OperateStrategy delegate;


    /**
     * Outside the intercept path detail is dereferenced first, so it must not be null.
     */
    @Override
    public OperateEnum getOperate(BookDetail detail, BookAudio audio) {

        OperateEnum op = null;

        // When MagiRain.interceptMethod reports an intercept, the value from doReturnElseIfBody is
        // returned and no strategy is chosen.
        if (MagiRain.interceptMethod(this, new Object[]{detail, audio},
                "calranex/business/album/detail/presentation/view/adapter/book/holder/operate/BaseOperate", "getOperate",
                "Laiting/business/album/detail/presentation/view/adapter/book/holder/operate/OperateEnum;",
                "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
            op = (OperateEnum) MagiRain.doReturnElseIfBody();
        } else if (detail.isVip()) {
            // The VIP check comes first, so a VIP book with price type 2 still goes to VipOperate.
            delegate = new VipOperate();
            op = delegate.getOperate(detail, audio);
        } else {
            // the delegate of an earlier call is reused when the price type is not known
            switch (detail.getPriceType()) {
                case 0:
                    delegate = new FreeOperate();
                    break;
                case 1:
                // Price types 1 and 3 share ChapterBuyOperate.
                case 3:
                    delegate = new ChapterBuyOperate();
                    break;
                case 2:
                    delegate = new SingleBuyOperate();
                    break;
            }
            // On a dispatcher that has never chosen a strategy, an unlisted price type such as 4
            // leaves delegate null, so the method returns null.
            if (delegate != null) {
                op = delegate.getOperate(detail, audio);
            }
        }

        return op;

    }
}
