/*
 * Builds raw printer command bytes: nextLine returns lineNum line-feed bytes, so 3 gives three
 * 0x0A bytes and 0 gives an empty array.
 */
package com.ixvavan.aggregate.web.util.printer;

/**
 * ESC/POS指令
 */
public class ESCUtil {

    private static final byte LF = 0x0A;

    /**
     * 走纸lineNum行
     */
    public static byte[] nextLine(int lineNum) {
        byte[] result = new byte[lineNum];
        for (int i = 0; i < lineNum; i++) {
            result[i] = LF;
        }
        return result;
    }
}
