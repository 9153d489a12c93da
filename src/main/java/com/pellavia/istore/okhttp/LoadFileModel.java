/*
 * Builds a new Retrofit instance on each call, on the shared OkHttp client, so file requests carry
 * the same cookies as API calls. The request is enqueued at once. The callback runs on the main
 * thread because the callback executor posts each result to a main-looper Handler.
 */
package com.pellavia.istore.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.pellavia.istore.constant.URL;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Fetches a file through Retrofit; the full url given to LoadFileApi (@Url) replaces the base url.
 */
public class LoadFileModel {

    public static void loadPdfFile(String url, Callback<ResponseBody> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL.BASE_WEB_URL)
                .client(OkHttpClientManager.getInstance().getOkHttpClient())
                // 回调在主线程
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit passes every response and failure through this executor.
                        // Posting it here lets the callback touch views.
                        handler.post(command);
                    }
                })
                .build();
        LoadFileApi api = retrofit.create(LoadFileApi.class);
        api.loadPdfFile(url).enqueue(callback);
    }
}
