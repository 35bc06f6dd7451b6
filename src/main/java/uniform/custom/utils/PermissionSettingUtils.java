package uniform.custom.utils;

import android.app.Activity;

public class PermissionSettingUtils {

    public static void openSettings(Activity activity) { SettingUtils.openSetting(activity); }
}
