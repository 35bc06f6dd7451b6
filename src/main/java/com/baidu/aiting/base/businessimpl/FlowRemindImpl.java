package com.baidu.aiting.base.businessimpl;

import android.app.Activity;

import android.content.Context;

import com.baidu.calranex.R;

import business.interfaces.IFlowRemind;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;

/**
 * Mobile-data reminder before playing: due on a working network that is not Wi-Fi.
 */
public class FlowRemindImpl implements IFlowRemind {

    @Override
    public boolean isAllowFlowRemind() {
        Context context = AppContextHolder.getInstance().context;
        return NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context);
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
                        listener.continuePlay();
                    }

                    @Override
                    public void onNegativeClick() {
                        listener.cancel();
                    }
                }).show();
    }
}
