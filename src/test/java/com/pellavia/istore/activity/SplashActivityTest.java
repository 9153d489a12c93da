/*
 * Robolectric tests for the splash screen's first-launch agreement dialog and its hand-off to
 * TabRootActivity. Agreeing stores the first-launch flag as false and starts the tab root.
 * Cancelling finishes without storing anything, and later launches skip the dialog. One test feeds
 * the tab root's result back to the splash to show that leaving the shelf also closes the splash.
 */
package com.pellavia.istore.activity;

import android.app.Dialog;
import android.content.Intent;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.utils.SpUtils;
import com.pellavia.istore.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstLaunchAgreeSavesFlagAndOpensTwoPages() {
        // With no stored flag, the first launch shows the agreement dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();

        assertFalse(SpUtils.getFirstEnterApp(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabRootActivity.class.getName(), next.getComponent().getClassName());
        TabRootActivity root = Robolectric.buildActivity(TabRootActivity.class, next).setup().get();
        CustomViewPager pager = root.findViewById(R.id.index_viewpager);
        // The tab root started after agreeing hosts a pager with exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void cancelFinishesWithoutSaving() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        // The flag stays true, so the next launch shows the dialog again.
        assertTrue(SpUtils.getFirstEnterApp(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingTheBookShelfClosesTheSplashToo() {
        SpUtils.saveFirstEnterApp(false, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabRootActivity root = Robolectric.buildActivity(TabRootActivity.class, next).setup().get();
        // Two back presses are needed before the tab root is finishing.
        root.onBackPressed();
        root.onBackPressed();
        assertTrue(root.isFinishing());
        // Robolectric does not deliver results between activities on its own, so the tab root's
        // result code and intent are handed to the splash by hand. The splash must finish on
        // receiving them.
        shadowOf(splash).receiveResult(next, shadowOf(root).getResultCode(), shadowOf(root).getResultIntent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchSkipsDialog() {
        SpUtils.saveFirstEnterApp(false, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With the flag already false, no dialog is shown and the tab root starts at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(TabRootActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
