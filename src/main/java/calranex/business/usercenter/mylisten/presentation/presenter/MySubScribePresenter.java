/*
 * Loads a page of subscribed albums, then loads the first 100 play-history records. For each album
 * it copies the audio id and name of the first history record with the same collection id onto the
 * album row, then hands the list to the view. The two loads run one after the other through the
 * shared UseCaseHandler. A failure of the first load goes to onPlayHistoryListLoadFailed, while a
 * failure of the second still shows the albums unchanged.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.domain.UserCenterUseCases;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryListCallback;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Pages of the subscribed albums; each row names and plays the audio last heard in that album
 * (from the play history), else the album's first audio.
 */
public class MySubScribePresenter {

    private final PlayHistoryListCallback view;
    /**
     * subscribe supplies the albums; record supplies the play history used to fill each album's
     * last audio.
     */
    private final UserCenterUseCases.LoadList subscribe;
    private final UserCenterUseCases.LoadList record;

    public MySubScribePresenter(PlayHistoryListCallback view, UserCenterUseCases.LoadList subscribe,
                                UserCenterUseCases.LoadList record) {
        this.view = view;
        this.subscribe = subscribe;
        this.record = record;
    }

    /**
     * The page reaches the view only after the second load finishes, so showing it waits on two
     * requests in turn.
     */
    public void loadMySubScribeList(int page, int pageSize) {
        UseCaseHandler.getInstance().execute(subscribe, new UserCenterUseCases.Request(page, pageSize, null, null),
                new UseCase.UseCaseCallback<UserCenterUseCases.Response<PlayHistoryEntity.DataEntity>>() {
                    @Override
                    public void onSuccess(UserCenterUseCases.Response<PlayHistoryEntity.DataEntity> response) {
                        withLastAudios(response.value.list);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onPlayHistoryListLoadFailed(e);
                    }
                });
    }

    private void withLastAudios(final List<PlayHistoryEntity.DataEntity.ListEntity> albums) {
        // Only history page 1 with 100 rows is read, so an album whose last play lies beyond those
        // rows keeps the audio fields it came with.
        UseCaseHandler.getInstance().execute(record, new UserCenterUseCases.Request(1, 100, null, null),
                new UseCase.UseCaseCallback<UserCenterUseCases.Response<PlayHistoryEntity.DataEntity>>() {
                    @Override
                    public void onSuccess(UserCenterUseCases.Response<PlayHistoryEntity.DataEntity> response) {
                        if (albums != null && response.value.list != null) {
                            // The nested scan is albums times records; for example, 20 albums and
                            // 100 records is up to 2000 comparisons. The break keeps the first
                            // match in the order the history was returned.
                            for (PlayHistoryEntity.DataEntity.ListEntity album : albums) {
                                for (PlayHistoryEntity.DataEntity.ListEntity played : response.value.list) {
                                    // The null check is on the history record only; an album with
                                    // a null collection id never matches, because equals(null) is
                                    // false.
                                    if (played.mCollectionId != null && played.mCollectionId.equals(album.mCollectionId)) {
                                        // The album objects themselves are changed, so the list
                                        // given to the view is the same objects with updated
                                        // fields.
                                        album.mAudioId = played.mAudioId;
                                        album.mAudioName = played.mAudioName;
                                        break;
                                    }
                                }
                            }
                        }
                        view.onPlayHistoryListLoaded(albums);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A history failure is not shown as an error; the albums keep their own
                        // audio fields.
                        view.onPlayHistoryListLoaded(albums);
                    }
                });
    }
}
