/*
 * The text body joins title, description and url on separate lines, and the title also goes out as
 * the subject.
 */
package com.pellavia.istore.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a web link through Android's share chooser.
 */
public class ShareUtils {

    public static void shareLinik(Activity activity, String url, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        // createChooser makes the system list the share targets each time instead of going
        // straight to a default app.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
