/*
 * A single hot-word item: the keyword constructor inflates a layout and shows the word in a
 * TextView. getTag and getHotword both hand back that word. setMaxWidth limits how wide the text
 * may grow.
 */
package calranex.business.search.presentation.view.widget;

import calranex.business.search.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

public class SearchHotwordsItem extends RelativeLayout {
    private String hotword;
    private TextView hotwordView;

    @Override
    public Object getTag() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "getTag", "Ljava/lang/Object;",
                "")) {
            return MagiRain.doReturnElseIfBody();
        }
        // Whatever was stored with setTag is ignored here. The constructor's word is returned
        // instead, or null for an item built without one.
        return getHotword();
    }

    /**
     * The framework constructors don't call init, so hotword and hotwordView stay null and
     * setMaxWidth would throw.
     */
    public SearchHotwordsItem(Context context) {
        super(context);
    }

    public SearchHotwordsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotwordsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHotwordsItem(Context context, String hotword) {
        super(context);
        init(context, hotword);
    }

    private void init(Context ctx, String hotword) {
        if (MagiRain.interceptMethod(this, new Object[]{ctx, hotword},
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "init", "V",
                "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.hotword = hotword;
        // Inflated into this view itself, so hotword_tv is found directly on it.
        LayoutInflater.from(ctx).inflate(R.layout.search_home_hotwords_item_layout, this);
        hotwordView = (TextView) findViewById(R.id.hotword_tv);
        hotwordView.setText(hotword);
    }

    public void setMaxWidth(int width) {
        if (MagiRain.interceptMethod(this, new Object[]{width},
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "setMaxWidth", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Limits only the inner TextView, not this container.
        hotwordView.setMaxWidth(width);
    }

    public String getHotword() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/widget/SearchHotwordsItem", "getTag", "Ljava/lang/String;",
                "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return hotword;
    }
}
