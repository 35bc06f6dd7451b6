// Stand-in for MagicIndicator's LinePagerIndicator (not served here): a line of the given width
// and height under the selected title (mode 2 = exact width).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private int index;
    private int totalCount = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Only the first colour is used; the library blends them while scrolling.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int index, int totalCount) {
        this.index = index;
        this.totalCount = Math.max(totalCount, 1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) totalCount;
        // Modes other than exact fill the whole cell; the library's wrap mode fits the title text.
        float width = mode == MODE_EXACTLY ? lineWidth : cell;
        float left = cell * index + (cell - width) / 2;
        canvas.drawRect(left, 0, left + width, lineHeight, paint);
    }
}
