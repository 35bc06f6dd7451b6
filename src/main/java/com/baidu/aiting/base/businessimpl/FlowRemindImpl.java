package com.baidu.aiting.base.businessimpl;

import android.app.Activity;

import android.content.Context;

import com.baidu.calranex.R;

import business.interfaces.IFlowRemind;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;

/**
 * Mobile-data reminder before playing: due on a working network that is not Wi-Fi, while the
 * setting's switch (flow_remind) is on and the user has not yet chosen to play on
 * (flow_remind_dialog_state 1; the switch turned on again sets it back to 0).
 */
public class FlowRemindImpl implements IFlowRemind {

    @Override
    public boolean isAllowFlowRemind() {
        Context context = AppContextHolder.getInstance().context;
        return PreferenceUtils.getInstance().getBoolean("flow_remind", true)
                && PreferenceUtils.getInstance().getInt("flow_remind_dialog_state", 0) != 1
                && NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context);
    }

    @Override
    public void showFlowRemind(Activity activity, final FlowRemindListener listener) {
        DialogBuilder.buildConfirmDialog(activity)
                .setMessage(activity.getString(R.string.start_flow_remind_tip))
                .setNegativeText(activity.getString(R.string.start_flow_remind_cancel))
                .setPositiveText(activity.getString(R.string.start_flow_remind_continue))
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        PreferenceUtils.getInstance().putInt("flow_remind_dialog_state", 1);
                        listener.continuePlay();
                    }

                    @Override
                    public void onNegativeClick() {
                        listener.cancel();
                    }
                }).show();
    }
}
