/*
 * Checks runtime permissions against the app context held in AppContextHolder.
 */
package uniform.custom.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(String permission) {
        // Requires AppContextHolder.context to be set before the first call.
        return ContextCompat.checkSelfPermission(AppContextHolder.getInstance().context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
