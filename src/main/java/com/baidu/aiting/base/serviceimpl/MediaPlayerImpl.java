/*
 * Answers each query by asking BusinessHub for the player business again and returning its answer
 * unchanged. Values therefore reflect the moment of the call, and nothing is cached here.
 */
package com.baidu.aiting.base.serviceimpl;

import business.interfaces.BusinessHub;
import service.interfaces.IMediaPlayer;

/**
 * What the player plays, as the player business ("player") tells it.
 */
public class MediaPlayerImpl implements IMediaPlayer {

    @Override
    public String getColIdFromPlayer() {
        return BusinessHub.getInstance().getPlayer().getPlayingColId();
    }

    @Override
    public String getAudioIdFromPlayer() {
        return BusinessHub.getInstance().getPlayer().getPlayingAudioId();
    }

    @Override
    public boolean isPlaying() {
        return BusinessHub.getInstance().getPlayer().isPlaying();
    }
}
