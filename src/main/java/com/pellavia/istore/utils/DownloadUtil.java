/*
 * Runs downloads through the shared OkHttp client. The body is streamed to disk on OkHttp's
 * thread, and progress and the outcome are posted through a main-looper handler. Only the latest
 * call is kept, so cancelDownload stops the newest download. Once a response arrives, a non-2xx
 * status, a read error or a cancel deletes the file. The failed helper picks between the failure
 * and cancel callbacks by checking the call at delivery time.
 */
package com.pellavia.istore.utils;

import android.os.Handler;
import android.os.Looper;

import com.pellavia.istore.okhttp.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a book file into a folder, named after the url's last path segment, or to a given
 * file. Every callback
 * runs on the main thread; a cancelled download reports only onDownloadCancel.
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 正在进行的下载
    private Call call;

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String saveDir, OnDownloadListener listener) {
        File dir = new File(saveDir);
        // The result of mkdirs is ignored; an existing folder is fine.
        dir.mkdirs();
        download(url, new File(dir, getNameFromUrl(url)), listener);
    }

    /**
     * Downloads to the given file (DownLoadManager's update download uses it too).
     */
    public void download(String url, final File file, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // Starting a new download replaces this field, so cancelDownload no longer reaches the
        // older download.
        call = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, listener);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // contentLength is -1 when the server sends no length. In that case the
                        // percent stays 0 for the whole download.
                        final long total = body.contentLength();
                        is = body.byteStream();
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int len;
                        long sum = 0;
                        int lastPercent = -1;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // 百分比变化时才报告
                            final int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long downloaded = sum;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(percent, downloaded, total);
                                    }
                                });
                            }
                        }
                        fos.flush();
                        // A cancel that lands after the last read is still caught here, and the
                        // download is not treated as done.
                        ok = !call.isCanceled();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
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
                    // Closing the response releases the connection on every path.
                    response.close();
                }
                // A non-2xx response also lands here because ok stays false. A 404, for example,
                // ends as onDownloadFailed with no file left behind.
                if (!ok) {
                    file.delete();
                    failed(call, listener);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 送达前被取消
                        if (call.isCanceled()) {
                            file.delete();
                            listener.onDownloadCancel();
                        } else {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消当前下载，结果以 onDownloadCancel 报告
     */
    public void cancelDownload() {
        if (call != null) {
            call.cancel();
        }
    }

    private void failed(final Call call, final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery, so a failure caused by cancelling is
                // reported as onDownloadCancel.
                if (call.isCanceled()) {
                    listener.onDownloadCancel();
                } else {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    private String getNameFromUrl(String url) {
        // The name is the last path segment: a path /books/a.pdf gives "a.pdf". HttpUrl.get throws
        // IllegalArgumentException for a string that is not an http or https url.
        List<String> segments = HttpUrl.get(url).pathSegments();
        return segments.get(segments.size() - 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        /**
         * @param progress   百分比
         * @param downloaded 已下载字节
         * @param total      总字节
         */
        void onDownloading(int progress, long downloaded, long total);

        void onDownloadFailed();

        void onDownloadCancel();
    }
}
