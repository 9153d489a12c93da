/*
 * Drives TabRootActivity around its store WebView. It covers deep links passed through
 * SplashActivity, tapped push notifications, back handling, and permission results routed to the
 * store page. It also covers bookcase controls that switch to the store page on a given url, and
 * sign-in on the web page loading the member's bookcase. start builds the activity from an intent
 * and caches the main pager and the store WebView; url reads what that WebView last loaded.
 */
package com.pellavia.istore.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.activity.FuncationActivity;
import com.pellavia.istore.activity.SplashActivity;
import com.pellavia.istore.activity.TabRootActivity;
import com.pellavia.istore.constant.REQUESTCODE;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.mode.WebDataEvent;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookStoreFragmentTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String detail = URL.BASE_WEB_URL + "home/productdetail?product_id=101";
    private TabRootActivity root;
    private CustomViewPager pager;
    private WebView web;

    private void start(Intent intent) {
        // The activity is built from whatever intent a test passes, including one captured from
        // SplashActivity or from a broadcast.
        root = Robolectric.buildActivity(TabRootActivity.class, intent).setup().get();
        pager = root.findViewById(R.id.index_viewpager);
        web = (WebView) fragment(BookStoreFragment.class).getView();
    }

    private Fragment fragment(Class<?> type) {
        // Returns the first fragment of the requested type, or null, so tests do not depend on
        // fragment order.
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private String url() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private void click(int id) {
        // The main pager is moved to the bookcase page and the looper is run so that page's views
        // exist before the click.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    private RecyclerView bookList() {
        return fragment(MyBookFragment.class).getView().findViewById(R.id.recy);
    }

    private static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(url).openConnection();
        // Redirects are not followed, so a redirect to sign-in shows as a 3xx code instead of the
        // 200 of the page it leads to.
        c.setInstanceFollowRedirects(false);
        // Sends the cookies the WebView holds, so the request carries the same session as the app.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        return c.getResponseCode();
    }

    /**
     * Records the tag of each WebDataEvent posted while an instance is registered on EventBus.
     */
    public static class Tags {
        public final List<Integer> tags = new ArrayList<>();

        @Subscribe
        public void on(WebDataEvent e) {
            tags.add(e.getTag());
        }
    }

    private void link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // SplashActivity receives the VIEW intent, and the activity it starts next is what start
        // builds, as on a real launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        start(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensStorePageOnItsUrl() {
        // Clears the first-entry flag before the splash screen runs.
        SpUtils.saveFirstEnterApp(false, app);
        link("blkj://viewproduct?url=" + Uri.encode(detail));
        assertEquals(detail, url());
        String mixed = URL.BASE_WEB_URL + "Home/ProductDetail?product_id=101&Token=AbC";
        // Scheme host matching ignores case, and the mixed-case url with its query is loaded
        // exactly as given.
        link("blkj://ViewProduct?url=" + Uri.encode(mixed));
        assertEquals(mixed, url());
    }

    @Test
    public void deepLinkWithoutUrlOrHostOpensStoreHome() {
        SpUtils.saveFirstEnterApp(false, app);
        // A missing url parameter, a uri with no authority and an opaque uri each fall back to the
        // store home page; the uri itself is the assertion message.
        for (String uri : new String[]{"blkj://viewproduct", "blkj:/viewproduct?url=" + Uri.encode(detail), "blkj:viewproduct"}) {
            link(uri);
            assertEquals(uri, URL.WEB_INDEX_URL, url());
        }
    }

    @Test
    public void tappedPushOpensAppOnPushedUrl() {
        start(new Intent());
        pager.setCurrentItem(1);
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // A push with an empty jumpUrl starts nothing.
        app.sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", "{\"jumpUrl\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", "{\"jumpUrl\":\"" + detail + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TabRootActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
        // required. The running activity also switches to page 0 and loads the url.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(detail, url());
    }

    @Test
    public void tappedPushStartsAppOnPushedUrl() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        app.sendBroadcast(push.putExtra("cn.jpush.android.EXTRA", "{\"jumpUrl\":\"" + detail + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // With no activity running, the started intent alone carries the url, and the new activity
        // loads it on start.
        start(shadowOf(app).getNextStartedActivity());
        assertEquals(detail, url());
    }

    @Test
    public void backGoesBackInUrlPageThenDoublePressExits() {
        start(new Intent());
        // Seeds history so the first back press has a page to return to after the event loads the
        // detail page.
        shadowOf(web).pushEntryToHistory(URL.WEB_INDEX_URL);
        EventBus.getDefault().post(new UrlJeepEvent(detail, 0));
        assertEquals(detail, url());
        shadowOf(web).pushEntryToHistory(detail);
        root.onBackPressed();
        assertEquals(URL.WEB_INDEX_URL, web.getUrl());
        root.onBackPressed();
        // With no history left, the second press shows no toast yet; the third shows the exit
        // prompt, and only the fourth finishes.
        assertEquals(0, ShadowToast.shownToastCount());
        root.onBackPressed();
        assertEquals("再按一次退出该系统", ShadowToast.getTextOfLatestToast());
        assertFalse(root.isFinishing());
        root.onBackPressed();
        assertTrue(root.isFinishing());
    }

    @Test
    public void permissionResultsReachStorePage() throws Exception {
        start(new Intent());
        String file = URL.API_URL.replace("/api", "/files/book1.dat");
        // A download from the store page first asks for storage permission with the book-download
        // request code.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "", 0);
        assertEquals(REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, shadowOf(root).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        root.onRequestPermissionsResult(REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, storage, new int[]{PERMISSION_GRANTED});
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // Once permission is granted, the file is saved under the SD path, and its length must
        // equal the served file's length.
        assertEquals(new File("stubs/backend/files/book1.dat").length(), new File(PwdUtils.getSDPath(), "book1.dat").length());
        Tags tags = new Tags();
        EventBus.getDefault().register(tags);
        // A granted contacts-request result is forwarded to the store page as a WebDataEvent with
        // tag 1; a denied one toasts instead.
        root.onRequestPermissionsResult(REQUESTCODE.REQUEST_CONTRACTS_PERMISSION, storage, new int[]{PERMISSION_GRANTED});
        EventBus.getDefault().unregister(tags);
        assertEquals(Arrays.asList(1), tags.tags);
        root.onRequestPermissionsResult(REQUESTCODE.REQUEST_CONTRACTS_PERMISSION, storage, new int[]{PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookcaseTabsOpenStorePagesAndFunctionScreen() throws Exception {
        signIn("reader");
        start(new Intent());
        int[] tabs = {R.id.tab_my_shop, R.id.tab_my, R.id.tab_book_shop};
        String[] urls = {URL.BASE_WEB_URL + "Author/MyShop", URL.BASE_WEB_URL + "Member/Index", URL.WEB_INDEX_URL};
        for (int i = 0; i < tabs.length; i++) {
            // Resetting the WebView to about:blank first makes url() reflect the load triggered by
            // this tab and not a previous one.
            web.loadUrl("about:blank");
            click(tabs[i]);
            assertEquals(0, pager.getCurrentItem());
            assertEquals(urls[i], url());
            // The signed-in session must reach each page without a redirect.
            assertEquals(200, get(urls[i]));
        }
        click(R.id.btn_open_funcation);
        Intent next = shadowOf(root).getNextStartedActivity();
        FuncationActivity f = Robolectric.buildActivity(FuncationActivity.class, next).setup().get();
        // The function screen's first content child holds the WebView, which must be on
        // ACTIVITY_BOOK_URL.
        ViewGroup page = (ViewGroup) ((ViewGroup) f.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL.ACTIVITY_BOOK_URL, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void bookTitleOpensItsDetailOnStorePage() throws Exception {
        signIn("reader");
        start(new Intent());
        pager.setCurrentItem(1);
        waitUntil(() -> bookList().getChildCount() > 1);
        TextView title = bookList().getChildAt(0).findViewById(R.id.tv_book_name);
        title.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("春江花月夜", title.getText().toString());
        // The title click switches to the store page and loads the detail url with the product id
        // appended.
        assertEquals(URL.BOOK_DETAIL_URL + 101, url());
    }

    @Test
    public void signingInOnWebPageLoadsMembersBookcase() throws Exception {
        start(new Intent());
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(URL.WEB_LOGIN_URL).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write("UserName=reader&Password=123456".getBytes("UTF-8"));
        // Stores the session cookie from the login reply without following its redirect, as the
        // WebView would keep it.
        CookieManager.getInstance().setCookie(URL.WEB_LOGIN_URL, c.getHeaderField("Set-Cookie"));
        // Finishing a page load makes the app read the session: it saves the member id, creates
        // that member's database and loads the bookcase with four items.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL.WEB_INDEX_URL);
        assertEquals("1", SpUtils.getMember_ID(app));
        waitUntil(() -> bookList().getAdapter().getItemCount() == 4);
        assertTrue(app.getDatabasePath("istore_1.db").exists());
    }

    @Test
    public void unauthorisedReplyOpensSignInPage() throws Exception {
        start(new Intent());
        click(R.id.tab_post);
        click(R.id.text_left);
        // Without sign-in, the post request is refused and the app loads the sign-in page on the
        // store tab.
        waitUntil(() -> URL.WEB_LOGIN_URL.equals(url()));
        assertEquals(0, pager.getCurrentItem());
    }
}
