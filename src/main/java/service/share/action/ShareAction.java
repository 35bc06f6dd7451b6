package service.share.action;

import android.app.Activity;

import service.share.model.AlbumModel;
import service.share.model.AudioModel;

/**
 * Shares a track, an album or a page on one platform.
 */
public interface ShareAction {

    void shareAudio(Activity activity, AudioModel audioModel);

    void shareAlbum(Activity activity, AlbumModel albumModel);

    void sharePage(Activity activity, AlbumModel albumModel);
}
