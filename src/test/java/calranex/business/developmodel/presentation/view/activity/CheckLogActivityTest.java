package calranex.business.developmodel.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uniform.custom.utils.FileUtils;
import uniform.custom.utils.Logger;

/** The log viewer: the system log, then the app's log, filtered by the search box. */
@RunWith(RobolectricTestRunner.class)
public class CheckLogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void write(String name, String text) throws Exception {
        try (FileWriter out = new FileWriter(new File(FileUtils.getLogDir(app), name))) {
            out.write(text);
        }
    }

    private String shown(CheckLogActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return ((TextView) activity.findViewById(R.id.log_content)).getText().toString();
    }

    @Test
    public void showsTheLogsAndFiltersThem() throws Exception {
        // the system log, where the phone gives one (this host has none: the file stays as written)
        write("logcat.txt", "I play start\nE play error 1\nI play stop");
        new File(FileUtils.getLogDir(app), "log.txt").delete();
        Logger.d("config synced");
        Logger.e("config", "config error");
        ARouter.getInstance().build("/develop3/check_log").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CheckLogActivity activity = Robolectric.buildActivity(CheckLogActivity.class, intent).setup().get();
        assertEquals("I play start\nE play error 1\nI play stop", shown(activity));

        // typing searches the shown log
        EditText search = (EditText) activity.findViewById(R.id.text_search_input);
        search.setText("error");
        assertEquals("E play error 1\n", shown(activity));
        // the switch: the app's log, as Logger wrote it; then the search key of the keyboard
        activity.findViewById(R.id.change_log_file).performClick();
        assertEquals("E/config: config error\n", shown(activity));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("E/config: config error\n", shown(activity));
        // clearing the query shows every line
        activity.findViewById(R.id.delete_btn).performClick();
        assertEquals("D/calranex: config synced\nE/config: config error\n", shown(activity));
    }
}
