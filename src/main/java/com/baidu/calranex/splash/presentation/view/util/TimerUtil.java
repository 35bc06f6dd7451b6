/*
 * Shows a countdown of whole seconds in a TextView and calls a listener when it runs out.
 * startTime shows the starting value at once, then a background loop sleeps one second, lowers
 * timeLength and posts message 1 (redraw the number) or message 2 (finished) to a main-looper
 * Handler. The single shared instance, the running flag and timeLength are read and written by the
 * caller, the loop and the handler. stop lets the loop end without a callback, and release also
 * drops the instance. running is never set back to true, so restarting needs release followed by
 * getInstance.
 */
package com.baidu.calranex.splash.presentation.view.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.ThreadUtils;

public class TimerUtil {

    /**
     * Lazily created by getInstance and cleared by release.
     */
    private static TimerUtil instance;

    private TextView timeView;

    /**
     * Starts true and is only ever set false, by stop or when the count reaches zero; the loop
     * checks it before and after each sleep.
     */
    private boolean running = true;

    /**
     * Seconds left; defaults to 1, is lowered by the background loop and is read by the handler
     * when it draws.
     */
    private int timeLength = 1;

    private OnTimerFinishListener listener;

    private TimerUtil() {

    }

    public static TimerUtil getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "getInstance", "Lcom/baidu/calranex/splash/presentation/view/util/TimerUtil;", "")) {
            return (TimerUtil) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new TimerUtil();
        }
        return instance;
    }

    /**
     * 设置倒计时时间
     */
    public void setTimeLength(int timeLength) {
        // When MagiRain.interceptMethod returns true, the method hands off to MagiRain and skips
        // its own body; the same guard opens every method below.
        if (MagiRain.interceptMethod(this, new Object[]{timeLength},
                "com/baidu/calranex/splash/presentation/view/util/TimerUtil", "setTimeLength", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Zero or negative values are ignored and the previous value stays, so setTimeLength(0) on
        // a fresh instance leaves 1.
        if (timeLength > 0) {
            this.timeLength = timeLength;
        }
    }

    /**
     * 显示倒计时
     */
    public void startTime(TextView timeView, OnTimerFinishListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{timeView, listener},
                "com/baidu/calranex/splash/presentation/view/util/TimerUtil", "startTime", "",
                "Landroid/widget/TextView;Lcom/baidu/calranex/splash/presentation/view/util/TimerUtil$OnTimerFinishListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.timeView = timeView;
        this.listener = listener;

        // Draws the starting value before the first sleep. With timeLength 3 the view shows 3,
        // then 2 and 1 a second apart, and the callback fires at three seconds; 0 is never drawn.
        handler.sendEmptyMessage(1);

        ThreadUtils.runInBackground(new java.lang.Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "com/baidu/calranex/splash/presentation/view/util/TimerUtil$2", "run", "", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                try {
                    while (running) {
                        java.util.concurrent.TimeUnit.SECONDS.sleep(1);
                        // Checked again after the sleep, so a stop during the sleep ends the loop
                        // without a decrement or a callback.
                        if (!running) {
                            break;
                        }
                        timeLength--;
                        if (timeLength == 0) {
                            // Cleared before message 2 is posted, so the loop ends after this
                            // pass.
                            running = false;
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bound to the main looper so that setText and the listener run on the UI thread; timeLength
     * is read when the message is handled, not when it is posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (MagiRain.interceptMethod(this, new Object[]{msg},
                    "com/baidu/calranex/splash/presentation/view/util/TimerUtil$1", "handleMessage", "",
                    "Landroid/os/Message;")) {
                MagiRain.doElseIfBody();
                return;
            }
            switch (msg.what) {
                case 1:
                    timeView.setText(timeLength + "");
                    break;
                case 2:
                    if (listener != null) {
                        listener.onTimerFinish();
                    }
                    break;
            }
        }
    };

    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "stop", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        running = false;
    }

    /**
     * Does nothing once the instance is gone; afterwards getInstance builds a new object with
     * running true and timeLength 1.
     */
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/splash/presentation/view/util/TimerUtil",
                "release", "", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (instance != null) {
            stop();
            instance = null;
        }
    }

    // 倒计时结束回调
    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
