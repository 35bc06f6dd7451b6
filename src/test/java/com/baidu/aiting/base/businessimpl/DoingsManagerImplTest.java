package com.baidu.aiting.base.businessimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import business.interfaces.BusinessHub;
import business.interfaces.IDoingsManager;
import service.frame.data.exception.NetworkConnectionException;
import testsupport.Backend;

/** The send-book doings, from the business hub to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class DoingsManagerImplTest {

    private final AtomicReference<Object> result = new AtomicReference<>();
    private IDoingsManager doings;
    private String future;

    /** Reports "ok" or the failure's exception. */
    private class Result implements IDoingsManager.DiversionBookCallback, IDoingsManager.HuoDongBookCallback,
            IDoingsManager.TransferBookCallback, IDoingsManager.MergeCallback, IDoingsManager.SendMoneyCallback {
        public void onSuccess() {
            result.set("ok");
        }

        public void onSuccess(IDoingsManager.SendMoney money) {
            result.set(money);
        }

        public void onFailure(Exception e) {
            result.set(e);
        }
    }

    @Before
    public void setUp() {
        Backend.use();
        doings = BusinessHub.getInstance().getDoingsManager();
        future = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.getAndSet(null);
    }

    @Test
    public void receiveDiversionBook() throws Exception {
        doings.receiveDiversionBook("wechat", "1004", future, "zdl", new Result());
        assertEquals("ok", await());
    }

    @Test
    public void receiveHuoDongBook() throws Exception {
        doings.receiveHuoDongBook(IDoingsManager.OPERATIONS_DOINGS_TYPE, "501", future, "hd", new Result());
        assertEquals("ok", await());
    }

    @Test
    public void transferBook() throws Exception {
        doings.transferBook(new Result());
        assertEquals("ok", await());
    }

    @Test
    public void mergeData() throws Exception {
        doings.mergeData(Collections.singletonMap("join_entry", "1"), new Result());
        assertEquals("ok", await());
    }

    /** The first reward of a user is sent (status 0), a second one is not (status 1). */
    @Test
    public void sendMoneyOnTaskTenMinutes() throws Exception {
        doings.sendMoneyOnTaskTenMinutes("token-" + future, "ten_minutes_2019", new Result());
        IDoingsManager.SendMoney money = (IDoingsManager.SendMoney) await();
        assertEquals(0, money.status);
        assertEquals("听满十分钟红包", money.title);
        assertTrue(money.coverUrl, money.coverUrl.startsWith(Backend.use()));
        doings.sendMoneyOnTaskTenMinutes("token-" + future, "ten_minutes_2019", new Result());
        assertEquals(1, ((IDoingsManager.SendMoney) await()).status);
    }

    /** A request whose sign does not cover its params, and an error code of the server, fail. */
    @Test
    public void refusedRequestsFail() throws Exception {
        doings.mergeData(Collections.singletonMap("sign", "forged"), new Result());
        Object refused = await();
        assertTrue(String.valueOf(refused), refused instanceof Exception && ((Exception) refused).getMessage().startsWith("403"));
        doings.sendMoneyOnTaskTenMinutes("token", "no_such_doing", new Result());
        assertTrue(await() instanceof NetworkConnectionException);
    }
}
