/*
 * Reads and writes three values in the private "istore" preferences file. Each save uses apply, so
 * the write reaches disk in the background while later reads already see the new value.
 */
package com.pellavia.istore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's settings: first launch, signed-in member id and this device's uuid.
 */
public class SpUtils {

    private static final String NAME = "istore";
    private static final String FIRST_ENTER_APP = "firstEnterApp";
    private static final String MEMBER_ID = "Member_ID";
    private static final String UUID_KEY = "uuid";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getFirstEnterApp(Context context) {
        // Defaults to true, so a fresh install counts as a first launch until
        // saveFirstEnterApp(false) is stored.
        return getSp(context).getBoolean(FIRST_ENTER_APP, true);
    }

    public static void saveFirstEnterApp(boolean first, Context context) {
        getSp(context).edit().putBoolean(FIRST_ENTER_APP, first).apply();
    }

    public static String getMember_ID(Context context) {
        // Returns "" rather than null when nothing has been saved.
        return getSp(context).getString(MEMBER_ID, "");
    }

    public static void saveMember_ID(String memberId, Context context) {
        getSp(context).edit().putString(MEMBER_ID, memberId).apply();
    }

    /**
     * 本机 uuid，第一次取时生成并保存
     */
    public static String getUuid(Context context) {
        String uuid = getSp(context).getString(UUID_KEY, "");
        // An empty stored value counts as missing, so a random UUID is made once and reused on
        // every later call.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            getSp(context).edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }
}
