/*
 * Which way a cipher runs: turning plaintext into ciphertext, or ciphertext back into plaintext.
 */
package com.brateria.android.sdk.security.cipher;

/**
 * 加解密方向
 */
public enum CipherDirection {
	Encryption,
	Decryption
}
