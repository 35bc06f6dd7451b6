/*
 * A use case that fetches the chapter packages that can be bought from a starting chapter of a
 * collection. executeUseCase turns the request values into query parameters and sends them to the
 * chapter-list path through ChapterRepository. It wraps the parsed ChapterEntity in a
 * ChapterResultEntity before handing it to the use-case callback. Errors pass through unchanged.
 */
package calranex.business.payment.chapterpayment.domain;

import calranex.business.payment.chapterpayment.data.ChapterRepository;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;

import java.util.HashMap;
import java.util.Map;

import service.frame.executor.UseCase;

/**
 * 取章节包列表
 */
public class GetChapter extends UseCase<GetChapter.RequestValues, GetChapter.ResponseValue> {

    private final ChapterRepository repository;

    public GetChapter(ChapterRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        Map<String, String> params = new HashMap<>();
        params.put("collection_id", values.collectionId);
        // A null starting chapter is sent as an empty string, so the start_audio_id parameter is
        // always present. collectionId and orderBy are sent as given.
        params.put("start_audio_id", values.startAudioId == null ? "" : values.startAudioId);
        params.put("sort_by", values.orderBy);
        repository.request("/calranex/pay/chapterlist?", params, ChapterEntity.class, new ChapterRepository.Callback<ChapterEntity>() {
            @Override
            public void onSuccess(ChapterEntity data) {
                ChapterResultEntity result = new ChapterResultEntity();
                // data can be null when the response has no data object. The wrapper is still
                // delivered, and the presenter checks for null.
                result.chapterEntity = data;
                getUseCaseCallback().onSuccess(new ResponseValue(result));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * The fields are package-private, so only executeUseCase in this package reads them.
     */
    public static class RequestValues implements UseCase.RequestValues {
        final String collectionId;
        final String startAudioId;
        final String orderBy;

        public RequestValues(String collectionId, String startAudioId, String orderBy) {
            this.collectionId = collectionId;
            this.startAudioId = startAudioId;
            this.orderBy = orderBy;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        public final ChapterResultEntity result;

        ResponseValue(ChapterResultEntity result) {
            this.result = result;
        }
    }
}
