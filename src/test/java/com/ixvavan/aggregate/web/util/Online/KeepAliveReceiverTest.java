/*
 * Runs under Robolectric to check two things: that network broadcasts make the app show a toast
 * with the matching message, and that SystemUtils.isAPPALive finds an app by its process name
 * among the running processes.
 */
package com.ixvavan.aggregate.web.util.Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers the broadcast through the main looper, so idling it first lets the
        // receivers run before the toast is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static NetworkInfo network(int type, boolean connected) {
        // A connected network gets state CONNECTED and isConnected true, otherwise DISCONNECTED
        // and false.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected);
    }

    @Test
    public void toastsForWifiConnectedAndMobileNetworkOnAndOff() {
        Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals("设备连接到一个有效WIFI路由器", broadcast(wifi));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity broadcast carries no network here, so the mobile state is set in the
        // shadow ConnectivityManager, where the receiver is expected to find it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals("移动网络打开", broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals("移动网络关闭", broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void isAppAliveLooksForTheProcess() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = Contants.PACKAGE_NAME;
        // Only this one process is reported, so any other name, such as com.example.other below,
        // is not found.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertTrue(SystemUtils.isAPPALive(app, Contants.PACKAGE_NAME));
        assertFalse(SystemUtils.isAPPALive(app, "com.example.other"));
    }
}
