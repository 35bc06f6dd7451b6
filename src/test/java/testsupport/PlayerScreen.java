/*
 * Opens the player screen for tests. onWifi points the app at the test server, resets router state
 * and fakes a connected Wi-Fi network. open navigates the player route, and startedScreen builds
 * the PlayActivity that was started. It then runs the main looper until the play list is loaded or
 * the playing padding view reaches state 4. Call onWifi before open, so the router context and
 * server host are set.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import uniform.custom.widget.CommonPaddingView;

/** The player screen opened through its route, on Wi-Fi, against the stand-in server. */
public final class PlayerScreen {
    private PlayerScreen() {
    }

    public static void onWifi() {
        Backend.use();
        // Resets the router's kept context and the click times left over from earlier tests.
        Screens.useRouter();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one, so the player sees Wi-Fi rather
        // than no network or mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The screen that the last navigation started, shown and run until its list is in or refused. */
    public static ActivityController<PlayActivity> startedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the last navigation started some other screen.
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        final PlayActivity activity = controller.get();
        // runUntil advances the app clock in 50 ms steps for up to 600 rounds, so delayed work in
        // the screen can fall due. Either condition ends the wait; if neither holds, the test
        // fails with this message.
        MainLooper.runUntil("queue shown or refused", () -> activity.playListLoaded
                || ((CommonPaddingView) activity.findViewById(R.id.cpv_playingview)).getCurrentState() == 4);
        return controller;
    }

    /** Opens /player/page as the app's screens do (album or history entry). */
    public static ActivityController<PlayActivity> open(String albumId, String audioId) throws Exception {
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                .withString("albumId", albumId).withString("audioId", audioId)
                .navigation(RuntimeEnvironment.getApplication());
        return startedScreen();
    }
}
