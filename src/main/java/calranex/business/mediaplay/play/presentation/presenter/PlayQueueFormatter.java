/*
 * Backs the play screen. It loads the queue page around PlayManager's current audio through
 * PlayQueueRepository, writes the result back into the PlayManager singleton and reports it to
 * PlayActivity. It also passes play, seek, like, subscribe, menu and payment actions to
 * PlayManager, the repositories or the ARouter routes. The only instance field that changes is
 * view, and every repository callback checks it before using it. The static format turns a page
 * number into the range of positions that page covers, and openPayment is also called from
 * PlayQueuePresenter.
 */
package calranex.business.mediaplay.play.presentation.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.AlbumRepository;
import calranex.business.mediaplay.play.data.repository.AudioRepository;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.fragment.MenuMoreFragment;

import business.interfaces.BusinessHub;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 播放页的 presenter：读取播放列表，播放控制，订阅、喜欢、购买；也给出页码区间的文字。
 */
public class PlayQueueFormatter {

    /** 进入语音页之前是否在播放 */
    public static boolean wasPlaying;

    /**
     * Positions per page in format, so page n starts at position (n - 1) * 20 + 1.
     */
    private static final int PAGE_SIZE = 20;

    private PlayActivity view;
    private final PlayQueueRepository queueRepository;
    private final AlbumRepository albumRepository;
    private final AudioRepository audioRepository;

    public PlayQueueFormatter(PlayActivity view, PlayQueueRepository queueRepository,
            AlbumRepository albumRepository, AudioRepository audioRepository) {
        this.view = view;
        this.queueRepository = queueRepository;
        this.albumRepository = albumRepository;
        this.audioRepository = audioRepository;
    }

    /**
     * The positions that page holds, e.g. page 2 of 45 audios is "21-40".
     */
    public static String format(int page, int totalAudioNum) {
        // Worked example: page 3 of 45 audios gives from 41 and to min(60, 45) = 45, so "41-45";
        // the last page is cut off at the total.
        int from = (page - 1) * PAGE_SIZE + 1;
        int to = Math.min(page * PAGE_SIZE, totalAudioNum);
        return from + "-" + to;
    }

    /**
     * Shows the loading state first; the result arrives later through getPlayListResultOk or
     * getPlayListResultFail. Does nothing once destroy has run.
     */
    public void loadPlayQueue() {
        if (view == null) {
            return;
        }
        view.showLoading();
        reloadPlayQueue();
    }

    /**
     * Loads the page that holds PlayManager's audio (or the asked page), makes it the queue and
     * gives the view the queue and the audio after the current one.
     */
    public void reloadPlayQueue() {
        // Every request parameter comes from the PlayManager singleton, and the callback writes
        // the answer back to it, so the next reload starts from what this one found.
        final PlayManager manager = PlayManager.getInstance();
        queueRepository.loadQueue(manager.getAlbumId(), manager.audioId, manager.pageIndex, manager.sortOrder,
                new PlayQueueRepository.LoadQueueCallback() {
                    @Override
                    public void onQueueLoaded(PlayQueueListEntity entity) {
                        if (view == null) {
                            return;
                        }
                        // An empty page counts as a failure, which also keeps audios.get(0) below
                        // from being reached on an empty list.
                        if (entity.audios.isEmpty()) {
                            view.getPlayListResultFail();
                            return;
                        }
                        manager.playMode = 1;
                        // The singleton's queue, album, audio, page and order are all replaced
                        // before the view is told, so the view reads the new state.
                        manager.playQueueListEntity = entity;
                        if (entity.albumEntity != null) {
                            manager.setAlbumId(entity.albumEntity.colId);
                        }
                        // An audio id that is not on the loaded page falls back to index 0, and
                        // the page's first audio becomes the current one.
                        int index = entity.indexOf(manager.audioId);
                        if (index < 0) {
                            index = 0;
                            manager.audioId = entity.audios.get(0).mAudioId;
                        }
                        // Page and order are taken from the answer rather than from the request,
                        // so PlayManager keeps the page and order actually loaded.
                        manager.pageIndex = entity.pageIndex;
                        manager.sortOrder = entity.currentOrder;
                        // Only the loaded page is searched, so the last audio of a page gets null
                        // as its next, e.g. index 19 of 20 audios.
                        AudioEntity next = index + 1 < entity.audios.size() ? entity.audios.get(index + 1) : null;
                        view.getPlayListResultOk(entity, next);
                    }

                    @Override
                    public void onQueueFailed(Exception e) {
                        if (view != null) {
                            view.getPlayListResultFail();
                        }
                    }
                });
    }

    /**
     * The button shows isPlaying as it stands right after startPlay returns.
     */
    public void startPlay() {
        PlayManager.getInstance().startPlay();
        view.updatePlayButtonState(PlayManager.getInstance().isPlaying());
    }

    /**
     * The button is not refreshed until the view's playListLoaded flag says a queue has been
     * shown.
     */
    public void onViewResume() {
        if (view.playListLoaded) {
            view.updatePlayButtonState(PlayManager.getInstance().isPlaying());
        }
    }

    /**
     * After this, repository callbacks return without touching the view. Requests already sent
     * still finish, and toggleLike still updates its audio and the user centre.
     */
    public void destroy() {
        view = null;
    }

    /**
     * Reloads with the same PlayManager audio, page and order after login; ignored once destroyed.
     */
    public void onLoggedIn() {
        if (view != null) {
            reloadPlayQueue();
        }
    }

    /** Subscribing and paying are kept per user on the server. */
    public boolean canSkipLogin() {
        return false;
    }

    /**
     * Payment is needed only when all four hold: the album needs payment, the album is not bought,
     * the audio is not bought and the audio is not a trial. PlayQueuePresenter.playAudio applies
     * the same test.
     */
    public boolean needPay(AlbumEntity album, AudioEntity audio) {
        return album.isNeedPay() && !album.hadPay() && !audio.hadPay() && audio.trial != AudioEntity.CAN_TRAIL;
    }

    public void toggleSubscribe() {
        final AlbumEntity album = PlayManager.getInstance().getCurrentAlbum();
        if (album == null) {
            return;
        }
        // The request asks for the opposite of the album's current flag; the state shown comes
        // from the callback's subscribed value.
        final boolean subscribe = !album.isSubscrib();
        albumRepository.subscribe(album.colId, subscribe, new AlbumRepository.SubscribeCallback() {
            @Override
            public void onSubscribeChanged(boolean subscribed) {
                if (view != null) {
                    // the album pages follow (6 subscribed, 7 unsubscribed; they skip their own)
                    EventDispatcher.getInstance().sendEvent(new Event(subscribed ? 6 : 7, view.hashCode()));
                    view.updateSubscribeStateOk(subscribed, true);
                }
            }

            @Override
            public void onSubscribeFailed(Exception e) {
                if (view != null) {
                    view.updateSubscribeStateFail(e);
                }
            }
        });
    }

    public void toggleLike() {
        final AudioEntity audio = PlayManager.getInstance().getCurrentAudio();
        if (audio == null) {
            return;
        }
        // An mIsLike of 0 means not liked, so the request likes the audio; any other value asks to
        // unlike it.
        audioRepository.like(audio.mAudioId, audio.mIsLike == 0, new AudioRepository.LikeCallback() {
            @Override
            public void onLikeChanged(boolean liked) {
                // The audio object is updated before the view check, so the change is kept even
                // when the view is gone.
                audio.mIsLike = liked ? 1 : 0;
                // the liked lists reload on the user-centre mark 2
                BusinessHub.getInstance().getUserCenter().onAction(2, liked ? 1 : -1);
                if (view != null) {
                    view.updateLikeStateOk(liked);
                }
            }

            @Override
            public void onLikeFailed(String msg) {
                if (view != null) {
                    view.updateLikeStateFail(msg);
                }
            }
        });
    }

    /**
     * Opens the order confirmation of the current album.
     */
    public void pay(Activity activity) {
        openPayment(activity, PlayManager.getInstance().getCurrentAlbum());
    }

    /**
     * Does nothing without an album; otherwise each value the payment route needs is passed from
     * the album as a string extra.
     */
    static void openPayment(Activity activity, AlbumEntity album) {
        if (album == null) {
            return;
        }
        ARouter.getInstance().build("/payment/page")
                .withString("albumId", album.colId)
                .withString("albumTitle", album.collectionName)
                .withString("iconUrl", album.coverUrl)
                .withString("originalPrice", album.originalPrice)
                .withString("salePrice", album.salePrice)
                .withString("payToken", album.token)
                .navigation(activity);
    }

    /**
     * At the end of the queue a toast tells the user there is nothing more to play.
     */
    public void playNext(Context context) {
        if (PlayManager.getInstance().hasNext()) {
            PlayManager.getInstance().next();
        } else {
            ToastUtils.show(R.string.str_play_no_more);
        }
    }

    /**
     * Unlike playNext, reaching the first audio gives no feedback.
     */
    public void playPrevious(Context context) {
        if (PlayManager.getInstance().hasPrevious()) {
            PlayManager.getInstance().previous();
        }
    }

    public void fastForward(int seconds) {
        // The offset is added in the player's own position units. A known duration caps the
        // target, e.g. position 170 plus 30 with duration 180 seeks to 180. A duration of 0 or
        // less leaves the target uncapped.
        int position = PlayManager.getInstance().getPlayer().getCurrentPosition() + seconds;
        int duration = PlayManager.getInstance().getPlayer().getDuration();
        PlayManager.getInstance().seekTo(duration > 0 ? Math.min(position, duration) : position);
    }

    public void rewind(int seconds) {
        int position = PlayManager.getInstance().getPlayer().getCurrentPosition() - seconds;
        // Clamped at 0, e.g. position 10 minus 30 seeks to 0.
        PlayManager.getInstance().seekTo(Math.max(position, 0));
    }

    /** The cover gesture animations need nothing from the presenter. */
    public void onSwitchAnimationStart() {
    }

    public void showMenu(Activity activity) {
        MenuMoreFragment fragment = new MenuMoreFragment();
        // The activity must be a FragmentActivity or this cast throws ClassCastException; each
        // call shows a new menu.
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "menumorefragment");
    }

    public void openAlbumDetail(Activity activity, String trackId) {
        AlbumEntity album = PlayManager.getInstance().getAlbumByAudioId(trackId);
        // The album that owns trackId comes first, then PlayManager's current album id; with
        // neither, no route is opened.
        String albumId = album != null ? album.colId : PlayManager.getInstance().getAlbumId();
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        ARouter.getInstance().build("/album/page")
                .withString("albumId", albumId)
                .withString("audioId", trackId)
                .navigation(activity);
    }

    /**
     * True when the microphone may be used; otherwise the permission is asked (request 1024).
     */
    public boolean checkRecogPermission(Activity activity) {
        // Before API level M, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later through the activity's onRequestPermissionsResult with request
        // code 1024, so false means the caller must wait for it.
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1024);
        return false;
    }

    /**
     * The voice screen's answer is shown to the user.
     */
    public void handleRecogAction(Activity activity, String speechOut, String action, float value) {
        if (!TextUtils.isEmpty(speechOut)) {
            ToastUtils.show(speechOut);
        }
    }
}
