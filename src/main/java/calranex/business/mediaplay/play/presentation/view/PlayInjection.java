/*
 * Each call builds a new repository with its no-argument constructor and nothing is cached, so
 * callers such as PlayQueuePresenter each get their own instance.
 */
package calranex.business.mediaplay.play.presentation.view;

import calranex.business.mediaplay.play.data.repository.AlbumRepository;
import calranex.business.mediaplay.play.data.repository.AudioRepository;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;

public class PlayInjection {

    public static PlayQueueRepository providePlayQueueRepository() {
        return new PlayQueueRepository();
    }

    public static AlbumRepository provideAlbumRepository() {
        return new AlbumRepository();
    }

    public static AudioRepository provideAudioRepository() {
        return new AudioRepository();
    }
}
