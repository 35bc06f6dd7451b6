/*
 * Talks to the comment endpoints through NetDownloader and turns the JSON replies into callback
 * results. Every request starts from buildParams, which adds the doc id to the common parameter
 * map and, when a uid is present, also the user id and name. Status checks and list loads go
 * through request, which unwraps the status/data envelope and treats a missing or nonzero status
 * as an error. Sending parses the envelope itself and always answers through onSuccess with a
 * CommentStatus, even when the network fails.
 */
package calranex.baidu.commentbusiness.comment.data.repository;

import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.frame.data.exception.NetworkConnectionException;
import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 评论数据：状态查询、列表、发表
 */
public class CommentRepository {

    /**
     * Reads the login state from PassportManager. CommentEditPresenter checks it before any send.
     */
    public boolean isLogin() {
        return PassportManager.getInstance().isLogin();
    }

    /**
     * Maps the data object's commented flag to a status: true gives COMMENTS_DUPLICATE, while
     * false or a missing key gives CAN_COMMENT.
     */
    public void checkStatus(String docId, final UseCase.UseCaseCallback<CommentStatus> callback) {
        Map<String, String> params = buildParams(docId);
        request("/calranex/comment/status", params, new UseCase.UseCaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.getBooleanValue("commented") ? CommentStatus.COMMENTS_DUPLICATE : CommentStatus.CAN_COMMENT);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    public void getComments(String docId, int pageIndex, int pageSize, final UseCase.UseCaseCallback<CommentListEntity.DataEntity> callback) {
        Map<String, String> params = buildParams(docId);
        // pn and rn carry the page index and page size exactly as given. CommentPresenter passes 1
        // and 1 so that it only reads the total.
        params.put("pn", String.valueOf(pageIndex));
        params.put("rn", String.valueOf(pageSize));
        request("/calranex/comment/list", params, new UseCase.UseCaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Binds the data object onto DataEntity by fastjson field matching; keys the
                // entity does not declare are dropped.
                callback.onSuccess(JSON.toJavaObject(data, CommentListEntity.DataEntity.class));
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 发表评论，服务端拒绝时以对应的 CommentStatus 回答
     */
    public void sendComment(String content, String docId, final UseCase.UseCaseCallback<CommentStatus> callback) {
        // Does not use request, so that a nonzero status code reaches the caller as a
        // CommentStatus instead of arriving through onError.
        Map<String, String> params = buildParams(docId);
        params.put("content", content);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/comment/add");
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                // A body that is not JSON, or has no status, leaves status null. That becomes code
                // -1 and so UNKNOWN. For comparison, code 1005 becomes COMMENTS_DUPLICATE and code
                // 0 becomes SEND_SUCCESS.
                JSONObject status = null;
                try {
                    status = JSON.parseObject(body).getJSONObject("status");
                } catch (Exception ignored) {
                }
                callback.onSuccess(CommentStatus.fromCode(status == null ? -1 : status.getIntValue("code")));
            }

            @Override
            public void onFailure(int id, String msg) {
                // A transport failure is reported as the status INAVAILABLE_NET through onSuccess,
                // not as an exception.
                callback.onSuccess(CommentStatus.INAVAILABLE_NET);
            }
        });
    }

    private Map<String, String> buildParams(String docId) {
        // Adds doc_id and the user fields to the map returned by getCommonParamsMap.
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // A null doc id is sent as an empty string, so the doc_id key is always present.
        params.put("doc_id", docId == null ? "" : docId);
        String userId = PassportManager.getInstance().getUid();
        // The user fields are added only when PassportManager has a uid. A logged-out request
        // carries just the common params and doc_id.
        if (userId != null) {
            params.put("user_id", userId);
            params.put("user_name", PassportManager.getInstance().getUserName());
        }
        return params;
    }

    /**
     * Shared path for the status check and the list load: builds the URL from path, sends params,
     * and unwraps the envelope for the callback.
     */
    private void request(String path, Map<String, String> params, final UseCase.UseCaseCallback<JSONObject> callback) {
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(path);
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                JSONObject json = null;
                try {
                    // A parse failure is swallowed, so it falls through to the missing-status
                    // branch below.
                    json = JSON.parseObject(body);
                } catch (Exception ignored) {
                }
                JSONObject status = json == null ? null : json.getJSONObject("status");
                // A missing status, or any code other than 0, becomes a
                // NetworkConnectionException. It carries status.msg, or an empty message when
                // there is no status. Only code 0 passes the data object on.
                if (status == null || status.getIntValue("code") != 0) {
                    callback.onError(new NetworkConnectionException(status == null ? "" : status.getString("msg")));
                } else {
                    // getJSONObject returns null when there is no data key, so onSuccess can
                    // receive null.
                    callback.onSuccess(json.getJSONObject("data"));
                }
            }

            @Override
            public void onFailure(int id, String msg) {
                // A transport failure uses the same exception class as a server rejection, so
                // callers cannot tell the two apart by type.
                callback.onError(new NetworkConnectionException(msg));
            }
        });
    }
}
