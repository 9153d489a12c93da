/*
 * Keeps one SQLiteOpenHelper in a static field and offers static read and write helpers for the
 * two tables. open closes any previous helper first, so switching members swaps the file. Every
 * helper goes through db(), which creates the helper lazily when none is open. Rows are mapped to
 * and from DownloadInfo and Works by column name.
 */
package com.pellavia.istore.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.mode.DownloadInfo;
import com.pellavia.istore.mode.Works;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's database "istore_<memberId>.db": downloaded books (one row per product)
 * and local works (one row per works id; the list flags isShowSelect/isSelected are not stored).
 * Without an open database, the signed-in member's (SpUtils) is opened again.
 */
public class DbUtils {
    private static final String DOWNLOAD = "download_info";
    private static final String WORKS = "works";
    /**
     * Null before the first open and after close. open, close and db access it only while holding
     * the class lock.
     */
    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context, String name) {
            // Version 1 with an empty onUpgrade. A schema change needs the version raised and
            // onUpgrade filled in; otherwise existing installs keep their old tables.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // product_id is the primary key, so saving the same product again replaces its row.
            db.execSQL("CREATE TABLE " + DOWNLOAD + " (product_id INTEGER PRIMARY KEY, local_url TEXT, uuid TEXT)");
            db.execSQL("CREATE TABLE " + WORKS + " (works_id INTEGER PRIMARY KEY, title TEXT, src_url TEXT,"
                    + " out_src_url TEXT, preview_url TEXT, previewpic_url TEXT, uuid TEXT, price REAL,"
                    + " limite_time INTEGER, open_times INTEGER, countopen_times INTEGER, limite_date TEXT,"
                    + " pwd TEXT, pwd_error_times INTEGER, custome TEXT, create_date TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized void open(Context context, String memberId) {
        close();
        // A null memberId gives the file name "istore_.db".
        helper = new DbHelper(context.getApplicationContext(), "istore_" + (memberId == null ? "" : memberId) + ".db");
    }

    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Uses the application context and the stored member id, so callers never have to pass
            // a Context.
            open(AppApplication.getContext(), SpUtils.getMember_ID(AppApplication.getContext()));
        }
        // On first use, getWritableDatabase creates the file and runs onCreate to build the
        // tables.
        return helper.getWritableDatabase();
    }

    public static DownloadInfo selectDownloadInfoById(long productId) {
        Cursor c = db().query(DOWNLOAD, null, "product_id=?", new String[]{String.valueOf(productId)}, null, null, null);
        try {
            // No matching row returns null. The finally block still closes the cursor.
            if (!c.moveToFirst()) {
                return null;
            }
            // Columns are read by name, so the mapping does not depend on the column order in the
            // CREATE statement.
            return new DownloadInfo(c.getLong(c.getColumnIndex("product_id")),
                    c.getString(c.getColumnIndex("local_url")), c.getString(c.getColumnIndex("uuid")));
        } finally {
            c.close();
        }
    }

    public static void deleteDownloadInfo(long productId) {
        db().delete(DOWNLOAD, "product_id=?", new String[]{String.valueOf(productId)});
    }

    public static void saveDownLoadInfo(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("product_id", info.getProduct_ID());
        values.put("local_url", info.getLocalUrl());
        values.put("uuid", info.getUuid());
        // CONFLICT_REPLACE removes any row with the same product_id and inserts this one, which
        // makes this an insert-or-update.
        db().insertWithOnConflict(DOWNLOAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<Works> selectAllWorks() {
        List<Works> list = new ArrayList<>();
        // Ordered by works_id ascending. An empty table gives an empty list, not null.
        Cursor c = db().query(WORKS, null, null, null, null, null, "works_id");
        try {
            while (c.moveToNext()) {
                list.add(toWorks(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static Works selectWorksById(long worksId) {
        Cursor c = db().query(WORKS, null, "works_id=?", new String[]{String.valueOf(worksId)}, null, null, null);
        try {
            return c.moveToFirst() ? toWorks(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Destroys a work: its file, so it cannot be imported again with fresh limits, and its row.
     */
    public static void deleteWorksById(long worksId) {
        // The row is read first because the file path is needed before the row is deleted.
        Works works = selectWorksById(worksId);
        if (works != null && works.getSrc_url() != null) {
            FileUtils.delFile(works.getSrc_url());
        }
        db().delete(WORKS, "works_id=?", new String[]{String.valueOf(worksId)});
    }

    public static void updateWorks(Works works) {
        // Matches by works_id. If no such row exists nothing is written, unlike saveWorks, which
        // inserts.
        db().update(WORKS, toValues(works), "works_id=?", new String[]{String.valueOf(works.getWorks_id())});
    }

    public static void saveWorks(Works works) {
        db().insertWithOnConflict(WORKS, null, toValues(works), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ContentValues toValues(Works w) {
        ContentValues v = new ContentValues();
        v.put("works_id", w.getWorks_id());
        v.put("title", w.getTitle());
        v.put("src_url", w.getSrc_url());
        v.put("out_src_url", w.getOut_src_url());
        v.put("preview_url", w.getPreview_url());
        v.put("previewpic_url", w.getPreviewpic_url());
        v.put("uuid", w.getUuid());
        v.put("price", w.getPrice());
        v.put("limite_time", w.getLimiteTime());
        v.put("open_times", w.getOpenTimes());
        v.put("countopen_times", w.getCountopenTimes());
        v.put("limite_date", w.getLimiteDate());
        v.put("pwd", w.getPwd());
        v.put("pwd_error_times", w.getPwdErrorTimes());
        v.put("custome", w.getCustome());
        v.put("create_date", w.getCreateDate());
        return v;
    }

    private static Works toWorks(Cursor c) {
        // The two trailing zeros fill the constructor's list flags, since neither has a column.
        return new Works(c.getLong(c.getColumnIndex("works_id")), c.getString(c.getColumnIndex("title")),
                c.getString(c.getColumnIndex("src_url")), c.getString(c.getColumnIndex("out_src_url")),
                c.getString(c.getColumnIndex("preview_url")), c.getString(c.getColumnIndex("previewpic_url")),
                c.getString(c.getColumnIndex("uuid")), c.getDouble(c.getColumnIndex("price")),
                c.getInt(c.getColumnIndex("limite_time")), c.getInt(c.getColumnIndex("open_times")),
                c.getInt(c.getColumnIndex("countopen_times")), c.getString(c.getColumnIndex("limite_date")),
                c.getString(c.getColumnIndex("pwd")), c.getInt(c.getColumnIndex("pwd_error_times")),
                c.getString(c.getColumnIndex("custome")), c.getString(c.getColumnIndex("create_date")), 0, 0);
    }
}
