/*
 * Checks FileDisplayActivity.show and the viewers it leads to. A readable file opens a viewer with
 * a secure window, and closing it deletes the file. An unsupported extension shows an AlertDialog
 * instead, with a toast. That dialog's positive button kills the process and starts RestartService
 * with a 1000 ms delay; the service then relaunches SplashActivity and, for the clear variant,
 * empties the app's files. The restart helper holds the sequence both dialog variants share. The
 * last test runs four viewers through the same time-limit rules.
 */
package com.pellavia.istore.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;
import android.view.View;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.service.RestartService;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.PwdUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileDisplayActivityTest extends AppTestBase {
    /**
     * Robolectric's application, used for file locations and to read which services were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FLAG_SECURE keeps the window out of screenshots and off non-secure displays; the bit is
     * tested on the live window attributes.
     */
    private static boolean secure(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /**
     * The abc extension makes show() open the restart dialog instead of a viewer. The button label
     * is checked before clicking, and the looper is idled so the posted kill runs. The kill record
     * is cleared afterwards so a second call starts fresh. The service intent must carry
     * Delayed=1000, since a missing extra reads as 0 and fails.
     */
    private Intent restart(Activity host, String button) {
        FileDisplayActivity.show(host, "b.abc");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(1000L, service.getLongExtra("Delayed", 0));
        return service;
    }

    @Test
    public void documentShownSecureAndWipedOrUnsupportedShowsTbsDialog() throws Exception {
        File txt = new File(PwdUtils.geNoPwdSDPath(app), "a.txt");
        Files.write(txt.toPath(), "正文内容".getBytes("UTF-8"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // show() only starts an activity; building FileDisplayActivity from the started intent is
        // what actually creates it.
        FileDisplayActivity.show(host, txt.getPath());
        FileDisplayActivity display = Robolectric.buildActivity(FileDisplayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(secure(display));
        ArrayList<View> shown = new ArrayList<>();
        display.getWindow().getDecorView().findViewsWithText(shown, "正文内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // Leaving through leftbtn must delete the shown file, so no readable copy stays in the
        // no-password folder.
        display.findViewById(R.id.leftbtn).performClick();
        assertFalse(txt.exists());

        // The path does not need to exist: the abc extension alone decides that no activity
        // starts, and the toast text ends in that extension.
        FileDisplayActivity.show(host, "/x/b.abc");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("当前打开当前文件, 请稍后再试:abc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tbsDialogRestartsThenClearsThroughRestartService() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = restart(host, "重启");
        RestartService service = Robolectric.buildService(RestartService.class, intent).create().startCommand(0, 1).get();
        // 999 ms is just short of the Delayed value, so nothing may start yet; one more
        // millisecond reaches 1000 ms and must start SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(service).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SplashActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // killed before its delay ends, the service is started again with this intent, never with null
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 2));

        // Called a second time, show() offers 清空 instead of 重启, and that restart must also remove
        // files under getFilesDir().
        File kept = new File(app.getFilesDir(), "kept");
        assertTrue(kept.createNewFile());
        restart(host, "清空");
        assertFalse(kept.exists());
    }

    @Test
    public void viewersEnforceLimitExtras() throws Exception {
        // Four viewers share one contract, so one loop checks them all with the same record and
        // file.
        for (Class<? extends Activity> viewer : Arrays.<Class<? extends Activity>>asList(FileDisplayActivity.class,
                SimplePlayer.class, Html5Mp3AutoPlay.class, ImageActivity.class)) {
            Works w = new Works();
            w.setWorks_id(7);
            // With the checks at 59 s and 61 s, a limit of 1 means the record survives one minute
            // and no longer.
            w.setLimiteTime(1);
            DbUtils.saveWorks(w);
            File f = new File(PwdUtils.geNoPwdSDPath(app), "v.txt");
            Files.write(f.toPath(), "v".getBytes("UTF-8"));
            // The same file goes under both "path" and "url", so every viewer finds it whichever
            // of the two keys it reads.
            Intent i = new Intent(app, viewer).putExtra("path", f.getPath()).putExtra("url", f.getPath())
                    .putExtra("isLimit", true).putExtra("works_id", 7L);
            Activity a = Robolectric.buildActivity(viewer, i).setup().get();
            assertTrue(secure(a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            assertNotNull(DbUtils.selectWorksById(7));
            // The two extra seconds pass the 60 s mark; the viewer must be finishing, its record
            // gone and its file deleted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(a.isFinishing());
            assertNull(DbUtils.selectWorksById(7));
            assertFalse(f.exists());

            // With no time limit, destroying a viewer that has isClose and isTimeOut set must
            // still remove the saved record.
            DbUtils.saveWorks(w);
            i.putExtra("isLimit", false).putExtra("isClose", true).putExtra("isTimeOut", true);
            Robolectric.buildActivity(viewer, i).setup().destroy();
            assertNull(DbUtils.selectWorksById(7));
        }
    }
}
