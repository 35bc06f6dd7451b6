import android.app.*;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a phone would and prints each screen; steps from -Dsteps (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Object answered;
    private String last = "";

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("content server: " + testsupport.Backend.use());
        System.out.println("app: " + app.getClass().getName());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        pass(Integer.getInteger("wait", 3));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (stack.isEmpty()) break;
            System.out.println("> " + step);
            if (step.startsWith("tap:")) tap(step.substring(4));
            else if (step.startsWith("type:")) type(step.substring(5));
            else if (step.equals("back")) back();
            else if (step.startsWith("wait:")) { pass(Integer.parseInt(step.substring(5))); continue; }
            pass(1);
            show();
        }
    }

    private void open(Intent intent) {
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            System.out.println("!! not in the build: " + intent.getComponent().getClassName());
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null && !below.get().isFinishing()) below.pause();
        stack.push(c);
        c.setup();
        if (below != null && !below.get().isFinishing()) below.stop();
        show();
    }

    // real time for worker threads, the clock for the main looper
    private void pass(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
            show();
        }
    }

    // the system's part: permission prompts (allow), started and finished activities
    private void follow() {
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        if (top != null) {
            ShadowActivity.PermissionsRequest r = shadowOf(top).getLastRequestedPermission();
            if (r != null && r != answered) {
                answered = r;
                shadowOf(app()).grantPermissions(r.requestedPermissions);
                int[] g = new int[r.requestedPermissions.length];
                System.out.println("(system: permissions allowed)");
                top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, g);
            }
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) System.out.println("!! no activity for " + next);
                continue;
            }
            open(next);
        }
        boolean changed = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            changed = true;
        }
        if (changed && !stack.isEmpty()) {
            stack.peek().restart().resume();
            show();
        } else if (changed) {
            System.out.println("== app closed");
        }
    }

    private Application app() { return RuntimeEnvironment.getApplication(); }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return stack.peek().get().getWindow().getDecorView();
    }

    private void show() {
        ShadowLooper.idleMainLooper();
        if (stack.isEmpty()) return;
        StringBuilder b = new StringBuilder("== " + stack.peek().get().getClass().getName() + "\n");
        print(stack.peek().get().getWindow().getDecorView(), "  ", b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) print(d.getWindow().getDecorView(), "  [dialog] ", b);
        if (!b.toString().equals(last)) System.out.print(last = b.toString());
    }

    private void print(View v, String in, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? idName(v) : null, at = id != null ? " " + id : "";
        if (v instanceof TextView) {
            String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : "text";
            b.append(in + "[" + kind + at + "] " + ((TextView) v).getText() + "\n");
        } else if (v instanceof android.webkit.WebView) {
            b.append(in + "[web" + at + "] " + ((android.webkit.WebView) v).getUrl() + "\n");
        } else if (v instanceof ImageView && id != null) {
            b.append(in + "[image" + at + (v.isClickable() ? ", clickable" : "") + "]\n");
        } else if (v.isClickable() && id != null) {
            b.append(in + "[button" + at + "]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), in, b);
        }
    }

    private String idName(View v) {
        try { return "id/" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return null; }
    }

    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (what.startsWith("id/") ? what.equals(v.getId() > 0 ? idName(v) : null)
                : v instanceof TextView && ((TextView) v).getText().toString().contains(what)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String what) {
        View v = find(root(), what);
        if (v == null) { System.out.println("!! nothing to tap: " + what); return; }
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            int at = s.toString().indexOf(what);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : s.getSpans(at, at + what.length(), ClickableSpan.class);
            if (spans.length > 0) { spans[0].onClick(v); return; }
        }
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v != null) v.performClick();
    }

    private void type(String arg) {
        int eq = arg.indexOf('=');
        View v = find(root(), arg.substring(0, eq));
        if (v instanceof TextView) ((TextView) v).setText(arg.substring(eq + 1));
        else System.out.println("!! no field " + arg.substring(0, eq));
    }

    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.onBackPressed();
        else stack.peek().get().onBackPressed();
    }
}
