/*
 * Runs the app under Robolectric as a scripted session. It plays the system's role: resolving and
 * launching activities, keeping the back stack, starting services, granting permission prompts and
 * returning activity results. A screen is printed only when it changes. launch opens the launcher
 * activity, then runs each step from the "steps" system property. After each step, pass alternates
 * real sleeps, so worker threads can finish, with 100 ms moves of the main looper's clock. In that
 * loop follow takes up whatever the app asked the system for, and show prints the top screen, its
 * dialog and notifications.
 */
import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import service.web.system.AgentWebView;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a phone would and prints each screen; steps from -Dsteps (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The back stack with its top at the head, so peek() and push() work on the visible screen and
     * iteration runs top to bottom.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // the intent that opened each screen on the stack (its request code is the system's record)
    private final Map<Activity, Intent> opened = new HashMap<>();
    // the started services, each running from its first start on (it stays bound to the app)
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Rises by one for every start command, so each service sees start ids 1, 2, 3… as on a
     * device.
     */
    private int startId;
    /**
     * The permission request last answered, compared by identity, so follow grants each request
     * once and not on every pass.
     */
    private Object answered;
    /**
     * Text of the last printed screen; show prints only when the new text differs.
     */
    private String last = "";
    /**
     * How many of the shown toasts have been printed, so each toast is printed once.
     */
    private int toasts;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // screen frames come as the clock runs (a running animation doesn't move the clock on)
        ShadowChoreographer.setPaused(true);
        // Prints the content server from testsupport.Backend.use() at the start of the run.
        System.out.println("content server: " + testsupport.Backend.use());
        System.out.println("app: " + app.getClass().getName());
        open(launchIntent());
        // Settles for the "wait" property's seconds, default 3, before the first step.
        pass(Integer.getInteger("wait", 3));
        String steps = System.getProperty("steps", "");
        // Steps are separated by ';', for example -Dsteps="tap:Login;type:id/name=Ann;back". Blank
        // steps are skipped.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // Once the last screen has closed, every step but restart ends the run.
            if (stack.isEmpty() && !step.equals("restart")) break;
            System.out.println("> " + step);
            // The text after the first ':'. For "back", which has no colon, indexOf gives -1 and
            // arg is the whole step, which back() ignores.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) tap(arg, false);
            else if (step.startsWith("longtap:")) tap(arg, true);
            else if (step.startsWith("type:")) type(arg);
            else if (step.startsWith("swipe:")) swipe(arg);
            else if (step.startsWith("seek:")) seek(arg);
            else if (step.startsWith("ime:")) ime(arg);
            else if (step.startsWith("js:")) js(arg);
            else if (step.startsWith("link:")) open(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE));
            else if (step.startsWith("push:")) open(launchIntent().putExtra("push_extra", arg));
            else if (step.startsWith("net:")) net(arg);
            else if (step.startsWith("broadcast:")) app.sendBroadcast(new Intent(arg));
            else if (step.startsWith("key:")) key(arg);
            else if (step.startsWith("notify:")) notify(arg);
            else if (step.startsWith("clock:")) clock(Long.parseLong(arg));
            else if (step.equals("restart")) { if (stack.isEmpty()) open(launchIntent()); }
            else if (step.equals("back")) back();
            else if (step.startsWith("wait:")) { pass(Integer.parseInt(arg)); continue; }
            else System.out.println("!! unknown step: " + step);
            // Each step is followed by one second, then the screen. wait: skips this through
            // continue, because pass already printed as it went.
            pass(1);
            show();
        }
    }

    private Intent launchIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    // the system's part of starting an activity: resolving the intent, launch modes, the stack
    private void open(Intent intent) {
        // An implicit intent is resolved here the way the package manager would, then made
        // explicit so the class can be built.
        if (intent.getComponent() == null) {
            ResolveInfo r = app().getPackageManager().resolveActivity(intent, 0);
            if (r == null) { System.out.println("!! no activity for " + intent); return; }
            intent.setComponent(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
        }
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            System.out.println("!! not in the build: " + intent.getComponent().getClassName());
            return;
        }
        // Checked after building c, so a reused activity leaves c unused and unpushed.
        ActivityController<? extends Activity> existing = running(intent);
        if (existing != null) {
            // singleTask / singleTop: the running one gets the intent; those above it go
            boolean top = existing == stack.peek();
            // The top pauses first. In the loop only the first popped screen was still started, so
            // only it needs stop() before destroy(); the rest were stopped when covered.
            stack.peek().pause();
            for (boolean first = true; stack.peek() != existing; first = false) {
                ActivityController<? extends Activity> above = stack.pop();
                above.get().finish();
                (first ? above.stop() : above).destroy();
                opened.remove(above.get());
            }
            // Delivers the intent as onNewIntent. A screen that was already on top only resumes; a
            // covered one was stopped, so it restarts before resuming.
            existing.newIntent(intent);
            (top ? existing : existing.restart()).resume();
            show();
            return;
        }
        // New screen: pause the one below, create and resume the new one, and only then stop the
        // one below, matching the device's order.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        stack.push(c);
        // Kept so follow can find the request code and return a result when this screen finishes.
        opened.put(c.get(), intent);
        c.setup();
        if (below != null) below.stop();
        show();
    }

    private ActivityController<? extends Activity> running(Intent intent) {
        int mode;
        try {
            // Launch mode from the manifest; any lookup failure treats the screen as standard, so
            // a new instance is always pushed.
            mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (Exception e) {
            return null;
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // singleInstance is treated like singleTask here, reusing a running instance anywhere in
        // the stack.
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        for (ActivityController<? extends Activity> c : stack) {
            // Reading the condition as singleTask || (singleTop && top): the first non-finishing
            // instance of the class, top first, qualifies anywhere for singleTask, but only on top
            // for singleTop.
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isFinishing()
                    && (singleTask || singleTop && c == stack.peek())) return c;
        }
        return null;
    }

    // the clock moves on, each task running when it falls due (the looper alone would jump to the
    // end while the screen's next frame holds the queue)
    private void clock(long seconds) {
        // Target time on the main looper's clock, for example 5 seconds from uptime 1000 gives
        // 6000.
        long end = SystemClock.uptimeMillis() + seconds * 1000;
        for (long now; (now = SystemClock.uptimeMillis()) < end; ) {
            long next = end;
            MessageQueue queue = Looper.getMainLooper().getQueue();
            synchronized (queue) {
                // The queue is kept in due-time order; the first message with a target is the next
                // real task, since sync barriers have none. With now=1000 and a message due at
                // 1200, next=1200 and the clock moves 200 ms. A message already due gives now+1,
                // so each round advances at least 1 ms and the loop ends.
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getTarget() != null) { next = Math.min(end, Math.max(m.getWhen(), now + 1)); break; }
                }
            }
            testsupport.MainLooper.advance(0);
            ShadowLooper.idleMainLooper(next - now, TimeUnit.MILLISECONDS);
        }
    }

    // real time for worker threads, the clock for the main looper
    private void pass(int seconds) {
        // Ten 100 ms rounds per second, so pass(3) runs 30 rounds. Each round sleeps in real time,
        // moves the main clock 100 ms, and then lets follow and show catch up.
        for (int i = 0; i < seconds * 10; i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            testsupport.MainLooper.advance(0);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            follow();
            show();
        }
    }

    // the system's part: permission prompts (allow), started activities and services, finished
    // activities and their results, toasts
    private void follow() {
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        if (top != null) {
            // Only the top screen's latest request is answered, and the same request object is
            // never answered twice.
            ShadowActivity.PermissionsRequest r = shadowOf(top).getLastRequestedPermission();
            if (r != null && r != answered) {
                answered = r;
                shadowOf(app()).grantPermissions(r.requestedPermissions);
                // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED for
                // every permission.
                int[] g = new int[r.requestedPermissions.length];
                System.out.println("(system: permissions allowed)");
                top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, g);
            }
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            // Permission prompt activities are skipped, since the prompt was answered directly
            // above.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) continue;
            open(next);
        }
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            try {
                // Each service class is built and created once, on its first start. Later starts
                // reuse it and only run startCommand with the next id.
                ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create();
                    services.put(next.getComponent().getClassName(), service);
                }
                service.withIntent(next).startCommand(0, ++startId);
            } catch (ClassNotFoundException | NullPointerException e) {
                System.out.println("!! no service for " + next);
            }
        }
        // A copy, because screens are removed from the stack while looping; index 0 is the top.
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        boolean topGone = false;
        for (int i = 0; i < all.size(); i++) {
            ActivityController<? extends Activity> c = all.get(i);
            if (!c.get().isFinishing()) continue;
            stack.remove(c);
            (i == 0 ? c.pause().stop() : c).destroy();
            topGone |= i == 0;
            Intent intent = opened.remove(c.get());
            // The screen just below in the snapshot receives the result, provided it is not
            // finishing itself and the start asked for one.
            Activity starter = i + 1 < all.size() ? all.get(i + 1).get() : null;
            if (starter != null && !starter.isFinishing() && intent != null && requestCode(intent) >= 0) {
                shadowOf(starter).receiveResult(intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
            }
        }
        // The screen under a finished top restarts and resumes. If only covered screens finished,
        // the top stays as it is. An empty stack means the app closed, and launch then stops
        // unless the next step is restart.
        if (topGone && !stack.isEmpty()) {
            stack.peek().restart().resume();
            show();
        } else if (topGone) {
            System.out.println("== app closed");
        }
        List<Toast> shown = shadowOf(app()).getShownToasts();
        // Prints only toasts shown since the last pass, reading each toast's text from its shadow.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("(toast) " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
    }

    /** The request code the starter gave (-1 when it wants no result), as the system recorded it. */
    private int requestCode(Intent intent) {
        // Reads the request code that the instrumentation recorded for this start. Its map is
        // keyed by Intent.FilterComparison, so an intent with equal action, data, component and
        // extras keys finds it; none recorded gives -1.
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Object record = ((Map<?, ?>) ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap")).get(new Intent.FilterComparison(intent));
        return record == null ? -1 : (Integer) ReflectionHelpers.getField(record, "requestCode");
    }

    private Application app() { return RuntimeEnvironment.getApplication(); }

    private View root() {
        Dialog d = dialog();
        // Steps act on the dialog when one is shown over the top screen, otherwise on the top
        // screen's window.
        return d != null ? d.getWindow().getDecorView() : stack.peek().get().getWindow().getDecorView();
    }

    /** The dialog shown over the top screen, or null. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A hidden or dismissed latest dialog counts as none.
        Context owner = d == null || !d.isShowing() ? null : d.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // A dialog owned by a covered screen is ignored, so it is neither printed nor targeted.
        return owner != null && owner == stack.peek().get() ? d : null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void show() {
        testsupport.MainLooper.advance(0);
        // Nothing to print once every screen has closed.
        if (stack.isEmpty()) return;
        StringBuilder b = new StringBuilder("== " + stack.peek().get().getClass().getName() + "\n");
        print(stack.peek().get().getWindow().getDecorView(), "  ", b);
        Dialog d = dialog();
        if (d != null) print(d.getWindow().getDecorView(), "  [dialog] ", b);
        for (Notification n : notifications()) {
            // One line per notification: "title · text", followed by each action button's title in
            // brackets.
            b.append("  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " · " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (Notification.Action a : n.actions != null ? n.actions : new Notification.Action[0]) b.append(" [" + a.title + "]");
            b.append("\n");
        }
        // An unchanged screen prints once, even across the 30 rounds of a three-second pass.
        if (!b.toString().equals(last)) System.out.print(last = b.toString());
    }

    private void print(View v, String in, StringBuilder b) {
        // A view that is not shown hides its whole subtree too, because the children are never
        // visited.
        if (!onScreen(v)) return;
        // Only positive ids are looked up; views without an id or with an unnamed one print
        // without the id part.
        String id = v.getId() > 0 ? idName(v) : null, at = id != null ? " " + id : "";
        if (v instanceof TextView) {
            // An EditText is a "field", a check box or switch shows its state, other clickable
            // text is a "button", and anything else is "text".
            String kind = v instanceof EditText ? "field" : v instanceof CompoundButton
                    ? ((CompoundButton) v).isChecked() ? "checked" : "unchecked" : v.isClickable() ? "button" : "text";
            b.append(in + "[" + kind + at + "] " + ((TextView) v).getText() + "\n");
        } else if (v instanceof WebView) {
            b.append(in + "[web" + at + "] " + ((WebView) v).getUrl() + "\n");
        } else if (v instanceof ImageView && id != null) {
            b.append(in + "[image" + at + (v.isClickable() ? ", clickable" : "") + "]\n");
        } else if (v.isClickable() && id != null) {
            b.append(in + "[button" + at + "]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children keep the same indent, so the screen prints as a flat list in tree order.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), in, b);
        }
    }

    private String idName(View v) {
        // An id with no resource entry, such as one generated at run time, throws and yields null,
        // so the view counts as unnamed.
        try { return "id/" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return null; }
    }

    /** Shown: visible, and on a pager only its current page. */
    private boolean onScreen(View v) {
        // Only the view's own visibility is checked here; hidden ancestors are already cut off by
        // the recursion in print and collect.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return true;
        // A pager page counts only when its position, read by reflection from the layout params,
        // equals the current item; decor views are always shown.
        return ((ViewPager) v.getParent()).getCurrentItem() == (Integer) ReflectionHelpers.getField(v.getLayoutParams(), "position");
    }

    private void collect(View v, Predicate<View> match, List<View> out) {
        if (!onScreen(v)) return;
        // Pre-order, so out lists matches in tree order, which decides ties in find.
        if (match.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, out);
        }
    }

    /** By id, or by text: a view whose whole text matches first, then a clickable one. */
    private View find(View root, String what) {
        List<View> found = new ArrayList<>();
        // "id/name" must equal the view's id name exactly. Any other text matches TextViews that
        // contain it, which is why the cast below is safe.
        collect(root, v -> what.startsWith("id/") ? what.equals(v.getId() > 0 ? idName(v) : null)
                : v instanceof TextView && ((TextView) v).getText().toString().contains(what), found);
        View best = null;
        int score = -1;
        for (View v : found) {
            // An exact id or whole-text match scores 2 and clickable adds 1. For "OK", a clickable
            // "OK" button (3) beats a plain "OK" label (2), which beats a clickable "OK?" (1).
            // Ties keep the earliest in tree order.
            int s = (what.startsWith("id/") || ((TextView) v).getText().toString().equals(what) ? 2 : 0) + (v.isClickable() ? 1 : 0);
            if (s > score) { best = v; score = s; }
        }
        if (best == null) System.out.println("!! nothing found: " + what);
        return best;
    }

    private void tap(String what, boolean longPress) {
        View v = find(root(), what);
        if (v == null) return;
        // A short tap on styled text first tries a link span covering the first occurrence of the
        // words, for example "terms" in "Read the terms". For an "id/" target indexOf usually
        // finds nothing, so the view is tapped normally.
        if (!longPress && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            int at = s.toString().indexOf(what);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : s.getSpans(at, at + what.length(), ClickableSpan.class);
            if (spans.length > 0) { spans[0].onClick(v); return; }
        }
        while (v != null && !(longPress ? v.isLongClickable() : v.isClickable())) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v != null && longPress) v.performLongClick();
        else if (v != null) v.performClick();
    }

    private void type(String arg) {
        // Split at the first '=', so "id/name=Ann" types "Ann" into id/name and the value may
        // itself contain '='.
        int eq = arg.indexOf('=');
        View v = find(root(), arg.substring(0, eq));
        if (v instanceof TextView) ((TextView) v).setText(arg.substring(eq + 1));
        else System.out.println("!! no field " + arg.substring(0, eq));
    }

    private void ime(String what) {
        View v = find(root(), what);
        if (!(v instanceof TextView)) return;
        // The field's own IME action, or DONE when it declares none, is sent as if that keyboard
        // key were pressed.
        int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((TextView) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    private void swipe(String arg) {
        int eq = arg.indexOf('=');
        View v = find(root(), arg.substring(0, eq));
        if (v == null) return;
        // Strokes run from 90% to 10% of the view. For a 1000 px wide view, "left" drags from
        // x=900 to x=100 at mid height.
        float w = v.getWidth(), h = v.getHeight(), x0 = w / 2, y0 = h / 2, x1 = x0, y1 = y0;
        switch (arg.substring(eq + 1)) {
            case "left": x0 = w * 0.9f; x1 = w * 0.1f; break;
            case "right": x0 = w * 0.1f; x1 = w * 0.9f; break;
            case "up": y0 = h * 0.9f; y1 = h * 0.1f; break;
            case "down": y0 = h * 0.1f; y1 = h * 0.9f; break;
            default: System.out.println("!! no direction " + arg.substring(eq + 1)); return;
        }
        drag(v, x0, y0, x1, y1);
    }

    private void seek(String arg) {
        int eq = arg.indexOf('=');
        View v = find(root(), arg.substring(0, eq));
        if (!(v instanceof SeekBar)) { System.out.println("!! no seek bar " + arg.substring(0, eq)); return; }
        SeekBar s = (SeekBar) v;
        // The target is a percent of the track between the paddings. With width 520, paddings
        // 10/10 (span 500) and progress 20 of 100, the drag starts at x=110; "seek:id/vol=50" ends
        // it at x=260.
        float left = s.getPaddingLeft(), span = s.getWidth() - left - s.getPaddingRight();
        drag(s, left + span * s.getProgress() / s.getMax(), s.getHeight() / 2f,
                left + span * Float.parseFloat(arg.substring(eq + 1)) / 100, s.getHeight() / 2f);
    }

    // a finger on the screen: down, ten moves 10 ms apart, up (view coordinates, sent to its window)
    private void drag(View v, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        // Events go to the root view, which takes window coordinates, so the view's window offset
        // is added to each point.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Twelve events: down at the start, moves for i=1..10 reaching the end at i=10, and up at
        // the end with f capped at 1. Each is stamped 10 ms after the previous.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, at[0] + x0 + (x1 - x0) * f, at[1] + y0 + (y1 - y0) * f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    // the page's script calling the JavaScript interface that the app registered on the shown WebView
    private void js(String arg) {
        // "name|a|json" splits into at most three parts, so the JSON may contain '|'. A missing a
        // becomes "" and missing JSON becomes "{}". Only the first WebView of the top screen, not
        // a dialog, is searched.
        String[] p = arg.split("\\|", 3);
        List<View> webs = new ArrayList<>();
        collect(stack.peek().get().getWindow().getDecorView(), v -> v instanceof WebView, webs);
        Object bridge = webs.isEmpty() ? null : shadowOf((WebView) webs.get(0)).getJavascriptInterface(AgentWebView.JS_OBJECT);
        if (bridge == null) { System.out.println("!! no page with the app's bridge"); return; }
        ((AgentWebView.JsBridge) bridge).call(p[0], p.length > 1 ? p[1] : "", "", "", p.length > 2 ? p[2] : "{}");
    }

    private void net(String kind) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // "off" clears the active network, "wifi" reports Wi-Fi, and any other word reports a
        // connected mobile network.
        shadowOf(cm).setActiveNetworkInfo(kind.equals("off") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast makes the app's receivers re-check the network just set.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // a media button pressed and let go: the system's ordered MEDIA_BUTTON broadcasts
    private void key(String name) {
        // Takes key names such as "KEYCODE_MEDIA_PLAY_PAUSE"; down and up share the same
        // timestamp.
        int code = KeyEvent.keyCodeFromString(name);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app().sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(t, t, action, code, 0)), null);
            testsupport.MainLooper.advance(0);
        }
    }

    // a tap on a button of the shown notification, or on the notification itself
    private void notify(String text) {
        // Notifications are checked in order. An action button whose title equals the text wins
        // within a notification; otherwise title or text containing it fires the notification's
        // own intent. The first match ends the search.
        for (Notification n : notifications()) {
            for (Notification.Action a : n.actions != null ? n.actions : new Notification.Action[0]) {
                if (text.equals(String.valueOf(a.title))) { send(a.actionIntent); return; }
            }
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
                    || String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) { send(n.contentIntent); return; }
        }
        System.out.println("!! no notification button " + text);
    }

    private void send(PendingIntent intent) {
        try {
            // A notification or button without an intent is a silent no-op.
            if (intent != null) intent.send();
        } catch (PendingIntent.CanceledException e) {
            System.out.println("!! " + e);
        }
    }

    private void back() {
        Dialog d = dialog();
        // The dialog takes Back first, otherwise the top screen does. A screen that finishes is
        // taken down by follow during the next pass.
        if (d != null) d.onBackPressed();
        else stack.peek().get().onBackPressed();
    }
}
