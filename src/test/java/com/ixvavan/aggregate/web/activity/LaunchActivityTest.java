/*
 * Drives LaunchActivity under Robolectric, the start screen that checks the network, may show a
 * notice, asks for phone-state and coarse-location permissions, and then opens
 * AggregateWebActivity. Dialogs are inspected through DialogHelper.currentDialog or ShadowDialog.
 * The system permission dialog is played by answerPermissions. The stored version name decides
 * whether the notice comes before the request, and answering the request stores the current
 * version.
 */
package com.ixvavan.aggregate.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.brateria.bank.apps.qrcode.scan.ui.ConfirmDialog;
import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.ixvavan.aggregate.web.util.printer.UIRingConfirmDialog;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * The fake result answers exactly these two names in this order, so they must match the
     * activity's request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void noDialogYet() {
        // DialogHelper keeps the last dialog in a static field, which would otherwise leak from
        // one test into the next.
        DialogHelper.currentDialog = null;
    }

    private Activity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /**
     * Answers the pending permission request as the user would in the system dialog.
     */
    static void answerPermissions(Activity activity, boolean grant) {
        // Robolectric records a permission request as an intent started for result; taking it here
        // also proves a request was made.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("permissions were requested", request);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // Granting on the shadow application as well makes later permission checks agree with
            // the result that is delivered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // Routes the answer to the activity's permission callback, and idling the looper then runs
        // anything that callback posts.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offlineShowsMessageAndOkClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity start offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = launch();

        ConfirmDialog dialog = DialogHelper.currentDialog;
        assertTrue(dialog.isShowing());
        assertEquals("网络连接失败，请检查网络设置！", dialog.getMessageView().getText().toString());
        dialog.getPositiveButton().performClick();
        assertTrue(activity.isFinishing());
        // Closing the offline message ends the screen without any permission request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void firstRunShowsNoticeThenGrantingOpensTheWebScreen() {
        Activity activity = launch();
        UIRingConfirmDialog notice = (UIRingConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // peek leaves the request in place, because answerPermissions has to consume it later.
        assertNull("no request before the notice is confirmed", shadowOf(activity).peekNextStartedActivityForResult());

        notice.getPositiveButton().performClick();
        answerPermissions(activity, true);

        // Answering stores the current version name, so the next launch skips the notice.
        assertEquals("1.0.0", MSharedPreferences.getGndhVersionName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AggregateWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingShowsSettingsDialogWhoseButtonOpensAppSettings() {
        Activity activity = launch();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // An unrelated dialog is shown first to check that the settings dialog replaces it.
        DialogHelper.showMessage(activity, "earlier", null);
        ConfirmDialog earlier = DialogHelper.currentDialog;
        answerPermissions(activity, false);
        assertFalse("the settings dialog replaces the earlier one", earlier.isShowing());

        assertEquals("1.0.0", MSharedPreferences.getGndhVersionName());
        // A refusal keeps the start screen open and waits on the settings dialog.
        assertFalse(activity.isFinishing());
        ConfirmDialog settings = DialogHelper.currentDialog;
        assertEquals("电话权限未开启", settings.getTitleView().getText().toString());
        assertEquals("去设置", settings.getNegativeButton().getText().toString());
        settings.getNegativeButton().performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent targets this app's own package URI.
        assertEquals("package:com.ixvavan.aggregate.web", next.getDataString());
        assertFalse(settings.isShowing());
    }

    @Test
    public void laterLaunchOfSameVersionAsksStraightAway() {
        // A stored version equal to the current one skips the notice, so the permission request is
        // already pending.
        MSharedPreferences.setGndhVersionName("1.0.0");
        Activity activity = launch();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UIRingConfirmDialog);

        answerPermissions(activity, true);
        assertEquals(AggregateWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
