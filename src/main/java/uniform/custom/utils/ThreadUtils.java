/*
 * Sends work to one of two places shared by all callers: a Handler on the main looper, or a cached
 * thread pool that grows as needed. Every alias below ends in execute, runOnUiThread or
 * postDelayed.
 */
package uniform.custom.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (one Handler) or in a background pool.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * The delay is timed on the main handler, and then the work itself goes to the pool, so the
     * runnable does not run on the main thread.
     */
    public static void execute(final Runnable runnable, long delayMs) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                POOL.execute(runnable);
            }
        }, delayMs);
    }

    public static void runInBackground(Runnable runnable) { execute(runnable); }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. On that thread the
        // runnable finishes before this returns; otherwise it runs later from the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) { runOnUiThread(runnable); }

    public static void runOnMain(Runnable runnable) { runOnUiThread(runnable); }

    public static void runOnMainThread(Runnable runnable) { runOnUiThread(runnable); }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMs) { postDelayed(runnable, delayMs); }

    /**
     * The delay comes first here, the reverse of postDelayed.
     */
    public static void runOnUiThreadDelayed(long delayMs, Runnable runnable) { postDelayed(runnable, delayMs); }

    public static void runDelayed(long delayMs, Runnable runnable) { postDelayed(runnable, delayMs); }
}
