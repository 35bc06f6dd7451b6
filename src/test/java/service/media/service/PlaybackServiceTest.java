/*
 * Checks that headset key presses, notification buttons and the audio-becoming-noisy broadcast
 * reach the playback engine as PlaybackService commands. Each broadcast makes a receiver start the
 * service. runStartedCommand then runs that started intent on a Robolectric-built service and
 * returns its action. After each command the test asserts the player state. The queue is album
 * 1001 starting at audio 200002, and tearDown stops the shared player so playback does not carry
 * into the next test.
 */
package service.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calranex.business.mediaplay.play.manager.PlayManager;
import service.media.manager.MediaPlayManager;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Queues;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayManager manager = PlayManager.getInstance();

    @Before
    public void setUp() {
        Backend.use();
    }

    @After
    public void tearDown() {
        PlayManager.getInstance().getPlayer().stop();
    }

    /** Runs the service command that the last broadcast asked for and returns its action. */
    private String runStartedCommand() {
        // Advancing the main looper by zero time delivers the pending broadcast, so the receiver
        // can start the service.
        MainLooper.advance(0);
        Intent command = shadowOf(app).getNextStartedService();
        assertNotNull("a command reached PlaybackService", command);
        // Only create and one startCommand with flags 0 and start id 1 are run; the service is not
        // bound or destroyed here.
        Robolectric.buildService(PlaybackService.class, command).create().startCommand(0, 1);
        return command.getAction();
    }

    private void notificationButton(String action) {
        // The broadcast is limited to the app's package, and its action extra names the button:
        // play_or_pause, next, pre or close.
        app.sendBroadcast(new Intent("com.baidu.soundroad.ACTION_NOTIFY_STATUS").setPackage(app.getPackageName())
                .putExtra("action", action));
    }

    /** Headset key, notification buttons and unplugging reach the engine as service commands. */
    @Test
    public void receiverCommandsReachTheEngine() throws Exception {
        Queues.play("1001", "200002");

        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        // Media button intents go out as ordered broadcasts, as the platform sends them.
        app.sendOrderedBroadcast(key, null);
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE", runStartedCommand());
        // The queue was playing, so a single hook press pauses it.
        assertTrue(manager.getPlayer().isPausing());

        notificationButton("play_or_pause");
        runStartedCommand();
        assertTrue(manager.isPlaying());

        MediaPlayManager engine = MediaPlayManager.getInstance();
        // The expected track id is read before the command, so the check does not depend on the
        // position after it moves.
        final String next = engine.getAudioByPosition(engine.getCurrentAudioPosition() + 1).mTrackId;
        notificationButton("next");
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_NEXT", runStartedCommand());
        // Switching tracks is not immediate, so the main looper runs until the expected track
        // plays.
        MainLooper.runUntil("next track", () -> manager.isTrackPlaying(next));

        final String previous = engine.getAudioByPosition(engine.getCurrentAudioPosition() - 1).mTrackId;
        notificationButton("pre");
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_PREVIOUS", runStartedCommand());
        MainLooper.runUntil("previous track", () -> manager.isTrackPlaying(previous));

        // Unplugging is sent without a package and also arrives as the play-or-pause action, which
        // here pauses the player.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE", runStartedCommand());
        assertFalse(manager.isPlaying());

        notificationButton("play_or_pause");
        runStartedCommand();
        assertTrue(manager.isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationButton("close");
        assertEquals("com.baidu.soundroad.ACTION_MEDIA_CLOSE", runStartedCommand());
        assertTrue(manager.getPlayer().isPausing());
        // Close pauses playback and leaves no notification showing.
        assertEquals(0, shadowOf(notifications).size());
    }
}
