package calranex.business.usercenter.mylisten.presentation.view.controller;

import calranex.business.usercenter.mylisten.presentation.view.manager.MyListenStateHolder;

import business.interfaces.BusinessHub;
import business.interfaces.IPlayer;

/**
 * The user centre's hold on the player: marks the lists for reload, stops playback.
 */
public class PlayerController {

    private static PlayerController instance;

    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    public void update(boolean needRefresh, Object owner) {
        MyListenStateHolder.getInstance().setNeedRefresh(needRefresh, owner);
    }

    /** false stops what is playing. */
    public void setPlaying(boolean playing) {
        IPlayer player = BusinessHub.getInstance().getPlayer();
        if (!playing && player != null && player.isPlaying()) {
            player.stop();
        }
    }
}
