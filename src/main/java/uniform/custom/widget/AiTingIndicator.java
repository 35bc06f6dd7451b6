/*
 * Builds a row of tab TextViews that share the width equally, with a short line drawn under them
 * at a fractional tab position. setData rebuilds the tabs and selects the first, and
 * setSelectPosition recolours the tabs and snaps the line. setIndicatorPosition moves only the
 * line, for use while a pager scrolls, and onDraw turns mLinePosition into pixels.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import uniform.custom.R;

/**
 * Tabs of equal width with a line under the selected one. A tap tells the listener; the selection
 * itself moves by setSelectPosition / setIndicatorPosition (from the pager).
 */
public class AiTingIndicator extends LinearLayout {

    public interface OnSelectedListener {
        void onSelect(int index);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private OnSelectedListener mListener;
    /**
     * Tab index plus fraction; for example, 1.5 means halfway from tab 1 to tab 2.
     */
    private float mLinePosition;

    public AiTingIndicator(Context context) {
        this(context, null);
    }

    public AiTingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this the line is never drawn.
        setWillNotDraw(false);
        mLinePaint.setColor(getResources().getColor(R.color.uniform_indicator_selected));
        mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap changes neither the colours nor the line; the listener has to call
                    // setSelectPosition or move the pager.
                    if (mListener != null) {
                        mListener.onSelect(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectPosition(0);
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.uniform_indicator_selected : R.color.uniform_indicator_normal));
        }
        // Offset 0 snaps the line directly under the chosen tab.
        setIndicatorPosition(position, 0);
    }

    /**
     * Puts the line between tab position and the next one, offset 0..1 of the way.
     */
    public void setIndicatorPosition(int position, float offset) {
        mLinePosition = position + offset;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no tab width, and this also avoids dividing by zero children.
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        // The line spans the middle half of a tab. With width 400 and 4 tabs, tabWidth is 100, so
        // at position 1.5 the line runs from 175 to 225.
        float left = tabWidth * mLinePosition + tabWidth / 4;
        canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth / 2, getHeight(), mLinePaint);
    }
}
