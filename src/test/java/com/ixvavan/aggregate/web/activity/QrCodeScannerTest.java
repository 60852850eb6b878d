/*
 * Exercises the scan screen as opened from the web page. Each test starts from the web activity,
 * has its JavaScript bridge open the scanner with the callback name onScan, and builds the scanner
 * from the intent that call produced. Tests then feed synthetic camera frames, press buttons or
 * call bridge methods, and check the scanner's result, finishing state, dialogs and flash.
 */
package com.ixvavan.aggregate.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.brateria.bank.app.R;
import com.brateria.bank.apps.qrcode.scan.activity.QrCodeScannerActivity;
import com.brateria.bank.apps.qrcode.scan.ui.ConfirmDialog;
import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.covics.zxingscanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvavan.aggregate.web.bridge.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class QrCodeScannerTest {
    private AggregateWebActivity web;
    private JsBridge bridge;
    private ShadowActivity.IntentForResult request;
    private QrCodeScannerActivity scanner;

    @Before
    public void openScannerFromThePage() {
        // DialogHelper.currentDialog is static, so it is cleared to keep a dialog from an earlier
        // test out of this one.
        DialogHelper.currentDialog = null;
        web = Robolectric.buildActivity(AggregateWebActivity.class).setup().get();
        // Picks up the bridge object the activity registered under the name JsBridge.
        bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("JsBridge");
        bridge.openQrCodeScanner("onScan");
        request = shadowOf(web).getNextStartedActivityForResult();
        // Checks that the page's call started the scanner for a result and not some other screen.
        assertEquals(QrCodeScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        scanner = Robolectric.buildActivity(QrCodeScannerActivity.class, request.intent).setup().get();
    }

    /**
     * A camera preview frame (NV21) showing the given QR code, or nothing when text is null.
     */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by a half-size colour plane, hence width
        // * height * 3 / 2 bytes; filling with 0xff makes the luminance white everywhere.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // Centres the code: for a 640x480 preview it starts at column 220, row 140.
            int left = (size.width - 200) / 2;
            int top = (size.height - 200) / 2;
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (code.get(x, y)) {
                        // Only the luminance plane is written, and each dark module becomes 0,
                        // which is black.
                        data[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    @Test
    public void scannedCodeReturnsItsTextToThePageCallback() throws Exception {
        Camera camera = CameraManager.getCamera();
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse("a frame without a code is skipped", scanner.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, "pay:it's-42"));
        assertTrue(scanner.isFinishing());
        // 16 is the result code the scanner sets after a successful scan, and it is handed back to
        // the web activity below.
        assertEquals(16, shadowOf(scanner).getResultCode());
        shadowOf(web).receiveResult(request.intent, 16, shadowOf(scanner).getResultIntent());
        // The apostrophe in the scanned text arrives escaped with a backslash, which keeps the
        // single-quoted JavaScript string intact.
        assertEquals("javascript:onScan('pay:it\\'s-42')", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void backCancels() {
        scanner.findViewById(R.id.btn_back_control).performClick();
        assertTrue(scanner.isFinishing());
        // The back button finishes without a result, which the web activity receives as
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void pageClosesTheScanner() {
        bridge.closeQrCodeScanner();
        // The bridge can finish the scanner while the scanner is in front.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pageShowsAndDismissesTheCallDialogWhoseButtonDials() {
        bridge.showDialog();
        ConfirmDialog dialog = DialogHelper.currentDialog;
        assertTrue(dialog.isShowing());
        assertEquals("拨打电话4000000000", dialog.getMessageView().getText().toString());
        bridge.dismissDialog();
        assertFalse(dialog.isShowing());

        bridge.showDialog();
        DialogHelper.currentDialog.getNegativeButton().performClick();
        // The negative button, not the positive one, dials: it starts ACTION_DIAL with the number
        // and closes the dialog.
        Intent dial = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(DialogHelper.currentDialog.isShowing());
    }

    @Test
    public void torchButtonToggles() {
        View light = scanner.findViewById(R.id.btn_light_control);
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.getCamera().getParameters().getFlashMode());
        // The button background switches between the open and closed drawables in step with the
        // flash mode.
        assertEquals(R.drawable.ui_light_open, shadowOf(light.getBackground()).getCreatedFromResId());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.getCamera().getParameters().getFlashMode());
        assertEquals(R.drawable.ui_light_close, shadowOf(light.getBackground()).getCreatedFromResId());
    }
}
