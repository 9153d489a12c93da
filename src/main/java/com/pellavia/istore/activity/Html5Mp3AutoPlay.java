package com.pellavia.istore.activity;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellavia.istore.activity.base.LimitViewerActivity;

import java.io.File;

/**
 * 音频播放: plays the decrypted mp3 file of the "url" extra at once, in an HTML5 audio element.
 */
public class Html5Mp3AutoPlay extends LimitViewerActivity {
    private WebView mWebView;

    @Override
    protected void showFile(String path) {
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        // autoplay without a tap
        settings.setMediaPlaybackRequiresUserGesture(false);
        setContentView(mWebView);

        String src = Uri.fromFile(new File(path)).toString();
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0;padding-top:40%;text-align:center\">"
                + "<audio src=\"" + src + "\" autoplay controls style=\"width:90%\"></audio>"
                + "</body></html>";
        // A file:// base lets the page read the local file.
        mWebView.loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
