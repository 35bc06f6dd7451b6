/*
 * Shows a download's state as either a state icon or a spinning progress bar, and turns taps into
 * action codes for a listener. setDownloadStatus stores the status code and redraws at once, and
 * the click handler reads that same stored code to choose which action to send. Both constructors
 * run initView first, which inflates the layout and finds the child views that the redraw and
 * click logic depend on.
 */
package service.download.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import service.download.R;

import uniform.custom.utils.ClickUtils;

/*
  Description: 下载view
 */
public class AudioDownloadView extends RelativeLayout {

    private static String TAG = AudioDownloadView.class.getSimpleName();
    private AudioDownloadViewListener listener;

    private RelativeLayout downloadLayout;
    private ImageView stateImage;
    private ProgressBar progressBar;

    /**
     * Action codes passed to onAction. They share numbers with the status codes but mean different
     * things, e.g. ACTION_PAUSE is 5 while status 5 is fail.
     */
    public static int ACTION_START = 1;
    public static int ACTION_STOP = 2;
    public static int ACTION_CANCEL = 3;
    public static int ACTION_RETRY = 4;
    public static int ACTION_PAUSE = 5;

    // 0: none, 1: pause, 2: wait, 3: loading, 4: success, 5: fail, -1: deleted
    private int downloadStatus;

    /**
     * Any code outside 0 to 5, such as -1, falls through to the plain download icon.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        refreshDownloadUiStatus();
    }

    public void setAudioDownloadViewListener(AudioDownloadViewListener listener){
        this.listener = listener;
    }
    /**
     * Status 3 is the only case that hides the icon and shows the progress bar. Every other code
     * shows the icon with the bar hidden, and 0, -1 and unknown codes share the download icon. The
     * null guard makes this a no-op until both views have been found.
     */
    private void refreshDownloadUiStatus() {
        if (progressBar != null && stateImage != null) {
            if (downloadStatus == 0) {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_download);
            } else if (3 == downloadStatus) {
                stateImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
            } else if (1 == downloadStatus) {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_pause);
            } else if (2 == downloadStatus) {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_wait);
            } else if (4 == downloadStatus) {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_finish);
            } else if (5 == downloadStatus) {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_fail);
            } else {
                stateImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                stateImage.setImageResource(R.drawable.ic_download_download);
            }
        }
    }

    public AudioDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public AudioDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this view, and it must come
        // before the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.layout_download, this);
        downloadLayout = findViewById(R.id.rl_download);
        stateImage = findViewById(R.id.iv_download_state);
        progressBar = findViewById(R.id.pb_download);

        // The tap target is the inner layout, not this view itself.
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags, given 500 and TAG, are dropped, and so
                // are taps while no listener is set.
                if (ClickUtils.isFastClick(500, TAG)) return;
                if (listener == null) return;
                // Both "none" (0) and "deleted" (-1) start a fresh download.
                if (downloadStatus == 0 || downloadStatus == -1) {
                    listener.onAction(ACTION_START);
                } else {
                    // Mapping as written: 3 sends ACTION_STOP, 1 sends ACTION_PAUSE, 2 sends
                    // ACTION_CANCEL, 5 sends ACTION_RETRY. Status 4 (success) sends nothing.
                    if (downloadStatus == 3) {
                        //暂停中
                        listener.onAction(ACTION_STOP);
                    } else if (downloadStatus == 1) {
                        //继续下载
                        listener.onAction(ACTION_PAUSE);
                    } else if (downloadStatus == 2) {
                        //等待下载
                        listener.onAction(ACTION_CANCEL);
                    } else if (downloadStatus == 5) {
                        //重载下载
                        listener.onAction(ACTION_RETRY);
                    }
                }
            }
        });
    }


    /**
     * Receives one of the ACTION_ codes, called only from the click handler.
     */
    public interface AudioDownloadViewListener {
        void onAction(int action);
    }
}
