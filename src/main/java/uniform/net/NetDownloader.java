/*
 * Sends form POSTs and file GETs through one shared OkHttp client whose cookie jar offers only the
 * list last given to setCookies, never cookies a server sets. Each call is enqueued on OkHttp's
 * worker threads. The outcome is appended as one JSON line to the request log, then handed to the
 * callback by posting to a main-looper Handler, so callbacks do not run on the worker. request
 * tags each answer with an increasing id; download streams the body to disk, posting progress per
 * chunk and deleting the file on an I/O error.
 */
package uniform.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.FileUtils;
import uniform.net.callback.DownloadCallback;
import uniform.net.callback.StringCallback;

/**
 * The app's HTTP client: form requests answered as text and file downloads, with the cookies set
 * through setCookies sent to the hosts they match. Answers reach the callbacks on the main thread.
 */
public class NetDownloader {

    /**
     * Created lazily under the class lock by getInstance, so concurrent first calls still share
     * one client.
     */
    private static NetDownloader instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger();
    /**
     * Read from OkHttp worker threads and replaced whole by setCookies. volatile makes each
     * request see either the old list or the new one, never a half-built list.
     */
    private volatile List<Cookie> cookies = new ArrayList<>();

    private NetDownloader() {
        // saveFromResponse keeps nothing, so cookies a server sets are dropped. Only cookies
        // handed to setCookies are ever sent.
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Each request gets only the cookies whose domain, path, secure flag and expiry
                // match its URL, as Cookie.matches checks them.
                List<Cookie> matching = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
                return matching;
            }
        }).build();
    }

    public static synchronized NetDownloader getInstance() {
        if (instance == null) {
            instance = new NetDownloader();
        }
        return instance;
    }

    public void setCookies(List<Cookie> cookies) {
        // Copied, so later changes to the caller's list do not reach requests in flight.
        this.cookies = new ArrayList<>(cookies);
    }

    /**
     * Posts params as a form to url; a body with an HTTP success code goes to onSuccess, a failed
     * call or any other code to onFailure.
     */
    public void request(String url, Map<String, String> params, final StringCallback callback) {
        // Ids start at 1 and rise by one per request across threads, letting a caller pair answers
        // with calls that may finish out of order.
        final int id = nextId.incrementAndGet();
        final String logged = params == null ? url : url + (url.endsWith("?") ? "" : "?") + params;
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as the text "null", because String.valueOf turns null into
                // that word.
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Always a POST, even with no params, in which case the form body is empty.
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread for connection-level errors such as timeouts or an
                // unknown host. The log line is written there, then the failure is posted to the
                // main thread.
                record("POST", logged, "failed", String.valueOf(e.getMessage()));
                fail(callback, id, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into memory before logging. Reading can throw
                    // IOException, which the catch below reports through onFailure.
                    final String body = response.body().string();
                    record("POST", logged, String.valueOf(response.code()), body);
                    // Any code outside 200–299 fails with the code and body joined, for example
                    // "404 Not found".
                    if (!response.isSuccessful()) {
                        fail(callback, id, response.code() + " " + body);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id, body);
                        }
                    });
                } catch (IOException e) {
                    fail(callback, id, String.valueOf(e.getMessage()));
                } finally {
                    // Closed in finally so the connection is released on every path, including the
                    // early return above.
                    response.close();
                }
            }
        });
    }

    /**
     * Saves the file at url as dirPath/fileName, reporting progress as it goes; a failed download
     * leaves no file behind and is reported to onFailure.
     */
    public void download(final String url, String dirPath, String fileName, final DownloadCallback callback) {
        // The target is fixed before the call, so the log and onSuccess both report this path.
        final File file = new File(dirPath, fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                record("GET", url, "failed", String.valueOf(e.getMessage()));
                failDownload(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Logged before the body is saved, so the line records the intended path even if
                // writing later fails.
                record("GET", url, String.valueOf(response.code()), file.getAbsolutePath());
                try {
                    if (!response.isSuccessful()) {
                        failDownload(callback, "HTTP " + response.code());
                        return;
                    }
                    // Creates any missing directories; the result is not checked, so a failure to
                    // create them surfaces as the FileOutputStream's IOException.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    // OkHttp gives -1 when the length is unknown, and that value is passed to
                    // onProgress unchanged.
                    final long total = response.body().contentLength();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        long finished = 0;
                        // One progress post per read, and a read returns at most 8192 bytes. A
                        // 20000-byte body could report 8192, 16384, then 20000. done is a
                        // per-iteration copy because the Runnable needs a value that no longer
                        // changes.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            finished += n;
                            final long done = finished;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(done, total);
                                }
                            });
                        }
                    } finally {
                        // The file is closed even when a read or write throws. The response stream
                        // is closed later by response.close().
                        out.close();
                    }
                    // Posted after every progress post, and the Handler runs posts in order, so
                    // onSuccess arrives after the last onProgress.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    // Removes a partly written file. On an unsuccessful HTTP code the file was
                    // never opened, so nothing is created there.
                    file.delete();
                    failDownload(callback, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failDownload(final DownloadCallback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }

    /** The request log (one JSON line per request) that the developer screens list. */
    public static String requestLogPath(Context context) {
        // Lives in the app's log directory from FileUtils, next to whatever else is written there.
        return FileUtils.getLogDir(context) + File.separator + "request.txt";
    }

    /**
     * synchronized on the class, so answers finishing on different worker threads append whole
     * lines rather than interleaved ones.
     */
    private static synchronized void record(String method, String url, String state, String result) {
        Context context = AppContextHolder.getInstance().context;
        // Before the app context is set nothing is logged, but requests still proceed.
        if (context == null) {
            return;
        }
        JSONObject line = new JSONObject();
        line.put("method", method);
        line.put("url", url);
        line.put("state", state);
        line.put("result", result);
        // Opened in append mode and written as UTF-8, one JSON object per line, for example
        // {"method":"POST","url":"…","state":"200","result":"…"}.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(requestLogPath(context), true), "UTF-8")) {
            out.write(line.toJSONString() + "\n");
        } catch (IOException e) {
            // A log failure is printed and swallowed, so it never changes the outcome reported to
            // the callback.
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main thread like every other answer, so onFailure is never called on the worker
     * thread.
     */
    private void fail(final StringCallback callback, final int id, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(id, msg);
            }
        });
    }
}
