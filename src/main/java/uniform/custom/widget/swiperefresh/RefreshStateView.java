/*
 * Horizontal row of an icon and a text, built in code, shared by the refresh header and load-more
 * footer; each subclass supplies its idle and running string ids, and setRunning swaps the text
 * and starts or stops spinning the icon.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Icon and text of a SwipeToLoadLayout header or footer; SwipeToLoadLayout tells it when its
 * work runs.
 */
abstract class RefreshStateView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mText;
    /**
     * String resource ids, shown while idle and while running.
     */
    private final int mIdleText;
    private final int mRunningText;
    /**
     * False by default, so the icon stays still unless setRotate(true) is called.
     */
    private boolean mRotate;

    RefreshStateView(Context context, AttributeSet attrs, int idleText, int runningText) {
        super(context, attrs);
        mIdleText = idleText;
        mRunningText = runningText;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // At least 60 dp tall.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.uniform_refresh_icon);
        addView(mIcon);
        mText = new TextView(context);
        mText.setTextColor(getResources().getColor(R.color.uniform_text_sub));
        mText.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(mText);
        // Starts in the idle state, showing the idle text.
        setRunning(false);
    }

    /**
     * Whether the icon spins while the work runs.
     */
    public void setRotate(boolean rotate) {
        // Takes effect at the next setRunning call, not on an animation already running.
        mRotate = rotate;
    }

    void setRunning(boolean running) {
        mText.setText(running ? mRunningText : mIdleText);
        if (running && mRotate) {
            // Spins around the icon's center, one turn per 800 ms, linear and endless until
            // cleared.
            RotateAnimation rotation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(800);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            mIcon.startAnimation(rotation);
        } else {
            // Stops any spin when work ends or rotation is off.
            mIcon.clearAnimation();
        }
    }
}
