/*
 * Replays a logged request with OkHttp and reports the outcome to a DevModelCallback on the main
 * thread. sendGet and sendPost each build a Request and hand it to send, which enqueues it on the
 * client; both the failure path and the response path end in deliver, which posts onSuccess or
 * onFailed to the UI thread. sendPost rebuilds a POST form from "k=v, k2=v2" text.
 */
package calranex.business.developmodel.presentation.presenter;

import java.io.IOException;

import calranex.business.developmodel.presentation.view.callback.DevModelCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import uniform.custom.utils.ThreadUtils;

/**
 * Sends a logged request again and reports the answer (or why it failed) on the main thread.
 */
public class RequestSender {

    private final OkHttpClient client = new OkHttpClient();
    private final DevModelCallback callback;

    public RequestSender(DevModelCallback callback) {
        this.callback = callback;
    }

    public void sendGet(String url) {
        send(new Request.Builder().url(url).build());
    }

    /** urlParts: [0] the endpoint, [1] the form as "k=v, k2=v2" (may be missing). */
    public void sendPost(String url, String[] urlParts) {
        FormBody.Builder form = new FormBody.Builder();
        if (urlParts != null && urlParts.length > 1) {
            // Only the first '=' splits a pair, so "a=1, b=x=y" adds a=1 and b=x=y; a piece with
            // no '=' or one starting with '=' (eq 0) adds nothing.
            for (String pair : urlParts[1].split(", ")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.add(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        // With no parts the form stays empty and the plain url is posted.
        String endpoint = urlParts != null && urlParts.length > 0 ? urlParts[0] : url;
        send(new Request.Builder().url(endpoint).post(form.build()).build());
    }

    private void send(Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    // A non-2xx answer goes to onFailed with its status code in front of the body,
                    // e.g. "404 " followed by the body text.
                    deliver(response.isSuccessful(), response.isSuccessful() ? body : response.code() + " " + body);
                } catch (IOException e) {
                    deliver(false, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the response whether or not reading the body
                    // threw.
                    response.close();
                }
            }
        });
    }

    private void deliver(final boolean success, final String text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailed(text);
                }
            }
        });
    }
}
