/*
 * Answers player queries from the PlayManager singleton. Stop and the playing state go straight
 * through, and both ids are read from the audio its player is playing now.
 */
package com.baidu.aiting.base.businessimpl;

import business.interfaces.IPlayer;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.manager.PlayManager;

import service.media.model.AudioTile;

/**
 * The player business ("player"): what PlayManager plays.
 */
public class PlayerImpl implements IPlayer {

    @Override
    public void stop() {
        PlayManager.getInstance().getPlayer().stop();
    }

    @Override
    public boolean isPlaying() {
        return PlayManager.getInstance().isPlaying();
    }

    @Override
    public String getPlayingColId() {
        AudioTile playing = PlayManager.getInstance().getPlayer().getPlayingAudio();
        // The album is looked up by the playing track's id. The collection id is null when nothing
        // plays or when no album is found for that track.
        AlbumEntity album = playing == null ? null : PlayManager.getInstance().getAlbumByAudioId(playing.mTrackId);
        return album == null ? null : album.colId;
    }

    @Override
    public String getPlayingAudioId() {
        AudioTile playing = PlayManager.getInstance().getPlayer().getPlayingAudio();
        // The result is null when nothing is playing.
        return playing == null ? null : playing.mTrackId;
    }
}
