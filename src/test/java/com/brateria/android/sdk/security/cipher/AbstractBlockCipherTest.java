/*
 * Checks the AbstractBlockCipher base class by plugging in AES from javax.crypto as its
 * single-block primitive and comparing whole-message results with the JDK's own AES modes under
 * the same key and IV. Every message goes in as 7 bytes through update and the rest through
 * doFinal, so buffering across calls is always exercised. Further tests cover ciphertext stealing,
 * which must keep the length unchanged; PaddingScheme.None rejecting a partial block; and each
 * padding scheme round-tripping.
 */
package com.brateria.android.sdk.security.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AbstractBlockCipherTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();
    /**
     * TEXT is 40 bytes, two and a half AES blocks, so every mode faces a final partial block.
     */
    private static final byte[] TEXT = "Forty bytes of plain text for the modes.".getBytes();

    /**
     * The caller's block cipher: AES from javax.crypto, one block at a time.
     */
    static class Aes extends AbstractBlockCipher {
        /**
         * Set by initEncryption and used by every cipherBlock call.
         */
        private SecretKeySpec key;

        Aes(CipherDirection direction, CipherMode mode, PaddingScheme padding) {
            super(direction, mode, padding, 16);
        }

        /**
         * CTR starts with a counter source instead of an IV: the IV with the counter added.
         */
        Aes counter(byte[] key, final byte[] nonce) {
            // Copies the 16-byte nonce, then adds count to it as a big-endian number, carrying
            // into earlier bytes.
            counterSource = (count, block) -> {
                System.arraycopy(nonce, 0, block, 0, 16);
                for (int i = 15, carry = count; i >= 0 && carry != 0; i--, carry >>>= 8) {
                    int sum = (block[i] & 0xff) + (carry & 0xff);
                    block[i] = (byte) sum;
                    // Keeps any overflow above the low byte in carry so the shift moves it into
                    // the next byte: a nonce ending 0xff plus count 1 gives a last byte of 0x00
                    // and adds 1 to the byte before it.
                    carry += sum >> 8 << 8;
                }
            };
            // CTR always runs AES forward, for decryption too, so the key goes through
            // initEncryption whatever the direction.
            initialized = initEncryption(key);
            return this;
        }

        @Override
        protected void cipherBlock(CipherDirection direction, byte[] inputData, int inOffset, byte[] outputData) {
            try {
                // A fresh ECB cipher with no padding for each block makes every call exactly one
                // AES block, which leaves chaining to the base class.
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(direction == CipherDirection.Encryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
                // Reads 16 bytes from inOffset and writes them at offset 0 of outputData.
                aes.doFinal(inputData, inOffset, 16, outputData, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected boolean initEncryption(byte[] key) {
            this.key = new SecretKeySpec(key, "AES");
            return true;
        }

        @Override
        protected boolean initDecryption(byte[] key) {
            return initEncryption(key);
        }
    }

    /**
     * input must hold at least 7 bytes, or the length passed to doFinal is negative.
     */
    private static byte[] run(AbstractBlockCipher cipher, byte[] input, boolean[] success) {
        List<Byte> output = new ArrayList<>();
        cipher.update(input, 0, 7, output);
        // success[0] carries doFinal's result so callers can test failures; the returned bytes are
        // whatever both calls added to the list.
        success[0] = cipher.doFinal(input, 7, input.length - 7, output);
        byte[] bytes = new byte[output.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = output.get(i);
        }
        return bytes;
    }

    private static byte[] run(CipherDirection direction, CipherMode mode, PaddingScheme padding, byte[] input) {
        Aes aes = new Aes(direction, mode, padding);
        // Fails the test at once if the key and IV are refused, as they are for CTR.
        assertTrue(aes.initialize(KEY, IV));
        boolean[] success = new boolean[1];
        byte[] output = run(aes, input, success);
        assertTrue(direction + " " + mode + " " + padding + " doFinal", success[0]);
        return output;
    }

    private static byte[] jdk(String transformation, int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // Uses the same key and IV as the cipher under test, so outputs compare byte for byte.
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(input);
    }

    @Test
    public void modesMatchTheJdk() throws Exception {
        // CBC is compared against PKCS5Padding, which the JDK applies to 16-byte AES blocks the
        // same way as PKCS7. CFB and OFB are compared unpadded, so the class must produce exactly
        // 40 bytes for them even though PKCS7 is passed.
        String[][] modes = {{"CBC", "AES/CBC/PKCS5Padding"}, {"CFB", "AES/CFB/NoPadding"}, {"OFB", "AES/OFB/NoPadding"}};
        for (String[] mode : modes) {
            CipherMode cipherMode = CipherMode.valueOf(mode[0]);
            byte[] expected = jdk(mode[1], Cipher.ENCRYPT_MODE, TEXT);
            assertArrayEquals(mode[0], expected, run(CipherDirection.Encryption, cipherMode, PaddingScheme.PKCS7, TEXT));
            assertArrayEquals(mode[0], TEXT, run(CipherDirection.Decryption, cipherMode, PaddingScheme.PKCS7, expected));
        }
        byte[] expected = jdk("AES/CTR/NoPadding", Cipher.ENCRYPT_MODE, TEXT);
        // initialize returns false for CTR; the counter source set by counter takes the IV's
        // place.
        assertFalse("CTR takes a counter source, not an IV", new Aes(CipherDirection.Encryption, CipherMode.CTR, PaddingScheme.None).initialize(KEY, IV));
        assertArrayEquals(expected, run(new Aes(CipherDirection.Encryption, CipherMode.CTR, PaddingScheme.None).counter(KEY, IV), TEXT, new boolean[1]));
        // Decrypting in CTR rebuilds the same counter blocks and keystream, so the JDK's
        // ciphertext turns back into TEXT.
        assertArrayEquals(TEXT, run(new Aes(CipherDirection.Decryption, CipherMode.CTR, PaddingScheme.None).counter(KEY, IV), expected, new boolean[1]));
    }

    @Test
    public void ciphertextStealingRoundTripsWithoutGrowing() {
        for (CipherMode mode : new CipherMode[]{CipherMode.ECBCTS, CipherMode.CBCCTS, CipherMode.CFBCTS}) {
            byte[] encrypted = run(CipherDirection.Encryption, mode, PaddingScheme.None, TEXT);
            // Stealing keeps the 40-byte message at 40 bytes with no padding, and the output must
            // differ from the input.
            assertTrue(mode.name(), encrypted.length == TEXT.length && !Arrays.equals(TEXT, encrypted));
            assertArrayEquals(mode.name(), TEXT, run(CipherDirection.Decryption, mode, PaddingScheme.None, encrypted));
        }
        boolean[] success = new boolean[1];
        Aes aes = new Aes(CipherDirection.Encryption, CipherMode.CBCCTS, PaddingScheme.None);
        aes.initialize(KEY, IV);
        // Exactly one 16-byte block leaves nothing to steal, so doFinal reports failure.
        run(aes, Arrays.copyOf(TEXT, 16), success);
        assertFalse("CTS needs more than one block", success[0]);
    }

    @Test
    public void paddingNoneFailsOnAPartialBlock() {
        boolean[] success = new boolean[1];
        Aes aes = new Aes(CipherDirection.Encryption, CipherMode.CBC, PaddingScheme.None);
        aes.initialize(KEY, IV);
        // 40 is not a multiple of 16, so doFinal fails when no padding is allowed.
        run(aes, TEXT, success);
        assertFalse(success[0]);
        // The same instance, without another initialize, then accepts 32 bytes, which is two full
        // blocks.
        run(aes, Arrays.copyOf(TEXT, 32), success);
        assertTrue(success[0]);
    }

    @Test
    public void eachPaddingSchemeStripsWhatItAdded() {
        for (PaddingScheme padding : PaddingScheme.values()) {
            if (padding == PaddingScheme.None) {
                continue;
            }
            // 40 bytes must be padded to finish a block; 32 bytes already ends on a block
            // boundary.
            for (byte[] text : new byte[][]{TEXT, Arrays.copyOf(TEXT, 32)}) {
                byte[] encrypted = run(CipherDirection.Encryption, CipherMode.CBC, padding, text);
                // Output must be whole blocks and longer than the text minus one block; for 32
                // bytes, both 32 and 48 pass. The decryption below must still restore the text
                // exactly.
                assertTrue(padding.name(), encrypted.length % 16 == 0 && encrypted.length > text.length - 16);
                assertArrayEquals(padding.name(), text, run(CipherDirection.Decryption, CipherMode.CBC, padding, encrypted));
            }
        }
    }
}
