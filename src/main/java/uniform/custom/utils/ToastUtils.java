package uniform.custom.utils;

import android.widget.Toast;

/** Short toasts over the application context, always shown from the main thread. */
public class ToastUtils {

    public static void show(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getInstance().context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        show(AppContextHolder.getInstance().context.getString(resId));
    }

    public static void showToast(String msg) { show(msg); }
}
