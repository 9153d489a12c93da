/*
 * Static helpers that hand posts and file uploads to the OkHttpClientManager singleton and
 * classify reply codes that call for a new login.
 */
package com.pellavia.istore.okhttp;

import android.content.Context;

import java.util.HashMap;

public class PostUtil {

    public static void post(Context context, String url, HashMap<String, String> params, OkHttpClientManager.ResultCallback callback, Object tag) {
        OkHttpClientManager.getInstance().postAsyn(context, url, params, callback, tag);
    }


    /**
     * 是否提示登录
     *
     * @param code code 401未登录，UserDisabled用户被禁用，CompanyUncertified企业未认证，NoAuthor token已超时
     */
    public static boolean isReLogin(String code) {
        // Only exact, case-sensitive matches count; a null code returns false, since equals on a
        // literal accepts null.
        if ("401".equals(code)
                || "UserDisabled".equals(code)
                || "CompanyUncertified".equals(code)
                || "NoAuthor".equals(code)) {
            return true;
        } else {
            return false;
        }
    }

    //上传文件
    public static <T> void upLoadFile(Context context, String url, HashMap<String, Object> params, OkHttpClientManager.ResultCallback callback) {
        // Uses the ResultCallback overload; the ProgressListener variant below differs only in the
        // callback type it passes on.
        OkHttpClientManager.getInstance().postFileAndParms(context, url, params, callback);
    }

    //上传文件  带进度条
    public static <T> void upLoadFile(Context context, String url, HashMap<String, Object> params, ProgressListener callback) {
        OkHttpClientManager.getInstance().postFileAndParms(context, url, params, callback);
    }
}
