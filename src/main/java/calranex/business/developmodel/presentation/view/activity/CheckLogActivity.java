/*
 * Shows a device log on screen with a live text filter. On start it dumps the system log into
 * logcat.txt under FileUtils' log directory, reads that file into logText, and posts a delayed
 * message whose handler copies logText into the text view. Each later change (a keystroke, the
 * search key or icon, clearing the input, or switching files) goes through getLogContent, which
 * filters logcat.txt or log.txt by the trimmed query and posts the same message again. Every
 * method first asks MagiRain.interceptMethod and skips its own body when that returns true.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.presentation.view.util.ListDataSource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.magirain.method.MagiRain;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.FileUtils;

/**
 * 日志界面
 */
@Route(path = "/develop3/check_log")
public class CheckLogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Target of uiHandler: the only place the log text reaches the screen.
     */
    private TextView logContent;
    /**
     * Hand-off between producing text and showing it: written by handleIntent and getLogContent,
     * read by uiHandler. The view shows whatever this holds when the message is handled, not when
     * it was sent.
     */
    private String logText;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView deleteButton;
    private TextView cancelButton;
    private Button changeFileButton;
    /**
     * False selects logcat.txt and true selects log.txt. It starts false, so searches begin on the
     * system log copy until changeFileButton flips it.
     */
    private boolean showAppLog = false;

    @Override
    protected boolean isSlideEnabled() {
        // When the interceptor returns true, the Boolean it supplies replaces the default of true.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/CheckLogActivity", "isSlide", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return true;
    }

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/CheckLogActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_check_log;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (MagiRain.interceptMethod(this, new Object[]{msg},
                    "calranex/business/developmodel/presentation/view/activity/CheckLogActivity$1", "handleMessage", "V",
                    "Landroid/os/Message;")) {
                MagiRain.doElseIfBody();
                return;
            }
            logContent.setText(logText);
            super.handleMessage(msg);
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/developmodel/presentation/view/activity/CheckLogActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.handleIntent(intent);

        logContent = (TextView) findViewById(R.id.log_content);
        searchInput = (EditText) findViewById(R.id.text_search_input);
        searchButton = (ImageView) findViewById(R.id.header_search);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        changeFileButton = (Button) findViewById(R.id.change_log_file);

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        changeFileButton.setOnClickListener(this);

        // The first screen shows the system log, copied to logcat.txt where the phone gives one;
        // the switch then shows the app's log (log.txt). The text appears 200 ms later.
        try {
            // The -d flag makes logcat dump its current buffer and exit, so the read loop below
            // reaches end of stream instead of waiting for new lines. The whole copy runs on the
            // calling thread before the screen fills.
            Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            try (InputStream in = logcat.getInputStream();
                 OutputStream out = new FileOutputStream(FileUtils.getLogDir(this) + "/logcat.txt")) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; otherwise only the n
                // bytes just read are written. A 20000-byte dump goes out as 8192, 8192 and 3616.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // no system log on this device: logcat.txt stays as it is
        }
        // The file is read even when exec failed, so the screen may show a dump left by an earlier
        // visit.
        logText = FileUtils.readFile(FileUtils.getLogDir(this) + "/logcat.txt");
        uiHandler.sendEmptyMessageDelayed(0, 200);

        // Only afterTextChanged does work: every edit reruns the search with the new query,
        // including the clear done by deleteButton.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (MagiRain.interceptMethod(this, new Object[]{s, start, before, count},
                        "calranex/business/developmodel/presentation/view/activity/CheckLogActivity$2",
                        "onTextChanged", "V", "Ljava/lang/CharSequence;III")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (MagiRain.interceptMethod(this, new Object[]{s, start, count, after},
                        "calranex/business/developmodel/presentation/view/activity/CheckLogActivity$2",
                        "beforeTextChanged", "V", "Ljava/lang/CharSequence;III")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (MagiRain.interceptMethod(this, new Object[]{s},
                        "calranex/business/developmodel/presentation/view/activity/CheckLogActivity$2",
                        "afterTextChanged", "V", "Landroid/text/Editable;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                getLogContent();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (MagiRain.interceptMethod(this, new Object[]{v, actionId, event},
                        "calranex/business/developmodel/presentation/view/activity/CheckLogActivity$3",
                        "onEditorAction", "Z", "Landroid/widget/TextView;ILandroid/view/KeyEvent;")) {
                    return (Boolean) MagiRain.doReturnElseIfBody();
                }
                // The search key runs the same filter. Both branches return false, which tells the
                // framework the action was not consumed, so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getLogContent();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Chooses the file from showAppLog and filters it with ListDataSource.searchLog using the
     * trimmed input. The matches are joined into logText, which is shown 200 ms later. Called from
     * typing, the editor search key, the search icon and the file switch.
     */
    public void getLogContent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/CheckLogActivity", "getLogContent", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        List<String> logs =
                ListDataSource.searchLog(showAppLog
                        ? FileUtils.getLogDir(this) + "/log.txt"
                        : FileUtils.getLogDir(this) + "/logcat.txt",
                        searchInput.getText().toString().trim());
        // Every matching line gets a trailing newline, so matches "a" and "b" give "a\nb\n". No
        // matches gives an empty string, which blanks the view.
        StringBuffer sb = new StringBuffer();
        for (String s : logs) {
            sb.append(s + '\n');
        }
        logText = sb.toString();
        // Each call posts its own message, so fast typing can queue several. Each of them shows
        // the latest logText.
        uiHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/developmodel/presentation/view/activity/CheckLogActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (view == deleteButton) {
            // Clearing the input fires the TextWatcher, which reruns the search with an empty
            // query.
            searchInput.setText("");
        } else if (view == searchButton) {
            getLogContent();
        } else if (view == cancelButton) {
            finish();
        } else if (view == changeFileButton) {
            // Flips between the two files, then reruns the current query against the newly
            // selected one.
            if (showAppLog) {
                showAppLog = false;
            } else {
                showAppLog = true;
            }
            getLogContent();
        }
    }
}
