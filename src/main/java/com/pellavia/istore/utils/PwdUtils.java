package com.pellavia.istore.utils;

import android.content.Context;

import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.ndk.Decryption;

import java.io.File;
import java.util.HashMap;

/**
 * Book folders and the native container calls (native-lib.c lists the formats and result codes).
 * Folders live under the app's external files dir: books/ for downloads and made containers,
 * nopwd/ for decrypted copies.
 */
public class PwdUtils {
    private static Decryption decryption;

    // Loaded on first use, so the folder methods work without the native library.
    private static synchronized Decryption getDecryption() {
        if (decryption == null) {
            decryption = new Decryption();
        }
        return decryption;
    }

    private static String dir(String name) {
        Context context = AppApplication.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Download and encryption folder, ends with "/" (callers append "<member>/<product>/").
     */
    public static String getSDPath() {
        return dir("books") + "/";
    }

    public static String getDownloadPath(Context context) {
        return getSDPath();
    }

    /**
     * Folder of decrypted copies, no trailing "/"; wiped when a viewer closes.
     */
    public static String geNoPwdSDPath(Context context) {
        return dir("nopwd");
    }

    public static HashMap<String, String> decryption(String file, String outDir) {
        new File(outDir).mkdirs();
        return getDecryption().decryption(file, outDir);
    }

    public static HashMap<String, String> downloadencryption(String file, String uuid, long productId) {
        return getDecryption().downloadencryption(file, uuid, productId);
    }

    /**
     * Mapping to makeencryption: title <- title, srcUrl <- srcFile, outSrcUrl <- outDir,
     * previewUrl <- previewFile, limiteTime <- limiteTime, limiteDate <- "",
     * openTimes <- openTimes (-1 "no limit" stored as 99999, MyBookFragment3's unlimited value),
     * countOpenTimes <- 0, pwderrortimes <- 0. coverImg, workType and saleType go with the upload only.
     */
    public static HashMap<String, String> postEcryption(String srcFile, String previewFile, String coverImg, String outDir,
                                                       int workType, String title, int limiteTime, int openTimes, int saleType) {
        new File(outDir).mkdirs();
        return getDecryption().makeencryption(title, srcFile, outDir, previewFile, limiteTime, "",
                openTimes < 0 ? 99999 : openTimes, 0, 0);
    }

    /**
     * Mapping to encryption: title <- title, srcUrl <- srcFile, outSrcUrl <- outDir,
     * previewUrl <- previewFile, previewpicUrl <- pwd (the native has no pwd parameter),
     * limiteTime <- limitMinutes, limiteDate <- validDate ("yyyy-MM-dd" expiry day or ""),
     * openTimes <- openNum (-1 stored as 99999), countopentimes <- pwdErrorNum (tries left, counted
     * down by PwdPopWind), custome <- customeInfo, uuid <- memberId (the maker opens it without
     * limits), pwderrortimes <- pwdErrorNum, fileid <- "" (a new works id), isShowSelect <- readType.
     * coverImg and workType are not stored.
     */
    public static HashMap<String, String> seeAssitantEcryption(String memberId, String srcFile, String previewFile,
                                                               String coverImg, String outDir, int workType, String title,
                                                               int limitMinutes, int openNum, String validDate, String pwd,
                                                               int pwdErrorNum, String customeInfo, int readType) {
        new File(outDir).mkdirs();
        return getDecryption().encryption(title, srcFile, outDir, previewFile, pwd, limitMinutes, validDate,
                openNum < 0 ? 99999 : openNum, pwdErrorNum, customeInfo, memberId, pwdErrorNum, "", readType);
    }
}
