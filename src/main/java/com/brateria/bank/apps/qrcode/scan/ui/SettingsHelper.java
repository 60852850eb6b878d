/*
 * Builds an intent for the system's application-details screen and starts it from the caller's
 * activity.
 */
package com.brateria.bank.apps.qrcode.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置中本应用的详情页, 用户可在其中开启权限
 */
public class SettingsHelper {
	public static void openAppSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The details screen is told which app to show through a package: URI built from this
		// activity's package name.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
