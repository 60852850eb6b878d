/*
 * Stand-in for Landi's POS SDK (the payment terminal's device service), which no registry serves.
 * There is no terminal here: login and logout only log.
 */
package com.landicorp.android.eptapi;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

public class DeviceService {
    private static final String TAG = "DeviceService";

    public static void login(Context context)
            throws RequestException, ServiceOccupiedException, ReloginException, UnsupportMultiProcess {
        Log.i(TAG, "login " + context.getPackageName());
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }
}
