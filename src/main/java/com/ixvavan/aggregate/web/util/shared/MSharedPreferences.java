/*
 * Reads and writes two strings in one private preferences file through the SWApplication instance.
 * Reads fall back to an empty string when a key was never saved, and writes use apply, so they
 * return before the value reaches disk.
 */
package com.ixvavan.aggregate.web.util.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.brateria.android.toolkit.application.SWApplication;

/**
 * 本地存储: 已确认的版本号和登录信息
 */
public class MSharedPreferences {
    private static final String FILE_NAME = "aggregate_web";
    private static final String KEY_GNDH_VERSION_NAME = "gndhVersionName";
    private static final String KEY_LOGIN_USER_INFO = "loginUserInfo";

    /**
     * Looked up on each call; the platform hands back the same cached object for a given file
     * name.
     */
    private static SharedPreferences getPreferences() {
        return SWApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getGndhVersionName() {
        return getPreferences().getString(KEY_GNDH_VERSION_NAME, "");
    }

    public static void setGndhVersionName(String versionName) {
        getPreferences().edit().putString(KEY_GNDH_VERSION_NAME, versionName).apply();
    }

    public static String getLoginUserInfo() {
        return getPreferences().getString(KEY_LOGIN_USER_INFO, "");
    }

    public static void saveLoginUserInfo(String userInfo) {
        getPreferences().edit().putString(KEY_LOGIN_USER_INFO, userInfo).apply();
    }
}
