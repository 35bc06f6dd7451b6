/*
 * Holds one downloaded audio of an album, copied from a download record, with getters for its file
 * path, album id and audio id; checked comes from CheckItem.
 */
package calranex.business.download.album.data.model;

/**
 * One downloaded audio row of an album's downloads.
 */
public class AudioModel extends CheckItem {
    public String albumId;
    public String audioId;
    public String title;
    public int duration;
    public long size;
    public int progress;
    public int state;
    public String filePath;

    public String getFilePath() {
        return filePath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAudioId() {
        return audioId;
    }
}
