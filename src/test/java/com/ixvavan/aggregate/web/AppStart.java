/*
 * Drives a first launch under Robolectric, printing each step as it goes. It asserts nothing, so
 * it fails only when a step throws or a cast does not match.
 */
package com.ixvavan.aggregate.web;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.brateria.bank.apps.qrcode.scan.ui.ConfirmDialog;
import com.ixvavan.aggregate.web.activity.AggregateWebActivity;
import com.ixvavan.aggregate.web.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (README: mvn test -Dtest=AppStart): the application, then the
 * launcher activity. A user taps through the first-run notice and grants both permissions; the
 * web screen's URL is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // Uses the manifest's launcher intent, so the activity starts as it would from the home
        // screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and visible.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Assumes the newest dialog is a ConfirmDialog; any other type fails the cast.
        ConfirmDialog notice = (ConfirmDialog) ShadowDialog.getLatestDialog();
        System.out.println("First screen: " + notice.getTitleView().getText() + " - " + notice.getMessageView().getText());
        System.out.println("Tapping: " + notice.getPositiveButton().getText());
        notice.getPositiveButton().performClick();

        // Robolectric records the permission prompt as an activity started for a result, and its
        // intent is needed to send the reply.
        ShadowActivity.IntentForResult request = shadowOf(launch).getNextStartedActivityForResult();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        System.out.println("Granting: " + String.join(", ", permissions));
        // Granting on the shadow application makes later permission checks pass.
        shadowOf(app).grantPermissions(permissions);
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The reply carries the names and grant codes in the extras the platform reads, so the
        // activity's permission callback sees both permissions as granted.
        shadowOf(launch).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Runs work the callback posted to the main thread, such as starting the next screen.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(launch).getNextStartedActivity();
        // Passes the started intent on, so the web activity sees exactly what the launcher sent.
        AggregateWebActivity web = Robolectric.buildActivity(AggregateWebActivity.class, next).setup().get();
        // Reads the activity's webView field directly, so it must be accessible from this package.
        WebView webView = web.webView;
        System.out.println("Web screen loads: " + shadowOf(webView).getLastLoadedUrl());
    }
}
