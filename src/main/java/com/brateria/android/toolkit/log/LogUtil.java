/*
 * Gates every log call on one shared static flag. While versionTypeFlag is false, which is its
 * starting value, all four methods discard the message; when it is true they write under one fixed
 * tag at info, debug or verbose level.
 */
package com.brateria.android.toolkit.log;

import android.util.Log;

/**
 * 日志工具, 只有versionTypeFlag为true时才写入android.util.Log
 */
public class LogUtil {
    private static final String TAG = "AggregateWeb";

    /**
     * 日志开关, 由AggregateWebApplication根据meta-data version_type设置
     */
    public static boolean versionTypeFlag = false;

    public static void info(String msg) {
        if (versionTypeFlag) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (versionTypeFlag) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String msg) {
        if (versionTypeFlag) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Short alias for debug that goes through the same flag check.
     */
    public static void d(String msg) {
        debug(msg);
    }
}
