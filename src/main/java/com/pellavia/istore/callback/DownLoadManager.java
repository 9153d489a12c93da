package com.pellavia.istore.callback;

import android.os.Handler;
import android.os.Looper;

import com.pellavia.istore.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (the app update) to a given path; every callback runs on the main thread.
 */
public class DownLoadManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void downloadFileAsny(String url, final String savePath, final CallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                InputStream is = null;
                FileOutputStream fos = null;
                IOException failure = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    final int total = (int) body.contentLength();
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len;
                    int sum = 0;
                    int lastPercent = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // 进度每变化 1% 报告一次
                        int percent = total > 0 ? (int) (sum * 100L / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final int progress = sum;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onDownLoad(progress, total);
                                }
                            });
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    failure = e;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                    response.close();
                }
                if (failure != null) {
                    file.delete();
                    error(callBack, failure);
                    return;
                }
                final String path = file.getAbsolutePath();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(path);
                    }
                });
            }
        });
    }

    private static void error(final CallBack callBack, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    public static abstract class CallBack {
        public abstract void onResponse(String path);

        public abstract void onError(Exception e);

        /**
         * progress 和 total 都是字节数
         */
        public void onDownLoad(int progress, int total) {
        }
    }
}
