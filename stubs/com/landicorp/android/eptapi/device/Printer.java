/*
 * Stand-in for Landi's POS SDK printer (a device, not served by any registry). Its paper is the
 * log: each printed line goes to android.util.Log under the tag "Printer". Its status is 0 (ready)
 * unless a test sets another one.
 */
package com.landicorp.android.eptapi.device;

import android.util.Log;

import com.landicorp.android.eptapi.exception.RequestException;

public class Printer {
    private static final String TAG = "Printer";
    private static final Printer INSTANCE = new Printer();
    private static int status = 0;

    public static Printer getInstance() {
        return INSTANCE;
    }

    /**
     * For tests: the status the next getStatus reports, such as 0xf0 (out of paper).
     */
    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public int getStatus() throws RequestException {
        return status;
    }

    public void setAutoTrunc(boolean autoTrunc) {
    }

    public void setFormat(Format format) {
    }

    public void printMid(String text) {
        Log.i(TAG, text.trim());
    }

    public void println(String text) {
        Log.i(TAG, text);
    }

    public void feedLine(int lines) {
        for (int i = 0; i < lines; i++) {
            Log.i(TAG, "");
        }
    }

    public static class Format {
        public static final int HZ_SC1x1 = 0;
        public static final int HZ_SC3x3 = 2;
        public static final int HZ_DOT16x16 = 16;
        public static final int HZ_DOT24x24 = 24;
        public static final int ASC_SC1x1 = 0;
        public static final int ASC_SC2x2 = 1;
        public static final int ASC_DOT7x7 = 7;

        // The log paper has one size: formats are accepted and have no effect.
        public void setHzScale(int hzScale) {
        }

        public void setHzSize(int hzSize) {
        }

        public void setAscScale(int ascScale) {
        }

        public void setAscSize(int ascSize) {
        }
    }

    /**
     * A print job: start runs doPrint on the printer, then onFinish with the printer's status.
     */
    public abstract static class Progress {
        public abstract void doPrint(Printer printer);

        public abstract void onFinish(int code);

        public abstract void onCrash();

        public void start() {
            doPrint(INSTANCE);
            onFinish(status);
        }
    }
}
