/*
 * Singleton play queue between the screens and the shared media player. It keeps the loaded pages,
 * the current audio id with its page, and the album. It turns play, next and previous into player
 * calls, loading the neighbouring page through PlayQueueRepository when the current audio sits at
 * either end of what is loaded. A listener attached on every getPlayer call keeps the current
 * audio in step when the player moves by itself. Each played audio is stored in preferences as the
 * last listened.
 */
package calranex.business.mediaplay.play.manager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;

import service.media.manager.MediaPlayManager;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlaybackController;
import service.media.protocol.PlayerEventAdapter;
import service.passport.utils.PassportManager;

import uniform.custom.utils.PreferenceUtils;

/**
 * 播放队列：当前专辑、已加载的页、当前音频，以及队列和播放器之间的同步。
 * The player's list always holds the queue's audios in the queue's order, so an index in one is
 * the same entry in the other.
 */
public class PlayManager {

    /**
     * Stored as playModel in the saved last-listen record.
     */
    public String mode;
    /**
     * 7 selects the offline downloads, which the repository then reads from the download database.
     */
    public int sourceType;
    public String audioId;
    /**
     * Page of the current audio; -1 before anything is played and after release.
     */
    public int pageIndex = -1;
    /**
     * Follows the queue's currentOrder from updatePlayQueue, is -1 before any queue and after
     * release, and is saved as sortby.
     */
    public int sortOrder = -1;
    public int requestType;
    /** 1 单专辑, 2 多专辑（按音频 id 查专辑） */
    public int playMode = 1;
    /**
     * The queue itself; null until updatePlayQueue, and most methods do nothing while it is null.
     */
    public PlayQueueListEntity playQueueListEntity;

    private String albumId;
    /**
     * Set while a page is loading, so a second next or previous meanwhile is ignored.
     */
    private boolean pageLoading;
    private final PlayQueueRepository repository = new PlayQueueRepository();

    private static final PlayManager instance = new PlayManager();

    public static PlayManager getInstance() {
        return instance;
    }

    private PlayManager() {
    }

    /**
     * Follows the player when it moves by itself (end of track, notification, headset) and loads
     * the neighbouring page when it runs past either end of the loaded pages.
     */
    private final OnPlayerEventListener queueListener = new PlayerEventAdapter() {
        @Override
        public void onTrackChange(AudioTile track) {
            if (track != null && playQueueListEntity != null) {
                int index = playQueueListEntity.indexOf(track.mTrackId);
                // Only a track that is in the queue moves the current audio; a track from outside
                // leaves it as it was.
                if (index >= 0) {
                    audioId = track.mTrackId;
                    pageIndex = playQueueListEntity.audios.get(index).pageIndex;
                    saveLastColData(playQueueListEntity.audios.get(index));
                }
            }
        }

        @Override
        public void onPlayPositionOutOfIndex(int code) {
            // Code 1 goes to next and any other code to previous, and either one loads the
            // neighbouring page when nothing further is loaded.
            if (code == 1) {
                next();
            } else {
                previous();
            }
        }
    };

    public PlaybackController getPlayer() {
        MediaPlayManager player = MediaPlayManager.getInstance();
        // The queue listener is attached on each access, so every path that reaches the player
        // also leaves the queue following it.
        player.addListener(queueListener);
        return player;
    }

    public void addListener(OnPlayerEventListener listener) {
        getPlayer().addListener(listener);
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getCurrentAudioId() {
        return audioId;
    }

    public AudioEntity getCurrentAudio() {
        if (playQueueListEntity == null) {
            return null;
        }
        int index = playQueueListEntity.indexOf(audioId);
        return index < 0 ? null : playQueueListEntity.audios.get(index);
    }

    public AlbumEntity getCurrentAlbum() {
        return getAlbumByAudioId(audioId);
    }

    public AlbumEntity getAlbumByAudioId(String audioId) {
        if (playQueueListEntity == null) {
            return null;
        }
        // In map mode each audio's album is looked up by its id; otherwise every audio shares the
        // single album.
        return isAlbumMapMode() ? playQueueListEntity.albumEntityHashMap.get(audioId) : playQueueListEntity.albumEntity;
    }

    public boolean isAlbumMapMode() {
        return playMode == 2;
    }

    /** A queue of several albums has no album order to reverse. */
    public boolean isOrderFixed() {
        return isAlbumMapMode();
    }

    /** 已下载的离线数据 */
    public boolean isOffline() {
        return sourceType == 7;
    }

    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public boolean isTrackPlaying(String trackId) {
        AudioTile playing = getPlayer().getPlayingAudio();
        return isPlaying() && playing != null && playing.mTrackId != null && playing.mTrackId.equals(trackId);
    }

    private boolean isCurrentLoaded() {
        AudioTile playing = getPlayer().getPlayingAudio();
        // Loaded means the player's track is the queue's current audio and its list is not empty;
        // otherwise startPlay and togglePlay start over with play.
        return playing != null && playing.mTrackId != null && playing.mTrackId.equals(audioId)
                && getPlayer().getPlayingList().size() > 0;
    }

    /**
     * Starts the current audio, or resumes it when the player already holds it paused. A playing
     * current audio is left playing.
     */
    public void startPlay() {
        if (isCurrentLoaded() && (getPlayer().isPlaying() || getPlayer().isPausing())) {
            // isPausing is checked again here so playOrPause only ever resumes, never pauses.
            if (getPlayer().isPausing()) {
                getPlayer().playOrPause();
            }
            return;
        }
        play(audioId);
    }

    public void togglePlay() {
        if (isCurrentLoaded()) {
            // Unlike startPlay this also pauses a playing current audio; when the player holds
            // another track, the queue's current audio is played.
            getPlayer().playOrPause();
        } else {
            play(audioId);
        }
    }

    public void pause() {
        getPlayer().pause();
    }

    public void seekTo(int seconds) {
        getPlayer().seekTo(seconds);
    }

    /**
     * Plays one audio of the queue: the player's list is set from the queue first when it differs.
     */
    public void play(String audioId) {
        if (playQueueListEntity == null) {
            return;
        }
        int index = playQueueListEntity.indexOf(audioId);
        // An audio that is not in the loaded queue is ignored, so play never jumps to a page that
        // is not loaded.
        if (index < 0) {
            return;
        }
        this.audioId = audioId;
        pageIndex = playQueueListEntity.audios.get(index).pageIndex;
        List<AudioTile> tiles = buildTiles();
        // The list is replaced only when its length or an id differs; otherwise the player keeps
        // its list and only moves to index.
        if (!sameTracks(getPlayer().getPlayingList(), tiles)) {
            getPlayer().setSource("1001", tiles);
        }
        getPlayer().play(index);
        saveLastColData(playQueueListEntity.audios.get(index));
    }

    public boolean hasNext() {
        if (playQueueListEntity == null) {
            return false;
        }
        int index = playQueueListEntity.indexOf(audioId);
        // Reads as (found and not last) or (pages after the last loaded one), so the last loaded
        // entry of page 2 of 3 still gives true, as does an audio that is not found while pages
        // remain.
        return index >= 0 && index + 1 < playQueueListEntity.audios.size() || lastLoadedPage() < playQueueListEntity.totalPageNum;
    }

    public boolean hasPrevious() {
        if (playQueueListEntity == null) {
            return false;
        }
        // indexOf gives -1 for a missing audio, which counts as no earlier entry.
        return playQueueListEntity.indexOf(audioId) > 0 || firstLoadedPage() > 1;
    }

    /**
     * Plays the audio after the current one; past the loaded pages the next page is loaded first.
     */
    public void next() {
        if (playQueueListEntity == null) {
            return;
        }
        int index = playQueueListEntity.indexOf(audioId);
        if (index >= 0 && index + 1 < playQueueListEntity.audios.size()) {
            play(playQueueListEntity.audios.get(index + 1).mAudioId);
        } else if (lastLoadedPage() < playQueueListEntity.totalPageNum) {
            // The page after the last loaded one is fetched and appended, and play goes on at its
            // first audio.
            loadPage(lastLoadedPage() + 1, true);
        }
    }

    public void previous() {
        if (playQueueListEntity == null) {
            return;
        }
        int index = playQueueListEntity.indexOf(audioId);
        if (index > 0) {
            play(playQueueListEntity.audios.get(index - 1).mAudioId);
        } else if (firstLoadedPage() > 1) {
            // The page before the first loaded one is prepended, and play goes on at its last
            // audio, the one just before the current audio.
            loadPage(firstLoadedPage() - 1, false);
        }
    }

    private void loadPage(final int page, final boolean append) {
        if (pageLoading) {
            return;
        }
        pageLoading = true;
        // The queue is captured at request time; if updatePlayQueue or release replaces it before
        // the answer, the answer is dropped.
        final PlayQueueListEntity queue = playQueueListEntity;
        // An empty audioId makes the repository use the given page instead of looking one up, and
        // the queue's own order is kept.
        repository.loadQueue(albumId, "", page, queue.currentOrder, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                pageLoading = false;
                // pageLoading is cleared first in both callbacks so later loads can run even when
                // this answer is dropped or empty.
                if (queue != playQueueListEntity || entity.audios.isEmpty()) {
                    return;
                }
                String target;
                if (append) {
                    queue.audios.addAll(entity.audios);
                    target = entity.audios.get(0).mAudioId;
                } else {
                    queue.audios.addAll(0, entity.audios);
                    target = entity.audios.get(entity.audios.size() - 1).mAudioId;
                }
                // Totals are taken from the newest answer.
                queue.totalAudioNum = entity.totalAudioNum;
                queue.totalPageNum = entity.totalPageNum;
                // The player's list is refreshed with the merged queue before playing, so play
                // finds the same tracks, does not set the source again, and its index points at
                // the same entry.
                getPlayer().refreshSource("1000", buildTiles());
                play(target);
            }

            @Override
            public void onQueueFailed(Exception e) {
                pageLoading = false;
            }
        });
    }

    private int lastLoadedPage() {
        List<AudioEntity> audios = playQueueListEntity.audios;
        // With nothing loaded, the queue's own page number stands for the last loaded page.
        return audios.isEmpty() ? playQueueListEntity.pageIndex : audios.get(audios.size() - 1).pageIndex;
    }

    private int firstLoadedPage() {
        List<AudioEntity> audios = playQueueListEntity.audios;
        // Likewise the queue's page number stands for the first loaded page when nothing is
        // loaded.
        return audios.isEmpty() ? playQueueListEntity.pageIndex : audios.get(0).pageIndex;
    }

    /**
     * Takes the queue's current audio from the player after the player's list was reset.
     */
    public void refreshPlayQueue() {
        AudioTile playing = getPlayer().getPlayingAudio();
        if (playing != null && playQueueListEntity != null) {
            int index = playQueueListEntity.indexOf(playing.mTrackId);
            if (index >= 0) {
                audioId = playing.mTrackId;
                pageIndex = playQueueListEntity.audios.get(index).pageIndex;
            }
        }
    }

    /**
     * Makes entity the queue (its order becomes the sort order) and hands its audios to the player,
     * keeping the playing track when the new queue holds it.
     */
    public void updatePlayQueue(PlayQueueListEntity entity) {
        if (entity == null) {
            return;
        }
        playQueueListEntity = entity;
        sortOrder = entity.currentOrder;
        List<AudioTile> tiles = buildTiles();
        AudioTile playing = getPlayer().getPlayingAudio();
        // The player's list is refreshed only when the playing track is in the new queue;
        // otherwise the player keeps its old list until play sets a new one.
        if (playing != null && entity.indexOf(playing.mTrackId) >= 0) {
            getPlayer().refreshSource("1001", tiles);
        }
    }

    public void onAlbumPaid(String albumId) {
        if (playQueueListEntity == null) {
            return;
        }
        AlbumEntity album = playQueueListEntity.albumEntity;
        // Both the single album and every map entry with this id are marked paid, so either play
        // mode sees the change.
        if (album != null && album.colId != null && album.colId.equals(albumId)) {
            album.hasPaid = AlbumEntity.HAS_PAID;
        }
        for (AlbumEntity entity : playQueueListEntity.albumEntityHashMap.values()) {
            if (entity.colId != null && entity.colId.equals(albumId)) {
                entity.hasPaid = AlbumEntity.HAS_PAID;
            }
        }
    }

    /**
     * The app is quitting: the queue is dropped.
     */
    public void release() {
        // Only the queue fields are reset; mode, sourceType and playMode keep their values and the
        // player is not stopped here.
        playQueueListEntity = null;
        audioId = null;
        albumId = null;
        pageIndex = -1;
        sortOrder = -1;
    }

    private List<AudioTile> buildTiles() {
        List<AudioTile> tiles = new ArrayList<>();
        for (AudioEntity audio : playQueueListEntity.audios) {
            AudioTile tile = audio.transToAudioTile();
            AlbumEntity album = getAlbumByAudioId(audio.mAudioId);
            // The album name comes from the queue's album lookup, so in map mode each tile can
            // name a different album, and it is null when no album is known.
            tile.mAlbumName = album == null ? null : album.collectionName;
            tiles.add(tile);
        }
        return tiles;
    }

    private static boolean sameTracks(List<AudioTile> playing, List<AudioTile> tiles) {
        // A null or differently sized player list counts as different, and so does a null id in
        // it.
        if (playing == null || playing.size() != tiles.size()) {
            return false;
        }
        for (int i = 0; i < tiles.size(); i++) {
            String id = playing.get(i).mTrackId;
            if (id == null || !id.equals(tiles.get(i).mTrackId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 记录最后收听，悬浮播放按钮据此继续播放
     */
    private void saveLastColData(AudioEntity audio) {
        AlbumEntity album = getAlbumByAudioId(audio.mAudioId);
        JSONObject json = new JSONObject();
        json.put("playModel", mode);
        // The album id falls back to the audio's own album id when the queue has no album for it.
        json.put("colId", album != null ? album.colId : audio.mColId);
        json.put("audioId", audio.mAudioId);
        json.put("user_id", PassportManager.getInstance().getUid());
        // sortOrder is -1 until a queue has been set.
        json.put("sortby", sortOrder);
        json.put("from", sourceType);
        json.put("audio_photourl", audio.mPhotoUrl);
        PreferenceUtils.getInstance().putString("key_sp_last_col_data", json.toJSONString());
    }
}
