/*
 * Sends ESC/POS bytes to one shared static output stream. Callers set the stream first, then write
 * commands, GBK-encoded text and a raster image, and each write is flushed at once. printTwoData
 * only builds a padded string, which the caller then passes to printText. Write errors are printed
 * and swallowed, so one failed write does not stop the calls that follow.
 */
package com.ixvavan.aggregate.web.util.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixvavan.aggregate.web.R;
import com.brateria.android.toolkit.application.SWApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 蓝牙打印机的ESC/POS输出, 输出流由BluetoothUtil.setOutput设置
 */
public class PrintUtils {

    /**
     * 复位打印机
     */
    public static final byte[] RESET = {0x1b, 0x40};

    /**
     * 标准字号
     */
    public static final byte[] NORMAL = {0x1d, 0x21, 0x00};

    /**
     * 宽高加倍
     */
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};

    /**
     * 居中对齐
     */
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};

    /**
     * 每行可打印的字符列数(汉字占两列)
     */
    private static final int LINE_WIDTH = 32;

    /**
     * GBK byte counts stand in for column counts: one byte per ASCII character, two per Chinese
     * character.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Shared by all calls; it is null until setOutputStream runs and again after
     * resetOutputStream.
     */
    private static OutputStream outputStream;

    public static void setOutputStream(OutputStream stream) {
        outputStream = stream;
    }

    public static void resetOutputStream() {
        outputStream = null;
    }

    public static void selectCommand(byte[] command) {
        write(command);
    }

    public static void printText(String text) {
        write(text.getBytes(GBK));
    }

    /**
     * 一行左右两列: 左侧文字在行首, 右侧文字在行尾
     */
    public static String printTwoData(String leftText, String rightText) {
        StringBuilder sb = new StringBuilder(leftText);
        // 换行符不占列宽
        int spaces = LINE_WIDTH - leftText.getBytes(GBK).length - rightText.replace("\n", "").getBytes(GBK).length;
        for (int i = 0; i < spaces; i++) {
            sb.append(' ');
        }
        return sb.append(rightText).toString();
    }

    /**
     * 以光栅位图打印应用图标
     */
    public static void printImg() {
        Bitmap bitmap = BitmapFactory.decodeResource(SWApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds the width up to whole bytes of 8 dots: 72 px gives 9 bytes and 73 px gives 10,
        // with the spare bits left blank.
        int widthBytes = (width + 7) / 8;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // GS v 0: 光栅位图, 宽度(字节)和高度(点)低位在前
        data.write(new byte[]{0x1d, 0x76, 0x30, 0x00,
                (byte) widthBytes, (byte) (widthBytes >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        // Each row is widthBytes bytes with the leftmost pixel in the high bit; 0x80 >> bit puts
        // pixel 0 at 0x80 and pixel 7 at 0x01.
        for (int y = 0; y < height; y++) {
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    // x < width keeps the padding bits of the last byte white instead of reading
                    // past the bitmap.
                    if (x < width && isDark(bitmap.getPixel(x, y))) {
                        b |= 0x80 >> bit;
                    }
                }
                data.write(b);
            }
        }
        write(data.toByteArray());
    }

    /**
     * 不透明且较暗的像素打印为黑点
     */
    private static boolean isDark(int pixel) {
        // Standard luma weights: mid grey (128,128,128) gives 128, which is below 160, so it
        // prints; (200,200,200) gives 200 and does not.
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        // Pixels with alpha 127 or less count as white whatever their colour.
        return Color.alpha(pixel) > 127 && gray < 160;
    }

    private static void write(byte[] data) {
        try {
            outputStream.write(data);
            // Flushing after each write sends every command to the printer straight away instead
            // of leaving it in a buffer.
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
