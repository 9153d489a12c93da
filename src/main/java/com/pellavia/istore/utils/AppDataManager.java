/*
 * Reports and clears the app's private storage. The size counts only the cache and files folders,
 * while the wipe also empties databases and shared_prefs. Both walk the folders recursively.
 */
package com.pellavia.istore.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and wiping of the app's own data folders.
 */
public class AppDataManager {

    /**
     * cache 和 files 目录的大小，如 "1.2MB"
     */
    public static String getDataSize(Context context) {
        // Sum in bytes. A missing folder adds 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getFilesDir());
        return formatSize(size);
    }

    /**
     * 清空 cache、files、databases、shared_prefs 目录的内容
     */
    public static void deleteAppDirs(Context context) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteContent(context.getCacheDir());
        deleteContent(context.getFilesDir());
        // Each folder is emptied but not removed; the folders themselves stay in place.
        deleteContent(new File(dataDir, "databases"));
        deleteContent(new File(dataDir, "shared_prefs"));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A directory is emptied first because File.delete fails on a directory that still
                // has entries.
                deleteContent(f);
            }
            f.delete();
        }
    }

    private static String formatSize(long size) {
        // Each unit step divides by 1024: 1536 bytes gives "1.5KB", and 1023 bytes gives "1023B".
        // String.format uses the default locale, so the decimal mark may be a comma.
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format("%.1fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format("%.1fMB", mb);
        }
        return String.format("%.1fGB", gb);
    }
}
