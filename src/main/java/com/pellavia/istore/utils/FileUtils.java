/*
 * Manages folders under the app's external files directory. getDir creates a folder on demand, and
 * the delete methods remove a file or a whole tree through the recursive delete helper, which
 * empties a directory before removing it.
 */
package com.pellavia.istore.utils;

import com.pellavia.istore.activity.base.AppApplication;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件夹里的全部内容，文件夹本身保留
     */
    public static void delteFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the path is missing or is not a directory, so there is nothing
        // to clear.
        if (files == null) {
            return;
        }
        for (File f : files) {
            delete(f);
        }
    }

    /**
     * 应用外部文件目录下的文件夹，不存在时创建
     */
    public static String getDir(String name) {
        File dir = new File(AppApplication.getContext().getExternalFilesDir(null), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void delFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
        file.delete();
    }
}
