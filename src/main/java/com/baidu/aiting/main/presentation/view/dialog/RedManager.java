/*
 * Tracks a per-user listening reward record and decides when to offer the reward dialog. setRecord
 * stores a record with a token, a join value and a start time. bindRedOnUser attaches the
 * logged-in user and arms the static pending flag, and init does the same for an existing record
 * whose count is below 65 while also registering for event type 17. While pending, each such event
 * bumps the stored counter. When the count is 64, it either bumps it again if a day has passed, or
 * requests the reward. On a successful status it pauses playback and shows a dialog whose tap
 * resumes it. release unregisters.
 */
package com.baidu.aiting.main.presentation.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import business.interfaces.BusinessHub;
import business.interfaces.IDoingsManager;

import com.baidu.calranex.R;
import com.baidu.aiting.base.activity.ActivityAccessor;

import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;
import service.red.RedUtil;
import service.red.bean.RedRecord;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class RedManager implements EventHandler {

    /**
     * Created lazily by getInstance; besides this the class holds only the two route strings and
     * the static pending flag.
     */
    private static volatile RedManager instance;

    private RedManager() {
    }

    public static RedManager getInstance() {
        if (instance == null) {
            instance = new RedManager();
        }
        return instance;
    }

    /**
     * Static and shared with every caller; gates onEvent. init and bindRedOnUser set it true, and
     * it is cleared only when the count-64 branch is entered, so later events do nothing until it
     * is re-armed.
     */
    public static boolean pending = false;
    /**
     * Route strings handed to the app router: the pause route is sent just before the reward
     * dialog is shown, and the resume route when the dialog root is tapped.
     */
    private String resumeUrl = "bdaiting://calranex.baidu.com/action/player/control?resume";
    private String pauseUrl = "bdaiting://calranex.baidu.com/action/player/control?pause";

    @Override
    public void onEvent(Event e) {
        // Only type 17 is handled, the same type init registers for; any other event is ignored.
        if (e.getType() == 17) {
            if (pending) {
                // The user id is read at event time, so the record of whoever is logged in now is
                // used; when logged out the event is dropped.
                if (PassportManager.getInstance().isLogin()) {
                    final String safeUserId = StringUtils.safeString(PassportManager.getInstance()
                            .getUserId());

                    // No record for this user means nothing happens; a record gains a user id only
                    // through bindRedOnUser.
                    final RedRecord record = RedUtil.getInstance().getRedByUserId(safeUserId);
                    if (record != null) {
                        int count = RedUtil.getInstance().getCountByUserId(safeUserId);
                        // Only 64 leads to the day check or the reward request; any other value is
                        // incremented and stored, e.g. count 10 becomes 11.
                        if (count == 64) {
                            // Cleared before the asynchronous request, so events arriving while it
                            // is in flight cannot start a second request.
                            pending = false;
                            // Elapsed time since setRecord, in whole days: e.g. 90,000,000 ms
                            // gives 90,000 s, which is 25 h or 1 day, so the reward is not
                            // requested and the counter is just advanced.
                            long newSec = System.currentTimeMillis() - record.getStartTime();
                            newSec = newSec / 1000;
                            if (newSec / 60 / 60 / 24 >= 1) {
                                record.setCount(record.getCount() + 1);
                                RedUtil.getInstance().update(record);
                            } else {
                                // Uses the token and join value saved by setRecord; onFailure is
                                // empty and pending is already false, so a failed request is not
                                // repeated unless pending is set again.
                                BusinessHub.getInstance().getDoingsManager()
                                        .sendMoneyOnTaskTenMinutes(record.getUserToken(),
                                                record.getJoin(), new IDoingsManager.SendMoneyCallback() {
                                                    @Override
                                                    public void onSuccess(final IDoingsManager.SendMoney money) {
                                                        // Routing and building the dialog happen on the UI
                                                        // thread.
                                                        ThreadUtils.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Activity activity =
                                                                        ActivityAccessor.getInstance()
                                                                                .getTopActivity();
                                                                // With no top activity, a null response or a nonzero
                                                                // status, no dialog is shown and the counter is not
                                                                // advanced.
                                                                if (activity != null) {
                                                                    if (money != null && money.status == 0) {
                                                                        ServiceTransfer.getInstance()
                                                                                .getRouter()
                                                                                .route(AppContextHolder
                                                                                                .getInstance()
                                                                                                .context,
                                                                                        pauseUrl);
                                                                        // Action names are forwarded through addAct.
                                                                        addAct("dialog_red_ten_minutes_show");
                                                                        // The cover URL is only recorded here; WapDataDialog
                                                                        // loads it into iv_cover when the dialog builds its
                                                                        // data.
                                                                        WapDataDialog.createDialog(activity)
                                                                                .setCancelable(true)
                                                                                .setCanceledOnTouchOutside(false)
                                                                                .setLayout(R.layout.dialog_red_package_send_money)
                                                                                .setImageUrl(R.id.iv_cover,
                                                                                        money.coverUrl)
                                                                                .setText(R.id.tv_dialog_title,
                                                                                        money.title)
                                                                                .setText(R.id.tv_dialog_desc,
                                                                                        money.showTxt)
                                                                                .setText(R.id.tv_confirm,
                                                                                        money.btnSucTxt)
                                                                                .setOnClickListener(R.id.ll_dialog_root,
                                                                                        new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View v) {
                                                                                                ServiceTransfer.getInstance()
                                                                                                        .getRouter()
                                                                                                        .route(AppContextHolder
                                                                                                                        .getInstance()
                                                                                                                        .context,
                                                                                                                resumeUrl);
                                                                                                addAct("dialog_red_ten_minutes_click");
                                                                                            }
                                                                                        })
                                                                                .setOnClickListener(R.id.iv_cancel,
                                                                                        (View.OnClickListener) null)
                                                                                .show();

                                                                        // Advanced only after the dialog is shown, so the
                                                                        // stored count moves past 64.
                                                                        record.setCount(record.getCount() +
                                                                                1);
                                                                        RedUtil.getInstance().update(record);
                                                                    }

                                                                }
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(Exception e) {

                                                    }
                                                });
                            }

                        } else {
                            // Every count other than 64 just advances by one per event.
                            record.setCount(record.getCount() + 1);
                            RedUtil.getInstance().update(record);
                        }
                    }
                }
            }
        }
    }

    /**
     * Should be paired with release, since the registration on the dispatcher holds this instance.
     */
    public void init() {
        EventDispatcher.getInstance().registEvent(17, this);
        if (PassportManager.getInstance().isLogin()) {
            String userId = StringUtils.safeString(PassportManager.getInstance()
                    .getUserId());
            RedRecord record = RedUtil.getInstance().getRedByUserId(userId);
            // Arms pending only for a record whose count is below 65.
            if (record != null && record.getCount() < 65) {
              pending = true;
            }
        }
    }

    public void release() {
        EventDispatcher.getInstance().unregistEvent(17, this);
    }

    /**
     * The new record has no user id yet, so onEvent cannot find it until bindRedOnUser assigns
     * one; the start time set here is what the one-day check measures from.
     */
    public void setRecord(String userToken, String join) {
        RedRecord record = new RedRecord();
        record.setUserToken(userToken);
        record.setJoin(join);
        record.setStartTime(System.currentTimeMillis());
        RedUtil.getInstance().insert(record);
    }

    public void bindRedOnUser() {
        // Binds only when this record has no user id and someone is logged in; an already bound
        // record is left as it is and pending is not touched.
        RedRecord record = RedUtil.getInstance().getTheOnlyRecord();
        if (record != null) {
            if (TextUtils.isEmpty(record.getUserId())) {
                if (PassportManager.getInstance().isLogin()) {
                    record.setUserId(StringUtils.safeString(PassportManager.getInstance().getUserId()));
                    RedUtil.getInstance().update(record);
                    getInstance().pending = true;
                }
            }
        }
    }

    /**
     * Forwards the action name to the Ctj service from ServiceTransfer.
     */
    private void addAct(String action) {
        ServiceTransfer.getInstance().getCtj().addAct(action);
    }
}
