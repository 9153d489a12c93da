/*
 * Adapts DownloadUtil's listener to the CallBack shape. A success passes on the saved path,
 * failure and cancel both become onError with an IOException whose message tells the two apart,
 * and progress is handed on as byte counts.
 */
package com.pellavia.istore.callback;

import com.pellavia.istore.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads one file (the app update) to a given path through DownloadUtil; every callback runs
 * on the main thread.
 */
public class DownLoadManager {

    public static void downloadFileAsny(String url, String savePath, final CallBack callBack) {
        DownloadUtil.getInstance().download(url, new File(savePath), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                callBack.onResponse(path);
            }

            @Override
            public void onDownloading(int progress, long downloaded, long total) {
                // The percentage argument is dropped, and the long byte counts are narrowed to
                // int.
                callBack.onDownLoad((int) downloaded, (int) total);
            }

            @Override
            public void onDownloadFailed() {
                callBack.onError(new IOException("下载失败"));
            }

            @Override
            public void onDownloadCancel() {
                callBack.onError(new IOException("下载已取消"));
            }
        });
    }

    /**
     * Subclasses must handle success and error. onDownLoad is optional and does nothing unless
     * overridden.
     */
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
