/*
 * Vertical list of search history rows followed by a clear-all text, or a single empty-state
 * message when there is nothing to show. Rows report clicks to internalClickListener. It first
 * updates this layout's children, then forwards the event to the listener set from outside.
 * Deleting the last row, or tapping clear-all, replaces everything with the empty message. The
 * delete handling depends on the child order that add sets up: rows first and clear-all last.
 */
package calranex.business.search.presentation.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.utils.DensityUtil;

public class SearchHistoryLayout extends LinearLayout {
    /**
     * Outside listener, which may be null. In that case the layout still updates itself, but
     * nobody is told.
     */
    private ItemClickListener clickListener;
    /**
     * Shared by every row and by the clear-all text, so all three actions pass through here before
     * they reach clickListener.
     */
    private ItemClickListener internalClickListener = new ItemClickListener() {
        @Override
        public void onContentClick(String keyword) {
            if (MagiRain.interceptMethod(this, new Object[]{keyword},
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "contentClick", "V",
                    "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
                return;
            }
            if (clickListener != null) {
                clickListener.onContentClick(keyword);
            }
        }

        @Override
        public void onDeleteClick(View v, String keyword) {
            if (MagiRain.interceptMethod(this, new Object[]{v, keyword},
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "deleteClick", "V",
                    "Landroid/view/View;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
                return;
            }
            // v is the row passed by SearchHistoryItem. Removing it detaches the row, which clears
            // that row's own listener.
            removeView(v);
            // Once the count drops to one, only the clear-all text is left, because add places it
            // last. With rows A and B plus clear-all there are 3 children. Deleting A leaves 2,
            // and deleting B leaves 1, so the empty message takes over.
            if (getChildCount() == 1) fillEmpty();
            if (clickListener != null) {
                // Forwarded after the layout has changed, together with the row that was already
                // removed.
                clickListener.onDeleteClick(v, keyword);
            }
        }

        @Override
        public void onDeleteAllClick() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "calranex/business/search/presentation/view/widget/SearchHistoryLayout$2", "deleteAllClick", "V", "")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Unlike fillEmpty, this does not set the orientation. add has already set it to
            // VERTICAL before any clear-all text exists.
            removeAllViews();
            createEmptyView();
            if (clickListener != null) {
                clickListener.onDeleteAllClick();
            }
        }
    };

    public SearchHistoryLayout(Context context) {
        super(context);
    }

    public SearchHistoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the whole list from keywords in their order, so keywords must be non-null. An empty
     * list gives only the clear-all text, not the empty message.
     */
    public void add(List<String> keywords) {
        if (MagiRain.interceptMethod(this, new Object[]{keywords},
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "add", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();
        for (String keyword : keywords) {
            SearchHistoryItem item = new SearchHistoryItem(getContext(), keyword);
            item.setItemClickListener(internalClickListener);
            item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(item);
        }

        // The clear-all text is added last, and the count check in onDeleteClick depends on that
        // position.
        TextView clearHistory = new TextView(getContext());
        clearHistory.setGravity(Gravity.CENTER);
        clearHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/search/presentation/view/widget/SearchHistoryLayout$1", "onClick", "V",
                        "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Routed through internalClickListener so the layout empties itself before the
                // outside listener hears about it.
                internalClickListener.onDeleteAllClick();
            }
        });
        clearHistory.setText("清空搜索历史");
        clearHistory.setPadding(0, 0, 0, DensityUtil.dp2px(20.0F));
        clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        clearHistory.setTextColor(Color.parseColor("#555555"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(20.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        clearHistory.setLayoutParams(params);
        addView(clearHistory);
    }

    /**
     * Public way into the empty state. Unlike createEmptyView, it first removes the existing
     * children and sets the orientation.
     */
    public void fillEmpty() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "fillEmpty", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        setOrientation(VERTICAL);
        removeAllViews();
        createEmptyView();
    }

    /**
     * Only appends the message. Callers remove the other children first.
     */
    private void createEmptyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "createEmptyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText("暂无搜索记录");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, DensityUtil.dp2px(20.0F));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setTextColor(Color.parseColor("#555555"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(35.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(params);
        addView(textView);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/search/presentation/view/widget/SearchHistoryLayout", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHistoryLayout$ItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.clickListener = clickListener;
    }

    /**
     * Used on two levels: rows call the layout's internal instance, and the layout passes the same
     * events on to the outside instance.
     */
    public interface ItemClickListener {
        void onContentClick(String keyword);

        void onDeleteClick(View view, String keyword);

        void onDeleteAllClick();
    }
}
