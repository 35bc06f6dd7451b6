/*
 * Shows a scrollable text brief that the launching intent carries under "extras_brif", and closes
 * when the title-bar return icon is tapped. Each override first asks MagiRain.interceptMethod
 * whether to run a replacement body. If none applies, it runs its own logic: enabling slide,
 * returning the brief layout id, setting up the views, or handling the click.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.activity.BaseActivity;

public class AlbumDetailBrifActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in handleIntent, so it stays null until that method has run.
     */
    private TextView contentText;

    @Override
    protected boolean isSlideEnabled() {
        // Hotfix hook: a patched body may replace this method at runtime.
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "isSlide", "Z", "")) {
            // A replacement body hands back a plain Object, so the value is cast to Boolean and
            // unboxed to match the return type.
            return ((Boolean)MagiRain.doReturnElseIfBody()).booleanValue();
        } else {
            return true;
        }
    }

    @Override
    protected Object getLayout() {
        if(MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        } else {
            // The layout id is boxed as an Integer because the declared return type is Object.
            return Integer.valueOf(R.layout.activity_album_detail_brif);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if(MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            this.contentText = ((TextView) findViewById(R.id.tv_albumdetail_brif_content));
            // Reads the brief from getIntent(), not from the intent argument. A missing extra
            // gives null, which setText shows as empty text.
            String content = getIntent().getStringExtra("extras_brif");
            this.contentText.setText(content);
            // Lets long text scroll inside the TextView itself, with no wrapping scroll container.
            this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Registers this activity as the listener so that taps reach onClick below.
            findViewById(R.id.iv_albumdetail_brif_titlebar_return).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailBrifActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only the return icon is handled; clicks from any other view are ignored.
            if(v.getId() == R.id.iv_albumdetail_brif_titlebar_return) {
                this.finish();
            }
        }
    }
}
