// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here: only the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PictureSelector library (not served here): opens the system image picker and
 * turns its result into a file path.
 */
public class PictureSelector {
    /** Kept from create, for reading the picked Uri in obtainMultipleResult. */
    private static Context sAppContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * One LocalMedia for the picked Uri: a file:// Uri gives its path, a content:// Uri the
     * MediaStore DATA column, else a copy of its stream in the cache dir. Empty when nothing was
     * picked or the Uri cannot be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return result;
        }
        String path = null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (sAppContext != null) {
            path = queryData(uri);
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                path = copyToCache(uri);
            }
        }
        if (!TextUtils.isEmpty(path)) {
            result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String queryData(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = sAppContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = sAppContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name) || !name.contains(".")) {
                name = "picture_" + System.currentTimeMillis() + ".jpg";
            }
            File file = new File(sAppContext.getCacheDir(), name.replace('/', '_'));
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
