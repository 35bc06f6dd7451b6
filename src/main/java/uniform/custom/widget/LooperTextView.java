package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a list of tips one after another, each for a few seconds; each tip may have a link.
 */
public class LooperTextView extends TextView {

    private static final int SHOW_MS = 3000;

    private final List<String> mTips = new ArrayList<>();
    private HashMap<String, String> mLinks = new HashMap<>();
    private int mCurrent;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showTip((mCurrent + 1) % mTips.size());
            postDelayed(this, SHOW_MS);
        }
    };

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * texts in the order shown; textToUrl maps a text to its link.
     */
    public void setTipList(List<String> texts, HashMap<String, String> textToUrl) {
        removeCallbacks(mNext);
        mTips.clear();
        if (texts != null) {
            mTips.addAll(texts);
        }
        mLinks = textToUrl == null ? new HashMap<String, String>() : textToUrl;
        if (mTips.isEmpty()) {
            setText("");
            return;
        }
        showTip(0);
        if (mTips.size() > 1) {
            postDelayed(mNext, SHOW_MS);
        }
    }

    private void showTip(int index) {
        mCurrent = index;
        setText(mTips.get(index));
    }

    /**
     * The link of the text now shown, or null.
     */
    public String getCurLink() {
        return mTips.isEmpty() ? null : mLinks.get(mTips.get(mCurrent));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
