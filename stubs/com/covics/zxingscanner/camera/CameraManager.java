/*
 * Stand-in for the covics zxingscanner library's camera holder (see ScannerView): the camera that
 * the scanner has open, or null.
 */
package com.covics.zxingscanner.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraManager {
    private static Camera camera;

    public static Camera getCamera() {
        return camera;
    }

    public static Camera open() {
        camera = Camera.open();
        return camera;
    }

    public static void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
