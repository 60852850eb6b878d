/*
 * Hosts a WebView whose pages call into the app through the object registered as JsBridge, and
 * passes the results of the activities it starts back into the page. onCreate wires up the
 * WebView, client and bridge. It keeps any redirectURL extra as the view's tag, registers with the
 * application's brightness notifier, and loads either the pageUrl extra or the server_url meta
 * value. Scanner results return through onActivityResult as a JavaScript call to the function name
 * the page supplied. A granted screen projection leads to captureScreen, which hands one frame to
 * the bridge. onDestroy undoes the client setup and the observer registration made in onCreate.
 */
package com.ixvavan.aggregate.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.brateria.bank.apps.qrcode.scan.activity.QrCodeScannerActivity;
import com.ixvavan.aggregate.web.application.AggregateWebApplication;
import com.ixvavan.aggregate.web.bridge.JsBridge;
import com.ixvavan.aggregate.web.client.AggregateWebClient;
import com.ixvavan.aggregate.web.util.AndroidUtil;

import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.Observer;

/**
 * 承载web应用的主界面, web页面通过名为JsBridge的接口调用客户端功能
 */
public class AggregateWebActivity extends Activity implements Observer {

    /**
     * Request code for the scanner; onActivityResult tells it apart from
     * JsBridge.REQUEST_MEDIA_PROJECTION by this value.
     */
    private static final int REQUEST_QR_CODE = 17;

    /**
     * Public so callers outside the activity can reach the view; PrinterTest reads the registered
     * bridge through it. It is null until onCreate runs.
     */
    public WebView webView;
    private AggregateWebClient webClient;
    private JsBridge jsBridge;
    /**
     * Replaced on each captureScreen call; the listener closes it after the first frame it reads.
     */
    private ImageReader imageReader;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // JavaScript must be on before the first load, or page scripts could not call JsBridge at
        // all.
        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new AggregateWebClient(this, webView);
        webView.setWebViewClient(webClient);
        jsBridge = new JsBridge(this);
        // Page scripts call the bridge under this name, and PrinterTest looks it up by the same
        // name.
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        // 通知带来的地址, 首页加载完成后由AggregateWebClient打开
        webView.setTag(getIntent().getStringExtra("redirectURL"));
        // Paired with deleteObserver in onDestroy; notifications may come from any thread, which
        // is why update switches to the UI thread.
        AggregateWebApplication.getInstance().brightnessNotifier.addObserver(this);

        String pageUrl = getIntent().getStringExtra("pageUrl");
        // A pageUrl extra, as set by openThirdWebview, wins; without it the start page is the
        // application's server_url meta-data value.
        webView.loadUrl(pageUrl != null ? pageUrl : AndroidUtil.getMetaValueInApplication("server_url"));
    }

    /**
     * 打开二维码扫描界面, 扫描结果交给页面的param函数
     */
    public void openQrCodeScanner(String param) {
        Intent intent = new Intent(this, QrCodeScannerActivity.class);
        // The page's function name travels with the request, and onActivityResult reads it back
        // from the result Intent to build the JavaScript call.
        intent.putExtra("callBack", param);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    /**
     * 在新的web界面中打开pageUrl
     */
    public void openThirdWebview(String flag, String pageUrl) {
        // Each call starts another instance of this activity, which loads pageUrl in its own
        // WebView through the pageUrl extra read in onCreate.
        Intent intent = new Intent(this, AggregateWebActivity.class);
        intent.putExtra("pageUrl", pageUrl);
        startActivity(intent);
    }

    /**
     * 首次保存登录信息后清除历史记录, 返回键不再回到登录页
     */
    public void onLoginSaved() {
        webClient.requestHistoryClear(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 16 from the scanner counts as a scan; any other code, a cancel
        // included, leaves the page untouched.
        if (requestCode == REQUEST_QR_CODE && resultCode == 16) {
            // Backslashes are doubled before quotes are escaped, so the value stays inside the
            // single-quoted JS string: a'b\c becomes a\'b\\c. In the reverse order the second pass
            // would double the backslash just added before the quote.
            String barcode = data.getStringExtra("Barcode").replace("\\", "\\\\").replace("'", "\\'");
            // For example, callBack onScan with barcode 123 loads javascript:onScan('123').
            webView.loadUrl("javascript:" + data.getStringExtra("callBack") + "('" + barcode + "')");
        } else if (requestCode == JsBridge.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
            // Capture runs only when the user granted the projection (RESULT_OK); a refusal is
            // ignored.
            captureScreen(resultCode, data);
        }
    }

    /**
     * 通过MediaProjection截取屏幕
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void captureScreen(int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = manager.getMediaProjection(resultCode, data);
        // 新系统要求在创建虚拟屏幕前注册回调
        projection.registerCallback(new MediaProjection.Callback() {
        }, null);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // A one-image reader sized to the screen in RGBA_8888, matching the ARGB_8888 bitmap the
        // listener copies into.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        // Mirrors the screen onto the reader's surface at the screen's density; frames then reach
        // the listener set below.
        final VirtualDisplay display = projection.createVirtualDisplay("screen-capture", width, height, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage returns null when no frame is ready, and the listener then
                // waits for the next callback.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                // Rows may be padded, so the bitmap is as wide as the stride in pixels. With
                // 4-byte pixels and a 4352-byte stride it is 1088 columns, even on a 1080-pixel
                // screen, because copyPixelsFromBuffer needs the buffer's layout.
                int rowWidth = plane.getRowStride() / plane.getPixelStride();
                Bitmap bitmap = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // After the first usable frame the image, display, projection and reader are all
                // released, so each captureScreen yields a single screenshot.
                image.close();
                display.release();
                projection.stop();
                reader.close();
                // Crops the padding columns off, leaving exactly width by height pixels for the
                // bridge.
                jsBridge.saveScreenshot(Bitmap.createBitmap(bitmap, 0, 0, width, height));
            }
        }, null);
    }

    /**
     * 屏幕亮度: 255 最亮, 0 恢复系统亮度
     */
    @Override
    public void update(Observable observable, final Object data) {
        // Window attributes may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                int brightness = (Integer) data;
                // 0 hands brightness back to the system; any other value maps onto 0..1, so 255
                // gives 1.0 and 128 gives about 0.502.
                params.screenBrightness = brightness == 0
                        ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history while it has any; once it is empty, default
        // handling takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webClient.release();
        // Without this, the application-wide notifier would keep a reference to this destroyed
        // activity and keep calling update on it.
        AggregateWebApplication.getInstance().brightnessNotifier.deleteObserver(this);
        super.onDestroy();
    }
}
