/*
 * WebView client that times each page load, swaps failures for a bundled offline page and routes
 * some URLs away from the WebView. Each page start begins a fresh 30-second PageLoadTimer; a page
 * finish, or a tick after it, cancels it, while expiry stops loading and calls onReceivedError.
 * onReceivedError loads the asset page and stores the failing URL, and when that page finishes the
 * URL is handed to its script so it can reload the original. Phone and mail links go to the
 * system, requests matching listed substrings get empty responses, and history clearing can wait
 * for the next visited-history update.
 */
package com.ixvavan.aggregate.web.client;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brateria.android.toolkit.log.AppLogger;

@SuppressWarnings("deprecation")
public class AggregateWebClient extends WebViewClient {

    private static final String FILE_LOADING_URL = "file:///android_asset/www/fail/nowifi.html";

    private Context context = null;
    private WebView webView = null;
    /**
     * Set false on each page start and true on finish; timer ticks read it to cancel a timer that
     * outlived its page.
     */
    private boolean pageFinished = false;
    /**
     * When true, the next visited-history update clears history once more and resets the flag.
     */
    public boolean clearPending;
    private PageLoadTimer timer;

    public AggregateWebClient(final Context context, final WebView webView) {
        super();
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogger.info("计时开始触发");
        if (timer != null) {
            timer.cancel();
        }
        // 30 * 1000 = 30000 ms with 1000 ms ticks, so up to 30 ticks before onFinish; cancelling
        // the previous timer keeps at most one running per client.
        timer = new PageLoadTimer(1000 * 30, 1000, url);
        timer.start();

        pageFinished = false;

    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        AppLogger.debug(url + " page finished");

        pageFinished = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Only the offline asset page gets the reload URL; failingUrl was stored by
        // onReceivedError before this page finished loading.
        if (FILE_LOADING_URL.equals(url)) {
            // Escape the URL so it cannot break out of the JavaScript string literal
            String escapedUrl = String.valueOf(failingUrl).replace("\\", "\\\\").replace("'", "\\'");
            view.loadUrl("javascript:window.setRelaodUrl('" + escapedUrl + "')");
        }

        // A URL stashed in the WebView's tag is loaded once the home page finishes, and the tag is
        // cleared so later home-page loads do not repeat it.
        if (url.contains("mobileAP/tobusihome") && view.getTag() != null) {
            view.loadUrl(view.getTag().toString());
            view.setTag(null);

        }
    }

    /**
     * clearHistory alone cannot remove the page now loading, which enters history afterward; the
     * flag lets doUpdateVisitedHistory clear again once that entry exists, and passing false
     * cancels a pending clear.
     */
    public void requestHistoryClear(final boolean cleared) {
        AppLogger.debug("clearHistory");
        clearPending = cleared;
        webView.clearHistory();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.debug("shouldOverrideUrlLoading -> " + url);

        boolean result;
        // Matches "tel:" and any URL starting with "mailto"; returning true keeps the WebView from
        // loading them even when no app handles the intent and the exception is only printed.
        if (url.startsWith("tel:") || url.startsWith("mailto")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            // Other URLs fall to the default handling, which lets the WebView load them itself.
            result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        AppLogger.debug("doUpdateVisitedHistory -> " + clearPending);

        if (clearPending) {
            clearPending = false;
            view.clearHistory();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Bound to the looper of the thread that constructs this client; any message cancels and drops
     * the current timer.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            AppLogger.debug("what---" + msg.what);
        }

    };

    /**
     * Set by onReceivedError and read when the offline page finishes; a later error overwrites it.
     */
    private String failingUrl;

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        AppLogger.info("description is : " + description);
        AppLogger.info("failingUrl is : " + failingUrl);
        if (view != null) {

            // The asset page is requested first and the URL stored right after; loadUrl is
            // asynchronous, so the field is set before that page's onPageFinished runs.
            view.loadUrl(FILE_LOADING_URL);
            this.failingUrl = failingUrl;
        }
    }

    /**
     * Cancels and drops the timer so no later expiry reaches onReceivedError; the handler
     * reference is dropped as well.
     */
    public void release() {
        if (handler != null) {
            handler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * After 30 s without cancellation, stops loading and goes down the same error path as a real
     * failure, with code ERROR_CONNECT and the URL this timer was started for.
     */
    public class PageLoadTimer extends CountDownTimer {

        private String url;

        public PageLoadTimer(long millisInFuture, long countDownInterval, String url) {
            super(millisInFuture, countDownInterval);
            this.url = url;
        }

        @Override
        public void onFinish() {
            AppLogger.info("计时完毕时触发");
            // timer is null once a page finish or the handler has cancelled it, so a countdown
            // ending after that does nothing.
            if (webView != null && timer != null) {
                webView.stopLoading();
                onReceivedError(webView, ERROR_CONNECT, "The connection to the server was unsuccessful.", url);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            AppLogger.info("计时过程触发");

            // Once the page has finished, each tick posts message 0, whose handler cancels the
            // timer.
            if (pageFinished) {
                handler.sendEmptyMessage(0);
            }

        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        AppLogger.verbose("shouldInterceptRequest -> " + url);
        // A WebResourceResponse with null MIME type, encoding and data gives the WebView an empty
        // result for URLs containing any of the three listed substrings, so they are not fetched
        // from the network.
        if (url.contains("adpro.cn") || url.contains("10086.cn") || url.contains("cnzz"))
            return new WebResourceResponse(null, null, null);
        return super.shouldInterceptRequest(view, url);
    }
}
