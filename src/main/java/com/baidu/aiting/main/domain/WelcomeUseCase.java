/*
 * Turns WelcomeParams into query parameters on top of the common ones and requests the welcome
 * endpoint through NetDownloader. The use-case callback is told once per response: onSuccess with
 * the parsed entity, or onError with a message. Success needs a status with code 0 and non-null
 * data.
 */
package com.baidu.aiting.main.domain;

import com.alibaba.fastjson.JSON;
import com.baidu.calranex.main.data.model.WelcomeEntity;

import java.util.Map;

import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * Asks the server which pop-up the main screen shows at start.
 */
public class WelcomeUseCase extends UseCase<WelcomeUseCase.WelcomeRequest, WelcomeUseCase.WelcomeResult> {

    @Override
    protected void executeUseCase(WelcomeRequest request) {
        WelcomeRequest.WelcomeParams p = request.params;
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // Keys and values alternate, so index i is a key and i + 1 is its value. The array holds
        // 14 pairs and its length must stay even, or the last read goes out of bounds.
        String[] values = {"flag_a", p.flagA, "flag_b", p.flagB, "flag_c", p.flagC, "themeid", p.themeId,
                "albumid", p.albumId, "audioid", p.audioId, "title", p.title, "cover_url", p.coverUrl,
                "link", p.link, "zdl_channel", p.zdlChannel, "zdl_collection_id", p.zdlCollectionId,
                "user_token", p.userToken, "join", p.join, "join_entry", p.joinEntry};
        for (int i = 0; i < values.length; i += 2) {
            // Null fields are left out rather than sent. For example, with only albumId and
            // audioId set, just albumid and audioid join the common parameters. A value that is
            // sent replaces a common entry with the same key.
            if (values[i + 1] != null) {
                params.put(values[i], values[i + 1]);
            }
        }
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/index/welcome?");
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                WelcomeEntity entity = null;
                try {
                    entity = JSON.parseObject(body, WelcomeEntity.class);
                } catch (Exception e) {
                    // a body that is not JSON is reported as an error below
                }
                // Entity is null both when parsing throws and when the parser yields nothing.
                // Either way the raw body becomes the error message.
                if (entity == null) {
                    getUseCaseCallback().onError(new Exception(body));
                    return;
                }
                // Example: code 0 with data present succeeds. Code 0 without data, or any other
                // code, fails with status.msg as the message.
                if (entity.status != null && entity.status.code == 0 && entity.data != null) {
                    WelcomeResult result = new WelcomeResult();
                    result.entity = entity;
                    getUseCaseCallback().onSuccess(result);
                } else {
                    // Without a status, the raw body is the message.
                    getUseCaseCallback().onError(new Exception(entity.status == null ? body : entity.status.msg));
                }
            }

            @Override
            public void onFailure(int id, String msg) {
                // Transport failures pass their message straight to the callback.
                getUseCaseCallback().onError(new Exception(msg));
            }
        });
    }

    public static class WelcomeRequest implements UseCase.RequestValues {
        /**
         * Read only in executeUseCase, where a null params object would fail at the first field
         * read.
         */
        private final WelcomeParams params;

        public WelcomeRequest(WelcomeParams params) {
            this.params = params;
        }

        /**
         * Plain public fields. Any field left null is not sent.
         */
        public static class WelcomeParams {
            public String flagA;
            public String flagB;
            public String flagC;
            public String themeId;
            public String albumId;
            public String audioId;
            public String title;
            public String coverUrl;
            public String link;
            public String zdlChannel;
            public String zdlCollectionId;
            public String userToken;
            public String join;
            public String joinEntry;
        }
    }

    /**
     * Carries the whole parsed entity, status included, to the callback.
     */
    public static class WelcomeResult implements UseCase.ResponseValue {
        public WelcomeEntity entity;
    }
}
