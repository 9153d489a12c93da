package com.pellavia.istore.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface ProgressListener {
    /**
     * Reports the bytes written so far and the total length of the body; done marks the last update.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
    void onResponse(Call call, Response response) throws IOException;
    void onFailure(Call call, IOException e);
}
