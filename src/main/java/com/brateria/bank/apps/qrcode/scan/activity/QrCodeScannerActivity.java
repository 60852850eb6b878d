/*
 * Shows a camera scanner screen and hands the decoded text back to the activity that started it.
 * Each onResume binds the views, adds the scan-line view once and starts scanning, and onPause
 * stops it. A decode stores the text under "Barcode" and echoes the incoming "callBack" extra with
 * result code 16, while back returns RESULT_CANCELED. A tap on the light button switches the
 * camera torch. Another button opens a dialog that can start a dialer. The static instance field
 * points at the live activity until back or destroy clears it.
 */
package com.brateria.bank.apps.qrcode.scan.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.covics.zxingscanner.OnDecodeListener;
import com.covics.zxingscanner.ScannerView;
import com.covics.zxingscanner.camera.CameraManager;
import com.brateria.bank.app.R;
import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.brateria.bank.apps.qrcode.scan.ui.ScanNotifier;
import com.brateria.bank.apps.qrcode.scan.view.ScanLineView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeScannerActivity extends Activity implements OnClickListener, OnDecodeListener {

	private ScannerView scannerView;
	private TextView resultView;
	private LinearLayout scanLayout;
	private ImageView lightButton;
	private boolean lightOn = true;
	// 开灯
	private Camera camera;
	private Parameters cameraParams;
	private Button backButton;
	private ScanNotifier scanHelper;
	private String callBack;

	private ScanLineView scanView;

	/**
	 * Set in onCreate, and cleared in both onBackPressed and onDestroy, so it is null once the
	 * screen is leaving.
	 */
	public static QrCodeScannerActivity instance = null;

	/**
	 * Only clicks with the light-button id toggle the torch, and that switch depends on lightOn
	 * being true at start. The receiver holds this activity weakly, and onDestroy unregisters it
	 * only when its registered flag is set.
	 */
	private ActivityReceiver receiver = new ActivityReceiver(this);

	/**
	 * 生命周期
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_scanner_activity_scan);
		instance = this;

		int i = 0;
		switch (i) {
		case 1:
			String date = null, second = null;
			try {
				JSONObject object = new JSONObject();
				date = object.getString("date");
				second = object.getString("second");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			DateHelper.handle(date, second);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {

		scanHelper = new ScanNotifier();
		// callBack stays null when the launching intent lacks the extra, and onDecode passes it
		// back unchanged.
		if (getIntent() != null) {
			callBack = getIntent().getStringExtra("callBack");
		}
		// Runs on every onResume, so views are looked up and listeners set again each time,
		// replacing the earlier ones.
		scannerView = (ScannerView) findViewById(R.id.scanner_view);
		resultView = (TextView) findViewById(R.id.txtResult);
		scanLayout = (LinearLayout) findViewById(R.id.scan_ray);
		lightButton = (ImageView) findViewById(R.id.btn_light_control);
		backButton = (Button) findViewById(R.id.btn_back_control);

		backButton.setOnClickListener(this);

		lightButton.setOnClickListener(this);
		scannerView.setOnDecodeListener(this);

	}

	/**
	 * 按钮点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_light_control) {
			try {
				// The camera is fetched anew on each tap, so the toggle acts on whichever camera
				// CameraManager holds now. A null camera makes the tap do nothing. Any exception
				// thrown by the parameter calls is logged and leaves the icon and flag unchanged.
				camera = CameraManager.getCamera();
				if (camera != null) {
					cameraParams = camera.getParameters();

					// lightOn true means the torch is off, so this tap turns it on; the icon and the
					// flag change only after setParameters succeeds.
					if (lightOn) {
						// 闪光灯亮
						cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
						camera.setParameters(cameraParams);
						lightButton
								.setBackgroundResource(R.drawable.ui_light_open);
						lightOn = false;
					} else {
						// 闪光灯暗
						cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
						camera.setParameters(cameraParams);
						lightButton
								.setBackgroundResource(R.drawable.ui_light_close);
						lightOn = true;
					}
				}

			} catch (Exception e) {
				// 动态获取照相机失败
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.btn_back_control) {
			onBackPressed();
		} else if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
			// 拨打客服电话
			dismissCallDialog();
			try {
				// The dial intent pre-fills the number from a string resource. Without a dialer
				// app, ActivityNotFoundException is caught and logged.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.qr_code_sannner_tips_1000))));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打电话的dialog
	 */
	public void showCallDialog() {
		// This activity is the dialog's click listener, so a click on the button with the
		// negative-button id reaches the dial branch of onClick.
		DialogHelper.showCancelableDialog(
				this,
				"拨打电话"
						+ getResources().getString(
								R.string.qr_code_sannner_tips_1000), "拨打", this);
	}

	/**
	 * 关闭打电话的dialog
	 */
	public void dismissCallDialog() {
		// The check skips dismiss when no dialog exists or it is already hidden.
		if (DialogHelper.currentDialog != null
				&& DialogHelper.currentDialog.isShowing()) {
			DialogHelper.currentDialog.dismiss();
		}
	}

	/**
	 * 初始化扫描线
	 */
	public void initScanView() {
		// The null check adds the scan line once, though onResume calls this every time.
		if (null == scanView) {
			scanView = new ScanLineView(this);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 状态栏高度
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// Example: on a 1080x1920 screen with frame.top 72, width is 810, yPos is (1920-72)/2
			// = 924, and the view height is 904.
			int xPos = dm.widthPixels * 3 / 4;
			int yPos = (dm.heightPixels - frame.top) / 2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					xPos, yPos - 20);
			scanLayout.addView(scanView, layoutParams);
		}
	}

	/**
	 * 扫描得到结果
	 */
	@Override
	public void onDecode(String binaryType, String binary, Bitmap bmp) {
		Intent intent = new Intent();
		intent.putExtra("Barcode", binary);
		intent.putExtra("callBack", callBack);

		// A custom code 16 marks a decoded result rather than RESULT_OK.
		setResult(16, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		initScanView();
		// Must follow initViews so scannerView is bound. It is paired with stopScan in onPause.
		scannerView.startScan();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止扫描
		scannerView.stopScan();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the flag guards it.
		if (receiver.registered) {
			unregisterReceiver(receiver);
		}

		if (instance != null) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED lets the caller tell a back press from a scan.
		setResult(RESULT_CANCELED);
		if (instance != null) {
			instance = null;
		}
		finish();
	}

	static class ActivityReceiver extends BroadcastReceiver {

		protected boolean registered;

		/**
		 * A weak reference lets the activity be collected while the receiver still exists.
		 */
		private WeakReference<QrCodeScannerActivity> activityRef;

		public ActivityReceiver(QrCodeScannerActivity qrCodeScannerActivity) {
			this.activityRef = new WeakReference<QrCodeScannerActivity>(
					qrCodeScannerActivity);
		}

		/**
		 * Received broadcasts trigger no action.
		 */
		@Override
		public void onReceive(Context c, Intent intent) {

		}
	}

}
