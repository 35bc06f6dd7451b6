package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Title bar: back button on the left, title in the middle, an image button and a text button on
 * the right. The back button and the title are reachable under several names.
 */
public class CustomHeaderView extends RelativeLayout {

    public ImageView backView;
    public ImageView backButton;
    public ImageView leftButton;
    public ImageView mBackIcon;
    public TextView titleView;
    public TextView titleText;
    public TextView mTitleMiddle;
    public ImageView rightButton;
    public TextView rightTextView;

    public CustomHeaderView(Context context) {
        this(context, null);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uniform_header_view, this, true);
        setBackgroundResource(R.color.uniform_header_bg);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.uniform_header_height));
        backView = (ImageView) findViewById(R.id.iv_left);
        backButton = backView;
        leftButton = backView;
        mBackIcon = backView;
        titleView = (TextView) findViewById(R.id.tv_center_title);
        titleText = titleView;
        mTitleMiddle = titleView;
        rightButton = (ImageView) findViewById(R.id.iv_right);
        rightTextView = (TextView) findViewById(R.id.tv_right_title);
    }
}
