/*
 * Drives AggregateWebActivity under Robolectric. Each test builds the activity through setup(),
 * then uses the WebView's shadow to fetch the registered AggregateWebClient and JsBridge and to
 * read the last URL loaded. Client callbacks such as onPageFinished and onReceivedError are
 * invoked by hand in place of the WebView's own events, and bridge methods are called directly, as
 * a page would call them. Results are checked through started intents, window attributes, shared
 * preferences, toasts and broadcasts.
 */
package com.ixvavan.aggregate.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.Surface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.ixvavan.aggregate.web.application.AggregateWebApplication;
import com.ixvavan.aggregate.web.bridge.JsBridge;
import com.ixvavan.aggregate.web.client.AggregateWebClient;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AggregateWebActivityTest {
    /**
     * Must equal the server_url meta value, because a launch without a pageUrl extra is expected
     * to load it first.
     */
    static final String HOME = "http://localhost:8080/mobileAP/tobusihome";
    /**
     * The asset page the client loads when a request fails.
     */
    private static final String ERROR_PAGE = "file:///android_asset/www/fail/nowifi.html";

    /**
     * Set by open() so the helpers below always act on the most recently launched activity.
     */
    private AggregateWebActivity activity;

    private AggregateWebActivity open(Intent intent) {
        // setup() runs the lifecycle through create, start and resume, so onCreate has already
        // loaded its first URL.
        activity = Robolectric.buildActivity(AggregateWebActivity.class, intent).setup().get();
        return activity;
    }

    private AggregateWebActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), AggregateWebActivity.class));
    }

    /**
     * Returns the exact object onCreate registered under JsBridge, so calls on it behave like
     * calls from the page.
     */
    private JsBridge bridge() {
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("JsBridge");
    }

    private AggregateWebClient client() {
        return (AggregateWebClient) shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Robolectric's WebView records URLs instead of loading them; javascript: URLs are recorded
     * here too.
     */
    private String lastUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsServerUrlWithJsBridgeAttached() {
        open();
        assertEquals(HOME, lastUrl());
        assertNotNull(bridge());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void redirectUrlOpensOnceAfterTheHomePageFinishes() {
        open(new Intent(RuntimeEnvironment.getApplication(), AggregateWebActivity.class)
                .putExtra("redirectURL", "http://localhost:8080/mobileAP/order?id=7"));
        // A page other than the start page finishing must not open the stored redirect.
        client().onPageFinished(activity.webView, "http://localhost:8080/mobileAP/other");
        assertEquals(HOME, lastUrl());

        client().onPageFinished(activity.webView, HOME);
        // Once the start page finishes, the URL stored in the WebView tag is loaded.
        assertEquals("http://localhost:8080/mobileAP/order?id=7", lastUrl());
        activity.webView.loadUrl(HOME);
        // A second finish of the start page stays put, which shows the redirect is used only once.
        client().onPageFinished(activity.webView, HOME);
        assertEquals(HOME, lastUrl());
    }

    @Test
    public void failedLoadShowsErrorPageAndHandsItTheFailedUrl() {
        open();
        // The failing URL contains a single quote so that its escaping is checked when the error
        // page reports it back.
        client().onReceivedError(activity.webView, -2, "host lookup", "http://localhost:8080/it's");
        assertEquals(ERROR_PAGE, lastUrl());
        client().onPageFinished(activity.webView, ERROR_PAGE);
        // After the error page finishes, it receives the failed URL through a javascript: call,
        // with the quote escaped as \'.
        assertEquals("javascript:window.setRelaodUrl('http://localhost:8080/it\\'s')", lastUrl());
    }

    @Test
    public void telLinkGoesToDialerAndAdHostsGetEmptyResponse() {
        open();
        // Returning true means the client took over the link and sent it out as a VIEW intent
        // instead of loading it.
        assertTrue(client().shouldOverrideUrlLoading(activity.webView, "tel:4000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // With checkActivities(true), starting an intent that no app resolves throws. The mailto
        // assertion therefore shows the client still returns true when that happens.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue("no mail app: the link is still taken", client().shouldOverrideUrlLoading(activity.webView, "mailto:a@localhost"));
        // Ordinary pages return false, so the WebView loads them itself.
        assertFalse(client().shouldOverrideUrlLoading(activity.webView, HOME));

        // A request to the blocked statistics host gets a non-null response without data, which
        // stops the load. An ordinary URL gets null and loads normally.
        WebResourceResponse blocked = client().shouldInterceptRequest(activity.webView, "http://s4.cnzz.com/stat.js");
        assertNotNull(blocked);
        assertNull(blocked.getData());
        assertNull(client().shouldInterceptRequest(activity.webView, HOME));
    }

    @Test
    public void firstSavedLoginClearsHistoryOnlyOnce() {
        open();
        // The first saveLogin both stores the JSON and asks the client to clear history.
        bridge().saveLogin("{\"userId\":\"u1\",\"autoPrintTicket\":0}");
        assertEquals("{\"userId\":\"u1\",\"autoPrintTicket\":0}", MSharedPreferences.getLoginUserInfo());
        assertTrue(client().clearPending);

        // The next history update performs the clear and resets the flag.
        client().doUpdateVisitedHistory(activity.webView, HOME, false);
        assertFalse(client().clearPending);
        // A second login overwrites the stored JSON but leaves the flag alone.
        bridge().saveLogin("{\"userId\":\"u2\"}");
        assertEquals("{\"userId\":\"u2\"}", MSharedPreferences.getLoginUserInfo());
        assertFalse("a later login does not clear again", client().clearPending);
    }

    @Test
    public void getClientInfoReturnsTheClientsJson() {
        open();
        // Gson parses the JSON into a Map so each field can be checked by name; the values are
        // compared as strings.
        Map<?, ?> info = new Gson().fromJson(bridge().getClientInfo(), Map.class);
        assertEquals("1.0.0", info.get("version"));
        assertEquals("1", info.get("state"));
        assertEquals("3405", info.get("agentId"));
        assertEquals(Build.SERIAL, info.get("terminalId"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), info.get("screenwidth"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), info.get("screenheight"));

        // Turning the application's login flag off makes terminalId drop out of the JSON.
        AggregateWebApplication.getInstance().loginSuccess = false;
        assertFalse("no terminal serial without the POS service", bridge().getClientInfo().contains("terminalId"));
    }

    @Test
    public void openBrowserAndItsFinishFlag() {
        open();
        // With false, the browser is opened and this screen stays; with true, the screen also
        // finishes.
        bridge().openBrowser("http://localhost:8080/help", false);
        assertEquals("http://localhost:8080/help", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        bridge().openBrowser("http://localhost:8080/help", true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAppFinishes() {
        open();
        bridge().closeApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getNetInfoFollowsTheActiveNetwork() {
        open();
        assertTrue(bridge().getNetInfo());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands in for being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(bridge().getNetInfo());
    }

    @Test
    public void goBlueSetOpensBluetoothSettings() {
        open();
        bridge().goBlueSet();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void highlightSetsFullBrightnessAndCustomRestoresIt() {
        open();
        bridge().setScreenBrightnessHighlight();
        // Brightness passes through the application's notifier, and update() posts to the UI
        // thread, so the main looper must be idled before the window is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        bridge().setScreenBrightnessCustom();
        ShadowLooper.idleMainLooper();
        // The custom setting ends with value 0, which update() turns into
        // BRIGHTNESS_OVERRIDE_NONE.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void goThirdWebviewOpensThePageInANewWebScreen() {
        open();
        // The URL comes first and the flag second, the reverse of openThirdWebview's parameter
        // order.
        bridge().goThirdWebview("http://localhost:8080/mobileAP/third", "1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AggregateWebActivity.class.getName(), next.getComponent().getClassName());
        // Launching the captured intent shows that the new instance loads its pageUrl extra
        // instead of HOME.
        open(next);
        assertEquals("http://localhost:8080/mobileAP/third", lastUrl());
    }

    @Test
    public void backGoesBackInWebHistory() {
        open();
        // The shadow pretends there is history, because a fresh test WebView has none.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageAsksForScreenCaptureAndSavesTheCapture() throws Exception {
        open();
        // An empty argument is enough to start the capture request.
        bridge().saveImage("");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(JsBridge.REQUEST_MEDIA_PROJECTION, request.requestCode);

        // the system's capture dialog answers with a media projection
        Binder token = new Binder();
        // The proxy stands in for the system's IMediaProjection. asBinder returns the token,
        // boolean methods answer true, int methods answer 0, and all other methods answer null.
        IInterface projection = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? token
                            : type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        // Attaching the proxy lets the token resolve back to it when MediaProjection is built from
        // the result intent.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The consent result carries the projection binder under this extra key.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        // Delivers RESULT_OK to onActivityResult, which then runs captureScreen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));

        // the screen's next frame reaches the capture
        Field field = AggregateWebActivity.class.getDeclaredField("imageReader");
        field.setAccessible(true);
        Surface surface = ((ImageReader) field.get(activity)).getSurface();
        // Posting a red frame to the surface plays the display's next frame and fires
        // onImageAvailable.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.RED);
        surface.unlockCanvasAndPost(canvas);
        // The listener was registered with a null handler on the main thread, so it only runs once
        // the main looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals("截屏成功", ShadowToast.getTextOfLatestToast());
        // The saved file is announced through a media-scanner broadcast whose data path must point
        // at a non-empty file.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }
}
