/*
 * Contract to ask whether the reminder is allowed and to show it on an Activity, answering through
 * a listener with continuePlay and cancel.
 */
package business.interfaces;

import android.app.Activity;

/**
 * 流量提醒
 */
public interface IFlowRemind {

    boolean isAllowFlowRemind();

    void showFlowRemind(Activity activity, FlowRemindListener listener);

    interface FlowRemindListener {
        void continuePlay();

        void cancel();
    }
}
