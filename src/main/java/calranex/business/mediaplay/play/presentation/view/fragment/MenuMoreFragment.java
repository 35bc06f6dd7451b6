/*
 * Shows the play screen's bottom menu and drives the TimeTask sleep timer. onCreateView wires
 * every button to onClick, registers the player, a main-looper Handler and this fragment with
 * TimeTask, then shows the timer text at once. TimeTask calls onTick to refresh that text, and
 * each click also calls onTick, so the label follows a start or stop right away. Timer buttons
 * keep the menu open; only share and close dismiss it.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;

import service.media.timetask.TimeEventCallback;
import service.media.timetask.TimeTask;

/**
 * 播放页“更多”：分享和定时关闭（15/30/45/60/90 分钟，播完当前节目）
 */
public class MenuMoreFragment extends DialogFragment implements View.OnClickListener, TimeEventCallback {

    private TextView timerStateView;

    /**
     * The host activity implements this to handle sharing; without it the share button only closes
     * the menu.
     */
    public interface OnShareClickListener {
        void onShareClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.fragment_menu_more, container, false);
        timerStateView = (TextView) view.findViewById(R.id.tv_menu_timer_state);
        int[] ids = {R.id.tv_menu_share, R.id.tv_menu_timer_off, R.id.tv_menu_timer_15, R.id.tv_menu_timer_30,
                R.id.tv_menu_timer_45, R.id.tv_menu_timer_60, R.id.tv_menu_timer_90, R.id.tv_menu_timer_this,
                R.id.tv_menu_close};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // TimeTask is set up again each time the view is created, with the current player and this
        // fragment as its callback.
        TimeTask.getInstance().init(PlayManager.getInstance().getPlayer(), new Handler(Looper.getMainLooper()), this);
        onTick();
        return view;
    }

    @Override
    public void onTick() {
        if (timerStateView != null) {
            timerStateView.setText(TimeTask.getInstance().getStrShow());
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a tick arriving after the view is gone finds null in onTick and does
        // nothing.
        timerStateView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_menu_share) {
            if (getActivity() instanceof OnShareClickListener) {
                ((OnShareClickListener) getActivity()).onShareClick();
            }
            // Allowing state loss lets the menu close even after the activity has saved its state.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_menu_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_menu_timer_off) {
            TimeTask.getInstance().stop();
        } else if (id == R.id.tv_menu_timer_15) {
            TimeTask.getInstance().start("15");
        } else if (id == R.id.tv_menu_timer_30) {
            TimeTask.getInstance().start("30");
        } else if (id == R.id.tv_menu_timer_45) {
            TimeTask.getInstance().start("45");
        } else if (id == R.id.tv_menu_timer_60) {
            TimeTask.getInstance().start("60");
        } else if (id == R.id.tv_menu_timer_90) {
            TimeTask.getInstance().start("90");
        } else if (id == R.id.tv_menu_timer_this) {
            TimeTask.getInstance().start("this");
        }
        onTick();
    }
}
