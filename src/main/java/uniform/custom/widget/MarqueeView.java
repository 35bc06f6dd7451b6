/*
 * Custom-drawn one-line text: onDraw centers text that fits and otherwise draws it twice at a
 * shifting offset, while the mTick runnable, started by startScroll, advances that offset every
 * frame until stopScroll or detach.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import uniform.custom.R;

/**
 * One line of text that scrolls from right to left while it is wider than the view.
 */
public class MarqueeView extends View {

    /**
     * Two pixels every 30 ms, about 66 px per second.
     */
    private static final int STEP_PX = 2;
    private static final int FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    /**
     * How far the first copy of the text has moved left, in pixels.
     */
    private float mOffset;
    /**
     * Gates the repost of mTick, so stopScroll ends the loop even while a tick is queued.
     */
    private boolean mScrolling;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            float textWidth = mPaint.measureText(mText);
            if (textWidth > getWidth()) {
                mOffset += STEP_PX;
                // The text starts again once it has left the view, one gap behind.
                if (mOffset > textWidth + getWidth() / 3f) {
                    mOffset = 0;
                }
            } else {
                mOffset = 0;
            }
            invalidate();
            if (mScrolling) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 scaled pixels, so the size follows the user's font scale.
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(getResources().getColor(R.color.uniform_text_main));
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        // A new text starts at the left edge instead of partway through.
        mOffset = 0;
        invalidate();
    }

    public void startScroll() {
        // Without this check a second call would queue a second tick loop and double the speed.
        if (!mScrolling) {
            mScrolling = true;
            post(mTick);
        }
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Height is one line of the font plus padding; the width just takes what the parent
        // offers.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so this puts the text's vertical middle at the view's middle.
        float baseline = (getHeight() - fm.descent - fm.ascent) / 2;
        float textWidth = mPaint.measureText(mText);
        if (textWidth <= getWidth()) {
            canvas.drawText(mText, (getWidth() - textWidth) / 2, baseline, mPaint);
            return;
        }
        // Two copies one gap apart make the loop seamless: with a 300 px view and 500 px text the
        // gap is 100, the second copy starts at 600 minus the offset, and when the offset resets
        // at 600 the second copy stands at x 0 exactly where the first copy reappears.
        canvas.drawText(mText, -mOffset, baseline, mPaint);
        canvas.drawText(mText, -mOffset + textWidth + getWidth() / 3f, baseline, mPaint);
    }
}
