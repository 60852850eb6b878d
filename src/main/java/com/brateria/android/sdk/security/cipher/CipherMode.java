/*
 * Block cipher modes, each paired with a fixed integer that getValue returns, numbered 0 to 7 in
 * declaration order.
 */
package com.brateria.android.sdk.security.cipher;

/**
 * 分组密码工作模式; 密文挪用(CTS)模式的值都不小于ECBCTS, 其余模式都小于它
 */
public enum CipherMode {
	ECB(0),
	CBC(1),
	CFB(2),
	OFB(3),
	CTR(4),
	ECBCTS(5),
	CBCCTS(6),
	CFBCTS(7);

	private final int value;

	CipherMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
