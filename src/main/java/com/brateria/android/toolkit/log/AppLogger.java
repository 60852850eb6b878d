/*
 * Static pass-through from three log levels to LogUtil, so each message is written only when
 * LogUtil's flag allows it.
 */
package com.brateria.android.toolkit.log;

/**
 * 应用日志, 交给LogUtil输出
 */
public class AppLogger {

    public static void info(String msg) {
        LogUtil.info(msg);
    }

    public static void debug(String msg) {
        LogUtil.debug(msg);
    }

    /**
     * verbose maps to LogUtil.log, which writes at verbose level.
     */
    public static void verbose(String msg) {
        LogUtil.log(msg);
    }
}
