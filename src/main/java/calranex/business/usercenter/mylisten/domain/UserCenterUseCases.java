/*
 * Wraps UserCenterRepository calls as UseCase subclasses so presenters can run them through a
 * use-case handler and get back a Response or an error. Each use case takes the shared Request
 * holder and reads only the fields it needs. It then calls the repository and relays the
 * repository callback's onSuccess or onFailure to getUseCaseCallback(). LoadList returns the
 * page's data entity. DeleteHistory and SyncHistory return an empty Response through the shared
 * Done adapter, which drops the repository's JSON result.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;

import com.alibaba.fastjson.JSONObject;

import business.interfaces.BusinessHub;
import business.interfaces.IPlayer;
import service.frame.executor.UseCase;

/**
 * The user-centre jobs run through UseCaseHandler: a page of a record list, deleting a play
 * history record, and sending the playing track to the play history.
 */
public class UserCenterUseCases {

    /**
     * One request type serves every use case here. LoadList reads only pn and rn, the page number
     * and page size. DeleteHistory reads only audioId and collectionId. SyncHistory reads none of
     * the four.
     */
    public static class Request implements UseCase.RequestValues {
        public final int pn;
        public final int rn;
        public final String audioId;
        public final String collectionId;

        public Request(int pn, int rn, String audioId, String collectionId) {
            this.pn = pn;
            this.rn = rn;
            this.audioId = audioId;
            this.collectionId = collectionId;
        }
    }

    /**
     * Holds a use case's result; the Void use cases put null in value.
     */
    public static class Response<T> implements UseCase.ResponseValue {
        public final T value;

        public Response(T value) {
            this.value = value;
        }
    }

    /**
     * Fetches one page of the repository list named by path, so one class serves history,
     * subscriptions or any other list chosen at construction.
     */
    public static class LoadList extends UseCase<Request, Response<PlayHistoryEntity.DataEntity>> {
        private final String path;
        private final UserCenterRepository repository;

        public LoadList(String path, UserCenterRepository repository) {
            this.path = path;
            this.repository = repository;
        }

        @Override
        protected void executeUseCase(Request request) {
            // On success the data entity is wrapped unchanged; on failure the repository's
            // exception goes straight to onError.
            repository.loadList(path, request.pn, request.rn, new UserCenterRepository.Callback<PlayHistoryEntity.DataEntity>() {
                @Override
                public void onSuccess(PlayHistoryEntity.DataEntity data) {
                    getUseCaseCallback().onSuccess(new Response<>(data));
                }

                @Override
                public void onFailure(Exception e) {
                    getUseCaseCallback().onError(e);
                }
            });
        }
    }

    public static class DeleteHistory extends UseCase<Request, Response<Void>> {
        private final UserCenterRepository repository;

        public DeleteHistory(UserCenterRepository repository) {
            this.repository = repository;
        }

        @Override
        protected void executeUseCase(Request request) {
            repository.deleteHistory(request.audioId, request.collectionId, new Done(this));
        }
    }

    /** Adds the track now playing to the play history; nothing playing is a success. */
    public static class SyncHistory extends UseCase<Request, Response<Void>> {
        private final UserCenterRepository repository;

        public SyncHistory(UserCenterRepository repository) {
            this.repository = repository;
        }

        @Override
        protected void executeUseCase(Request request) {
            // A missing player and a player with no playing audio id are both treated as nothing
            // playing. Both get an empty success, so a caller that chains on success still runs
            // its next step.
            IPlayer player = BusinessHub.getInstance().getPlayer();
            String audioId = player == null ? null : player.getPlayingAudioId();
            if (audioId == null) {
                getUseCaseCallback().onSuccess(new Response<Void>(null));
                return;
            }
            // The album id is read from the same player and may be null; Done discards the
            // repository's reply.
            repository.addHistory(audioId, player.getPlayingColId(), new Done(this));
        }
    }

    /**
     * Adapter shared by DeleteHistory and SyncHistory. It ignores the JSON body, turns success
     * into an empty Response, and forwards failures as errors to the use case it was built for.
     */
    private static class Done implements UserCenterRepository.Callback<JSONObject> {
        private final UseCase<Request, Response<Void>> useCase;

        Done(UseCase<Request, Response<Void>> useCase) {
            this.useCase = useCase;
        }

        @Override
        public void onSuccess(JSONObject data) {
            useCase.getUseCaseCallback().onSuccess(new Response<Void>(null));
        }

        @Override
        public void onFailure(Exception e) {
            useCase.getUseCaseCallback().onError(e);
        }
    }
}
