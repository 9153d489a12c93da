package com.pellavia.istore.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface ProgressListener {
    /**
     * Reports total and remaining bytes, not bytes sent; done marks the last update.
     */
    void onProgress(long totalBytes, long remainingBytes, boolean done);
    void onResponse(Call call, Response response) throws IOException;
    void onFailure(Call call, IOException e);
}
