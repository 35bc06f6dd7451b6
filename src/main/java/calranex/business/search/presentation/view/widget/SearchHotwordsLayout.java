/*
 * Flow layout for hot words: children are placed left to right and wrap to a new row when the next
 * one would pass the available width. add builds a SearchHotwordsItem for a word, records the word
 * in items, hides the empty view and appends the item. Clicks on items come back to this layout
 * and are passed on as the word. onMeasure and onLayout walk the children the same way, skipping
 * GONE ones, with horizontalSpacing between items and verticalSpacing between rows. An empty view
 * given before any word fills the full width while it is shown.
 */
package calranex.business.search.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

public class SearchHotwordsLayout extends ViewGroup implements View.OnClickListener {
    /**
     * Both spacings are 0 pixels until their setters run. They are read only during measure and
     * layout, so a change shows after the next layout pass.
     */
    private int verticalSpacing;
    private int horizontalSpacing;

    private OnItemClickListener itemClickListener;

    private View emptyView;
    /**
     * Every word passed to add, in order. Nothing here removes entries.
     */
    public List<String> items = new ArrayList<>();

    public SearchHotwordsLayout(Context context) {
        super(context);
    }

    public SearchHotwordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotwordsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (MagiRain.interceptMethod(this, new Object[]{horizontalSpacing},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setHorizontalSpacing", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (MagiRain.interceptMethod(this, new Object[]{verticalSpacing},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setVerticalSpacing", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.verticalSpacing = verticalSpacing;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHotwordsLayout$OnItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = clickListener;
    }

    public void setEmptyView(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "setEmptyView", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Add this before any word, because onMeasure stretches it to the full width only when it
        // is child 0. Each call adds one more child.
        this.emptyView = view;
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MagiRain.interceptMethod(this, new Object[]{widthMeasureSpec, heightMeasureSpec},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onMeasure", "V", "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize  = MeasureSpec.getSize(heightMeasureSpec);

        // Account for padding only ONCE at the beginning.
        widthSize -= getPaddingLeft() + getPaddingRight();
        heightSize -= getPaddingTop() + getPaddingBottom();

        final int count = getChildCount();

        int maxRight = getPaddingLeft();
        int maxBottom = getPaddingTop();
        int maxHeight = 0;

        for(int i= 0; i < count; i++){
            View child = getChildAt(i);
            if(child.getVisibility() == View.GONE){
                continue;
            }

            // The empty view gets an exact full content width and a free height. Every other child
            // is measured unconstrained, at its natural size.
            if (i == 0 && child == emptyView) {
                final int measureWidthSpec =
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                final int measureHeightSpec = MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED);
                child.measure(measureWidthSpec, measureHeightSpec);
            } else {
                final int measureWidthSpec =
                        MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED);
                final int measureHeightSpec =
                        MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED);
                child.measure(measureWidthSpec, measureHeightSpec);
            }

            int jumpWidth = child.getMeasuredWidth();
            int jumpHeight = child.getMeasuredHeight();
            // maxHeight keeps the tallest child seen so far plus verticalSpacing and is never
            // reset, so each wrap moves down by that amount.
            maxHeight = Math.max(maxHeight, jumpHeight + verticalSpacing);
            // Example with no padding, widthSize 300, horizontalSpacing 10, verticalSpacing 8 and
            // three 120 by 40 children. The first child ends at 130 and the second at 260. The
            // third would reach 380, so it wraps: maxBottom becomes 48 and maxRight 130. The
            // unspecified height is then 48 + 48 = 96.
            if (maxRight + jumpWidth > widthSize) {
                maxRight = getPaddingLeft();
                maxBottom += maxHeight;
            }
            maxRight = maxRight + jumpWidth + horizontalSpacing;
        }

        int heightResult;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // UNSPECIFIED takes the content height. AT_MOST takes the content height capped at the
        // spec size less padding. EXACTLY takes the full spec size.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightResult = maxBottom + maxHeight;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            if (maxBottom + maxHeight < heightSize) {
                heightResult = maxBottom + maxHeight;
            } else {
                heightResult = heightSize;
            }
        } else {
            heightResult = heightSize + getPaddingTop() + getPaddingBottom();
        }
        // The width always takes the spec's size, whatever its mode.
        setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(), heightResult);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (MagiRain.interceptMethod(this, new Object[]{changed, l, t, r, b},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onLayout", "V", "ZIIII")) {
            MagiRain.doElseIfBody();
            return;
        }
        int count = getChildCount();
        // width covers the full width, padding included, while xpos starts at the left padding.
        int width = r - l;

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        boolean newLine = true;

        // top of the next line, taken from the first child of the current line
        int nextTop = getPaddingTop();
        for(int i= 0; i < count; i++){
            View child = getChildAt(i);
            if(child.getVisibility() == View.GONE){
                continue;
            }
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            // Same example as onMeasure: children land at x 0 and x 130 on the first row. The
            // third would end at 380 > 300, so it moves to x 0, y 48.
            if (xpos + childw > width) {
                xpos = getPaddingLeft();
                newLine = true;
                ypos = nextTop;
            }

            // Only the first child of a row adds its height to nextTop. Later children in the same
            // row leave it unchanged.
            if (newLine) {
                nextTop += verticalSpacing + childh;
                newLine = false;
            }

            child.layout(xpos, ypos, xpos + childw, ypos + childh);

            xpos += childw + horizontalSpacing;
        }
    }

    public void add(String hotword) {
        if (MagiRain.interceptMethod(this, new Object[]{hotword},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "add", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        SearchHotwordsItem item = new SearchHotwordsItem(getContext(), hotword);
        // Caps the word at the layout's current width so one item fits within a row. getWidth
        // reflects the last layout pass.
        item.setMaxWidth(getWidth());
        item.setOnClickListener(this);
        items.add(hotword);
        // The first word hides the empty view, and GONE makes measure and layout skip it.
        if (emptyView != null && emptyView.getVisibility() == VISIBLE) {
            emptyView.setVisibility(GONE);
        }
        item.setLayoutParams(new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        addView(item);
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/search/presentation/view/widget/SearchHotwordsLayout", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only add registers this layout as a click listener, and only on its items, so the cast
        // holds for those clicks.
        String hotword = ((SearchHotwordsItem) v).getHotword();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(hotword);
        }
    }

    /**
     * Receives the clicked word, not the view.
     */
    public interface OnItemClickListener {
        void onItemClick(String hotword);
    }
}
