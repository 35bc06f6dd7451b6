package com.baidu.aiting.base.businessimpl;

import business.interfaces.IPlayer;

/**
 * The player business ("player"). Until the player's PlayManager is in the build there is no
 * player: nothing plays and stop has nothing to stop.
 */
public class PlayerImpl implements IPlayer {

    @Override
    public void stop() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public String getPlayingColId() {
        return null;
    }

    @Override
    public String getPlayingAudioId() {
        return null;
    }
}
