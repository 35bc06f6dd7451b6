/*
 * Runs a playback sleep timer as a lazily created singleton. init must run first to supply the
 * PlaybackController, the Handler that runs the ticks, and the callback. start returns early while
 * no controller is set, and stop uses the handler and callback directly. For a minute count, start
 * posts tickTask, which lowers remainingMillis by one second per run, calls onTick and reposts
 * itself; when time runs out it pauses playback and calls stop. Each method first defers to
 * MagiRain.interceptMethod.
 */
package service.media.timetask;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.baidu.magirain.method.MagiRain;

import service.media.protocol.PlaybackController;

import uniform.custom.utils.TimeUtils;

public class TimeTask {

    private TimeTask(){
    }

    private static class SingletonHolder {
        private static final TimeTask instance;

        static {
            if (MagiRain.interceptMethod(null, new Object[0], "service/media/timetask/TimeTask$SingletonHolder",
                    "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
                instance = null;
            } else {
                instance = new TimeTask();
            }
        }
    }

    public static TimeTask getInstance(){
        if (MagiRain.interceptMethod(null, new Object[0], "service/media/timetask/TimeTask", "getInstance",
                "Lservice/media/timetask/TimeTask;", "")) {
            return (TimeTask) MagiRain.doReturnElseIfBody();
        }
        return SingletonHolder.instance;
    }

    public void init(@NonNull PlaybackController media, @NonNull Handler handler, @NonNull TimeEventCallback callback){
        if (MagiRain.interceptMethod(this, new Object[]{media, handler, callback}, "service/media/timetask/TimeTask",
                "init", "V",
                "Lservice/media/protocol/PlaybackController;Landroid/os/Handler;Lservice/media/timetask/TimeEventCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.media = media;
        this.handler = handler;
        this.callback = callback;
    }

    private PlaybackController media;
    private Handler handler;
    private TimeEventCallback callback;
    /**
     * Holds the option passed to start, or "未打开" (not open) while no timer runs; isOpenTimeTask,
     * isOnlyPlayCurrent and getStrShow all read it.
     */
    private String timerStatus = "未打开";
    /**
     * Countdown in milliseconds, lowered by 1000 on each tick and set to 0 whenever stopped.
     */
    private long remainingMillis;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask$1", "run", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Worked case for start("15"): remainingMillis begins at 901000, and the first run,
            // posted at once, makes it 900000. Run 901 reaches 0 and still ticks. Run 902, about
            // 901 seconds after start, drops below zero and pauses playback.
            remainingMillis -= 1000L;
            if (remainingMillis < 0) {
                if(media != null) {
                    media.pause();
                    // stop also cancels any queued tickTask and sends a final onTick, so the
                    // callback sees the reset state.
                    stop();
                }
            } else {
                callback.onTick();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public boolean isOnlyPlayCurrent() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "isOnlyPlayCurrent",
                "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return timerStatus.equals("this");
    }

    public boolean isOpenTimeTask() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "isOpenTimeTask", "Z",
                "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return !timerStatus.equals("未打开");
    }

    public String getStrShow() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "getStrShow",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        if (timerStatus.equals("this")) {
            // The text means "after the current program finishes playing".
            return "播完当前节目后";
        } else if (timerStatus.equals("未打开")){
            return "未打开";
        } else {
            // Whole seconds left, truncated: 901000 ms becomes 901.
            return TimeUtils.formatSeconds((int) (remainingMillis / 1000L));
        }
    }

    public void start(String time) {
        if (MagiRain.interceptMethod(this, new Object[]{time}, "service/media/timetask/TimeTask", "start", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if(media == null) {
            return;
        }
        // Stopping first cancels any tick chain still queued from an earlier start, so only one
        // countdown runs at a time.
        stop();

        timerStatus = time;
        long duration = 0;
        switch (time) {
            case "15":
                duration = 15 * 60 * 1000L;
                break;
            case "30":
                duration = 30 * 60 * 1000L;
                break;
            case "45":
                duration = 45 * 60 * 1000L;
                break;
            case "60":
                duration = 60 * 60 * 1000L;
                break;
            case "90":
                duration = 90 * 60 * 1000L;
                break;
            case "this":
                duration = media.getDuration() * 1000L;
                break;
            default:
                break;
        }

        // "this" posts no countdown; the stored status alone records the choice for
        // isOnlyPlayCurrent and getStrShow.
        if (!"this".equals(timerStatus)) {
            if (duration > 0) {
                // The immediate first run uses up the extra second, so the first onTick reports
                // the full chosen duration.
                remainingMillis = duration + 1000L;
                handler.post(tickTask);
            } else {
                // An option outside the listed cases leaves duration 0: nothing is posted and one
                // onTick fires, while timerStatus keeps the given string.
                remainingMillis = 0L;
                callback.onTick();
            }
        }
    }

    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/timetask/TimeTask", "stop", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Resets to the off state and reports it before removing queued ticks; this needs init to
        // have supplied the callback and handler.
        timerStatus = "未打开";
        remainingMillis = 0L;
        callback.onTick();
        handler.removeCallbacks(tickTask);
    }
}
