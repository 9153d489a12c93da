/*
 * Wraps a single OkHttpClient whose cookie jar reads from and writes to the WebView's
 * CookieManager. Form posts and multipart uploads are enqueued. On OkHttp's background thread the
 * body is read, then the result is posted to a main-looper Handler, which drops it if the call was
 * cancelled. Form posts can be grouped by tag in mTagCalls so that cancelTag cancels them
 * together. The latest upload is kept in mUploadCall for cancel().
 */
package com.pellavia.istore.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.pellavia.istore.mode.CancelMode;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One OkHttpClient for the app. Its cookies are the WebView's (CookieManager), so API calls carry
 * the web site's login cookie. Results reach the callbacks on the main thread with the body read.
 */
public class OkHttpClientManager {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Every result passes through this main-looper handler, which is what makes the callbacks run
     * on the main thread.
     */
    private final Handler mDelivery;
    // 按 tag 记录的请求，结果送达后移除
    private final HashMap<Object, List<Call>> mTagCalls = new HashMap<>();
    // 正在上传的请求，cancel() 取消它
    private Call mUploadCall;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each cookie is stored as its Set-Cookie string under the request url.
                        // Cookies set by API responses then reach the WebView.
                        CookieManager cookieManager = CookieManager.getInstance();
                        for (Cookie cookie : cookies) {
                            cookieManager.setCookie(url.toString(), cookie.toString());
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<>();
                        // CookieManager returns all cookies for the url as one string, such as
                        // "sid=abc; lang=en", or null when there are none.
                        String cookieString = CookieManager.getInstance().getCookie(url.toString());
                        if (cookieString != null) {
                            for (String part : cookieString.split(";")) {
                                // Each piece is parsed as a Set-Cookie value for this url.
                                // "sid=abc; lang=en" becomes two cookies. A piece Cookie.parse
                                // can't read returns null and is skipped.
                                Cookie cookie = Cookie.parse(url, part.trim());
                                if (cookie != null) {
                                    cookies.add(cookie);
                                }
                            }
                        }
                        return cookies;
                    }
                })
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads calling at the same time can't create two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * The shared client (DownloadUtil, DownLoadManager and LoadFileModel use it).
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 表单 POST。非 2xx 的回复也以其正文交给 onResponse（如 "401"），只有网络错误走 onError。
     */
    public void postAsyn(Context context, String url, HashMap<String, String> params, ResultCallback<String> callback, Object tag) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = mOkHttpClient.newCall(request);
        // The call is registered under its tag before it is enqueued, so a cancelTag issued right
        // after this returns still finds it. A null tag is not tracked.
        addTagCall(tag, call);
        call.enqueue(stringCallback(callback, tag));
    }

    /**
     * 上传文件：File 值作为文件部分，其他值作为字段
     */
    public void postFileAndParms(Context context, String url, HashMap<String, Object> params, ResultCallback<String> callback) {
        Request request = new Request.Builder().url(url).post(multipartBody(params)).build();
        Call call = mOkHttpClient.newCall(request);
        // Only the most recent upload is kept. Starting another upload replaces it, so cancel()
        // reaches only the newer one. Uploads are never added to mTagCalls.
        mUploadCall = call;
        call.enqueue(stringCallback(callback, null));
    }

    /**
     * 上传文件，带进度：onProgress(bytesWritten, contentLength, done)
     */
    public void postFileAndParms(Context context, String url, HashMap<String, Object> params, final ProgressListener listener) {
        // The counting wrapper sees every byte OkHttp writes. Progress therefore covers the whole
        // multipart request: the fields and part headers as well as the files.
        RequestBody body = new CountingRequestBody(multipartBody(params), listener);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = mOkHttpClient.newCall(request);
        mUploadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled call reports nothing to the listener.
                        if (!call.isCanceled()) {
                            listener.onFailure(call, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final Response buffered;
                try {
                    ResponseBody responseBody = response.body();
                    // The body is read in full here, on OkHttp's thread. The listener then reads
                    // an in-memory copy on the main thread without waiting on the network.
                    byte[] bytes = responseBody.bytes();
                    buffered = response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bytes)).build();
                } catch (IOException e) {
                    // A read error is reported like a network failure, through the same posted
                    // path with its cancel check.
                    onFailure(call, e);
                    return;
                }
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        try {
                            // An IOException thrown by the listener is printed and goes no
                            // further.
                            listener.onResponse(call, buffered);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The tag's list is removed before its calls are cancelled, so the callbacks' removeTagCall
     * finds nothing left. Each cancelled result is then dropped by its isCanceled check. An
     * unknown or null tag does nothing.
     */
    public void cancelTag(Object tag) {
        List<Call> calls;
        synchronized (mTagCalls) {
            calls = mTagCalls.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * 取消正在进行的上传，并通知进度弹窗关闭
     */
    public void cancel() {
        // The field is cleared after cancelling. A second cancel() only posts the event again.
        if (mUploadCall != null) {
            mUploadCall.cancel();
            mUploadCall = null;
        }
        // The CancelMode event is posted even when no upload is running.
        EventBus.getDefault().post(new CancelMode(true));
    }

    private MultipartBody multipartBody(HashMap<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // A File value becomes a file part named after the file, with a generic binary
                // type. Any other value is sent as String.valueOf, so a null value is sent as the
                // text "null".
                if (value instanceof File) {
                    File file = (File) value;
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return builder.build();
    }

    /**
     * Shared by postAsyn and the plain upload. The upload passes a null tag, so the tag
     * bookkeeping is skipped for it.
     */
    private Callback stringCallback(final ResultCallback<String> callback, final Object tag) {
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // The call is removed on the main thread before the cancel check. It
                        // leaves mTagCalls whether or not its result is delivered.
                        removeTagCall(tag, call);
                        if (!call.isCanceled()) {
                            callback.onError(call.request(), e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // string() reads the whole body and closes it on OkHttp's thread. The main
                    // thread only receives the finished text.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        removeTagCall(tag, call);
                        if (!call.isCanceled()) {
                            callback.onResponse(body);
                        }
                    }
                });
            }
        };
    }

    /**
     * Calls under one tag build up in a list: two posts tagged "home" give one list of two calls.
     * The map is guarded by the same lock as in cancelTag and removeTagCall.
     */
    private void addTagCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (mTagCalls) {
            List<Call> calls = mTagCalls.get(tag);
            if (calls == null) {
                calls = new ArrayList<>();
                mTagCalls.put(tag, calls);
            }
            calls.add(call);
        }
    }

    private void removeTagCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (mTagCalls) {
            List<Call> calls = mTagCalls.get(tag);
            if (calls != null) {
                calls.remove(call);
                // An emptied list is removed, so the map keeps no key for a tag whose calls have
                // all finished.
                if (calls.isEmpty()) {
                    mTagCalls.remove(tag);
                }
            }
        }
    }

    /**
     * Counts the bytes of the body as they are written and reports them on the main thread.
     */
    private class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        CountingRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once, up front. If the delegate reports -1 for an unknown length,
            // done is never true.
            final long contentLength = contentLength();
            // OkHttp's sink is wrapped in a forwarding sink with a fresh buffer, so every chunk
            // the delegate writes passes through write below.
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                long bytesWritten = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    // Copied to a final local so each posted Runnable reports the count at the
                    // time of its own write, not a later total.
                    final long written = bytesWritten;
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // done becomes true when the count reaches the total, for example 4096
                            // of 4096 bytes. An event is posted for every chunk, with no
                            // throttling.
                            listener.onProgress(written, contentLength, written == contentLength);
                        }
                    });
                }
            });
            delegate.writeTo(countingSink);
            // Flushing pushes the last buffered bytes to OkHttp's sink. That final write is what
            // produces the done event.
            countingSink.flush();
        }
    }

    /**
     * postAsyn and the plain upload call both methods on the main thread, and never call them for
     * a cancelled call.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
