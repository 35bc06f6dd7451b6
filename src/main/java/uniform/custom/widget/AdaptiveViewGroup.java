/*
 * Lays out one TextView per AdaptiveRadioButton in a fixed four-column grid. setButtons builds the
 * children and wires each click first to setChecked and then to the listener; setChecked marks
 * only that child through its selected state. onMeasure gives every cell the same exact size from
 * the available width, and onLayout places each child by its index. The checked state lives only
 * in the children's selected flags.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import uniform.custom.R;

/**
 * A grid of radio buttons, four to a row; one is checked at a time.
 */
public class AdaptiveViewGroup extends ViewGroup {

    /**
     * Data for one cell: text is shown, and index is handed back through getIndex. The cell's
     * place in the grid comes from list order, not from index.
     */
    public static class AdaptiveRadioButton {
        private final int index;
        private final String text;

        public AdaptiveRadioButton(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }
    }

    public interface OnRadioButtonCheckedListener {
        void onChecked(AdaptiveRadioButton button);
    }

    private static final int COLUMNS = 4;
    private final int mGap;
    private OnRadioButtonCheckedListener mListener;

    public AdaptiveViewGroup(Context context) {
        this(context, null);
    }

    public AdaptiveViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between cells both across and down, for example 20 px at density 2.
        mGap = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setButtons(ArrayList<AdaptiveRadioButton> buttons) {
        // Old children are dropped, so any selection is lost until setChecked is called again.
        removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            // Copies for the click handler: position drives the selection, and button is what the
            // listener receives.
            final int position = i;
            final AdaptiveRadioButton button = buttons.get(i);
            TextView view = new TextView(getContext());
            view.setText(button.text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(13);
            view.setTextColor(getResources().getColor(R.color.uniform_text_main));
            view.setBackgroundResource(R.drawable.uniform_radio_bg);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection moves before the listener runs, so the listener sees the new
                    // state.
                    setChecked(position);
                    if (mListener != null) {
                        mListener.onChecked(button);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnRadioButtonCheckedListener(OnRadioButtonCheckedListener listener) {
        mListener = listener;
    }

    /**
     * Checks the button at this position (0-based) without telling the listener.
     */
    public void setChecked(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0 to childCount-1 leaves every child unselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 400 with no padding and a gap of 20 gives (400 - 60) / 4 = 85 per cell. Integer
        // division leaves any remainder as empty space on the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
        int cellHeight = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        // Ceiling division, so 5 children make 2 rows. With no children there are 0 rows and the
        // height is padding only.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Gaps fall only between rows; for example, 2 rows of 56 px with a 20 px gap give 132 plus
        // padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + Math.max(0, rows - 1) * mGap;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i % 4 and row is i / 4, so child 5 goes to column 1, row 1. This relies on
            // every child having the cell size set in onMeasure.
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + mGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
