/*
 * Stand-in for Landi's POS SDK exception of the same name (see DeviceService).
 */
package com.landicorp.android.eptapi.exception;

public class UnsupportMultiProcess extends Exception {
}
