/*
 * Stand-in for Landi's POS SDK device information (see DeviceService): the terminal serial is the
 * device's own serial number.
 */
package com.landicorp.android.eptapi.utils;

import android.os.Build;

public class SystemInfomation {

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static class DeviceInfo {
        @SuppressWarnings("deprecation")
        public String getSerialNo() {
            return Build.SERIAL;
        }
    }
}
