/*
 * Gives every item in the chapter-package grid the same spacing on all four sides.
 */
package calranex.business.payment.chapterpayment.presentation.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 章节包网格的间距
 */
public class ChapterItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ChapterItemDecoration(Context context) {
        // 5dp is converted to pixels for the display density and truncated to an int; at density
        // 2.0 this gives 10px. Neighbouring items end up two insets apart, because each item adds
        // its own.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
