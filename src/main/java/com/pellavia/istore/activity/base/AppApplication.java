package com.pellavia.istore.activity.base;

import android.app.Application;
import android.content.Context;

import com.pellavia.istore.activity.FileDisplayActivity;
import com.pellavia.istore.utils.DbUtils;

/**
 * Keeps the application context for the helpers that take none (UIUtils, Utils, FileUtils,
 * FindFileUtils) and opens the signed-in member's database.
 */
public class AppApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 初始化 X5 内核
     */
    public static void init() {
        FileDisplayActivity.loadTbs(getContext());
    }

    /**
     * 打开该会员的数据库
     */
    public static void setGreenDao(String memberId) {
        DbUtils.open(getContext(), memberId);
    }

    public static void CloseDao() {
        DbUtils.close();
    }
}
