/*
 * Runs the app from launch to the bookcase under Robolectric with native graphics, so views really
 * draw into a bitmap. SplashActivity is built, its privacy dialog is agreed to if shown, and the
 * intent it started is used to build TabRootActivity. The main looper then advances in 100 ms
 * steps while background work against the backend server finishes. The store page's last loaded
 * url is printed, the pager switches to page 1, the visible texts are printed, and the window is
 * saved as a PNG. Nothing is asserted; the test only prints and writes output.
 */
package com.pellavia.istore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellavia.istore.activity.SplashActivity;
import com.pellavia.istore.activity.TabRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: launches SplashActivity as the launcher does, agrees to the privacy dialog, lets it open
 * TabRootActivity against the running backend stand-in, prints the store page's url, swipes to the bookcase, prints the texts on screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the splash has already shown its dialog and
        // started its next activity by the time this returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was ever shown, so the run works whether or
        // not the splash asks for consent.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        // Reusing the started intent gives TabRootActivity whatever extras the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabRootActivity root = Robolectric.buildActivity(TabRootActivity.class, next).setup().get();
        // Twenty rounds advance the fake clock by two seconds in all; the 50 ms real sleeps give
        // background threads time to post their results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Robolectric's WebView renders nothing, so its shadow's last requested url is the only
        // evidence of what the store page loaded.
        WebView store = (WebView) ((ViewPager) root.findViewById(R.id.index_viewpager)).getChildAt(0);
        System.out.println("Store page (page 0) shows " + shadowOf(store).getLastLoadedUrl());
        // swipes to the bookcase, page 1
        ((ViewPager) root.findViewById(R.id.index_viewpager)).setCurrentItem(1, false);
        // Lets the page switch and the bookcase's loading settle before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = root.getWindow().getDecorView();
        System.out.println("Bookcase (page 1) shows:");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, and draw() only fills real pixels
        // because of the native graphics mode; the target directory must already exist or the
        // stream throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png");
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE or has no rectangle on screen,
     * together with its whole subtree, so off-screen pager pages are left out. Every non-empty
     * TextView text is printed, including buttons, since Button extends TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
