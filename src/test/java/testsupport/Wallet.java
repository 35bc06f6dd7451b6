package testsupport;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.wallet.api.BaiduWallet;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.payment.orderconfirm.presentation.view.activity.PaymentConfirmActivity;
import service.passport.utils.PassportManager;

/** Test code only: switches the wallet stand-in between unpaid (its answer) and paid. */
public final class Wallet {
    private Wallet() {
    }

    public static void setPaid(boolean paid) {
        try {
            Field field = BaiduWallet.class.getDeclaredField("paidForTest");
            field.setAccessible(true);
            field.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in and buys the album on its confirm page, the wallet switched to paid for it. */
    public static void buy(String albumId) throws Exception {
        Screens.useRouter();
        PassportManager.getInstance().login(null);
        setPaid(true);
        // The queue answer carries the album fields that the payment route needs.
        AlbumEntity album = Queues.load(albumId, "", 1, 0).albumEntity;
        ARouter.getInstance().build("/payment/page").withString("iconUrl", "").withString("albumTitle", album.collectionName)
                .withString("albumId", albumId).withString("payToken", album.token).withString("salePrice", album.salePrice)
                .withString("originalPrice", album.originalPrice).navigation(RuntimeEnvironment.getApplication());
        PaymentConfirmActivity confirm = Screens.next(PaymentConfirmActivity.class);
        confirm.findViewById(calranex.business.payment.R.id.ensure_pay_button).performClick();
        MainLooper.waitUntil("paid", confirm::isFinishing);
        setPaid(false);
        Screens.close();
    }
}
