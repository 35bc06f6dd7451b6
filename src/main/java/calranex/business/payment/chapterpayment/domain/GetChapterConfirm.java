/*
 * A use case that asks the server which chapters a chosen package covers. It sends the collection,
 * the starting chapter, the package id and the sort order to the chapter-confirm path through
 * ChapterRepository. It wraps the returned ChapterConfirmEntity in a ChapterConfirmResultEntity
 * for the use-case callback. It follows GetChapter step for step and adds package_id.
 */
package calranex.business.payment.chapterpayment.domain;

import calranex.business.payment.chapterpayment.data.ChapterRepository;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;

import java.util.HashMap;
import java.util.Map;

import service.frame.executor.UseCase;

/**
 * 确认选中的章节包：返回包含的章节
 */
public class GetChapterConfirm extends UseCase<GetChapterConfirm.RequestValues, GetChapterConfirm.ResponseValue> {

    private final ChapterRepository repository;

    public GetChapterConfirm(ChapterRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        Map<String, String> params = new HashMap<>();
        params.put("collection_id", values.collectionId);
        // A null startAudioId becomes an empty string, as in GetChapter, so the parameter is
        // always sent.
        params.put("start_audio_id", values.startAudioId == null ? "" : values.startAudioId);
        params.put("package_id", values.packageId);
        params.put("sort_by", values.orderBy);
        repository.request("/calranex/pay/chapterconfirm?", params, ChapterConfirmEntity.class, new ChapterRepository.Callback<ChapterConfirmEntity>() {
            @Override
            public void onSuccess(ChapterConfirmEntity data) {
                ChapterConfirmResultEntity result = new ChapterConfirmResultEntity();
                result.chapterConfirmEntity = data;
                // data can be null when the response has no data object. It is wrapped and
                // delivered all the same.
                getUseCaseCallback().onSuccess(new ResponseValue(result));
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * The presenter fills these values from the state saved by its last list request. The start
     * chapter can therefore be the one the server returned rather than the one first requested.
     */
    public static class RequestValues implements UseCase.RequestValues {
        final String collectionId;
        final String startAudioId;
        final String packageId;
        final String orderBy;

        public RequestValues(String collectionId, String startAudioId, String packageId, String orderBy) {
            this.collectionId = collectionId;
            this.startAudioId = startAudioId;
            this.packageId = packageId;
            this.orderBy = orderBy;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        public final ChapterConfirmResultEntity result;

        ResponseValue(ChapterConfirmResultEntity result) {
            this.result = result;
        }
    }
}
