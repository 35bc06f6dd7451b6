/*
 * Holds the jobs the download screens run. Each Local subclass does one job on the
 * DownloadDatabase singleton inside executeUseCase and passes its result to the use case callback,
 * or passes a RuntimeException that the job threw. CheckAlbumHadPay instead sends the album id,
 * with the base API's common parameters, to the purchase check endpoint and answers from the
 * server's reply. All jobs share one Request type, from which each job reads only the fields it
 * needs, and they wrap their results in Response.
 */
package calranex.business.download.album.domain;

import calranex.business.download.album.data.model.AlbumItem;
import calranex.business.download.album.data.model.AudioModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;
import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.AppContextHolder;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * The jobs of the download screens: local ones on DownloadDatabase, and the album purchase check
 * on the content server.
 */
public class DownloadUseCases {

    /**
     * Carries every job's input: albumId for album jobs, ids for deletes, descending for the audio
     * order; the presenters leave unused fields null or false.
     */
    public static class Request implements UseCase.RequestValues {
        public final String albumId;
        public final List<String> ids;
        public final boolean descending;

        public Request(String albumId, List<String> ids, boolean descending) {
            this.albumId = albumId;
            this.ids = ids;
            this.descending = descending;
        }
    }

    /**
     * Wraps a job's result; the Void jobs carry null.
     */
    public static class Response<T> implements UseCase.ResponseValue {
        public final T value;

        public Response(T value) {
            this.value = value;
        }
    }

    /**
     * A RuntimeException from run goes to onError and ends there, so onSuccess is reached only
     * when run returned.
     */
    public abstract static class Local<T> extends UseCase<Request, Response<T>> {
        @Override
        protected void executeUseCase(Request request) {
            T value;
            try {
                value = run(request, DownloadDatabase.getInstance());
            } catch (RuntimeException e) {
                getUseCaseCallback().onError(e);
                return;
            }
            // Success is delivered outside the try, so an exception thrown by the callback itself
            // is not caught and reported again through onError.
            getUseCaseCallback().onSuccess(new Response<>(value));
        }

        protected abstract T run(Request request, DownloadDatabase db);
    }

    /**
     * Builds one row per stored album, with counts read from the database and the size summed from
     * its records.
     */
    public static class LoadAlbums extends Local<List<AlbumItem>> {
        @Override
        protected List<AlbumItem> run(Request request, DownloadDatabase db) {
            List<AlbumItem> list = new ArrayList<>();
            for (AlbumDownloadInfo info : db.getAlbums()) {
                AlbumItem item = new AlbumItem();
                item.albumId = info.albumId;
                item.albumName = info.albumName;
                item.coverUrl = info.coverUrl;
                item.audioCount = db.getAudioCount(info.albumId);
                item.downloadedCount = db.getDownloadedCount(info.albumId);
                // An album counts as downloading when any of its audios is running or waiting.
                item.downloading = db.hasDownloadingAudios(info.albumId) || db.hasWaitingAudios(info.albumId);
                // Sums each record's downloadLength, not its size field; e.g. records of 3000 and
                // 1500 give an item size of 4500.
                for (DownloadRecord r : db.getRecords(info.albumId, false)) {
                    item.size += r.downloadLength;
                }
                list.add(item);
            }
            return list;
        }
    }

    /**
     * Maps each record of the album, in the order that descending selects, to an AudioModel; the
     * record's path becomes filePath.
     */
    public static class GetAudios extends Local<List<AudioModel>> {
        @Override
        protected List<AudioModel> run(Request request, DownloadDatabase db) {
            List<AudioModel> list = new ArrayList<>();
            for (DownloadRecord r : db.getRecords(request.albumId, request.descending)) {
                AudioModel m = new AudioModel();
                m.albumId = r.albumId;
                m.audioId = r.audioId;
                m.title = r.title;
                m.duration = r.duration;
                m.size = r.size;
                m.progress = r.progress;
                m.state = r.state;
                m.filePath = r.path;
                list.add(m);
            }
            return list;
        }
    }

    /**
     * ids are the album ids handed to deleteAlbums.
     */
    public static class DeleteAlbums extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.deleteAlbums(request.ids);
            return null;
        }
    }

    /**
     * Both albumId and the audio ids go to deleteAudios.
     */
    public static class DeleteAudios extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.deleteAudios(request.albumId, request.ids);
            return null;
        }
    }

    /**
     * The start jobs pass the application context to the database; the pause jobs pass none.
     */
    public static class StartAll extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.startAll(AppContextHolder.getInstance().context);
            return null;
        }
    }

    public static class PauseAll extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.pauseAll();
            return null;
        }
    }

    public static class StartAlbum extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.startAlbum(AppContextHolder.getInstance().context, request.albumId);
            return null;
        }
    }

    public static class PauseAlbum extends Local<Void> {
        @Override
        protected Void run(Request request, DownloadDatabase db) {
            db.pauseAlbum(request.albumId);
            return null;
        }
    }

    /** Asks the server whether the logged-in user bought the album. */
    public static class CheckAlbumHadPay extends UseCase<Request, Response<Boolean>> {
        @Override
        protected void executeUseCase(Request request) {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("album_id", request.albumId);
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/purchase/check?");
            NetDownloader.getInstance().request(url, params, new StringCallback() {
                @Override
                public void onSuccess(int id, String s) {
                    try {
                        JSONObject json = JSON.parseObject(s);
                        // A status code other than 0 becomes an exception carrying the server's
                        // msg; a missing status or data object throws a NullPointerException. Both
                        // reach onError through the catch below.
                        if (json.getJSONObject("status").getIntValue("code") != 0) {
                            throw new IllegalStateException(json.getJSONObject("status").getString("msg"));
                        }
                        // has_paid 1 means bought; any other value means not bought, including a
                        // missing field, which getIntValue reads as 0.
                        getUseCaseCallback().onSuccess(new Response<>(json.getJSONObject("data").getIntValue("has_paid") == 1));
                    } catch (RuntimeException e) {
                        getUseCaseCallback().onError(e);
                    }
                }

                @Override
                public void onFailure(int id, String s) {
                    // Network failures arrive as text and are wrapped, so the presenter gets an
                    // Exception either way.
                    getUseCaseCallback().onError(new Exception(s));
                }
            });
        }
    }
}
