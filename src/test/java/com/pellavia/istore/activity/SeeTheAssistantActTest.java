/*
 * Tests SeeTheAssistantAct, which turns a picked file into an encrypted copy limited by time,
 * opens, password and date for chosen friends, along with FriendsActivity, where those friends are
 * picked. The helpers come from PostBookActTest by static import. For the friends round trip, the
 * test builds FriendsActivity from the intent the form started for a result, confirms there, and
 * hands the result back with receiveResult. Each made file is read from the backend's assistants
 * list and decrypted with PwdUtils.decryption, and the limits written into its header are checked.
 */
package com.pellavia.istore.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.DatePicker;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.view.DownloadPopWind;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static com.pellavia.istore.activity.PostBookActTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeeTheAssistantActTest extends AppTestBase {
    private Activity act;

    /**
     * A null file name skips the pick; otherwise a file holding 秘密笔记 is chosen with request code
     * 101.
     */
    void open(String file) throws Exception {
        signIn("reader");
        act = Robolectric.buildActivity(SeeTheAssistantAct.class).setup().get();
        if (file != null) {
            pick(act, R.id.tv_book, 101, write(tmp.newFile(file), "秘密笔记"));
        }
    }

    /**
     * Today plus plusDays in yyyy-MM-dd, the form the activity shows in et_date; for example,
     * day(1) on the 9th gives the 10th, including month and year rollover.
     */
    static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Depth-first search of the dialog's view tree; returns the first DatePicker found, or null
     * when there is none.
     */
    static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker d = datePicker(((ViewGroup) v).getChildAt(i));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    void pickDay(int plusDays) {
        click(act, R.id.et_date);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        // Calendar.MONTH is zero-based, which is what updateDate expects, so the value is passed
        // unchanged.
        datePicker(dialog.getWindow().getDecorView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks request code 103 and that the current selection goes out in customeInfo (null before
     * any choice), then waits until all three friends are listed.
     */
    Activity friends(String expectedExtra) throws Exception {
        click(act, R.id.tv_select_friends);
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(103, r.requestCode);
        assertEquals(expectedExtra, r.intent.getStringExtra("customeInfo"));
        Activity f = Robolectric.buildActivity(FriendsActivity.class, r.intent).setup().get();
        waitRows(f.getWindow().getDecorView(), R.id.tv_friend_name, "zhangsan", "lisi", "wangwu");
        return f;
    }

    /**
     * Reads the first three rows' checkboxes; each row must be bound, or row() returns null and
     * this throws.
     */
    static boolean[] ticks(Activity f) {
        boolean[] t = new boolean[3];
        for (int i = 0; i < 3; i++) {
            t[i] = ((Checkable) row(f.getWindow().getDecorView(), i).findViewById(R.id.ck_item)).isChecked();
        }
        return t;
    }

    @Test
    public void makesProtectedFileForPickedFriendsThenSharesItsLink() throws Exception {
        open(null);
        // Before anything is made, the make button asks for a work first; with no file chosen,
        // posting asks for one.
        assertEquals("请先制作作品", post(act, R.id.tv_make_book));
        assertEquals("请选择作品", post(act, R.id.tv_post_book));
        pick(act, R.id.tv_book, 101, write(tmp.newFile("notes.txt"), "秘密笔记"));
        assertEquals("notes", text(act, R.id.et_bookname));
        type(act, R.id.et_bookname, "");
        assertEquals("请输入作品名称", post(act, R.id.tv_post_book));
        type(act, R.id.et_bookname, "ab");
        // A two-character name is refused; the name must be longer than 2.
        assertEquals("作品名称长度必须大于2", post(act, R.id.tv_post_book));
        type(act, R.id.et_bookname, "读书笔记");
        // Ticking ct_the_time enables the minutes field and makes a time limit required.
        click(act, R.id.ct_the_time);
        assertTrue(act.findViewById(R.id.et_minute_num).isEnabled());
        assertEquals("请填写限时限即焚的阅读时限", post(act, R.id.tv_post_book));
        click(act, R.id.tv_moren);
        // tv_moren ticks ct_customer and fills defaults: 10 minutes, 3 opens, 10, 3 password
        // tries, and tomorrow's date.
        assertTrue(((Checkable) act.findViewById(R.id.ct_customer)).isChecked());
        assertEquals(Arrays.asList("10", "3", "10", "3", day(1)), Arrays.asList(text(act, R.id.et_minute_num),
                text(act, R.id.et_times_num), text(act, R.id.et_times), text(act, R.id.et_pwd_times), text(act, R.id.et_date)));
        type(act, R.id.et_pwd, "8888");

        Activity f = friends(null);
        // Ticking rows 0 and 2 and confirming must show ids 3 and 5; reopening the list passes
        // 3^5^1 and shows those same rows ticked.
        row(f.getWindow().getDecorView(), 0).findViewById(R.id.ck_item).performClick();
        row(f.getWindow().getDecorView(), 2).findViewById(R.id.ck_item).performClick();
        click(f, R.id.tv_confirm);
        shadowOf(act).receiveResult(f.getIntent(), shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        assertEquals("3;5", text(act, R.id.tv_select_friends));
        assertTrue(Arrays.equals(new boolean[]{true, false, true}, ticks(friends("3^5^1"))));

        click(act, R.id.tv_post_book);
        waitUntil(() -> "制作成功，点击发送可分享给好友".equals(toast()));
        // After a successful make, the post button is disabled.
        assertFalse(act.findViewById(R.id.tv_post_book).isEnabled());
        Object made = last(backend, "assistants");
        assertEquals(Arrays.asList(1, "读书笔记"), Arrays.asList(field(made, "member"), field(made, "ProductName")));
        HashMap<String, String> h = PwdUtils.decryption(new File(tmp.getRoot(), "backend/" + field(made, "File")).getPath(),
                tmp.newFolder("out").getPath());
        // The decrypted header must carry the reader's uuid 1, the friend string, the defaults
        // from tv_moren, password 8888 and tomorrow's date, and the body must be the original
        // text.
        assertEquals(Arrays.asList("1", "3^5^1", "10", "3", "8888", "3", day(1), "秘密笔记"), Arrays.asList(h.get("uuid"),
                h.get("custome"), h.get("limiteTime"), h.get("openTimes"), h.get("pwd"),
                h.get("pwdErrorTimes"), h.get("limiteDate"), read(new File(h.get("outSrcFile")))));
        assertEquals("作品已经制作成功", post(act, R.id.tv_post_book));

        click(act, R.id.tv_make_book);
        // The make button now opens a chooser wrapping ACTION_SEND, whose text ends with the share
        // link for record id 1.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + URL.BASE_WEB_URL + "Share/Assistant?id=1"));
    }

    @Test
    public void friendsSearchSelectAllAndPreselection() throws Exception {
        signIn("reader");
        Activity f = Robolectric.buildActivity(FriendsActivity.class,
                new Intent().putExtra("customeInfo", "4^1")).setup().get();
        View root = f.getWindow().getDecorView();
        waitRows(root, R.id.tv_friend_name, "zhangsan", "lisi", "wangwu");
        assertTrue(Arrays.equals(new boolean[]{false, true, false}, ticks(f)));
        type(f, R.id.et_username, "wang");
        click(f, R.id.tv_search);
        waitRows(root, R.id.tv_friend_name, "wangwu");
        type(f, R.id.et_username, "");
        click(f, R.id.tv_search);
        waitRows(root, R.id.tv_friend_name, "zhangsan", "lisi", "wangwu");
        click(f, R.id.ck_all);
        waitUntil(() -> Arrays.equals(new boolean[]{true, true, true}, ticks(f)));
        click(f, R.id.ck_all);
        waitUntil(() -> Arrays.equals(new boolean[]{false, false, false}, ticks(f)));
        row(root, 1).findViewById(R.id.ck_item).performClick();
        click(f, R.id.tv_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        assertEquals("4", shadowOf(f).getResultIntent().getStringExtra("friendsId"));
    }

    @Test
    public void limitedFileTypeIsRefusedAndItsLimitsDoNotCarryOver() throws Exception {
        open("tool.apk");
        click(act, R.id.tv_moren);
        type(act, R.id.et_pwd, "1111");
        click(act, R.id.tv_post_book);
        // An apk is refused before upload, so nothing is stored.
        waitUntil(() -> "该文件限制制作".equals(toast()));
        assertTrue(((List<?>) field(field(backend, "store"), "assistants")).isEmpty());
        File gone = write(tmp.newFile("gone.txt"), "x");
        pick(act, R.id.tv_book, 101, gone);
        // A file deleted after being picked must fail with 制作失败 and leave no dialog showing.
        assertTrue(gone.delete());
        click(act, R.id.tv_post_book);
        waitUntil(() -> "制作失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pick(act, R.id.tv_book, 101, write(tmp.newFile("notes.txt"), "秘密笔记"));
        click(act, R.id.ct_the_time);
        type(act, R.id.et_minute_num, "5");
        click(act, R.id.tv_post_book);
        waitUntil(() -> "制作成功，点击发送可分享给好友".equals(toast()));
        HashMap<String, String> h = PwdUtils.decryption(new File(tmp.getRoot(), "backend/" + field(last(backend, "assistants"), "File")).getPath(),
                tmp.newFolder("out").getPath());
        // After a fresh pick with only a 5-minute limit set, the header holds none of the tv_moren
        // defaults or the password typed for the refused apk; those fields read 99999, "", -1 and
        // "".
        assertEquals(Arrays.asList("5", "99999", "", "-1", ""), Arrays.asList(h.get("limiteTime"), h.get("openTimes"),
                h.get("pwd"), h.get("pwdErrorTimes"), h.get("limiteDate")));
    }

    @Test
    public void cancelledUploadClosesProgressAndKeepsNoResult() throws Exception {
        open("big.txt");
        click(act, R.id.tv_post_book);
        // Runs the main looper one task at a time, up to 2000 tasks, until the progress popup
        // shows, so the cancel lands while the upload is still running; the 300 ms sleep lets it
        // progress a little.
        for (int i = 0; i < 2000 && !(latestPopup() instanceof DownloadPopWind && latestPopup().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        Thread.sleep(300);
        assertTrue(latestPopup() instanceof DownloadPopWind);
        latestPopup().getContentView().findViewById(R.id.btn_cancel).performClick();
        // Cancel must close the popup at once, and the make button must still report that nothing
        // was made.
        assertFalse(latestPopup().isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals("请先制作作品", post(act, R.id.tv_make_book));
    }

    @Test
    public void pickingTodayClearsTheDateAndAnotherDayShowsIt() throws Exception {
        open(null);
        click(act, R.id.ct_customer);
        // Choosing today's date leaves the field empty, while a date two days ahead is shown in
        // full.
        pickDay(0);
        assertEquals("", text(act, R.id.et_date));
        pickDay(2);
        assertEquals(day(2), text(act, R.id.et_date));
    }
}
