package com.brateria.bank.apps.qrcode.scan.activity;

/**
 * handle ignores its arguments and returns immediately.
 */
class DateHelper {
	/**
	 * Neither argument is read, so null is accepted for both.
	 */
	public static void handle(String date, String second) {
		return;
	}
}
