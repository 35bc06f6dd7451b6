/*
 * Sets up an AppCompatActivity subclass: content from getLayout, the status bar color, then
 * handleIntent with the launch Intent, with lifecycle steps reported to InterfaceManager's shared
 * handler. It has no initViews step, no permission helpers and no font-scale pinning, and it does
 * not forward touch events.
 */
package uniform.custom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import uniform.custom.utils.StatusBarUtils;
import uniform.custom.widget.SlideLayout;
import uniform.interfaces.InterfaceManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * True from onResume until onDestroy or finish; onPause leaves it set.
     */
    protected boolean resumed;

    protected abstract Object getLayout();

    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSlideEnabled()) {
            SlideLayout layout = new SlideLayout(this);
            layout.attach();
        }
        Object layout = getLayout();

        // A returned Integer is used as a layout id and a View is used directly; any other value,
        // null included, sets no content view.
        if (layout instanceof Integer) {
            int id = (int) layout;
            setContentView(id);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        applyStatusBar();
        // handleIntent is the only subclass hook in onCreate, so subclasses bind their views in it
        // or later.
        handleIntent(getIntent());
        InterfaceManager.getInstance().getActivityLifecycle().onCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InterfaceManager.getInstance().getActivityLifecycle().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        InterfaceManager.getInstance().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InterfaceManager.getInstance().getActivityLifecycle().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so AppCompatActivity can deliver the result to its fragments before the
        // shared handler hears of it.
        super.onActivityResult(requestCode, resultCode, data);
        InterfaceManager.getInstance().getActivityLifecycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        InterfaceManager.getInstance().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        resumed = false;
        super.finish();
    }

    protected void applyStatusBar() {
        if (isStatusBarEnabled()) {
            StatusBarUtils.setColor(this, getStatusBarColor());
        }
    }

    protected int getStatusBarColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A plain pass-through; touches are not sent to a shared dispatcher here.
        return super.dispatchTouchEvent(ev);
    }

    // 是否可滑动删除。
    protected boolean isSlideEnabled() {
        return false;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }


}
