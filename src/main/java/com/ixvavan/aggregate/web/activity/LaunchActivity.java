/*
 * Launch screen that decides whether the app may go on to the web activity. It closes at once
 * unless it is the root of its task, then checks connectivity and shows a message that closes it
 * when there is no network. With a network, a stored version name that is empty or differs from
 * the client version marks a fresh install or upgrade, so a confirm dialog comes first and only
 * its positive button starts the permission request. Otherwise the phone-state and coarse-location
 * request starts straight away. A grant opens AggregateWebActivity, a refusal shows a settings
 * dialog, and push setup runs on every resume.
 */
package com.ixvavan.aggregate.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenberix.fragment.PermissionRequester;
import com.ixvavan.aggregate.web.R;
import com.ixvavan.aggregate.web.service.PushIntentService;
import com.ixvavan.aggregate.web.service.PushService;
import com.ixvavan.aggregate.web.util.AndroidUtil;
import com.ixvavan.aggregate.web.util.printer.UIRingConfirmDialog;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;
import com.igexin.sdk.PushManager;
import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.brateria.android.toolkit.log.AppLogger;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class LaunchActivity extends Activity {
    /**
     * Held so a dialog still showing can be dismissed before a new one replaces it; set to null
     * once its positive button is pressed.
     */
    private UIRingConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When another activity is already the root of this task, for example after a launcher tap
        // while the app runs, this instance finishes without a layout so the launch flow does not
        // run again over it.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.activity_aggregate_launch);
            String date = null;
            String second = null;
            switch (0) {
                case 1:
                    try {
                        JSONObject customParam = new JSONObject();
                        date = customParam.getString("date");
                        second = customParam.getString("second");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LaunchTracker.recordEvent(date, second);
                    break;
                default: break;
            }
            //判断网络是否可用，显示提示
            if (!isNetworkAvailable(this)) {
                DialogHelper.showMessage(this, "网络连接失败，请检查网络设置！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog through DialogHelper's static current-dialog
                        // reference and then closes the launch screen, so without a network the
                        // app goes no further.
                        DialogHelper.currentDialog.dismiss();
                        finish();
                    }
                });
            } else {
                String versionNum = MSharedPreferences.getGndhVersionName();
                // A stored name that differs from the current client version, or an empty one
                // after a fresh install, takes this branch.
                if (TextUtils.isEmpty(versionNum) || !versionNum.equals(AndroidUtil.getClientVersion())) {//第一次安装及升级后
                    AppLogger.info("第一次");
                    // 在用户选择界面读取设备id
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                    confirmDialog = new UIRingConfirmDialog(LaunchActivity.this, 3);
                    confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            // The dialog is closed and released before the permission request
                            // starts.
                            confirmDialog.dismiss();
                            confirmDialog = null;
                            new PermissionRequester(LaunchActivity.this).request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .subscribe(new Consumer<Boolean>() {

                                        @Override
                                        public void accept(Boolean granted) {
                                            // Written before the grant is checked, so the version
                                            // is recorded even on a refusal and the next launch
                                            // skips the confirm dialog for the direct request
                                            // branch.
                                            MSharedPreferences.setGndhVersionName(AndroidUtil.getClientVersion());
                                            // On a grant the web activity is started and this one
                                            // finished, so Back does not return to the launch
                                            // screen.
                                            if (granted) {
                                                Intent intent = new Intent(LaunchActivity.this, AggregateWebActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // On a refusal the activity stays open behind the
                                                // settings dialog; nothing here retries the request.
                                                DialogHelper.showSettingsDialog(LaunchActivity.this,
                                                        "电话权限未开启",
                                                        "示例应用需获取电话权限来确定设备ID，请在“设置-示例应用-权限”中开启电话权限，否则APP将无法正常运行。");
                                            }
                                        }
                                    });
                        }
                    });
                    confirmDialog.show();
                } else {
                    // 在LaunchActivity界面读取设备id
                    new PermissionRequester(LaunchActivity.this).request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {

                                @Override
                                public void accept(Boolean granted) {
                                    // Same outcome as the first-run branch, but the stored version
                                    // name is left unchanged.
                                    if (granted) {
                                        Intent intent = new Intent(LaunchActivity.this, AggregateWebActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        DialogHelper.showSettingsDialog(LaunchActivity.this, "电话权限未开启",
                                                "示例应用需获取电话权限来确定设备ID，请在“设置-示例应用-权限”中开启电话权限，否则APP将无法正常运行。");
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, and that
     * network reports both isConnected and the CONNECTED state; a null manager or no active
     * network, as in airplane mode, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null &&
                    networkInfo.isConnected() &&
                    networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once per launch; the application context is passed so the push
        // SDK keeps no reference to this activity, and initialization comes before the intent
        // service is registered.
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);
    }
}
