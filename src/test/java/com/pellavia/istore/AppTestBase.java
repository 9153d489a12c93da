package com.pellavia.istore;

import android.os.Looper;
import android.webkit.CookieManager;

import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts each test with a fresh EventBus and backend stand-in, and offers sign-in and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // activities of earlier tests stay registered on the default EventBus: start without them
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = BackendServer.start(new URL(com.pellavia.istore.constant.URL.API_URL).getPort(),
                new URL(com.pellavia.istore.constant.URL.BASE_WEB_URL).getPort(), tmp.newFolder("backend"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in on the web site's form and keeps its cookie and member id, as the store page does. */
    protected String signIn(String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.pellavia.istore.constant.URL.WEB_LOGIN_URL).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(("UserName=" + user + "&Password=123456").getBytes("UTF-8"));
        String cookie = c.getHeaderField("Set-Cookie");
        c.disconnect();
        CookieManager.getInstance().setCookie(com.pellavia.istore.constant.URL.BASE_WEB_URL, cookie);
        String id = cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
        SpUtils.saveMember_ID(id, RuntimeEnvironment.getApplication());
        AppApplication.setGreenDao(id);
        return id;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
