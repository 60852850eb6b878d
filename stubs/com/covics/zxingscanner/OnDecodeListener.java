/*
 * Stand-in for the covics zxingscanner library's decode callback (not served by any registry).
 */
package com.covics.zxingscanner;

import android.graphics.Bitmap;

public interface OnDecodeListener {
    void onDecode(String binaryType, String binary, Bitmap bmp);
}
