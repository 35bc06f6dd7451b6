/*
 * Drives the doings manager from BusinessHub against the backend that testsupport.Backend sets up.
 * It covers diversion gifts, the activity book, transfer, data merge and the ten-minute reward.
 * Every callback writes into one shared AtomicReference, and await polls that slot and then clears
 * it, so each call must be awaited before the next one is made. The gift test first fetches a real
 * offer through the main screen's welcome use case, then replays it with one field changed at a
 * time.
 */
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
import com.baidu.aiting.main.domain.WelcomeUseCase;
import com.baidu.aiting.main.presentation.view.MainInjection;
import com.baidu.calranex.main.data.model.WelcomeEntity;
import service.frame.data.exception.NetworkConnectionException;
import service.frame.executor.UseCase;
import testsupport.Backend;

/** The send-book doings, from the business hub to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class DoingsManagerImplTest {

    /**
     * Holds the latest answer: "ok", a SendMoney, a welcome Info or an Exception. Null means no
     * answer yet, which await relies on.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private IDoingsManager doings;
    /**
     * Unix seconds one hour ahead. With the clock at 5,000,000 ms this is 5,000 + 3,600 = 8,600.
     * It serves as an expiry unlike the offered one and as part of a token that changes from
     * second to second.
     */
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
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // callbacks posted there can run. If nothing arrives it returns null, and the caller's
        // assertion or field access fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getAndSet(null) empties the slot so the next await cannot see this answer.
        return result.getAndSet(null);
    }

    /** The main screen's pop-up for a diversion link, as the welcome answer gives it. */
    private WelcomeEntity.Data.Info offer(String channel, String albumId) throws InterruptedException {
        // The request carries the channel and album id as a diversion link would. The answer's
        // info holds the expiry and sign issued for exactly that pair.
        WelcomeUseCase.WelcomeRequest.WelcomeParams params = new WelcomeUseCase.WelcomeRequest.WelcomeParams();
        params.zdlChannel = channel;
        params.zdlCollectionId = albumId;
        MainInjection.provideTaskRunner().execute(MainInjection.provideWelcomeUseCase(),
                new WelcomeUseCase.WelcomeRequest(params), new UseCase.UseCaseCallback<WelcomeUseCase.WelcomeResult>() {
                    public void onSuccess(WelcomeUseCase.WelcomeResult response) {
                        result.set(response.entity.data.info);
                    }

                    public void onError(Exception e) {
                        result.set(e);
                    }
                });
        // The cast expects a success; an exception from onError would throw ClassCastException
        // here.
        return (WelcomeEntity.Data.Info) await();
    }

    private static void assertRefused(Object answer) {
        // A refusal is an exception whose message starts with "403". The answer itself is the
        // assertion message, so an unexpected answer is shown.
        assertTrue(String.valueOf(answer), answer instanceof Exception && ((Exception) answer).getMessage().startsWith("403"));
    }

    /** A gift is granted only as the welcome answer offered it (album, sign, expiry); anything else is refused. */
    @Test
    public void giftsAreGrantedOnlyAsOffered() throws Exception {
        WelcomeEntity.Data.Info offer = offer("wechat", "1004");
        doings.receiveDiversionBook("wechat", "1004", offer.zdlExpire, offer.zdlSign, new Result());
        assertEquals("ok", await());

        // Each call below changes one thing from the granted call (album, then expiry, then sign,
        // then kind of grant), and each must be refused.
        doings.receiveDiversionBook("wechat", "1001", offer.zdlExpire, offer.zdlSign, new Result());
        assertRefused(await());
        doings.receiveDiversionBook("wechat", "1004", future, offer.zdlSign, new Result());
        assertRefused(await());
        doings.receiveDiversionBook("wechat", "1004", offer.zdlExpire, "wechat_1004", new Result());
        assertRefused(await());
        doings.receiveHuoDongBook(IDoingsManager.OPERATIONS_DOINGS_TYPE, "501", offer.zdlExpire, offer.zdlSign, new Result());
        assertRefused(await());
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
        // Because the token contains future, a run in a later second uses a new token, so the
        // first call can answer status 0.
        doings.sendMoneyOnTaskTenMinutes("token-" + future, "ten_minutes_2019", new Result());
        IDoingsManager.SendMoney money = (IDoingsManager.SendMoney) await();
        assertEquals(0, money.status);
        assertEquals("听满十分钟红包", money.title);
        // The cover address must begin with the base address that Backend.use() returns.
        assertTrue(money.coverUrl, money.coverUrl.startsWith(Backend.use()));
        // The same token and doing a second time must answer status 1.
        doings.sendMoneyOnTaskTenMinutes("token-" + future, "ten_minutes_2019", new Result());
        assertEquals(1, ((IDoingsManager.SendMoney) await()).status);
    }

    /** A request whose sign does not cover its params, and an error code of the server, fail. */
    @Test
    public void refusedRequestsFail() throws Exception {
        // A sign field in the params that was not computed over them must be refused with 403.
        doings.mergeData(Collections.singletonMap("sign", "forged"), new Result());
        assertRefused(await());
        // An unknown doing must fail as a NetworkConnectionException rather than as a 403.
        doings.sendMoneyOnTaskTenMinutes("token", "no_such_doing", new Result());
        assertTrue(await() instanceof NetworkConnectionException);
    }
}
