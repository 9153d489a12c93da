// Stand-in for the Tencent TBS SDK (com.tencent.smtt.sdk), not served by any registry here: only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent TBS SDK (not served in a usable form here). There is no X5 core:
 * documents are shown by the stand-in TbsReaderView, so canLoadX5 is false and
 * initX5Environment reports at once that it finished without one.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
