package testsupport;

import com.baidu.wallet.api.BaiduWallet;

import java.lang.reflect.Field;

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
}
