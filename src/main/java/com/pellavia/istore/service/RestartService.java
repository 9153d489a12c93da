/*
 * Relaunches an app after a delay: each start command stores the delay and package name from the
 * intent, then posts a task that starts the package's launch activity and stops the service.
 */
package com.pellavia.istore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class RestartService extends Service {
    private Handler handler = new Handler();
    /**
     * Static, so the delay last read is kept across instances; each start command overwrites it.
     */
    private static long stopDelayed = 2000;
    private String PackageName;

    public RestartService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to 2000 ms when the intent has no Delayed extra.
        stopDelayed = intent.getLongExtra("Delayed",2000);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(launchIntent);
                RestartService.this.stopSelf();
            }
        },stopDelayed);
        // Not sticky: restarted after a kill, it gets its intent again, never a null one.
        return START_REDELIVER_INTENT;
    }
}
