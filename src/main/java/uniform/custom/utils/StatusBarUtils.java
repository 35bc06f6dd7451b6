/*
 * Sets and reads the status bar of an activity's window. setColor paints the bar and picks light
 * or dark icons from the colour's brightness through setLightStatusBar, which toggles one flag on
 * the decor view. isStatusBarLight reads that flag back, and getStatusBarHeight looks up the
 * platform's dimension.
 */
package uniform.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /** Colours the status bar; a light colour gets dark icons. */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        // Weighted brightness from 0 to 1 taken from the RGB channels, with alpha ignored. For
        // example, white gives 1.0 and gets dark icons, while pure red gives 0.299 and keeps light
        // icons.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        setLightStatusBar(activity, luminance > 0.5);
    }

    /** light = dark icons for a light status bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes; every other flag already on the decor view is kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isStatusBarLight(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
