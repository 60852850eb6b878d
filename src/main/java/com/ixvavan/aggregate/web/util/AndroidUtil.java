/*
 * Static lookups of app and device details, each reaching Android services through the application
 * context of the SWApplication singleton, so that singleton must exist before any call. Failures
 * become fallback values: missing package info yields an empty string or null, a refused
 * phone-state permission yields null, and a missing signature or missing MD5 support yields an
 * empty string.
 */
package com.ixvavan.aggregate.web.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brateria.android.toolkit.application.SWApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 客户端及设备信息
 */
public class AndroidUtil {

    /**
     * Requires SWApplication.getInstance() to be non-null; every method below goes through here.
     */
    private static Context getContext() {
        return SWApplication.getInstance().getApplicationContext();
    }

    /**
     * 客户端版本号(versionName)
     */
    public static String getClientVersion() {
        try {
            // Looks up this app's own package with no extra flags, since only versionName is
            // needed.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null if the package lookup fails.
            return "";
        }
    }

    /**
     * 读取application的meta-data, 没有该项时返回null
     */
    public static String getMetaValueInApplication(String key) {
        try {
            // GET_META_DATA is needed for the platform to fill metaData at all.
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A non-string value is returned via
            // toString, so an integer 1 becomes "1".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备ID, 需要READ_PHONE_STATE权限
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceNo() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId throws SecurityException without READ_PHONE_STATE; that case returns
            // null instead.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * SIM卡运营商名称
     */
    public static String getSIMInfo() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    /**
     * 屏幕尺寸(像素): 0 宽, 1 高
     */
    public static int getScreenInfo(int type) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Any type other than 0 gives the height: getScreenInfo(1) and getScreenInfo(7) both
        // return heightPixels.
        return type == 0 ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * 应用签名证书的MD5(十六进制)
     */
    @SuppressWarnings("deprecation")
    public static String getMD5() {
        try {
            // GET_SIGNATURES loads the signing certificates; only the first one is hashed.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so that %02x prints two lowercase
                // digits, e.g. byte -1 becomes "ff". A 16-byte MD5 digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
