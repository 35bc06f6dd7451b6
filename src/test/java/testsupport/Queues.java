/*
 * Loads play queues and starts playback through the player's own repository and PlayManager. The
 * repository's callback becomes a blocking call: the main looper runs until an answer or an error
 * arrives. play builds on load.
 */
package testsupport;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;

/** Play queues from the stand-in server, loaded the way the player screen loads them. */
public final class Queues {
    private Queues() {
    }

    public static PlayQueueListEntity load(String albumId, String audioId, int page, int sort) throws Exception {
        // One-element arrays let the anonymous callback store the results that the waiting lambda
        // reads.
        final PlayQueueListEntity[] result = new PlayQueueListEntity[1];
        final Exception[] error = new Exception[1];
        PlayInjection.providePlayQueueRepository().loadQueue(albumId, audioId, page, sort,
                new PlayQueueRepository.LoadQueueCallback() {
                    @Override
                    public void onQueueLoaded(PlayQueueListEntity entity) {
                        result[0] = entity;
                    }

                    @Override
                    public void onQueueFailed(Exception e) {
                        error[0] = e;
                    }
                });
        // waitUntil idles the main looper up to 1000 times, about 10 ms apart, so a callback
        // delivered there runs. On timeout it fails with "queue answer".
        MainLooper.waitUntil("queue answer", () -> result[0] != null || error[0] != null);
        if (error[0] != null) {
            // A failure from the repository is rethrown to the test unchanged.
            throw error[0];
        }
        return result[0];
    }

    /** Makes the page of audioId the play queue and plays audioId until the engine reports playing. */
    public static void play(String albumId, String audioId) throws Exception {
        PlayManager manager = PlayManager.getInstance();
        manager.setAlbumId(albumId);
        manager.playQueueListEntity = load(albumId, audioId, -1, -1);
        manager.play(audioId);
        // The same loop bounds apply here, and a timeout fails with "playing" plus the id.
        MainLooper.waitUntil("playing " + audioId, () -> manager.isTrackPlaying(audioId));
    }
}
