/*
 * Resolves a picked file's Uri to a path on disk. A file Uri gives its path directly. For other
 * Uris the provider is queried once, and its DATA column is returned only if that path can be
 * read. Otherwise the display name is kept and the content is streamed into the app cache
 * directory under that name.
 */
package com.pellavia.istore.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.pellavia.istore.activity.base.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Turns a picked file's Uri into a file path.
 */
public class FindFileUtils {

    /**
     * file:// 直接取路径；content:// 先查 DATA 列，查不到就把内容复制到缓存文件（保留原文件名）
     */
    public static String getFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = AppApplication.getContext();
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    // A DATA path may point to storage this app cannot open, so the canRead check
                    // sends such a path on to the copy instead.
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // new File(name).getName() keeps only the last path part, so a display name holding
        // slashes still lands directly in the cache directory. An earlier copy with the same name
        // is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = resolver.openInputStream(uri);
            fos = new FileOutputStream(file);
            // Copies in 8 KB chunks. read returns -1 at end of stream, and only the len bytes read
            // each time are written.
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return file.getAbsolutePath();
    }
}
