/*
 * Shows short toasts about connectivity changes: Wi-Fi being switched on or off, a Wi-Fi link
 * becoming connected, and mobile data being connected or not. onReceive hands every intent to one
 * helper, which compares the intent's action against three broadcast actions in turn. The three
 * checks are independent, but the action strings differ, so one intent runs at most one branch.
 */
package com.ixvavan.aggregate.web.util.Online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.widget.Toast;

public class KeepAliveReceiver extends BroadcastReceiver {

    private static final String TAG = "AliveBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        getNetworkBroadcast(context, intent);
    }

    private void getNetworkBroadcast(Context context, Intent intent) {
        // 获得网络状态的监听广播常量，当接受到网络连接变化时执行动作
        String intentAction = intent.getAction();

        // 当WIFI开关状态发生改变时执行
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intentAction)) {

            // 获取WIFI状态
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
            // 手动Toast提示用户当前WIFI信息
            switch (wifiState) {
                // A missing EXTRA_WIFI_STATE defaults to WIFI_STATE_DISABLING, which falls to the
                // default branch and shows nothing; so do the enabling and unknown states.
                case WifiManager.WIFI_STATE_ENABLED:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        //如果设备已经连接到一个WIFI路由器时该方法执行
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intentAction)) {

            // The extra may be absent, so the null check below guards the cast to NetworkInfo.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                //获取联网状态的 NetworkInfo 对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                //获取的State对象则代表着连接成功与否等状态
                NetworkInfo.State state = networkInfo.getState();
                //判断网络是否已经连接
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                // Only CONNECTED produces a toast; states such as CONNECTING or DISCONNECTED pass
                // silently.
                if (isConnected) {
                    Toast.makeText(context, "设备连接到一个有效WIFI路由器", Toast.LENGTH_SHORT).show();
                }
            }
        }

        //判断手机是否已经打开移动网络
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
            //构建 ConnectivityManager 对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取 MOBILE 类型的 NetworkInfo 对象
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //判断移动网络是否已连接
            if (networkInfo.isConnected()) {
                //移动网络已连接
                Toast.makeText(context, "移动网络打开", Toast.LENGTH_SHORT).show();
            } else {
                // Any mobile state other than connected, including connecting, is reported as off.
                Toast.makeText(context, "移动网络关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
