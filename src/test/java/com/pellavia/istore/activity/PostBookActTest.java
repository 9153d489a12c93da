/*
 * Drives PostBookAct, the form that publishes a work, and provides the static helpers
 * SeeTheAssistantActTest imports. The helpers click and then idle the main looper, read the custom
 * toast's text, answer a picker with a file uri, wait for popups and list rows, and read the
 * backend's private record lists by reflection. The form tests sign in, fill the form one field at
 * a time and expect each missing field's toast in turn. They then check the record the backend
 * stored and decrypt the uploaded file. The last test opens the form signed out and expects a
 * JeepWeb re-login event on the default EventBus.
 */
package com.pellavia.istore.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.JeepWeb;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.view.DownloadPopWind;
import com.pellavia.istore.view.ListTypePopWind;
import com.pellavia.istore.view.TabPopWind;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostBookActTest extends AppTestBase {
    private Activity act;
    private JeepWeb reLogin;

    /**
     * Reads tips_text from the toast's own view, so the toast must use that layout; returns null
     * while no toast has been shown.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tips_text)).getText().toString();
    }

    /**
     * getDeclaredField searches only the object's exact runtime class, so inherited fields are not
     * found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The newest record of a backend list (products, assistants). */
    static Object last(Object backend, String list) throws Exception {
        // Reads backend.store.<list> and returns its newest entry; an empty list throws, since
        // get(-1) is out of range.
        List<?> l = (List<?>) field(field(backend, "store"), list);
        return l.get(l.size() - 1);
    }

    static File write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Idling after the click lets posted work such as toasts and dialogs run before the caller
     * asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setText runs the view's TextWatchers, which is why formatting and recomputed prices can be
     * checked straight after typing.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest toast, so a click that shows no new toast returns the previous message
     * instead.
     */
    static String post(Activity a, int id) {
        click(a, id);
        return toast();
    }

    static Intent pick(Activity a, int id, int code, File f) {
        click(a, id);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return r.intent;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Popups can open only after background loading, so this waits until the newest one is of the
     * wanted type and showing.
     */
    static PopupWindow popup(Class<?> type) throws Exception {
        waitUntil(() -> {
            PopupWindow w = latestPopup();
            return type.isInstance(w) && w.isShowing();
        });
        return latestPopup();
    }

    static View row(View root, int i) {
        // Adapter position 0 is the list header, so data row i sits at i + 1; null when that row
        // is not bound yet.
        RecyclerView.ViewHolder h = ((RecyclerView) root.findViewById(R.id.recyview)).findViewHolderForAdapterPosition(i + 1);
        return h == null ? null : h.itemView;
    }

    /** Waits until the list under root shows these texts (of textId) in its rows, after its header. */
    static void waitRows(View root, int textId, String... expected) throws Exception {
        waitUntil(() -> {
            List<String> l = new ArrayList<>();
            // getItemCount() - 1 leaves out the header. Unbound rows add null, which makes the
            // comparison fail, so waitUntil keeps trying until every row is laid out with the
            // expected text.
            for (int i = 0; i < ((RecyclerView) root.findViewById(R.id.recyview)).getAdapter().getItemCount() - 1; i++) {
                View v = row(root, i);
                l.add(v == null ? null : ((TextView) v.findViewById(textId)).getText().toString());
            }
            return l.equals(Arrays.asList(expected));
        });
    }

    static void finished(Activity a) throws Exception {
        waitUntil(() -> a.isFinishing());
    }

    @Subscribe
    public void onReLogin(JeepWeb e) {
        reLogin = e;
    }

    void open() throws Exception {
        // Signs in first, so the activity starts with the saved member id and cookie already in
        // place.
        signIn("reader");
        act = Robolectric.buildActivity(PostBookAct.class).setup().get();
    }

    @Test
    public void sellsWorkWithTypePriceShareAndCoverAsEncryptedUpload() throws Exception {
        open();
        assertEquals("请选择作品", post(act, R.id.tv_post_book));
        // The picker must be a chooser wrapping ACTION_GET_CONTENT; once a file is chosen, its
        // name is shown and the name without its extension fills the work name.
        Intent chooser = pick(act, R.id.tv_book, 0x65, write(tmp.newFile("poems.txt"), "床前明月光"));
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("poems.txt", text(act, R.id.tv_book));
        assertEquals("poems", text(act, R.id.et_book_name));
        type(act, R.id.et_book_name, "");
        assertEquals("请输入作品名称", post(act, R.id.tv_post_book));
        type(act, R.id.et_book_name, "ab");
        // "ab" has 2 characters, one below the minimum of 3.
        assertEquals("作品名称不能小于3个字符", post(act, R.id.tv_post_book));
        type(act, R.id.et_book_name, "春夜诗集");
        assertEquals("请输入描述信息", post(act, R.id.tv_post_book));
        // 501 characters is one over the 500-character description limit.
        char[] longText = new char[501];
        Arrays.fill(longText, '字');
        type(act, R.id.et_desc, new String(longText));
        assertEquals("描述信息不能超过500字", post(act, R.id.tv_post_book));
        type(act, R.id.et_desc, "好诗");
        assertEquals("请选择作品类型", post(act, R.id.tv_post_book));

        // The type popup has four levels; each row click replaces the list with that choice's
        // children, which load in the background, so every level is waited for. Confirm joins the
        // chosen path with "-".
        click(act, R.id.tv_book_type);
        View types = popup(ListTypePopWind.class).getContentView();
        waitRows(types, R.id.tv_item_text, "图书", "音像", "图片");
        row(types, 0).performClick();
        waitRows(types, R.id.tv_item_text, "文学", "教育");
        row(types, 0).performClick();
        waitRows(types, R.id.tv_item_text, "小说", "诗歌");
        row(types, 0).performClick();
        waitRows(types, R.id.tv_item_text, "长篇小说", "短篇小说");
        row(types, 1).performClick();
        types.findViewById(R.id.tv_confirm).performClick();
        assertEquals("图书-文学-小说-短篇小说", text(act, R.id.tv_book_type));

        assertEquals("请填写作品价格", post(act, R.id.tv_post_book));
        type(act, R.id.et_book_price, "1.234");
        // Typed prices are cut to two decimals as they are entered.
        assertEquals("1.23", text(act, R.id.et_book_price));
        type(act, R.id.et_book_price, "10");
        // Both asserted totals equal (price + share) × 1.3: (10 + 0) × 1.3 = 13.0, and once share
        // is 2, (10 + 2) × 1.3 = 15.6.
        assertEquals("13.0", text(act, R.id.et_book_price2));
        ((Checkable) act.findViewById(R.id.switch_share)).setChecked(true);
        assertEquals("请填写分享奖励", post(act, R.id.tv_post_book));
        type(act, R.id.et_share_num, "2");
        assertEquals("15.6", text(act, R.id.et_book_price2));
        assertEquals("请选择售卖方式", post(act, R.id.tv_post_book));
        click(act, R.id.ch_common);
        ((Checkable) act.findViewById(R.id.switch_free)).setChecked(true);
        assertEquals(View.GONE, act.findViewById(R.id.ll_sell_way).getVisibility());
        ((Checkable) act.findViewById(R.id.switch_free)).setChecked(false);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_sell_way).getVisibility());

        // tv_door2 opens an info dialog that must be closed before going on; the close is waited
        // for rather than assumed to be immediate.
        click(act, R.id.tv_door2);
        Dialog know = ShadowDialog.getLatestDialog();
        know.findViewById(R.id.tv_dismiss).performClick();
        waitUntil(() -> !know.isShowing());

        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The cover pick uses request code 188 with an image from the stubs folder; a
        // GlideBitmapDrawable in the view shows Glide finished loading it.
        pick(act, R.id.iv_post_img, 188, new File("stubs/backend/files/cover1.png").getAbsoluteFile());
        ImageView cover = act.findViewById(R.id.iv_post_img);
        waitUntil(() -> cover.getDrawable() instanceof GlideBitmapDrawable);

        click(act, R.id.tv_post_book);
        finished(act);
        assertEquals("制作成功", toast());
        Object p = last(backend, "products");
        // owner 1 is the signed-in reader. Prices are stored as the typed strings and the computed
        // total. IsShare is 1, ProductSaleType is 0 after choosing ch_common, and the type ids
        // come from the chosen path.
        assertEquals(Arrays.asList(1, "春夜诗集", "10", "2", "15.6", 1, 0, 1, 1112), Arrays.asList(field(p, "owner"),
                field(p, "ProductName"), field(p, "IncomeMoney"), field(p, "ShareMoney"), field(p, "ProductPrice"),
                field(p, "IsShare"), field(p, "ProductSaleType"), field(p, "ProductTypeBig"), field(p, "ProductTypeDetail")));
        assertFalse(((String) field(p, "ProductCover")).isEmpty());
        // SaveUrl is relative to the backend folder under the test's temporary root.
        File saved = new File(tmp.getRoot(), "backend/" + field(p, "SaveUrl"));
        // An ISBK prefix shows the upload is not the plain text, and decrypting it must give back
        // the original poem.
        assertTrue(read(saved).startsWith("ISBK"));
        String out = PwdUtils.decryption(saved.getPath(), tmp.newFolder("out").getPath()).get("outSrcFile");
        assertEquals("床前明月光", read(new File(out)));
    }

    @Test
    public void seriesWorkNeedsPackageAndReportsEncryptionFailureAndProgress() throws Exception {
        open();
        File book = write(tmp.newFile("chapter.txt"), "第一章");
        pick(act, R.id.tv_book, 0x65, book);
        type(act, R.id.et_desc, "连载");
        ((Checkable) act.findViewById(R.id.switch_list)).setChecked(true);
        // Turning the series switch on relabels the trial option to 免费试读 and makes a package
        // required.
        assertEquals("免费试读", text(act, R.id.tv_free));
        assertEquals("请选择套餐", post(act, R.id.tv_post_book));
        click(act, R.id.rl_list);
        View packages = popup(TabPopWind.class).getContentView();
        packages.findViewById(R.id.tv_add_list).performClick();
        // The add-package link opens the web add-package page, passed as the "url" extra.
        assertEquals(URL.WEB_ADD_TAOCAN_URL, shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        waitRows(packages, R.id.tv_item_text, "我的作品集", "我的年刊");
        row(packages, 1).performClick();
        packages.findViewById(R.id.tv_confirm).performClick();
        assertEquals("我的年刊", text(act, R.id.tv_add_package));
        ((Checkable) act.findViewById(R.id.switch_free)).setChecked(true);
        // Deleting the source before posting makes encryption fail with a toast while the form
        // stays open; after the file is rewritten, the same post succeeds.
        book.delete();
        click(act, R.id.tv_post_book);
        waitUntil(() -> "加密文件失败".equals(toast()));
        write(book, "第一章");
        click(act, R.id.tv_post_book);
        finished(act);
        PopupWindow progress = latestPopup();
        // After finishing, the newest popup must be the progress window, already closed, with its
        // text ending at " 100%".
        assertTrue(progress instanceof DownloadPopWind && !progress.isShowing());
        assertTrue(((TextView) progress.getContentView().findViewById(R.id.tv_progress)).getText().toString().endsWith(" 100%"));
        Object p = last(backend, "products");
        // The name comes from the file name because it was never edited; IsFreeTryRead is 1
        // because the free switch was on.
        assertEquals(Arrays.asList(1, "chapter", 1, 502, 1), Arrays.asList(field(p, "owner"), field(p, "ProductName"),
                field(p, "IsPeriodicals"), field(p, "Parent_ID"), field(p, "IsFreeTryRead")));
    }

    @Test
    public void typePickerWithoutSignInAsksForLogin() throws Exception {
        // AppTestBase resets the default bus before each test, so only this subscriber receives
        // the event; without sign-in, opening the type picker must post a JeepWeb with isJeepWeb()
        // true.
        EventBus.getDefault().register(this);
        act = Robolectric.buildActivity(PostBookAct.class).setup().get();
        click(act, R.id.tv_book_type);
        waitUntil(() -> reLogin != null && reLogin.isJeepWeb());
        EventBus.getDefault().unregister(this);
    }
}
