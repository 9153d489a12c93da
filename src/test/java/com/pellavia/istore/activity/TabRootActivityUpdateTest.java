/*
 * Robolectric tests for the update check that the tab root runs when it starts. An available
 * version opens an UpdateDialog. Its update button asks for storage and then downloads with a
 * progress dialog, and on failure it shows a retry dialog whose buttons depend on whether the
 * update is mandatory. The installed version is set through the shadow package manager. A final
 * test checks that no dialog appears when the app is current or the backend is down.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.okhttp.OkHttpClientManager;
import com.pellavia.istore.utils.FileUtils;
import com.pellavia.istore.view.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabRootActivityUpdateTest extends AppTestBase {

    private static ArrayList<View> views(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the dialog whose text contains the given string.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View view(Dialog d, String text) {
        // Throws if no view in the dialog contains the text.
        return views(d, text).get(0);
    }

    private static void setAppVersion(String version) {
        // Changes the versionName that the app reads for its own package, which decides the
        // outcome of the update check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.pellavia.istore").versionName = version;
    }

    private static AlertDialog retryDialog() throws Exception {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // ProgressDialog extends AlertDialog, so it is excluded explicitly. The last
                // showing AlertDialog in the list wins.
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void optionalUpdateAsksForStorageThenDownloadsAndRefusesForeignApk() throws Exception {
        signIn("reader");
        TabRootActivity root = Robolectric.buildActivity(TabRootActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0.0", ((TextView) view(update, "发现新版本")).getText().toString());
        assertEquals("1. 书架支持按类型筛选\n2. 修复已知问题", ((TextView) view(update, "修复已知问题")).getText().toString());
        // Exactly one cancel button marks this update as optional.
        assertEquals(1, views(update, "取消").size());

        view(update, "立即更新").performClick();
        assertEquals(101, shadowOf(root).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied storage result shows the failure toast and starts no progress dialog.
        root.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取\"存储\"权限失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        root.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        AlertDialog retry = retryDialog();
        // The progress dialog reached 186 of 186, yet no istore-2.0.0.apk is kept and the retry
        // dialog appears.
        assertEquals(186, progress.getMax());
        assertEquals(186, progress.getProgress());
        assertFalse(progress.isShowing());
        assertFalse(new File(FileUtils.getDir("update"), "istore-2.0.0.apk").exists());
        assertEquals("下次更新", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // For an optional update, the positive button defers the update: the dialog closes and the
        // process is not killed.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mandatoryUpdateHasNoCancelReplacesCachedApkAndExitEndsTheApp() throws Exception {
        // Version 0.9 makes the same server answer mandatory. A one-byte cached apk is written
        // first to check that the download runs again anyway.
        setAppVersion("0.9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Files.write(new File(FileUtils.getDir("update"), "istore-2.0.0.apk").toPath(), new byte[]{1});
        signIn("reader");
        Robolectric.buildActivity(TabRootActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(0, views(update, "取消").size());
        // A mandatory dialog has no cancel button and cannot be dismissed.
        assertFalse(shadowOf(update).isCancelable());

        view(update, "立即更新").performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        AlertDialog retry = retryDialog();
        assertEquals(186, progress.getMax());
        // The negative button retries, so a new retry dialog follows once this one closes. The
        // positive button then reads as an exit label and kills the process.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        retry = retryDialog();
        assertEquals("退出", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noDialogWhenUpToDateOrServerDown() throws Exception {
        signIn("reader");
        setAppVersion("2.0.0");
        // The first pass reports the app as current at version 2.0.0; the second runs with the
        // backend stopped.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                backend.stop();
            }
            Robolectric.buildActivity(TabRootActivity.class).setup();
            // Waiting for OkHttp to finish all calls and then idling the main looper lets any
            // response callback post its dialog before the check.
            waitUntil(() -> OkHttpClientManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        }
    }
}
