/*
 * Drives the bookcase tab of TabRootActivity under Robolectric while signed in as a named user. It
 * covers the free and bought lists with their paging, filters and pull-to-refresh, and manage mode
 * with select-all and the two kinds of delete. It also covers the post panel and dialog,
 * activation codes, and the jump to the sign-in page. Each test calls open, which signs in, builds
 * the activity and moves the main pager to the bookcase page; close tears the activity down after
 * every test. Loading is asynchronous, so lists are read back as strings by rows and compared
 * through await, which polls until they match.
 */
package com.pellavia.istore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.activity.PostBookAct;
import com.pellavia.istore.activity.SeeTheAssistantAct;
import com.pellavia.istore.activity.SingleDetailActivity;
import com.pellavia.istore.activity.SuitDetailActivity;
import com.pellavia.istore.activity.TabRootActivity;
import com.pellavia.istore.activity.base.BaseWebActivity;
import com.pellavia.istore.adapter.FragmentAdapter;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.ActiveEvent;
import com.pellavia.istore.mode.CommonBookInfo;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.TabTypeEvent;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.view.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets more rows be laid out at once, so
 * findViewHolderForAdapterPosition finds holders for whole pages.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class BookCaseFragmentTest extends AppTestBase {
    /**
     * Footer texts shown as the last row: MORE while another page can still be fetched, NO_MORE
     * once the list is complete.
     */
    private static final String MORE = "点击加载更多", NO_MORE = "没有更多了";
    private ActivityController<TabRootActivity> controller;
    private TabRootActivity root;
    private BookCaseFragment bookCase;

    private void open(String user) throws Exception {
        // Signing in before the activity is built means the bookcase loads that user's works from
        // its first request.
        signIn(user);
        controller = Robolectric.buildActivity(TabRootActivity.class).setup();
        root = controller.get();
        ((CustomViewPager) root.findViewById(R.id.index_viewpager)).setCurrentItem(1);
        // Index 1 in the support fragment manager is cast to BookCaseFragment, so this relies on
        // the order in which TabRootActivity adds its fragments.
        bookCase = (BookCaseFragment) root.getSupportFragmentManager().getFragments().get(1);
    }

    @After
    public void close() {
        // controller stays null when a test never reached open, so teardown is skipped in that
        // case.
        if (controller != null) controller.pause().stop().destroy();
    }

    private View page(int i) {
        // getView returns null once the view pager has destroyed that page's view, and helpers
        // built on page then fail.
        return ((FragmentAdapter) bookCase.mViewpager.getAdapter()).getItem(i).getView();
    }

    private RecyclerView recy(int i) {
        return page(i).findViewById(R.id.recy);
    }

    /** The rows of a list page as "name|label|x or o" and the footer's text last. */
    private List<String> rows(int i) {
        // Holders that are not laid out become "?", so a length mismatch still shows up in the
        // comparison. A row without tv_book_name is the footer, read from its loadmore text. For
        // example, a visible update label and an unchecked box give "name|label|o".
        RecyclerView r = recy(i);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < r.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(p);
            if (h == null) {
                out.add("?");
                continue;
            }
            TextView name = h.itemView.findViewById(R.id.tv_book_name);
            if (name == null) {
                out.add(((TextView) h.itemView.findViewById(R.id.loadmore)).getText().toString());
                continue;
            }
            String s = name.getText().toString();
            TextView label = h.itemView.findViewById(R.id.iv_no_download);
            if (label.getVisibility() == View.VISIBLE) s += "|" + label.getText();
            CheckedTextView check = h.itemView.findViewById(R.id.ch_select);
            if (check.getVisibility() == View.VISIBLE) s += check.isChecked() ? "|x" : "|o";
            out.add(s);
        }
        return out;
    }

    private void await(final int i, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        try {
            // When waitUntil gives up with an AssertionError, assertEquals repeats the comparison
            // so the failure shows expected and actual rows side by side.
            waitUntil(() -> rows(i).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, rows(i));
        }
    }

    private void tapCover(int i, int pos) {
        // Outside manage mode a cover tap opens the work's detail screen; in manage mode it
        // toggles the row's selection.
        recy(i).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_pre_img).performClick();
    }

    /** Clicks a bound view and runs the looper, which lets ButterKnife take the next click. */
    private void click(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toast() {
        // Reads the text from the tips_text view of the toast's custom layout, so the latest toast
        // must carry that layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_text)).getText().toString();
    }

    private Intent started(Class<?> cls) throws Exception {
        waitUntil(() -> shadowOf(root).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // successive starts in the order they happened.
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static TextView text(View v, String s) {
        // A depth-first search that checks the view itself before its children and returns the
        // first TextView with exactly this text, or null. It is used to find tab labels inside the
        // TabLayout.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = text(((ViewGroup) v).getChildAt(k), s);
            if (t != null) return t;
        }
        return null;
    }

    /** Calls the pull-to-refresh listener: the library ends the pull on a drawn animation, which does not run here. */
    private void pull(int i) throws Exception {
        // The listener is read from the private mListener field by reflection, so this depends on
        // that field name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page(i).findViewById(R.id.refresh))).onRefresh();
    }

    /**
     * The first page of the bought list: six rows, two of which carry the update label.
     */
    private String[] page1 = {"红楼梦选读|有更新", "唐诗三百首", "宋词精选", "名家摄影集", "小学语文", "现代诗选|有更新"};

    /**
     * Appends b after a, so with(page1, MORE) yields the six page1 rows followed by the footer,
     * seven entries in all.
     */
    private String[] with(String[] a, String... b) {
        List<String> l = new ArrayList<>(Arrays.asList(a));
        l.addAll(Arrays.asList(b));
        return l.toArray(new String[0]);
    }

    @Test
    public void tabsSwitchPagesBothWays() throws Exception {
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        // Clicking the tab label must move the inner pager to page 1, and setting the pager
        // directly below must move the white highlight back to the free tab.
        text(bookCase.mTabLayout, "已购作品").performClick();
        assertEquals(1, bookCase.mViewpager.getCurrentItem());
        await(1, with(page1, MORE));
        assertEquals(Color.WHITE, text(bookCase.mTabLayout, "已购作品").getCurrentTextColor());
        bookCase.mViewpager.setCurrentItem(0);
        assertEquals(Color.WHITE, text(bookCase.mTabLayout, "免费作品").getCurrentTextColor());
        assertFalse(Color.WHITE == text(bookCase.mTabLayout, "已购作品").getCurrentTextColor());
    }

    @Test
    public void listsPageFilterAndRefresh() throws Exception {
        open("reader");
        bookCase.mViewpager.setCurrentItem(1);
        await(1, with(page1, MORE));
        // Position 6 is the footer after the six page1 rows. Clicking it appends a second page of
        // four rows, after which the footer reads NO_MORE.
        recy(1).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.loadmore).performClick();
        await(1, with(page1, "水浒传选读", "古典文学合集", "读书月刊|已到期", "科学周刊|有更新", NO_MORE));
        // A pull reloads from the first page and drops the appended rows, which shows as the
        // footer returning to MORE.
        pull(1);
        await(1, with(page1, MORE));
        ((Spinner) page(1).findViewById(R.id.sortSpinner)).setSelection(3);
        // Only the first row is checked after sorting, because the order of the remaining rows is
        // not asserted.
        waitUntil(() -> rows(1).get(0).equals("读书月刊|已到期"));
        ((Spinner) page(1).findViewById(R.id.typeSpinner)).setSelection(2);
        await(1, "古典文学合集", NO_MORE);
        ((Spinner) page(1).findViewById(R.id.modePinner)).setSelection(2);
        await(1, NO_MORE);
    }

    @Test
    public void reloadsAfterMoreStartAtPageOne() throws Exception {
        open("reader");
        bookCase.mViewpager.setCurrentItem(1);
        await(1, with(page1, MORE));
        String[] both = with(page1, "水浒传选读", "古典文学合集", "读书月刊|已到期", "科学周刊|有更新", NO_MORE);
        recy(1).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.loadmore).performClick();
        await(1, both);
        // Posting a TabTypeEvent reloads page 1 from the start, just as a pull does.
        EventBus.getDefault().post(new TabTypeEvent(1, 0));
        await(1, with(page1, MORE));
        // Loading more after the reload fetches the second page again, not a third, so the reload
        // must reset the page counter.
        recy(1).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.loadmore).performClick();
        await(1, both);
        click(R.id.tv_finish);
        tapCover(1, 0);
        delete(R.id.tv_deletebynet);
        // After deleting the first row from the shelf, the list reloads from page one. The five
        // remaining page1 rows plus the first row of the old second page make six, and the footer
        // reads MORE again.
        await(1, "唐诗三百首", "宋词精选", "名家摄影集", "小学语文", "现代诗选|有更新", "水浒传选读", MORE);
    }

    @Test
    public void manageSelectAllCancel() throws Exception {
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        // Entering manage mode turns tv_finish into the select-all button, hides the tab bar and
        // shows the delete/cancel button row.
        click(R.id.tv_finish);
        assertEquals("全选", ((TextView) root.findViewById(R.id.tv_finish)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tabbar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_btn).getVisibility());
        await(0, "春江花月夜|o", "山水画册|o", "读书笔记|o", NO_MORE);
        tapCover(0, 1);
        await(0, "春江花月夜|o", "山水画册|x", "读书笔记|o", NO_MORE);
        // In manage mode the cover tap only selected the row, so no activity was started.
        assertNull(shadowOf(root).getNextStartedActivity());
        // In manage mode a second tap on tv_finish selects every row.
        click(R.id.tv_finish);
        await(0, "春江花月夜|x", "山水画册|x", "读书笔记|x", NO_MORE);
        click(R.id.tv_cancel);
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        assertEquals("管理", ((TextView) root.findViewById(R.id.tv_finish)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tabbar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_btn).getVisibility());
    }

    private File downloaded(long product) throws Exception {
        // Creates an empty file and records a DownloadInfo for the product, so the app treats the
        // product as downloaded. assertTrue fails if the file already exists.
        File f = new File(PwdUtils.getSDPath() + "1/" + product + "/book.dat");
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        DbUtils.saveDownLoadInfo(new DownloadInfo(product, f.getPath(), "u"));
        return f;
    }

    private void delete(int choice) {
        // tv_del opens the delete popup; choice is either tv_deletebynet (remove from shelf) or
        // tv_delete_local (remove the downloaded file).
        click(R.id.tv_del);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(choice).performClick();
    }

    @Test
    public void deleteSelectedFromShelfOrDevice() throws Exception {
        // The sign-in comes before downloaded so the download records are saved while that user is
        // signed in.
        signIn("reader");
        File f101 = downloaded(101), f102 = downloaded(102);
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        click(R.id.tv_finish);
        // With nothing selected, both delete choices only toast and leave the list unchanged.
        delete(R.id.tv_deletebynet);
        assertEquals("请选择需要删除的作品", toast());
        delete(R.id.tv_delete_local);
        assertEquals("请选择需要删除的资源", toast());
        // Local delete of product 101 removes its file and record but keeps the row on the shelf,
        // and manage mode stays on with checks cleared.
        tapCover(0, 0);
        delete(R.id.tv_delete_local);
        assertEquals("删除成功", toast());
        assertFalse(f101.exists());
        assertNull(DbUtils.selectDownloadInfoById(101));
        await(0, "春江花月夜|o", "山水画册|o", "读书笔记|o", NO_MORE);
        tapCover(0, 1);
        // Deleting product 102 from the shelf also removes its local file and record, and the
        // fragment leaves manage mode.
        delete(R.id.tv_deletebynet);
        await(0, "春江花月夜", "读书笔记", NO_MORE);
        assertFalse(f102.exists());
        assertNull(DbUtils.selectDownloadInfoById(102));
        assertEquals("管理", ((TextView) root.findViewById(R.id.tv_finish)).getText().toString());
    }

    @Test
    public void toastLeavesTheReloadRunning() throws Exception {
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        click(R.id.tv_finish);
        ActiveEvent reload = new ActiveEvent();
        reload.setIsActivie(1);
        // An ActiveEvent with isActivie set to 1 starts a reload while manage mode is on.
        EventBus.getDefault().post(reload);
        // The delete is clicked without idling the looper, so it runs while the reload is still
        // pending.
        root.findViewById(R.id.tv_del).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_delete_local).performClick();
        assertEquals("请选择需要删除的资源", toast());
        // Passes once no showing dialog contains tipTextView, that is, once no such dialog is
        // still up after the toast.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tipTextView) != null));
    }

    @Test
    public void downloadEndsAfterItsPageIsLeft() throws Exception {
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        MyBookFragment free = (MyBookFragment) ((FragmentAdapter) bookCase.mViewpager.getAdapter()).getItem(0);
        CommonBookInfo book = free.dataList.get(0);
        // Starts a download for the first free book, then leaves the page at once.
        free.download(book, book.getSaveUrl());
        // Jumping two pages without smooth scrolling destroys page 0's view, yet the download must
        // still finish, save its record and toast.
        bookCase.mViewpager.setCurrentItem(2, false);
        assertNull(free.getView());
        waitUntil(() -> DbUtils.selectDownloadInfoById(101) != null);
        assertEquals("下载成功", toast());
    }

    @Test
    public void deleteOnEmptyShelfToasts() throws Exception {
        // The guest account has no works, so each delete choice reports an empty shelf instead of
        // an empty selection.
        open("guest");
        text(bookCase.mTabLayout, "已购作品").performClick();
        click(R.id.tv_finish);
        delete(R.id.tv_deletebynet);
        assertEquals("暂无作品可删除", toast());
        delete(R.id.tv_delete_local);
        assertEquals("暂无资源可删除", toast());
    }

    @Test
    public void coverOpensSingleOrPackageScreen() throws Exception {
        open("reader");
        bookCase.mViewpager.setCurrentItem(1);
        await(1, with(page1, MORE));
        tapCover(1, 0);
        // A single work opens SingleDetailActivity with its product id as the Product_ID extra.
        assertEquals(201, started(SingleDetailActivity.class).getLongExtra("Product_ID", 0));
        // After the detail screen is opened, the first row no longer shows its update label.
        await(1, with(new String[]{"红楼梦选读"}, "唐诗三百首", "宋词精选", "名家摄影集", "小学语文", "现代诗选|有更新", MORE));
        ((Spinner) page(1).findViewById(R.id.typeSpinner)).setSelection(2);
        await(1, "古典文学合集", NO_MORE);
        tapCover(1, 0);
        // With type filter 2 the only row is a package, and its cover opens SuitDetailActivity
        // instead.
        assertEquals(301, started(SuitDetailActivity.class).getLongExtra("Product_ID", 0));
    }

    @Test
    public void postPanelOpensScreensByRights() throws Exception {
        open("reader");
        click(R.id.tab_post);
        // tab_post shows the rl_tab panel, and each choice hides it again before starting its
        // screen.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_tab).getVisibility());
        click(R.id.text_left);
        assertEquals(View.GONE, root.findViewById(R.id.rl_tab).getVisibility());
        started(PostBookAct.class);
        click(R.id.tab_post);
        click(R.id.text_right);
        started(SeeTheAssistantAct.class);
        click(R.id.tab_post);
        click(R.id.tv_friend);
        assertEquals(URL.WEB_FRIEND_URL, started(BaseWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void postDialogOpensScreensByRights() throws Exception {
        open("reader");
        // The same three choices are reached through the dialog, which closes once a choice is
        // made.
        bookCase.showPostDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_left).performClick();
        started(PostBookAct.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bookCase.showPostDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();
        started(SeeTheAssistantAct.class);
        bookCase.showPostDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend).performClick();
        assertEquals(URL.WEB_FRIEND_URL, started(BaseWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void refusedRightsOpenTheWebPage() throws Exception {
        // A guest is refused both rights, so each choice opens BaseWebActivity on the matching
        // application page instead of the screen.
        open("guest");
        click(R.id.tab_post);
        click(R.id.text_left);
        assertEquals(URL.BASE_WEB_URL + "Author/ApplyPush", started(BaseWebActivity.class).getStringExtra("url"));
        click(R.id.tab_post);
        click(R.id.text_right);
        assertEquals(URL.BASE_WEB_URL + "Author/ApplyLooking", started(BaseWebActivity.class).getStringExtra("url"));
        bookCase.showPostDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_left).performClick();
        assertEquals(URL.BASE_WEB_URL + "Author/ApplyPush", started(BaseWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void activationByMachineCode() throws Exception {
        open("reader");
        bookCase.mViewpager.setCurrentItem(1);
        ((Spinner) page(1).findViewById(R.id.sortSpinner)).setSelection(2);
        waitUntil(() -> rows(1).get(0).equals("科学周刊|有更新"));
        bookCase.showActive();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_post).performClick();
        // An empty code is rejected with a plain text toast before any request is made.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_active_code)).setText("ISTORE-2024-0002");
        dialog.findViewById(R.id.tv_post).performClick();
        waitUntil(() -> "该激活码已使用".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) dialog.findViewById(R.id.et_active_code)).setText("ISTORE-2024-0001");
        dialog.findViewById(R.id.tv_post).performClick();
        waitUntil(() -> rows(1).get(0).equals("三国演义选读"));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notJsonReplyLeadsToSignIn() throws Exception {
        open("reader");
        await(0, "春江花月夜", "山水画册", "读书笔记", NO_MORE);
        // Clearing cookies ends the session, so the next list request gets a reply that is not
        // JSON and the list is left with only its footer.
        CookieManager.getInstance().removeAllCookies(null);
        pull(0);
        await(0, NO_MORE);
        click(R.id.tab_post);
        click(R.id.text_left);
        CustomViewPager pager = root.findViewById(R.id.index_viewpager);
        // The post choice then switches the main pager to page 0, whose fragment view is the store
        // WebView, and loads the sign-in page there.
        waitUntil(() -> pager.getCurrentItem() == 0);
        WebView web = (WebView) root.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(URL.WEB_LOGIN_URL, shadowOf(web).getLastLoadedUrl());
    }
}
