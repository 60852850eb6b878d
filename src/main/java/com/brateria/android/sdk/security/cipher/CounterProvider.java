package com.brateria.android.sdk.security.cipher;

/**
 * CTR模式的计数器块来源, 由使用AbstractBlockCipher的一方提供
 */
public interface CounterProvider {
	/**
	 * 生成计数器块
	 *
	 * @param counter 块序号, 每条消息从0开始
	 * @param block   写入计数器块的数组, 长度为blockSize
	 */
	void generateCounterBlock(int counter, byte[] block);
}
