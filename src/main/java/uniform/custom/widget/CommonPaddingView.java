/*
 * Keeps an inflated overlay on top of any content children and shows one of the numbered states in
 * it. setViewState is the one place that sets mState and shows or hides the overlay's image,
 * progress, text and button. The click handlers read mState to decide which listener method to
 * call. Empty text, empty image and button text are only stored by their setters and used at the
 * next setViewState of 4 or 5, so they must be set before it.
 */
package uniform.custom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Covers the content with a state: 1 no network / error (tap to retry), 2 loading, 3 none
 * (content shows), 4 empty (image and text), 5 empty with a button.
 */
public class CommonPaddingView extends FrameLayout {

    public interface PaddingViewListener {
        void onDisableNetViewClicked(View view);

        void onNewStyleBtnClicked(View view);
    }

    /**
     * Inflated against this view for layout params but not attached; the addView at the end of the
     * constructor attaches it as the first child.
     */
    private final View mOverlay;
    private final ImageView mImage;
    private final View mProgress;
    private final TextView mText;
    private final TextView mButton;
    private PaddingViewListener mListener;
    /**
     * Starts at 3 to match the overlay being hidden at construction.
     */
    private int mState = 3;
    private String mEmptyText;
    private int mEmptyImage;
    private String mButtonText;

    public CommonPaddingView(Context context) {
        this(context, null);
    }

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOverlay = LayoutInflater.from(context).inflate(R.layout.uniform_padding_view, this, false);
        mImage = (ImageView) mOverlay.findViewById(R.id.uniform_padding_image);
        mProgress = mOverlay.findViewById(R.id.uniform_padding_progress);
        mText = (TextView) mOverlay.findViewById(R.id.uniform_padding_text);
        mButton = (TextView) mOverlay.findViewById(R.id.uniform_padding_button);
        mOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error and plain empty states treat a tap anywhere on the overlay as a
                // retry; loading and state 5 ignore it.
                if ((mState == 1 || mState == 4) && mListener != null) {
                    mListener.onDisableNetViewClicked(v);
                }
            }
        });
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // The same button acts as retry in state 1 and as the custom action in state 5.
                if (mState == 1) {
                    mListener.onDisableNetViewClicked(v);
                } else {
                    mListener.onNewStyleBtnClicked(v);
                }
            }
        });
        mOverlay.setVisibility(GONE);
        addView(mOverlay);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Content children from the layout come after the overlay; the overlay must cover them.
        bringChildToFront(mOverlay);
    }

    public CommonPaddingView setViewState(int state) {
        mState = state;
        // The text view is never hidden here; in state 3 it disappears only because the whole
        // overlay does.
        mImage.setVisibility(state == 1 || state == 4 ? VISIBLE : GONE);
        mProgress.setVisibility(state == 2 ? VISIBLE : GONE);
        mButton.setVisibility(state == 1 || state == 5 ? VISIBLE : GONE);
        switch (state) {
            case 1:
                mImage.setImageResource(R.drawable.uniform_placeholder);
                mText.setText(R.string.uniform_padding_net_error);
                mButton.setText(R.string.uniform_padding_retry);
                break;
            case 2:
                mText.setText(R.string.uniform_loading);
                break;
            case 4:
                // 0 means no custom image was set, so the placeholder is used.
                mImage.setImageResource(mEmptyImage != 0 ? mEmptyImage : R.drawable.uniform_placeholder);
                mText.setText(TextUtils.isEmpty(mEmptyText) ? getContext().getString(R.string.uniform_padding_empty) : mEmptyText);
                break;
            case 5:
                mText.setText(TextUtils.isEmpty(mEmptyText) ? getContext().getString(R.string.uniform_padding_empty) : mEmptyText);
                // mButtonText is shown as stored, so if setBtnText was never called the button has
                // no text.
                mButton.setText(mButtonText);
                break;
            default:
                break;
        }
        // Any state other than 3 shows the overlay, including an unknown number. An unknown number
        // hides the image, progress and button and keeps the previous text.
        mOverlay.setVisibility(state == 3 ? GONE : VISIBLE);
        // Without content of its own, the view takes no room while there is nothing to show.
        setVisibility(state == 3 && getChildCount() == 1 ? GONE : VISIBLE);
        return this;
    }

    public int getCurrentState() {
        return mState;
    }

    public CommonPaddingView setPaddingViewListener(PaddingViewListener listener) {
        mListener = listener;
        return this;
    }

    public CommonPaddingView setListener(PaddingViewListener listener) {
        return setPaddingViewListener(listener);
    }

    public CommonPaddingView setEmptyText(String text) {
        mEmptyText = text;
        return this;
    }

    public CommonPaddingView setEmptyImage(int drawableRes) {
        mEmptyImage = drawableRes;
        return this;
    }

    public CommonPaddingView setBtnText(String text) {
        mButtonText = text;
        return this;
    }

    public CommonPaddingView setButtonText(String text) {
        return setBtnText(text);
    }
}
