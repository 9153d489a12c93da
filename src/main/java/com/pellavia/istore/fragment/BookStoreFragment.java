/*
 * A web page in a WebView with JavaScript and DOM storage on. initView builds the WebView and
 * opens either a deep-link url or the index page; after every finished page it reads the site's
 * cookies to pick up the signed-in member. EventBus events from elsewhere in the app choose pages,
 * drive the back key and deliver the storage-permission answer for a download the page started.
 * Registration lasts from onCreate to onDestroy, so events can arrive while no WebView exists;
 * load and the back handler check for that.
 */
package com.pellavia.istore.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.activity.base.BaseFragment;
import com.pellavia.istore.constant.REQUESTCODE;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.BackListener;
import com.pellavia.istore.mode.BookRefresh3;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.mode.WebDataEvent;
import com.pellavia.istore.mode.WebJeepEvent;
import com.pellavia.istore.utils.DownloadUtil;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城页 (page 0 of TabRootActivity): the web site in a WebView. Loads what TabRootActivity and the
 * bookcase post for it, and keeps the member signed in on the web site as the app's member.
 */
public class BookStoreFragment extends BaseFragment {

    // The member's shop and own pages of the web site (WebJeepEvent tags 2 and 3).
    private static final String MY_SHOP_URL = URL.BASE_WEB_URL + "Author/MyShop";
    /**
     * Both page urls are built by appending a path to URL.BASE_WEB_URL.
     */
    private static final String MY_URL = URL.BASE_WEB_URL + "Member/Index";

    /**
     * Built in code rather than inflated, returned as the whole fragment view, and destroyed in
     * onDestroy.
     */
    private WebView mWebView;
    // A download the page started, waiting for the storage permission.
    private String downloadUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before initView, so page events may come in while mWebView is
        // still null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        // The WebView is given the Activity rather than an application context.
        mWebView = new WebView(getActivity());
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are off by default in a WebView; both are turned on for the
        // site's pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebChromeClient lets the page use JavaScript dialogs and report progress, which
        // a WebView without one does not handle.
        mWebView.setWebChromeClient(new WebChromeClient());
        // Links stay in this WebView (a WebViewClient's default).
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so the member is picked up as soon as any page
                // loads after sign-in.
                saveMember(view.getContext());
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The url is stored before the permission check so that a later permission grant
                // can still start it. Only one download waits at a time, and a newer one replaces
                // it.
                downloadUrl = url;
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    // TabRootActivity answers with WebDataEvent tag 10.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD);
                }
            }
        });
        // The deep link's url (action "viewproduct").
        String url = null;
        // Without arguments or a url, the index page opens instead.
        if (arguments != null) {
            url = arguments.getString("url");
        }
        mWebView.loadUrl(TextUtils.isEmpty(url) ? URL.WEB_INDEX_URL : url);
        return mWebView;
    }

    /**
     * Takes the Member_ID cookie the web site set at sign-in. A new member is kept, gets their own
     * database, and the bookcase lists reload.
     */
    private void saveMember(Context context) {
        // getCookie returns every cookie for the site as one "name=value; name=value" string, or
        // null when there is none.
        String cookie = CookieManager.getInstance().getCookie(URL.BASE_WEB_URL);
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        for (String item : cookie.split(";")) {
            // The limit of 2 keeps an '=' inside the value, e.g. " Member_ID=42" trims to
            // "Member_ID=42" and splits into ["Member_ID", "42"].
            String[] pair = item.trim().split("=", 2);
            // An entry with an empty value does not match, so the loop goes on to later entries.
            if (pair.length == 2 && "Member_ID".equals(pair[0]) && !TextUtils.isEmpty(pair[1])) {
                String memberId = pair[1];
                // The events fire only when the member changes, so reloading the same page does
                // not refresh the bookcase again.
                if (!memberId.equals(SpUtils.getMember_ID(context))) {
                    SpUtils.saveMember_ID(memberId, context);
                    AppApplication.setGreenDao(memberId);
                    // ActiveEvent flagged 1 is posted first, then BookRefresh3(true); both are
                    // posted on the current (main) thread.
                    ActiveEvent activeEvent = new ActiveEvent();
                    activeEvent.setIsActivie(1);
                    EventBus.getDefault().post(activeEvent);
                    EventBus.getDefault().post(new BookRefresh3(true));
                }
                // Stops at the first Member_ID entry, whether or not it changed anything.
                return;
            }
        }
    }

    /**
     * Ignores a url that is null or empty and a call made while no WebView exists, either before
     * initView or after onDestroy.
     */
    private void load(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void startDownload() {
        // The file goes to the directory PwdUtils.getSDPath gives; success and failure show a
        // toast, while progress and cancel are ignored.
        DownloadUtil.getInstance().download(downloadUrl, PwdUtils.getSDPath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                showtoast("下载完成");
            }

            @Override
            public void onDownloading(int progress, long downloaded, long total) {
            }

            @Override
            public void onDownloadFailed() {
                showtoast("下载失败");
            }

            @Override
            public void onDownloadCancel() {
            }
        });
        // Cleared as soon as the download starts, so a later permission answer with no download
        // waiting is ignored.
        downloadUrl = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebJeepEvent event) {
        // Tag 5 takes its url from the event, and the other tags use fixed pages; any tag not
        // listed, 1 included, does nothing.
        switch (event.getTag()) {
            case 0:
                load(URL.WEB_INDEX_URL);
                break;
            case 2:
                load(MY_SHOP_URL);
                break;
            case 3:
                load(MY_URL);
                break;
            case 4:
                // 重新登录
                load(URL.WEB_LOGIN_URL);
                break;
            case 5:
                // 推送的地址
                load(event.getUrl());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UrlJeepEvent event) {
        load(event.getUrl());
    }

    //返回键：先回到上一个网页，不能再回时通知TabRootActivity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackListener event) {
        // Only events with isBack true are acted on. This fragment also receives the
        // BackListener(false) it posts itself, and ignores it here, so the event cannot loop.
        if (event.isBack()) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                EventBus.getDefault().post(new BackListener(false));
            }
        }
    }

    // Only the storage answer (request 10086) for a pending download matters here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebDataEvent event) {
        // Tag 10 with no download waiting is also ignored.
        if (event.getTag() != 10 || downloadUrl == null) {
            return;
        }
        // Only one permission was requested, so the first entry in grantResults is the whole
        // answer.
        if (event.grantResults != null && event.grantResults.length > 0
                && event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            downloadUrl = null;
            showtoast("获取\"存储\"权限失败");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from arriving for a WebView that is being destroyed,
        // and nulling mWebView turns any later load into a no-op.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
