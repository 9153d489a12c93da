/*
 * Imports protected files built with PwdUtils by opening them in TabRootActivity through
 * ACTION_VIEW intents, then checks the bookcase's third page. It covers listing, refresh,
 * selection and deletion. It also covers how read minutes, open counts, expiry dates, password
 * tries and device rights decide whether a tap opens a viewer or destroys the work. make builds a
 * protected file, open launches a window on it and returns the newest work id, and tap clicks a
 * row and returns the started activity or null.
 */
package com.pellavia.istore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.activity.FileDisplayActivity;
import com.pellavia.istore.activity.ImageActivity;
import com.pellavia.istore.activity.TabRootActivity;
import com.pellavia.istore.mode.BookRefresh3;
import com.pellavia.istore.mode.Works;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.PwdUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBookFragment3Test extends AppTestBase {
    private ActivityController<TabRootActivity> window;
    private TabRootActivity root;
    private RecyclerView list;
    private Fragment page;

    private String make(String name, int minutes, int opens, String date, String pwd, int tries) throws Exception {
        File src = new File(tmp.newFolder(), name);
        Files.write(src.toPath(), "正文".getBytes("UTF-8"));
        // Returns the protected output path from outSrcFile. Tests pass -1 for minutes or opens
        // and empty strings for date or password when they want no such limit.
        return PwdUtils.seeAssitantEcryption("1", src.getPath(), "", "", tmp.newFolder().getPath(), 3, "书",
                minutes, opens, date, pwd, tries, "", 0).get("outSrcFile");
    }

    private long open(String path) throws Exception {
        window = Robolectric.buildActivity(TabRootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)))).setup();
        root = window.get();
        for (Fragment f : root.getSupportFragmentManager().getFragments()) {
            // The last MyBookFragment3 found is kept, so with several windows open, page refers to
            // the newest one.
            if (f instanceof MyBookFragment3) page = f;
        }
        list = page.getView().findViewById(R.id.recy);
        // Waits until the list shows one child per stored work, meaning the import has reached the
        // list.
        waitUntil(() -> list.getChildCount() == DbUtils.selectAllWorks().size());
        List<Works> all = DbUtils.selectAllWorks();
        // The last stored work is taken as the one just imported.
        return all.get(all.size() - 1).getWorks_id();
    }

    private Intent tap(int row) {
        // Idling before the click lays out the list, and idling after it runs work the click
        // posted. A null result means the tap opened nothing.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_pre_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(root).getNextStartedActivity();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Handles both toasts with the tips_text custom layout and plain text toasts.
        View tips = t.getView() == null ? null : t.getView().findViewById(R.id.tips_text);
        return tips == null ? ShadowToast.getTextOfLatestToast() : ((TextView) tips).getText().toString();
    }

    private static void pwd(PopupWindow pop, String text) {
        ((EditText) pop.getContentView().findViewById(R.id.et_active_code)).setText(text);
        pop.getContentView().findViewById(R.id.tv_post).performClick();
    }

    @Test
    public void fileOpenedWithAppIsOnThirdPageAndOpensForOwnerWithoutLimits() throws Exception {
        signIn("reader");
        // The signed-in member made this file, so its 1-minute, 1-open, expired-date and password
        // limits are not applied to them.
        long id = open(make("a.txt", 1, 1, "2000-01-01", "9", 3));

        assertEquals(1, ((ViewPager) root.findViewById(R.id.index_viewpager)).getCurrentItem());
        ViewPager bookcase = root.findViewById(R.id.viewpager);
        assertEquals(3, bookcase.getAdapter().getCount());
        assertEquals(2, bookcase.getCurrentItem());
        assertEquals("本地作品", bookcase.getAdapter().getPageTitle(2));
        assertEquals("书", ((TextView) list.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString());
        Intent viewer = tap(0);
        assertEquals(FileDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.getBooleanExtra("isLimit", false));
        assertTrue(new File(viewer.getStringExtra("path")).exists());
        FileDisplayActivity display = Robolectric.buildActivity(FileDisplayActivity.class, viewer).setup().get();
        // Three minutes pass without the viewer closing, and the open count keeps its original
        // value of 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(display.isFinishing());
        assertEquals(1, DbUtils.selectWorksById(id).getOpenTimes());

        bookcase.setCurrentItem(0, false);
        // Leaving the page destroys its view, and coming back must not import the file a second
        // time.
        assertNull(page.getView());
        bookcase.setCurrentItem(2, false);
        assertEquals(1, DbUtils.selectAllWorks().size());
    }

    @Test
    public void listRefreshesSelectsAndDeletes() throws Exception {
        signIn("reader");
        String file = make("b.txt", -1, -1, "", "", 0);
        Works copy = DbUtils.selectWorksById(open(file));
        // Saves a second record under the next id, so after the refresh the list shows two rows.
        copy.setWorks_id(copy.getWorks_id() + 1);
        DbUtils.saveWorks(copy);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> list.getChildCount() == 2);

        root.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ch_select).getVisibility());
        root.findViewById(R.id.tv_del).performClick();
        assertEquals("请选择要删除的作品文件", toast());
        // In manage mode a tap selects the row instead of opening it.
        assertNull(tap(0));
        root.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", toast());
        assertEquals(1, DbUtils.selectAllWorks().size());
        assertEquals(copy.getWorks_id(), DbUtils.selectAllWorks().get(0).getWorks_id());
        // Deleting the selected first work removes its record and file, while the copy's record
        // stays.
        assertFalse(new File(file).exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("管理", ((TextView) root.findViewById(R.id.tv_finish)).getText().toString());
    }

    @Test
    public void passwordOpensOrDestroysForAnotherMember() throws Exception {
        signIn("guest");
        long id = open(make("c.txt", -1, -1, "", "123", 2));

        // For another member the tap opens a password popup instead of a viewer.
        assertNull(tap(0));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pwd(pop, "");
        assertEquals("密码", toast());
        pwd(pop, "000");
        assertTrue(toast().startsWith("还有1次机会"));
        // The wrong try is stored on the work: with 2 tries allowed, one remains.
        assertEquals(1, DbUtils.selectWorksById(id).getCountopenTimes());
        pwd(pop, "123");
        Intent viewer = shadowOf(root).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(pop.isShowing());

        // The failed count survives the successful open, so one more wrong try uses up both and
        // destroys the work.
        tap(0);
        pwd(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "000");
        assertEquals("输错密码次数用完，文件将会被销毁", toast());
        assertNull(DbUtils.selectWorksById(id));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void limitsDestroyTheWorkWhenUsedUp() throws Exception {
        signIn("guest");
        String expired = make("d.txt", -1, -1, "2000-01-01", "", 0);
        long id = open(expired);
        // An expiry date in the past destroys the work and its file on tap.
        assertNull(tap(0));
        assertEquals("文件已过期，即将销毁", toast());
        assertNull(DbUtils.selectWorksById(id));
        assertFalse(new File(expired).exists());

        id = open(make("e.txt", -1, 2, "2999-01-01", "", 0));
        Intent viewer = tap(0);
        // With 2 opens allowed, the first tap takes one, and the viewer is told to close without a
        // timeout.
        assertTrue(viewer.getBooleanExtra("isClose", false) && !viewer.getBooleanExtra("isTimeOut", true));
        assertEquals(1, DbUtils.selectWorksById(id).getOpenTimes());
        FileDisplayActivity display = Robolectric.buildActivity(FileDisplayActivity.class, viewer).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(display.isFinishing());
        // The last open is marked as a timeout, and the third tap finds zero opens and destroys
        // the work.
        assertTrue(tap(0).getBooleanExtra("isTimeOut", false));
        assertEquals(0, DbUtils.selectWorksById(id).getOpenTimes());
        assertNull(tap(0));
        assertEquals("打开次数为0次，文件即将销毁", toast());
        assertNull(DbUtils.selectWorksById(id));

        id = open(make("f.png", 1, -1, "", "", 0));
        viewer = tap(0);
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("isLimit", false));
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, viewer).setup().get();
        // The 1-minute limit closes the image viewer after 61 seconds and removes the work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(image.isFinishing());
        assertNull(DbUtils.selectWorksById(id));

        id = open(make("g.txt", 0, -1, "", "", 0));
        assertNull(tap(0));
        assertEquals("文件的可阅读时长为0分钟，文件即将销毁", toast());
        assertNull(DbUtils.selectWorksById(id));

        String other = make("h.txt", -1, -1, "", "", 0);
        long otherId = Long.parseLong(PwdUtils.decryption(other, tmp.newFolder().getPath()).get("worksId"));
        // Rebinding the file to another device makes it unopenable here, but the work record is
        // kept.
        assertEquals("0", PwdUtils.downloadencryption(other, "another-device-uuid", otherId).get("resultcode"));
        open(other);
        assertNull(tap(0));
        assertEquals("您无权限打开该文件", toast());
        assertEquals(otherId, DbUtils.selectWorksById(otherId).getWorks_id());
    }

    @Test
    public void noPlainCopyWithoutRightsOrWhileSelecting() throws Exception {
        signIn("guest");
        String other = make("p.txt", -1, -1, "", "", 0);
        long otherId = Long.parseLong(PwdUtils.decryption(other, tmp.newFolder().getPath()).get("worksId"));
        PwdUtils.downloadencryption(other, "another-device-uuid", otherId);
        open(other);
        File plain = new File(PwdUtils.geNoPwdSDPath(root));
        // No unprotected copy may appear when rights are refused or when a row is only being
        // selected.
        assertEquals(0, plain.list().length);
        assertNull(tap(0));
        assertEquals("您无权限打开该文件", toast());
        assertEquals(0, plain.list().length);
        root.findViewById(R.id.tv_finish).performClick();
        assertNull(tap(0));
        assertEquals(0, plain.list().length);
    }

    @Test
    public void fileWithSpaceAndChineseInItsNameIsImported() throws Exception {
        signIn("reader");
        File named = new File(tmp.newFolder(), "江河 笔记.dat");
        Files.move(new File(make("i.txt", -1, -1, "", "", 0)).toPath(), named.toPath());
        open(named.getPath());
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void readMinutesUsedAreKeptAcrossOpens() throws Exception {
        signIn("guest");
        for (String name : new String[]{"j.txt", "k.png"}) {
            long id = open(make(name, 1, -1, "", "", 0));
            Intent viewer = tap(0);
            assertFalse(viewer.getBooleanExtra("isClose", false));
            Robolectric.buildActivity(Class.forName(viewer.getComponent().getClassName()).asSubclass(Activity.class), viewer)
                    .setup().pause().stop().destroy();
            assertEquals(0, DbUtils.selectWorksById(id).getLimiteTime());
            assertNull(tap(0));
            assertEquals("文件的可阅读时长为0分钟，文件即将销毁", toast());
            assertNull(DbUtils.selectWorksById(id));
        }
    }

    @Test
    public void closingASecondWindowKeepsTheMembersWorks() throws Exception {
        signIn("reader");
        open(make("m.txt", -1, -1, "", "", 0));
        RecyclerView first = list;
        open(make("n.txt", -1, -1, "", "", 0));
        // Destroying the second window and then refreshing must leave the first window's list with
        // both works.
        window.pause().stop().destroy();
        EventBus.getDefault().post(new BookRefresh3(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, first.getAdapter().getItemCount());
    }
}
