/*
 * Lets a developer choose the host that requests go to. On opening, the saved env_host preference
 * picks the radio button and fills the input. Saving writes the trimmed input, or an empty string
 * when the online choice is checked, back to env_host. It then shows the URL the base API builds
 * and a toast. The header's back view finishes the screen; the save button is the only other view
 * given this listener.
 */
package calranex.business.developmodel.presentation.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import calranex.business.developmodel.R;
import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomHeaderView;

/**
 * Switches the server the app's requests go to: the release hosts, or a host of one's own (the
 * env_host setting that the base API reads).
 */
@Route(path = "/develop/change_environment")
public class ChangeEnvironmentActivity extends BaseActivity implements View.OnClickListener {

    private CustomHeaderView header;
    private RadioGroup group;
    private EditText hostInput;
    private TextView currentText;

    @Override
    protected Object getLayout() {
        return R.layout.develop_change_environment;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        header = (CustomHeaderView) findViewById(R.id.custom_header_view);
        header.titleView.setText(getString(R.string.develop_change_environment));
        header.backView.setOnClickListener(this);
        group = (RadioGroup) findViewById(R.id.develop_env_group);
        hostInput = (EditText) findViewById(R.id.develop_env_host);
        currentText = (TextView) findViewById(R.id.develop_env_current);
        findViewById(R.id.develop_env_save).setOnClickListener(this);
        String host = PreferenceUtils.getInstance().getString("env_host", "");
        // An empty or missing host selects the online choice; any stored value selects custom.
        group.check(TextUtils.isEmpty(host) ? R.id.develop_env_online : R.id.develop_env_custom);
        hostInput.setText(host);
        showCurrent();
    }

    private void showCurrent() {
        currentText.setText(ServiceTransfer.getInstance().getBaseApi().buildUrl(""));
    }

    @Override
    public void onClick(View v) {
        if (v == header.backView) {
            finish();
            return;
        }
        // Only the custom choice keeps the typed host; an empty custom input also stores "", which
        // selects the online choice on the next opening.
        String host = group.getCheckedRadioButtonId() == R.id.develop_env_custom
                ? hostInput.getText().toString().trim() : "";
        PreferenceUtils.getInstance().putString("env_host", host);
        // Refreshing after the write shows buildUrl("") as the base API builds it now.
        showCurrent();
        ToastUtils.show(getString(R.string.develop_environment_changed));
    }
}
