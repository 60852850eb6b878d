/*
 * Stand-in for the covics zxingscanner library's scanner view (camera scanning, not served by any
 * registry). The camera is the device; the decoding is real: startScan opens the camera and takes
 * its preview frames, each frame is decoded with zxing core, and the first result goes to the
 * listener with the format name, the text and the frame as a bitmap.
 */
package com.covics.zxingscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.covics.zxingscanner.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class ScannerView extends SurfaceView implements Camera.PreviewCallback {
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnDecodeListener listener;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDecodeListener(OnDecodeListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        Camera camera = CameraManager.open();
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopScan() {
        Camera camera = CameraManager.getCamera();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            CameraManager.close();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
            return;
        } finally {
            reader.reset();
        }
        camera.setPreviewCallback(null);
        if (listener != null) {
            listener.onDecode(result.getBarcodeFormat().name(), result.getText(), toBitmap(source));
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        byte[] luminance = source.getMatrix();
        int[] pixels = new int[luminance.length];
        for (int i = 0; i < luminance.length; i++) {
            int gray = luminance[i] & 0xff;
            pixels[i] = 0xff000000 | (gray << 16) | (gray << 8) | gray;
        }
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
