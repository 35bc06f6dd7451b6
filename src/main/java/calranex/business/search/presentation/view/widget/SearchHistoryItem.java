/*
 * One row of search history: a label holding the keyword and a delete icon, inflated by the
 * keyword constructor. Clicks on the label or the icon go to a
 * SearchHistoryLayout.ItemClickListener. The icon's click passes this row along so the receiver
 * can remove it. After construction, a posted task widens the icon's touch area by 15 dp on each
 * side through a TouchDelegate on its parent. The listener is dropped when the row is detached
 * from the window.
 */
package calranex.business.search.presentation.view.widget;

import calranex.business.search.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.DensityUtil;

public class SearchHistoryItem extends RelativeLayout implements View.OnClickListener {
    private TextView                   textView;
    private ImageView                  deleteButton;
    private String                     keyword;
    private SearchHistoryLayout.ItemClickListener itemClickListener;

    /**
     * The framework constructors skip init, so textView, deleteButton and keyword stay null. Only
     * the keyword constructor builds a usable row.
     */
    public SearchHistoryItem(Context context) {
        super(context);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHistoryItem(Context context, String keyword) {
        super(context);
        init(context, keyword);
    }

    private void init(Context ctx, String keyword) {
        if (MagiRain.interceptMethod(this, new Object[]{ctx, keyword},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "init", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.keyword = keyword;
        // Inflates into this RelativeLayout itself, so the ids below can be found on this view
        // straight away.
        LayoutInflater.from(ctx).inflate(R.layout.search_home_history_item_layout, this);
        textView = (TextView) findViewById(R.id.history_tv);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        textView.setText(keyword);
        textView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Deferred with post because right after inflation the button has not been laid out yet,
        // and getHitRect would give an empty rect.
        post(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/search/presentation/view/widget/SearchHistoryItem$1", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                expandViewTouchArea();
            }
        });
    }

    private void expandViewTouchArea() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "expandViewTouchArea", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 扩大delete_btn的触摸区域
        Rect rect = new Rect();
        deleteButton.setEnabled(true);

        // getHitRect is in the parent's coordinates, which matches the parent that will own the
        // delegate. If dp2px(15) gave 45, a 24 by 24 rect at (0,0) would grow to span (-45,-45) to
        // (69,69), a square 114 pixels wide.
        deleteButton.getHitRect(rect);
        rect.top -= DensityUtil.dp2px(15.0F);    // increase top hit area
        rect.bottom += DensityUtil.dp2px(15.0F); // increase bottom hit area
        rect.left -= DensityUtil.dp2px(15.0F);   // increase left hit area
        rect.right += DensityUtil.dp2px(15.0F);  // increase right hit area

        TouchDelegate touchDelegate = new TouchDelegate(rect, deleteButton);
        // The delegate is installed only when the parent is a View. A parent holds one
        // TouchDelegate, so any later call would replace this one.
        if (View.class.isInstance(deleteButton.getParent())) {
            ((View) deleteButton.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    public void setItemClickListener(SearchHistoryLayout.ItemClickListener clickListener) {
        if (MagiRain.interceptMethod(this, new Object[]{clickListener},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "setItemClickListener", "V",
                "Laiting/business/search/presentation/view/widget/SearchHistoryLayout$ItemClickListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The two views are told apart by identity. A click from any other view does nothing.
        if (v == textView) {
            if (itemClickListener != null) {
                itemClickListener.onContentClick(keyword);
            }
        } else if (v == deleteButton) {
            if (itemClickListener != null) {
                // Passes this row rather than the icon, so the layout can remove the whole row.
                itemClickListener.onDeleteClick(this, keyword);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHistoryItem", "onDetachedFromWindow", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing the listener means a detached row stops forwarding clicks and no longer holds a
        // reference to the listener.
        itemClickListener = null;
        super.onDetachedFromWindow();
    }
}
