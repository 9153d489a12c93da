/*
 * Opens BaseWebActivity with a url extra and a showTitle flag under Robolectric. It checks that a
 * title bar is added beside the WebView only when showTitle is 1, and that the url is loaded. It
 * also checks that the bar's back control steps back through WebView history before it finishes
 * the activity.
 */
package com.pellavia.istore.activity.base;

import android.content.Intent;
import android.view.ViewGroup;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.constant.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseWebActivityTest extends AppTestBase {

    private BaseWebActivity open(int showTitle) {
        Intent i = new Intent().putExtra("url", URL.WEB_FRIEND_URL).putExtra("showTitle", showTitle);
        // setup() runs create, start and resume, so the WebView has already been asked to load the
        // url when the activity is returned.
        return Robolectric.buildActivity(BaseWebActivity.class, i).setup().get();
    }

    @Test
    public void showsUrlWithTitleBarAndBackGoesBackInPageFirst() {
        // With showTitle 0 the WebView's parent has a single child, which means no title bar was
        // inserted next to it.
        assertEquals(1, ((ViewGroup) open(0).mWebView.getParent()).getChildCount());
        BaseWebActivity a = open(1);
        assertEquals(URL.WEB_FRIEND_URL, shadowOf(a.mWebView).getLastLoadedUrl());
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.mWebView.getParent()).getChildAt(0);
        // Two history entries give the first back press a page to return to. The second press
        // finds no earlier entry, so it finishes the activity instead.
        shadowOf(a.mWebView).pushEntryToHistory(URL.WEB_FRIEND_URL);
        shadowOf(a.mWebView).pushEntryToHistory(URL.WEB_INDEX_URL);
        bar.getChildAt(1).performClick();
        assertFalse(a.isFinishing());
        assertEquals(URL.WEB_FRIEND_URL, a.mWebView.getUrl());
        bar.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
    }
}
