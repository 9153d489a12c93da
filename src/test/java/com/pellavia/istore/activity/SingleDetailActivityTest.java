/*
 * Robolectric tests for the single-product detail screen. They cover downloading a book, the
 * stored download record, opening the decrypted copy and leaving a message, then each way opening
 * or downloading can fail. The static helpers open an activity by product id, wait for recycler
 * rows to bind, read the custom toast and latest popup, seed device-bound files and drive the
 * download and message popups. SuitDetailActivityTest imports these helpers, so changing their
 * behaviour affects both test classes. Each test signs in first and relies on the backend stub
 * serving seeded files and product pages.
 */
package com.pellavia.istore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavia.istore.AppTestBase;
import com.pellavia.istore.R;
import com.pellavia.istore.constant.URL;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.utils.DbUtils;
import com.pellavia.istore.utils.PwdUtils;
import com.pellavia.istore.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleDetailActivityTest extends AppTestBase {

    /**
     * setup() runs the create, start and resume steps before returning, so the layout and any
     * started loads exist. The id travels as a long extra under "Product_ID".
     */
    static <T extends Activity> T open(Class<T> screen, long id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("Product_ID", id)).setup().get();
    }

    /**
     * Rows bind only after the activity's asynchronous load fills the adapter, so this waits for a
     * holder at that position. After the wait, the second lookup is non-null.
     */
    static View row(RecyclerView rv, int pos) throws Exception {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the tips_text field inside the latest toast's custom view, so it only works for toasts
     * built with that layout. Plain-text toasts are read with ShadowToast.getTextOfLatestToast
     * instead.
     */
    static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tips_text);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Copies a seed file into place, creating parent directories, then encrypts it for the given
     * device uuid and product id. Passing a foreign uuid or a wrong product, such as 999, yields
     * files that the read path must reject. A resultcode other than "0" fails the calling test
     * immediately.
     */
    static void bind(String seed, String to, String uuid, long product) throws Exception {
        new File(to).getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/files/" + seed).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals("0", PwdUtils.downloadencryption(to, uuid, product).get("resultcode"));
    }

    /** Serves a 2 MB file under the seed name and returns the download popup's first progress text. */
    static String firstProgress(File backendData, String seed, View download) throws Exception {
        // 2 << 20 is 2,097,152 zero bytes, so the progress label reads a total of 2.00M.
        Files.write(new File(backendData, seed).toPath(), new byte[2 << 20]);
        download.performClick();
        TextView t = popup().getContentView().findViewById(R.id.tv_progress);
        // Pumps the main looper one task at a time, at most 5000 rounds of 1 ms each, until the
        // label first shows "done/total". The text is captured before the transfer can move it
        // past 0%.
        for (int i = 0; i < 5000 && !t.getText().toString().contains("/"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        String first = t.getText().toString();
        // The popup is fetched once, so the wait below tracks this popup even if a later one
        // becomes the latest.
        PopupWindow p = popup();
        waitUntil(() -> !p.isShowing());
        return first;
    }

    /** Leaves a message through the popup and returns the product's web page, which lists the stored messages. */
    static String leaveMessage(View button, long id) throws Exception {
        button.performClick();
        PopupWindow p = popup();
        // The message popup must be showing before its text field is filled. Otherwise the click
        // did not open it.
        assertTrue(p.isShowing());
        ((EditText) p.getContentView().findViewById(R.id.txtMessage)).setText("好书");
        p.getContentView().findViewById(R.id.btnSend).performClick();
        waitUntil(() -> !p.isShowing());
        assertEquals("留言保存成功!", ShadowToast.getTextOfLatestToast());
        // The "\A" delimiter matches only at the start of input, so next() returns the whole page
        // as one string.
        return new Scanner(new java.net.URL(URL.BASE_WEB_URL + "Home/ProductDetail?product_ID=" + id).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    @Test
    public void downloadBindsRecordsAndOpensBookThenLeavesMessage() throws Exception {
        signIn("reader");
        SingleDetailActivity a = open(SingleDetailActivity.class, 101);
        RecyclerView rv = a.findViewById(R.id.book_detail);
        assertEquals("春江花月夜", text(row(rv, 0), R.id.item_title));
        row(rv, 0).findViewById(R.id.item_download).performClick();
        // The download runs asynchronously, and the record appears only once it has succeeded.
        // Reading it earlier would return null.
        waitUntil(() -> DbUtils.selectDownloadInfoById(101) != null);

        DownloadInfo info = DbUtils.selectDownloadInfoById(101);
        // A successful download is recorded with the encrypted path under getSDPath and this
        // device's uuid.
        assertEquals(PwdUtils.getSDPath() + "1/101/book1.dat", info.getLocalUrl());
        assertEquals(SpUtils.getUuid(a), info.getUuid());
        assertEquals("下载成功", toast());
        assertFalse(popup().isShowing());
        row(rv, 0).findViewById(R.id.item_read).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), next.getComponent().getClassName());
        String path = (String) next.getSerializableExtra("path");
        // Reading hands FileDisplayActivity a decrypted .txt under the unencrypted directory for
        // product 101. That file must be non-empty.
        assertTrue(path, path.startsWith(PwdUtils.geNoPwdSDPath(a) + "/101/") && path.endsWith(".txt"));
        assertTrue(new File(path).length() > 0);

        assertTrue(leaveMessage(row(rv, 0).findViewById(R.id.btnLeaveMsg), 101).contains("reader: 好书"));
    }

    @Test
    public void openRefusesForeignFilesAndFailedDownloadsRecordNothing() throws Exception {
        signIn("reader");
        String uuid = SpUtils.getUuid(RuntimeEnvironment.getApplication());
        String path = PwdUtils.getSDPath() + "1/101/book1.dat";
        // The file is bound to a different device while the record carries this device's uuid. The
        // first read is refused with the device-mismatch toast.
        bind("book1.dat", path, "another-device-uuid", 101);
        DbUtils.saveDownLoadInfo(new DownloadInfo(101, path, uuid));
        SingleDetailActivity a = open(SingleDetailActivity.class, 101);
        RecyclerView rv = a.findViewById(R.id.book_detail);
        row(rv, 0).findViewById(R.id.item_read).performClick();
        assertEquals("作品必须在下载机子上打开", toast());
        // Rebinding to product 999 makes the read fail the product check. The screen deletes the
        // file and asks for a fresh download.
        bind("book1.dat", path, uuid, 999);
        row(rv, 0).findViewById(R.id.item_read).performClick();
        assertEquals("下载作品异常,需要重新下载", toast());
        assertFalse(new File(path).exists());
        // A plain unencrypted file gets the unsupported-format toast. None of the three reads may
        // start an activity.
        Files.write(new File(path).toPath(), "plain".getBytes());
        row(rv, 0).findViewById(R.id.item_read).performClick();
        assertEquals("不支持此文件格式", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        new File(path).delete();
        // After the file is deleted, the reopened screen has no record for it and offers the
        // download button again.
        a = open(SingleDetailActivity.class, 101);
        View download = row(a.findViewById(R.id.book_detail), 0).findViewById(R.id.item_download);
        assertNull(DbUtils.selectDownloadInfoById(101));
        assertEquals(View.VISIBLE, download.getVisibility());
        // The first progress text for the 2 MB file ends in "2.00M 0%". Even after its popup
        // closes, no record is stored.
        assertTrue(firstProgress(new File(tmp.getRoot(), "backend"), "book1.dat", download).endsWith("M/2.00M 0%"));
        assertNull(DbUtils.selectDownloadInfoById(101));
        // With the backend stopped, the next download fails with a toast and still leaves no
        // record.
        backend.stop();
        download.performClick();
        waitUntil(() -> "下载失败".equals(toast()));
        assertNull(DbUtils.selectDownloadInfoById(101));
    }
}
