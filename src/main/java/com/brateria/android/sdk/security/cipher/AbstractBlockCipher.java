/*
 * Runs a single-block primitive supplied by a subclass through cipherBlock in several chaining and
 * stealing modes, takes input in pieces through update, and ends a message with doFinal.
 * initialize must succeed before update or doFinal. It copies the IV and sets needReset, so the
 * next update reloads chain from iv (or zeroes the CTR counter) and empties the buffer. chain
 * carries the feedback block between processBlock calls, inputBuffer holds unprocessed input
 * between calls, and outputBuffer receives each result. doFinal either pads and unpads, or handles
 * a short tail, depending on the mode.
 */
package com.brateria.android.sdk.security.cipher;

import java.io.Closeable;
import java.util.Arrays;
import java.util.List;

/**
 * 密码协议的抽象基类
 */

public abstract class AbstractBlockCipher implements Closeable {
	/**
	 * Read only in CTR mode, to fill chain with the counter block for a block index; nothing in
	 * this class assigns it.
	 */
	protected CounterProvider counterSource = null;
	protected byte[] iv = null;
	public final CipherDirection direction;
	public final CipherMode mode;
	public final PaddingScheme padding;
	public final int blockSize;
	/**
	 * Null for ECB and ECBCTS, whose branches never touch it.
	 */
	private final byte[] chain;
	/**
	 * Two blocks long because modes valued at or above ECBCTS keep up to two blocks pending, so
	 * the last partial block can borrow from the one before it.
	 */
	protected final byte[] inputBuffer;
	protected final byte[] outputBuffer;
	protected boolean initialized = false;
	protected boolean needReset = true;
	/**
	 * Bytes pending in inputBuffer; counter is the index of the next CTR block.
	 */
	protected int bufferLength = 0;
	protected int counter = 0;

	public AbstractBlockCipher(CipherDirection direction, CipherMode mode, PaddingScheme padding, int blockSize) {
		this.direction = direction;
		this.mode = mode;
		this.padding = padding;
		this.blockSize = blockSize;
		inputBuffer = new byte[blockSize << 1];
		outputBuffer = new byte[blockSize << 1];
		if (CipherMode.ECB.equals(this.mode) || CipherMode.ECBCTS.equals(this.mode)) {
			iv = null;
			chain = null;
		} else {
			iv = new byte[blockSize];
			chain = new byte[blockSize];
		}
	}

	/**
	 * Always returns false for CTR. Other chained modes need an iv of exactly blockSize bytes,
	 * which is copied so later changes to the caller's array have no effect.
	 */
	public boolean initialize(byte[] key, byte[] iv) {
		if (mode == CipherMode.CTR) return false;
		if (mode == CipherMode.ECB || mode == CipherMode.ECBCTS) {
			// for ecb mode, initialization vector is not needed
		} else {
			if (iv == null || iv.length != this.blockSize) return false;
			System.arraycopy(iv, 0, this.iv, 0, this.blockSize);
		}
		boolean success;
		// CFB and OFB only ever run cipherBlock forward, so they need the encryption key schedule
		// whichever direction is chosen.
		if (direction.equals(CipherDirection.Encryption) || mode.equals(CipherMode.CFB) || mode.equals(CipherMode.OFB))
			success = initEncryption(key);
		else
			success = initDecryption(key);

		if (success) {
			needReset = true;
			initialized = true;
		}
		return success;
	}

	/**
	 * Transforms one full block starting at offset into outputData[0..blockSize) and advances
	 * chain for the next block.
	 */
	protected void processBlock(final byte[] inputData, int offset, byte[] outputData) {
		switch (mode) {
			case ECB:
			case ECBCTS: {
				cipherBlock(direction, inputData, offset, outputData);
				break;
			}
			case CBC:
			case CBCCTS: {
				// Chain is XORed with the plaintext in place, encrypted, then replaced by the
				// ciphertext, giving C_i = E(P_i xor C_(i-1)).
				if (direction.equals(CipherDirection.Encryption)) {
					for (int index = 0; index < this.blockSize; index++, offset++) {
						chain[index] ^= inputData[offset];
					}
					cipherBlock(CipherDirection.Encryption, chain, 0, outputData);
					System.arraycopy(outputData, 0, chain, 0, this.blockSize);
				} else {
					cipherBlock(CipherDirection.Decryption, inputData, offset, outputData);
					for (int i = 0; i < this.blockSize; i++) {
						outputData[i] ^= chain[i];
					}
					// The incoming ciphertext is stored only after the XOR, since the XOR still
					// needs the previous ciphertext.
					System.arraycopy(inputData, offset, chain, 0, this.blockSize);
				}
				break;
			}
			case CFB: {
				cipherBlock(CipherDirection.Encryption, chain, 0, outputData);
				if (direction.equals(CipherDirection.Encryption)) {
					for (int index = 0; index < this.blockSize; index++, offset++) {
						outputData[index] ^= inputData[offset];
					}
					System.arraycopy(outputData, 0, chain, 0, this.blockSize);
				} else {
					// The next feedback is the incoming ciphertext; the keystream is already in
					// outputData, so overwriting chain first is harmless.
					System.arraycopy(inputData, offset, chain, 0, this.blockSize);
					for (int i = 0; i < this.blockSize; i++, offset++) {
						outputData[i] ^= inputData[offset];
					}
				}
				break;
			}
			case OFB: {
				// OFB reuses chain as keystream in place, so one encrypt call serves both
				// directions.
				cipherBlock(CipherDirection.Encryption, chain, 0, chain);
				for (int i = 0; i < this.blockSize; i++, offset++) {
					outputData[i] = (byte) (inputData[offset] ^ chain[i]);
				}
				break;
			}
			case CFBCTS: {
				if (direction.equals(CipherDirection.Encryption)) {
					for (int index = 0; index < this.blockSize; index++, offset++) {
						chain[index] ^= inputData[offset];
					}
					cipherBlock(CipherDirection.Encryption, chain, 0, outputData);
					// Rewinds offset to reread the plaintext. Both directions then set chain to
					// plaintext XOR ciphertext, which keeps the two sides in step.
					offset -= this.blockSize;
					for (int i = 0; i < this.blockSize; i++, offset++) {
						chain[i] = (byte) (inputData[offset] ^ outputData[i]);
					}
				} else {
					cipherBlock(CipherDirection.Decryption, inputData, offset, outputData);
					for (int i = 0; i < this.blockSize; i++) {
						outputData[i] ^= chain[i];
					}
					for (int i = 0; i < this.blockSize; i++, offset++) {
						chain[i] = (byte) (inputData[offset] ^ outputData[i]);
					}
				}
				break;
			}
			case CTR: {
				// Post-increment uses the index once per full block; processLastBlock reuses the
				// current counter without advancing it.
				counterSource.generateCounterBlock(this.counter++, chain);
				cipherBlock(CipherDirection.Encryption, chain, 0, outputData);
				for (int index = 0; index < this.blockSize; index++, offset++) {
					outputData[index] ^= inputData[offset];
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Transforms the bufferLength bytes left in inputBuffer at doFinal into outputBuffer, of which
	 * doFinal emits exactly bufferLength bytes.
	 */
	protected void processLastBlock() {
		switch (mode) {
			case CFB: {
				cipherBlock(CipherDirection.Encryption, chain, 0, outputBuffer);
				for (int index = 0; index < bufferLength; index++) {
					outputBuffer[index] ^= inputBuffer[index];
				}
				break;
			}
			case ECBCTS: {
				// With blockSize 16 and bufferLength 21, start is 5. The first block is encrypted,
				// its first 5 bytes move to positions 16..20, the 5 tail bytes fill positions 0..4
				// beside the other 11 encrypted bytes, and that block is encrypted again into
				// positions 0..15.
				int start = bufferLength - blockSize;
				cipherBlock(direction, inputBuffer, 0, outputBuffer);
				System.arraycopy(outputBuffer, 0, outputBuffer, blockSize, start);
				System.arraycopy(inputBuffer, blockSize, outputBuffer, 0, start);
				cipherBlock(direction, outputBuffer, 0, outputBuffer);
				break;
			}
			case OFB: {
				cipherBlock(CipherDirection.Encryption, chain, 0, outputBuffer);
				for (int index = 0; index < bufferLength; index++) {
					outputBuffer[index] ^= inputBuffer[index];
				}
				break;
			}
			case CTR: {
				counterSource.generateCounterBlock(counter, chain);
				cipherBlock(CipherDirection.Encryption, chain, 0, outputBuffer);
				for (int index = 0; index < bufferLength; index++) {
					outputBuffer[index] ^= inputBuffer[index];
				}
				break;
			}
			case CBCCTS:
			case CFBCTS: {
				// Encryption chains the first block, sends the first start bytes of the result as
				// the short tail, zero-pads the tail plaintext to a block in chain, XORs it in and
				// encrypts again into the front.
				int start = bufferLength - blockSize;
				if (direction.equals(CipherDirection.Encryption)) {
					for (int index = 0; index < blockSize; index++) {
						chain[index] ^= inputBuffer[index];
					}
					cipherBlock(CipherDirection.Encryption, chain, 0, outputBuffer);
					System.arraycopy(outputBuffer, 0, outputBuffer, blockSize, start);
					System.arraycopy(inputBuffer, blockSize, chain, 0, start);
					Arrays.fill(chain, start, blockSize, (byte) 0);
					for (int index = 0; index < blockSize; index++) {
						outputBuffer[index] ^= chain[index];
					}
					cipherBlock(CipherDirection.Encryption, outputBuffer, 0, outputBuffer);
				} else {
					// Decrypting the front block and XORing its first start bytes with the tail
					// ciphertext gives the tail plaintext. Putting the tail ciphertext back in
					// front rebuilds the intermediate block, which decrypts and unchains to the
					// first plaintext.
					cipherBlock(CipherDirection.Decryption, inputBuffer, 0, outputBuffer);
					int offset = blockSize;
					for (int index = 0; index < start; index++, offset++) {
						outputBuffer[index] ^= inputBuffer[offset];
					}
					System.arraycopy(outputBuffer, 0, outputBuffer, blockSize, start);
					System.arraycopy(inputBuffer, blockSize, outputBuffer, 0, start);
					cipherBlock(CipherDirection.Decryption, outputBuffer, 0, outputBuffer);
					for (int index = 0; index < blockSize; index++) {
						outputBuffer[index] ^= chain[index];
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Appends every block it may finish to output and keeps the rest in inputBuffer. Modes below
	 * ECBCTS's value process any full block; the others process only while more than two blocks
	 * remain.
	 */
	public void update(final byte[] input, int inputOffset, int inputLength, List<Byte> output) {
		if (!initialized)
			throw new UnsupportedOperationException();
		// Null or empty input returns before the reset, so it does not start a new message.
		if (input == null || inputLength <= 0) return;
		if (needReset) {
			bufferLength = 0;

			if (mode.equals(CipherMode.CTR))
				counter = 0;
			else if (!mode.equals(CipherMode.ECB) && !mode.equals(CipherMode.ECBCTS))
				System.arraycopy(iv, 0, chain, 0, blockSize);
			needReset = false;
		}

		int fillLength = blockSize - bufferLength;
		// First completes the partly filled buffer once enough input has come. fillLength is
		// negative when more than one block is buffered, which only the two-block modes allow.
		if (bufferLength != 0 && (((mode.getValue() < CipherMode.ECBCTS.getValue()) && (inputLength >= fillLength)) || ((mode.getValue() >= CipherMode.ECBCTS.getValue()) && (inputLength > fillLength + this.blockSize)))) {
			if (fillLength > 0)
				System.arraycopy(input, inputOffset, inputBuffer, bufferLength, fillLength);

			processBlock(inputBuffer, 0, outputBuffer);
			for (int index = 0; index < blockSize; index++) {
				output.add(outputBuffer[index]);
			}
			// Example: blockSize 16, bufferLength 20, fillLength -4. After the first block, 4
			// bytes remain. With more than 28 new bytes, 12 are appended and the second buffered
			// block is processed. Otherwise the 4 bytes shift to the front, and the negative
			// fillLength leaves input unconsumed.
			if (bufferLength > blockSize) {
				bufferLength -= blockSize;
				if (bufferLength + inputLength > (blockSize << 1)) {
					fillLength = blockSize - bufferLength;
					System.arraycopy(input, inputOffset, inputBuffer, bufferLength + blockSize, fillLength);
					processBlock(inputBuffer, blockSize, outputBuffer);
					for (int index = 0; index < blockSize; index++) {
						output.add(outputBuffer[index]);
					}
				} else {
					System.arraycopy(inputBuffer, blockSize, inputBuffer, 0, bufferLength);
				}
			}
			if (fillLength >= 0) {
				inputOffset += fillLength;
				inputLength -= fillLength;
				bufferLength = 0;
			}
		}

		// Full blocks are processed straight from the caller's array without copying.
		while (((mode.getValue() < CipherMode.ECBCTS.getValue()) && (inputLength >= blockSize)) || ((mode.getValue() >= CipherMode.ECBCTS.getValue()) && (inputLength > blockSize << 1))) {
			processBlock(input, inputOffset, outputBuffer);
			for (int index = 0; index < blockSize; index++) {
				output.add(outputBuffer[index]);
			}
			inputOffset += blockSize;
			inputLength -= blockSize;
		}
		if (inputLength > 0) {
			System.arraycopy(input, inputOffset, inputBuffer, bufferLength, inputLength);
			bufferLength += inputLength;
		}
	}

	/**
	 * Runs update on the last input, finishes the message and returns whether it succeeded.
	 * needReset is always set afterwards, so the next call restarts from the IV with the same key.
	 */
	public boolean doFinal(final byte[] input, int inputOffset, int inputLength, List<Byte> output) {
		boolean success = false;
		if (!initialized)
			throw new UnsupportedOperationException();

		this.update(input, inputOffset, inputLength, output);
		if (mode.equals(CipherMode.CFB) || mode.equals(CipherMode.OFB) || mode.equals(CipherMode.CTR) || mode.getValue() >= CipherMode.ECBCTS.getValue()) {
			// Modes valued at or above ECBCTS return false and emit nothing unless more than one
			// block is buffered; CFB, OFB and CTR accept any tail, including none.
			if (mode.getValue() < CipherMode.ECBCTS.getValue() || bufferLength > blockSize) {
				if (bufferLength > 0) {
					processLastBlock();
					for (int i = 0; i < bufferLength; i++) {
						output.add(outputBuffer[i]);
					}
				}
				success = true;
			}
		} else {
			if (direction.equals(CipherDirection.Encryption)) {
				// fillCount is 1..blockSize, so aligned input gets a whole padding block. For
				// example, with blockSize 16 and 13 buffered bytes, PKCS7 appends three bytes of
				// value 3.
				int fillCount = blockSize - bufferLength;
				int startIndex = bufferLength;
				success = true;
				switch (padding) {
					case PKCS7:
						for (int i = 0; i < fillCount; i++, startIndex++)
							inputBuffer[startIndex] = (byte) fillCount;
						break;
					case ANSIX923:
						for (int i = 1; i < fillCount; i++, startIndex++)
							inputBuffer[startIndex] = 0x00;
						inputBuffer[blockSize - 1] = (byte) fillCount;
						break;
					case ISO10126:
						inputBuffer[blockSize - 1] = (byte) fillCount;
						break;
					case OneAndZeros:
						inputBuffer[startIndex++] = (byte) 0x80;
						for (int i = 1; i < fillCount; i++, startIndex++)
							inputBuffer[startIndex] = 0x00;
						break;
					case Zeros:
						for (int i = 0; i < fillCount; i++, startIndex++)
							inputBuffer[startIndex] = 0x00;
						break;
					case None:
						// without padding the data has to fill whole blocks
						if (bufferLength != 0)
							success = false;
						break;
					default:
						break;
				}
				// With None, nothing more is emitted; any buffered bytes are left out and the call
				// returns false.
				if (padding != PaddingScheme.None) {
					processBlock(inputBuffer, 0, outputBuffer);
					for (int i = 0; i < blockSize; i++) {
						output.add(outputBuffer[i]);
					}
				}
			} else {
				// Padding is stripped from output only when input ended on a block boundary, and
				// only then does decryption succeed; a padded mode also needs output to strip.
				if (bufferLength == 0 && (padding == PaddingScheme.None || !output.isEmpty())) {
					success = true;
					switch (padding) {
						case PKCS7:
						case ANSIX923:
						case ISO10126: {
							// The last output byte unboxes with sign extension, so values from
							// 0x80 up become negative and fail the range check, leaving output
							// untouched.
							int endIndex = output.size() - 1;
							int fillCount = output.get(endIndex);
							if ((fillCount >= 1) && (fillCount <= blockSize)) {
								while (fillCount-- > 0) {
									output.remove(endIndex--);
								}
							}
							break;
						}
						case OneAndZeros: {
							int endIndex = output.size() - 1;
							// Removes bytes from the end, at most one block, and stops after
							// removing the first nonzero byte.
							for (int i = 0; i < blockSize; i++) {
								int data = output.get(endIndex--);
								output.remove(endIndex + 1);
								if (data == 0x80 || data != 0)
									break;
							}
							break;
						}
						case Zeros: {
							int endIndex = output.size() - 1;
							// Removes up to one block of trailing zero bytes, so plaintext that
							// itself ends in zeros also loses them.
							for (int i = 0; i < blockSize; i++) {
								int data = output.get(endIndex);
								if (data == 0) {
									output.remove(endIndex--);
								} else {
									break;
								}
							}
							break;
						}
						default:
							// no padding to strip
							break;
					}
				}
			}
		}

		needReset = true;

		return success;
	}

	@Override
	public void close() {
		if (iv != null)
			Arrays.fill(iv, (byte) 0);
		if (chain != null)
			Arrays.fill(chain, (byte) 0);
		if (inputBuffer != null)
			Arrays.fill(inputBuffer, (byte) 0);
		if (outputBuffer != null)
			Arrays.fill(outputBuffer, (byte) 0);
	}

	/**
	 * crypto engine block algorithm
	 *
	 * @param direction  cipher direction
	 * @param inputData  input data
	 * @param inOffset   offset in input data
	 * @param outputData output data
	 */
	protected abstract void cipherBlock(CipherDirection direction, final byte[] inputData, int inOffset, byte[] outputData);

	/**
	 * initialize encryption engine
	 *
	 * @param key encryption key
	 * @return engine is initialized successfully or not
	 */
	protected abstract boolean initEncryption(byte[] key);

	/**
	 * initialize decryption engine
	 *
	 * @param key decryption key
	 * @return engine is initialized successfully or not
	 */
	protected abstract boolean initDecryption(byte[] key);
}
