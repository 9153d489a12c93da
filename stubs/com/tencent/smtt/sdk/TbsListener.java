// Stand-in for the Tencent TBS SDK (com.tencent.smtt.sdk), not served by any registry here: only the members the app calls.
package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent TBS SDK (not served in a usable form here): progress of the X5 core
 * download and install. The stand-in has no core to download, so nothing calls it.
 */
public interface TbsListener {
    void onDownloadFinish(int i);

    void onInstallFinish(int i);

    void onDownloadProgress(int i);
}
