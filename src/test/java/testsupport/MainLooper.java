package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.MessageQueue;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the main looper while background work (server answers, player loads) comes in. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            dropImageCacheIdler();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue(what, condition.call());
    }

    /** Like waitUntil, with the app's clock running on meanwhile (animations, delayed work). */
    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            dropImageCacheIdler();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        assertTrue(what, condition.call());
    }

    /**
     * Glide's reference-queue idle handler makes the host's idle main looper jump its clock to the
     * next delayed message (minutes ahead with the player running); tests run without it.
     */
    private static void dropImageCacheIdler() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        List<Object> idlers = ReflectionHelpers.getField(queue, "mIdleHandlers");
        for (Object idler : new ArrayList<>(idlers)) {
            if (idler.getClass().getName().startsWith("com.bumptech.glide.")) {
                queue.removeIdleHandler((MessageQueue.IdleHandler) idler);
            }
        }
    }

    /** Lets the app's clock run on by seconds, running what falls due. */
    public static void advance(long seconds) {
        dropImageCacheIdler();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
