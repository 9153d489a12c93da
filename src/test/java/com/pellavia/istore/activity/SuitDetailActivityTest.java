/*
 * Robolectric tests for the package detail screen: its book list, paging footer, order toggle,
 * keyword search and group filters, renewal rows, permission-gated download, messages and read
 * refusals. Helpers from SingleDetailActivityTest open screens, find rows and read toasts and
 * popups. titles turns the bound rows into one string that the waits compare. The h2000dp
 * qualifier makes the screen tall enough for every row and the footer to bind at once; the scroll
 * test overrides it with h400dp so only part of the list is laid out.
 */
package com.pellavia.istore.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.constant.REQUESTCODE;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.UrlJeepEvent;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.pellavia.istore.activity.SingleDetailActivityTest.bind;
import static com.pellavia.istore.activity.SingleDetailActivityTest.firstProgress;
import static com.pellavia.istore.activity.SingleDetailActivityTest.leaveMessage;
import static com.pellavia.istore.activity.SingleDetailActivityTest.open;
import static com.pellavia.istore.activity.SingleDetailActivityTest.popup;
import static com.pellavia.istore.activity.SingleDetailActivityTest.row;
import static com.pellavia.istore.activity.SingleDetailActivityTest.text;
import static com.pellavia.istore.activity.SingleDetailActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class SuitDetailActivityTest extends AppTestBase {
    /**
     * Set by onEvent only while this test object is registered on the default EventBus.
     */
    private UrlJeepEvent event;

    @Subscribe
    public void onEvent(UrlJeepEvent e) {
        event = e;
    }

    static String titles(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // Stops one short of the item count because the last adapter item is the load-more footer.
        // For example, 6 books plus the footer give 7 items and 6 titles. Unbound rows show as
        // "?", so exact-match waits keep polling until every row is bound.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            b.append(h == null ? "?" : text(h.itemView, R.id.item_title)).append(',');
        }
        return b.toString();
    }

    /**
     * Opens the search dialog and types into its custom view. The positive button searches for the
     * keyword; the negative button, as the tests show, clears the search and restores the full
     * list.
     */
    static void search(SuitDetailActivity a, String keyword, int button) {
        a.findViewById(R.id.btn_search).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(keyword);
        d.getButton(button).performClick();
    }

    static SuitDetailActivity openSuit(long id, String first) throws Exception {
        SuitDetailActivity a = open(SuitDetailActivity.class, id);
        RecyclerView list = a.findViewById(R.id.book_list);
        // Matching the leading titles confirms the first page has loaded and bound before the test
        // goes on.
        waitUntil(() -> titles(list).startsWith(first));
        return a;
    }

    @Test
    public void packageListsByGroupOrderSearchAndPage() throws Exception {
        signIn("reader");
        SuitDetailActivity a = openSuit(301, "静夜思,");
        RecyclerView list = a.findViewById(R.id.book_list);
        // The first page holds six books, so the footer sits at position 6.
        assertEquals("静夜思,登鹳雀楼,春晓,水调歌头,念奴娇·赤壁怀古,岳阳楼记,", titles(list));
        View head = row(a.findViewById(R.id.book_detail), 0);
        assertEquals("普通套餐", text(head, R.id.periodicalsType));
        assertEquals(View.GONE, head.findViewById(R.id.btnOrder).getVisibility());
        Spinner groups = a.findViewById(R.id.spinner);
        assertEquals(6, groups.getAdapter().getCount());
        assertEquals("点击加载更多", text(row(list, 6), R.id.loadmore));
        // Loading more appends three books. The footer moves to position 9 and reports that
        // nothing more is left.
        row(list, 6).findViewById(R.id.loadmore).performClick();
        waitUntil(() -> titles(list).endsWith("岳阳楼记,桃花源记,逍遥游,诗意山水图,"));
        assertEquals("没有更多了", text(row(list, 9), R.id.loadmore));

        // Toggling the order reloads the first page in reverse.
        a.findViewById(R.id.btn_order).performClick();
        waitUntil(() -> titles(list).equals("诗意山水图,逍遥游,桃花源记,岳阳楼记,念奴娇·赤壁怀古,水调歌头,"));
        // On the tall screen the footer is already visible, so even a 10 px scroll that stops
        // loads the next page. That brings in the last three reversed titles.
        list.smoothScrollBy(0, 10);
        waitUntil(() -> titles(list).endsWith("水调歌头,春晓,登鹳雀楼,静夜思,"));

        search(a, "春", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> titles(list).equals("春晓,"));
        // A successful search shows the keyword in the header. Clearing it keeps the reversed
        // order.
        assertEquals("春", text(a.findViewById(R.id.rl_parent), R.id.title_keyword));
        search(a, "春", AlertDialog.BUTTON_NEGATIVE);
        waitUntil(() -> titles(list).startsWith("诗意山水图,逍遥游,"));

        a.findViewById(R.id.btn_group).performClick();
        ListView picker = (ListView) popup().getContentView();
        // Two entries are picked in turn; the group title and list follow the last pick. Choosing
        // spinner entry 3 afterwards switches to another group.
        picker.performItemClick(null, 1, 1);
        picker.performItemClick(null, 2, 2);
        assertEquals("唐诗", text(a.findViewById(R.id.rl_parent), R.id.title_group));
        waitUntil(() -> titles(list).equals("春晓,登鹳雀楼,静夜思,"));
        groups.setSelection(3);
        waitUntil(() -> titles(list).equals("念奴娇·赤壁怀古,水调歌头,"));
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void scrollStopLoadsNextPageOnlyAtTheBottom() throws Exception {
        signIn("reader");
        SuitDetailActivity a = openSuit(301, "静夜思,");
        RecyclerView list = a.findViewById(R.id.book_list);
        // Jumping to position 6 and idling lays out the lower rows. The list then returns to the
        // top so the next scroll stops away from the footer.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(0);
        list.smoothScrollBy(0, 10);
        // About one second of looper time and real time lets the small scroll settle. The count
        // must stay at 7, six books plus the footer, because the stop was not at the bottom.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(7, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(6);
        // Scrolling to the footer loads the last page: 9 books plus the footer give 10 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void expiredRowBoundOnARecycledDownloadableRowShowsRenewalAndIgnoresTaps() throws Exception {
        signIn("reader");
        SuitDetailActivity a = openSuit(301, "静夜思,");
        RecyclerView list = a.findViewById(R.id.book_list);
        a.findViewById(R.id.btn_order).performClick();
        waitUntil(() -> titles(list).startsWith("诗意山水图,逍遥游,桃花源记,"));
        // After reversing, row 2 is an expired book. Its read button shows the renewal text, and
        // tapping the row requests no permission.
        View expired = row(list, 2);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.item_read).getVisibility());
        assertEquals("请先续费", text(expired, R.id.item_read));
        expired.performClick();
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void annualPackageShowsExpiryRowsNeedRenewalAndOrderOpensMakeorder() throws Exception {
        signIn("reader");
        SuitDetailActivity a = openSuit(401, "读书月刊 第1期,读书月刊 第2期,读书月刊 第3期,");
        RecyclerView list = a.findViewById(R.id.book_list);
        // In the annual package every row shows the renewal text with download hidden. None of the
        // taps may request a permission.
        for (int i = 0; i < 3; i++) {
            assertEquals("请先续费", text(row(list, i), R.id.item_read));
            assertEquals(View.GONE, row(list, i).findViewById(R.id.item_download).getVisibility());
            row(list, i).performClick();
        }
        assertNull(shadowOf(a).getLastRequestedPermission());
        View head = row(a.findViewById(R.id.book_detail), 0);
        assertEquals("年套餐", text(head, R.id.periodicalsType));
        assertEquals("2024-12-31 23:59:59", text(head, R.id.expireDate));
        assertEquals(View.VISIBLE, head.findViewById(R.id.layExpireDate).getVisibility());
        // EventBus delivers on the posting thread by default, so registering only around the click
        // still captures the event. The order button posts the order URL built from the package id
        // and finishes the screen.
        EventBus.getDefault().register(this);
        head.findViewById(R.id.btnOrder).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(URL.BOOK_DETAIL_MAKRORDER_URL + 401, event.getUrl());
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadAfterStoragePermissionOpensImageAndLeavesMessage() throws Exception {
        signIn("reader");
        SuitDetailActivity a = openSuit(301, "静夜思,");
        RecyclerView list = a.findViewById(R.id.book_list);
        a.findViewById(R.id.btn_order).performClick();
        waitUntil(() -> titles(list).startsWith("诗意山水图,"));
        // Row 0 after reversing is book 319. Tapping it requests storage with the book download
        // request code.
        row(list, 0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, request.requestCode);
        // The permission is granted in the shadow and reported through the callback. This way both
        // the permission check and the result path see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        a.onRequestPermissionsResult(REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> DbUtils.selectDownloadInfoById(319) != null);
        // Package downloads are recorded under getDownloadPath rather than getSDPath.
        assertEquals(PwdUtils.getDownloadPath(a) + "1/319/book2.dat", DbUtils.selectDownloadInfoById(319).getLocalUrl());
        assertEquals("下载成功", toast());
        waitUntil(() -> row(list, 0).findViewById(R.id.item_read).getVisibility() == View.VISIBLE);
        // Once downloaded, tapping the row opens ImageActivity with a .png path for book 319.
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertTrue(url, url.startsWith(PwdUtils.getDownloadPath(a) + "1/319/") && url.endsWith(".png"));

        View leave = row(a.findViewById(R.id.book_detail), 0).findViewById(R.id.btnLeaveMsg);
        assertTrue(leaveMessage(leave, 301).contains("reader: 好书"));
        // With cookies cleared, sending a message (this time with an empty text field) gets the
        // failure toast.
        CookieManager.getInstance().removeAllCookies(null);
        leave.performClick();
        popup().getContentView().findViewById(R.id.btnSend).performClick();
        waitUntil(() -> !popup().isShowing());
        assertEquals("留言保存失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openRefusesForeignFilesDropsMissingOnesAndNeedsStorage() throws Exception {
        signIn("reader");
        String uuid = SpUtils.getUuid(RuntimeEnvironment.getApplication());
        String dir = PwdUtils.getSDPath() + "1/";
        // Books 311 to 314 are seeded four ways: bound to another device, bound to product 999, a
        // plain file, and a record with no file.
        bind("book1.dat", dir + "311/f.dat", "another-device-uuid", 311);
        bind("book1.dat", dir + "312/f.dat", uuid, 999);
        new File(dir + "313").mkdirs();
        Files.write(new File(dir + "313/f.dat").toPath(), "plain".getBytes());
        for (long id = 311; id <= 314; id++) {
            DbUtils.saveDownLoadInfo(new DownloadInfo(id, dir + id + "/f.dat", uuid));
        }
        SuitDetailActivity a = openSuit(301, "静夜思,");
        RecyclerView list = a.findViewById(R.id.book_list);
        // Opening the package drops the record for 314, whose file is missing, and shows its
        // download button.
        assertNull(DbUtils.selectDownloadInfoById(314));
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.item_download).getVisibility());
        row(list, 0).performClick();
        assertEquals("作品必须在下载机子上打开", toast());
        row(list, 1).performClick();
        assertEquals("下载作品异常,需要重新下载", toast());
        assertFalse(new File(dir + "312/f.dat").exists());
        row(list, 2).performClick();
        assertEquals("不支持此文件格式", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        row(list, 3).performClick();
        String[] storage = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // A denied storage permission gets a failure toast plus a dialog. Its positive button
        // opens the app's details page in the system settings.
        a.onRequestPermissionsResult(REQUESTCODE.REQUEST_CODE_BOOK_DOWNLOAD, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取\"存储\"权限失败", toast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(DbUtils.selectDownloadInfoById(314));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Once storage is granted, tapping row 3 starts downloading book3.dat, 2 MB, with a first
        // progress of 0%.
        assertTrue(firstProgress(new File(tmp.getRoot(), "backend"), "book3.dat", row(list, 3)).endsWith("M/2.00M 0%"));

        search(a, "念", AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> titles(list).equals("念奴娇·赤壁怀古,"));
        search(a, "念", AlertDialog.BUTTON_NEGATIVE);
        waitUntil(() -> titles(list).startsWith("静夜思,"));
        // After search and clear, row 0 still offers reading with the read label.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_read).getVisibility());
        assertEquals("阅读", text(row(list, 0), R.id.item_read));
    }
}
