/*
 * Holds one audio's row of the download list. from fills only the identity, text, duration, trial
 * and url fields; recordId, size, downloadLength, progress, path and state keep their Java
 * defaults of 0 or null.
 */
package service.download.database.model;

import calranex.business.mediaplay.play.data.model.play.AudioEntity;

/**
 * One row of download_audio: an audio and its download state
 * (0 none, 1 paused, 2 waiting, 3 downloading, 4 done, 5 failed, -1 deleted).
 */
public class DownloadRecord {
    public long recordId;
    public String albumId;
    public String audioId;
    public String title;
    public String coverUrl;
    public int duration;
    public int trial;
    public long size;
    public String url;
    public long index;
    public long downloadLength;
    public int progress;
    public String path;
    public int state;

    /**
     * There is no null check, so a null audio throws NullPointerException. index takes the audio's
     * creation time rather than a list position.
     */
    public static DownloadRecord from(AudioEntity audio) {
        DownloadRecord record = new DownloadRecord();
        record.albumId = audio.mColId;
        record.audioId = audio.mAudioId;
        record.title = audio.mName;
        record.coverUrl = audio.mPhotoUrl;
        record.duration = audio.mAudioDuration;
        record.trial = audio.trial;
        record.url = audio.mAudioUrl;
        record.index = audio.mCreateTime;
        return record;
    }

    public String getTrackId() {
        return audioId;
    }

    public long getRecordId() {
        return recordId;
    }
}
