/*
 * Serializable track record the player and media session read: ids, names, cover and stream links.
 */
package service.media.model;

import java.io.Serializable;

/**
 * 播控类所能识别的音频
 */
public class AudioTile implements Serializable {
    public String mTrackId;
    public String mTrackName;
    public String mAlbumName;
    public String mCoverUrl;
    public String mUrl;
    /** 时长，单位秒 */
    public long mDuration;
}
