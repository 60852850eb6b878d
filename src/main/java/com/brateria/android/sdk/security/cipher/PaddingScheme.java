/*
 * Ways to fill out the last block of a message, with None meaning no padding is added.
 */
package com.brateria.android.sdk.security.cipher;

/**
 * 填充方式
 */
public enum PaddingScheme {
	None,
	PKCS7,
	Zeros,
	ANSIX923,
	ISO10126,
	OneAndZeros
}
