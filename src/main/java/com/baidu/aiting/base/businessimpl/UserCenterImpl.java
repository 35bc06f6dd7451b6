package com.baidu.aiting.base.businessimpl;

import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import business.interfaces.BusinessHub;
import business.interfaces.IActionManager;
import business.interfaces.IPlayer;
import business.interfaces.IRecordManager;
import business.interfaces.IUserCenter;
import service.db.schema.CalranexDatabaseHelper;

/**
 * User-centre business ("userCenter"; also "actionManager" and "recordManager"): the My-listen
 * lists learn of subscriptions and purchases through onAction and take the marks through
 * getActionState/delAction; the playing track goes to the user's play history on the server.
 */
public class UserCenterImpl implements IUserCenter, IActionManager, IRecordManager {

    private static final long RECORD_KEEP_MS = 90L * 24 * 60 * 60 * 1000;

    private static final Map<Integer, Integer> actionStates = new HashMap<>();
    private static String lastUploaded;

    @Override
    public void onAction(int type, int value) {
        synchronized (actionStates) {
            Integer old = actionStates.get(type);
            actionStates.put(type, (old == null ? 0 : old) + value);
        }
    }

    @Override
    public int getActionState(int type) {
        synchronized (actionStates) {
            Integer state = actionStates.get(type);
            return state == null ? 0 : state;
        }
    }

    @Override
    public void delAction(int type) {
        synchronized (actionStates) {
            actionStates.remove(type);
        }
    }

    /** Sends the playing track to the play history, unless it was the last one sent (force sends anyway). */
    @Override
    public void uploadPlayHistory(boolean force) {
        IPlayer player = BusinessHub.getInstance().getPlayer();
        final String audioId = player == null ? null : player.getPlayingAudioId();
        if (audioId == null || (!force && audioId.equals(lastUploaded))) {
            return;
        }
        new UserCenterRepository().addHistory(audioId, player.getPlayingColId(), new UserCenterRepository.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                lastUploaded = audioId;
                onAction(3, 1);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /** Drops local play records older than 90 days. */
    @Override
    public void autoClearOutOfDataRecord() {
        CalranexDatabaseHelper helper = new CalranexDatabaseHelper();
        helper.getWritableDatabase().delete("play_history", "read_time < ?", new String[]{String.valueOf(System.currentTimeMillis() - RECORD_KEEP_MS)});
        helper.close();
    }
}
