/*
 * Android application class that, on creation, stores itself in a static field, creates a shared
 * scan notifier, sets the log flag from manifest metadata, initialises the speech SDK and then
 * logs in to the device service. getInstance returns null until onCreate has run. login and logout
 * pass straight through to DeviceService, and loginSuccess records only one kind of login failure.
 */
package com.ixvavan.aggregate.web.application;

import com.ixvavan.aggregate.web.util.AndroidUtil;
import com.iflytek.cloud.SpeechUtility;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.brateria.android.toolkit.log.LogUtil;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.bank.apps.qrcode.scan.ui.ScanNotifier;

/**
 * Application entry point; onCreate stores the live instance in a static so non-Context code can
 * reach it through getInstance.
 */
public class AggregateWebApplication extends SWApplication {
	private static AggregateWebApplication instance;
	public ScanNotifier brightnessNotifier;
	public String appId;
	/**
	 * Starts true and is set to false only when login throws RequestException; the other caught
	 * exceptions leave it unchanged, and nothing here sets it back to true.
	 */
	public boolean loginSuccess = true;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, so code reached from the later steps can already use
		// getInstance.
		instance = this;
		brightnessNotifier = new ScanNotifier();
		// Calling equals on the literal gives true only for the value "1"; a missing value or any
		// other text gives false without a null dereference.
		LogUtil.versionTypeFlag = "1".equals(AndroidUtil.getMetaValueInApplication("version_type"));

		// 设置你申请的应用appid
		StringBuffer buf = new StringBuffer();
		buf.append("appid=YOUR_IFLYTEK_APP_ID");
		SpeechUtility.createUtility(getApplicationContext(), buf.toString());

		// 连接Service
		login();
	}

	/**
	 * Each failure is caught and printed, so callers never see an exception and must read
	 * loginSuccess to learn of a RequestException.
	 */
	public void login() {
		try {
			DeviceService.login(this);
		} catch (RequestException e) {
			loginSuccess = false;
			e.printStackTrace();
		} catch (ServiceOccupiedException e) {
			e.printStackTrace();
		} catch (ReloginException e) {
			e.printStackTrace();
		} catch (UnsupportMultiProcess unsupportMultiProcess) {
			unsupportMultiProcess.printStackTrace();
		}
	}

	public void logout() {
		DeviceService.logout();
	}

	public static AggregateWebApplication getInstance() {
		return instance;
	}

}
