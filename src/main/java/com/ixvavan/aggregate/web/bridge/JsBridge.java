/*
 * Exposes native device functions to pages in a WebView. The page calls the @JavascriptInterface
 * methods to read client and network info, open a browser, a QR scanner or another web view,
 * change brightness, save a QR screenshot or download, store login data, and print receipts over
 * Bluetooth or on the built-in printer. Each call reaches the hosting activity through a weak
 * reference. Calls that touch the activity's views are posted to the UI thread, because WebView
 * invokes these methods on its own background thread. On SDK 21 and later a screenshot takes a
 * round trip: saveImage asks for screen-capture consent, and the activity later hands the captured
 * bitmap back to saveScreenshot.
 */
package com.ixvavan.aggregate.web.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvavan.aggregate.web.activity.AggregateWebActivity;
import com.ixvavan.aggregate.web.application.AggregateWebApplication;
import com.ixvavan.aggregate.web.bridge.vo.ClientInfoVo;
import com.ixvavan.aggregate.web.bridge.vo.PrintInfoList;
import com.ixvavan.aggregate.web.bridge.vo.PrintInfoVo;
import com.ixvavan.aggregate.web.printer.BluetoothPrinter;
import com.ixvavan.aggregate.web.util.AndroidUtil;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.SystemInfomation;
import com.brateria.android.toolkit.log.LogUtil;
import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.brateria.bank.apps.qrcode.scan.activity.QrCodeScannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class JsBridge {

	/**
	 * Request code for the screen-capture consent screen. The consent result arrives in the host
	 * activity's onActivityResult tagged with this value, so it must stay distinct from the
	 * activity's other request codes.
	 */
	public static final int REQUEST_MEDIA_PROJECTION = 18;
	/**
	 * Base directory for saved screenshots. This fallback path is kept only when external storage
	 * is not mounted at construction time.
	 */
	private String storageRoot = "/mnt/sdcard";


	/**
	 * URL handed from saveImage to DownloadImageTask. The task reads this field when it runs
	 * rather than taking the URL as an execute argument.
	 */
	private String imageUrl;

	/**
	 * 打印错误文字
	 */
	private String printErrorString;

	/**
	 * 商户存根
	 */
	private PrintInfoVo commercialPrintInfo;

	/**
	 * 客户存根
	 */
	private PrintInfoVo clientPrintInfo;


	//是否处于高亮状态
	private boolean screenHighlighted = false;
	/**
	 * 当前activity对象
	 */
	private WeakReference<AggregateWebActivity> activityRef;


	/**
	 * JsBridge
	 *
	 * @param activity webview activity
	 */
	public JsBridge(AggregateWebActivity activity) {
		// Held weakly so the bridge does not keep the activity from being garbage collected. After
		// collection get() returns null, which is why several methods check it before use.
		activityRef = new WeakReference<>(activity);

		//判断是否挂载了SD卡
		String storageState = Environment.getExternalStorageState();
		// Switches to the external storage directory only when its state is mounted; otherwise
		// storageRoot keeps its fixed default path.
		if (storageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}

	/**
	 * webview获取本地客户端信息
	 */
	@JavascriptInterface
	public String getClientInfo() {
		LogUtil.info("WebView获取客户端信息" + AndroidUtil.getClientVersion());
		// Fills a value object and serialises it with Gson, so the page receives a JSON string
		// whose keys follow ClientInfoVo's fields.
		ClientInfoVo info = new ClientInfoVo();
		info.setVersion(AndroidUtil.getClientVersion());
		info.setState(AndroidUtil.getMetaValueInApplication("version_type"));//版本类型
		info.setDeviceNo(AndroidUtil.getDeviceNo());
		info.setChannelId(AggregateWebApplication.getInstance().appId);
		info.setProvider(AndroidUtil.getSIMInfo());//运营商
		// Screen height and width become strings by concatenation with an empty string.
		// getScreenInfo is asked with 1 for the height and 0 for the width.
		info.setScreenheight(AndroidUtil.getScreenInfo(1) + "");
		info.setScreenwidth(AndroidUtil.getScreenInfo(0) + "");
		info.setAgentId("3405");//代理商ID写死
		info.setMd5Sign(AndroidUtil.getMD5());
		// The terminal serial number is added only once the application reports a successful
		// login; before that the field is left unset in the JSON.
		if (AggregateWebApplication.getInstance().loginSuccess) {
			info.setTerminalId(SystemInfomation.getDeviceInfo().getSerialNo());//获取终端序列号
		}
		return new Gson().toJson(info);
	}

	/**
	 * webview打开系统浏览器
	 */
	@JavascriptInterface
	public void openBrowser(final String url, final boolean finishAfter) {
		// Does nothing when the activity has already been released.
		if (activityRef != null && activityRef.get() != null) {
			// Posted to the UI thread because JavaScript calls arrive on the WebView's background
			// thread, while starting and finishing activities belongs on the main thread.
			activityRef.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						activityRef.get().startActivity(intent);
						// The activity is finished only after startActivity returned without
						// throwing, so a failed launch leaves the page open.
						if (finishAfter) {
							activityRef.get().finish();
						}
					} catch (Exception e) {
						// Any exception, such as no app handling ACTION_VIEW for the parsed URI,
						// ends here and only shows a long toast.
						Toast.makeText(activityRef.get(), "请先安装浏览器应用", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * webview客户端退出
	 */
	@JavascriptInterface
	public void closeApp() {
		// Finishes the host activity directly from the calling thread; nothing happens if the
		// activity has already been released.
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().finish();
		}
	}

	/**
	 * webview打开客户端扫描界面
	 */
	@JavascriptInterface
	public void openQrCodeScanner(final String param) {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Delegates to the activity on the UI thread, passing the page's parameter
					// through unchanged.
					activityRef.get().openQrCodeScanner(param);
				}
			});
		}

	}

	/**
	 * 关闭二维码扫描界面
	 */
	@JavascriptInterface
	public void closeQrCodeScanner() {
		// The scanner activity is reached through its static instance field. This call and the two
		// dialog calls below act only while a scanner is open and are silently ignored otherwise.
		if (QrCodeScannerActivity.instance != null) {
			QrCodeScannerActivity.instance.finish();
		}
	}

	@JavascriptInterface
	public void showDialog() {
		if (QrCodeScannerActivity.instance != null) {
			QrCodeScannerActivity.instance.showCallDialog();
		}
	}

	@JavascriptInterface
	public void dismissDialog() {
		if (QrCodeScannerActivity.instance != null) {
			QrCodeScannerActivity.instance.dismissCallDialog();
		}
	}

	/**
	 * 设置屏幕亮度恢复自定义的默认亮度
	 */
	@JavascriptInterface
	public void setScreenBrightnessCustom() {
		LogUtil.debug("设置屏幕亮度正常");
		// Publishes only when a previous highlight call set the flag. Repeated restore calls
		// therefore publish 0 once, and a restore without any highlight publishes nothing.
		if (screenHighlighted) {
			AggregateWebApplication.getInstance().brightnessNotifier.publish(0);
			screenHighlighted = false;
		}
	}

	/**
	 * 设置屏幕亮度高亮
	 */
	@JavascriptInterface
	public void setScreenBrightnessHighlight() {
		LogUtil.debug("设置屏幕亮度高亮");
		// Sets the flag before publishing 255, which lets a later setScreenBrightnessCustom know
		// there is something to undo. Calling this twice publishes twice.
		screenHighlighted = true;
		AggregateWebApplication.getInstance().brightnessNotifier.publish(255);
	}

	/**
	 * 获取网络情况
	 */
	@JavascriptInterface
	public boolean getNetInfo() {
		// Looks only at the active network. The result is true only when that network exists,
		// reports connected and is in the CONNECTED state; a missing service or no active network
		// yields false.
		ConnectivityManager cManager = (ConnectivityManager) activityRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
				//网络已经连接
				return true;
			}
		}

		return false;
	}

	/**
	 * 二维码图片保存
	 */
	@JavascriptInterface
	public void saveImage(String url) {
		// Below SDK 21 the page is captured from the view tree directly. From SDK 21 the url
		// argument is not used, and screen-capture consent is requested instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (url != null && url.length() > 0) {
				//下载二维码
				imageUrl = url;
				// The download runs on an AsyncTask alongside the screenshot below. On these
				// versions a non-empty url therefore yields both a downloaded file and a cropped
				// screenshot.
				new DownloadImageTask().execute();
			}

			//根据View对象 保存页面截图
			View rootView = activityRef.get().getWindow().getDecorView();
			//允许当前窗口保存缓存信息，这样可以得到当前页面的视图缓存
			rootView.destroyDrawingCache();
			// Destroys the old drawing cache and rebuilds it, so the capture reflects the current
			// screen rather than a stale cache.
			rootView.setDrawingCacheEnabled(true);
			rootView.buildDrawingCache();
			// The bitmap comes from the web view's drawing cache. The whole decor view is then
			// drawn onto it through a Canvas before it is cropped and saved.
			Bitmap bmp = activityRef.get().webView.getDrawingCache();
			Canvas canvas = new Canvas(bmp);
			rootView.draw(canvas);
			saveScreenshot(bmp);
		} else {
			// Same request as requestCapturePermission; the consent result returns to the activity
			// under REQUEST_MEDIA_PROJECTION.
			MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activityRef.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			activityRef.get().startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
		}
	}

	/**
	 * 截取二维码区域, 保存为JPEG并通知媒体库; SDK 21及以上由AggregateWebActivity传入录屏得到的截图
	 */
	public void saveScreenshot(Bitmap bmp) {
		try {
			// Files go under aggregate/qrCode in storageRoot, and mkdirs creates any missing
			// parent folders. Its result is not checked, so an uncreatable folder surfaces as an
			// exception when the output stream opens.
			File rootFolder = new File(storageRoot + "/aggregate/qrCode");
			if (!rootFolder.exists()) {
				rootFolder.mkdirs();
			}
			String file = rootFolder.getPath();
			// The file name is the current time in milliseconds followed by .jpg.
			file = file + "/" + (new Date().getTime()) + ".jpg";
			//获取二维码位图, 并保存
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// The crop keeps 90% of the width starting 1/20 in, and 80% of the height starting
			// 2/17 down, all in integer arithmetic. For a 1080x1920 bitmap that is x=54, y=225 and
			// a 972x1536 region, ending at 1026 and 1761, which stays inside the source.
			int newWidth = width * 9 / 10;//截取目标宽度（屏幕宽度的0.9倍）
			int newHeight = height * 4 / 5;//截取目标高度（屏幕高度的0.8倍）
			Bitmap blt = Bitmap.createBitmap(bmp,
					width * 1 / 20, height * 2 / 17, newWidth, newHeight,
					null, false);
			File fileTarget = new File(file);
			// Written as JPEG at quality 70. The stream is closed in finally even when compression
			// throws, and the exception then reaches the outer catch.
			FileOutputStream out = new FileOutputStream(file);
			try {
				blt.compress(Bitmap.CompressFormat.JPEG, 70, out);
			} finally {
				out.close();
			}
			Toast.makeText(activityRef.get(), "截屏成功", Toast.LENGTH_LONG).show();
			//扫描文件，更新媒体库（更新媒体库后，相册才能显示保存后的图片）
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The media-scanner broadcast makes the new file visible to gallery apps. It is sent
			// only after the file was written without error.
			intent.setData(Uri.fromFile(fileTarget));
			activityRef.get().sendBroadcast(intent);
		} catch (Exception e) {
			// Any failure, including a null bitmap or an unwritable folder, is logged and reported
			// with a failure toast instead of propagating to the caller.
			LogUtil.debug("截屏出错---" + e.getMessage());
			Toast.makeText(activityRef.get(), "截屏失败", Toast.LENGTH_LONG).show();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void requestCapturePermission() {
		// Not exposed to JavaScript. On SDK levels below 21 the check skips the whole body, so the
		// call has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activityRef.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			activityRef.get().startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
		}
	}


	/**
	 * webview打开另一个内置webview-goThirdWebview
	 */
	@JavascriptInterface
	public void goThirdWebview(final String pageUrl, final String flag) {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Hands the flag first and the page URL second to the activity, on the UI
					// thread.
					activityRef.get().openThirdWebview(flag, pageUrl);
				}
			});
		}
	}

	/**
	 * 打印-蓝牙
	 */
	@JavascriptInterface
	public String blPrinter(String printText) {
		// A new BluetoothPrinter is created on each call, and the isConnected check runs before
		// any setup. When it is already true the page gets an empty string and nothing prints.
		BluetoothPrinter bp = new BluetoothPrinter();
		if (bp.isConnected) {
			return "";
		}
		//初始化打印数据（解析）
		bp.setPrintData(printText);
		int state = bp.initPrinter();
		// initPrinter's result decides the UI. 0 marks the printer connected and prints, 1 and 4
		// show short toasts, and 2 and 3 offer a dialog that opens Bluetooth settings. Any other
		// value only reaches the page.
		if (state == 0) {
			//连接成功，开始打印
			bp.isConnected = true;
			bp.doPrint();
		} else if (state == 1) {
			Toast.makeText(activityRef.get(), "蓝牙设备不可用！", Toast.LENGTH_SHORT).show();
		} else if (state == 2) {
			DialogHelper.showTwoButtonDialog(activityRef.get(), "打印失败！", "未检测到蓝牙设备，是否去打开蓝牙?", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activityRef.get().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
					// The dialog is closed through DialogHelper's static currentDialog, and the
					// field is then cleared so the helper no longer refers to the dismissed
					// dialog.
					DialogHelper.currentDialog.dismiss();
					DialogHelper.currentDialog = null;
				}
			});
		} else if (state == 3) {
			DialogHelper.showTwoButtonDialog(activityRef.get(), "打印失败！", "暂无设备可以打印，是否去添加?", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activityRef.get().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
					DialogHelper.currentDialog.dismiss();
					DialogHelper.currentDialog = null;
				}
			});
		} else if (state == 4) {
			Toast.makeText(activityRef.get(), "蓝牙连接失败！", Toast.LENGTH_SHORT).show();
		}
		// The page receives the state as a decimal string, for example 2 when the dialog about
		// enabling Bluetooth was shown.
		return String.valueOf(state);
	}

	/**
	 * 保存登录信息
	 */
	@JavascriptInterface
	public void saveLogin(String userInfo) {
		// Only a non-empty userInfo arriving while the stored value is empty is saved and triggers
		// onLoginSaved on the UI thread; in that branch nothing is stored if the activity is gone.
		// Every other call, including an empty or null userInfo, overwrites the stored value
		// without notifying. The log records only the length.
		LogUtil.debug("userInfo--length=" + (userInfo == null ? 0 : userInfo.length()));

		// 组合登录信息到sharepreference
		if (!TextUtils.isEmpty(userInfo) && TextUtils.isEmpty(MSharedPreferences.getLoginUserInfo())) {
			if (activityRef != null && activityRef.get() != null) {
				MSharedPreferences.saveLoginUserInfo(userInfo);
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityRef.get().onLoginSaved();
					}
				});
			}
		} else {
			MSharedPreferences.saveLoginUserInfo(userInfo);

		}

	}

	/**
	 * 设置蓝牙
	 */
	@JavascriptInterface
	public void goBlueSet() {
		// Opens the system Bluetooth settings screen straight from the calling thread.
		activityRef.get().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	}

	/**
	 * 打印
	 */
	@JavascriptInterface
	public String printer(String printText) {

		// Asks the application to log in before each print. It then clears the previous job's
		// error and stubs, so values from an earlier call cannot carry into this one.
		AggregateWebApplication.getInstance().login();
		printErrorString = null;
		commercialPrintInfo = null;
		clientPrintInfo = null;
		try {
			LogUtil.debug("打印 printText=" + printText);
			// getStatus may throw RequestException, which is handled at the bottom. Only a zero
			// status maps to an empty message, and that is the only case that goes on to printing.
			int state = Printer.getInstance().getStatus();
			printErrorString = statusMessage(state);
			LogUtil.debug("打印 printErrorString=" + printErrorString);
			if (TextUtils.isEmpty(printErrorString)) {
				Gson gson = new Gson();
				// The outer JSON carries the merchant stub and the customer stub separately, and
				// each one is decoded again into its own PrintInfoVo. A stub that ends up null is
				// simply skipped when printing.
				PrintInfoList printlist = gson.fromJson(printText, PrintInfoList.class);
				commercialPrintInfo = gson.fromJson(printlist.getCommercial(), PrintInfoVo.class);
				LogUtil.debug("======list.getCommercial()========" + (commercialPrintInfo == null ? null : commercialPrintInfo.getOrderNo() + " ==" + commercialPrintInfo.getSellerName()));

				clientPrintInfo = gson.fromJson(printlist.getClint(), PrintInfoVo.class);
				LogUtil.debug("======list.getClint()========" + (clientPrintInfo == null ? null : clientPrintInfo.getOrderNo() + " " + clientPrintInfo.getBatchNo()));

				// printer() returns an empty string once start() returns. doPrint receives the
				// device printer when the job runs, and onFinish and onCrash report the outcome
				// only to the log.
				new Printer.Progress() {
					//本次打印的存根, 打印中再次调用printer()不会改动它们
					private final String printErrorString = JsBridge.this.printErrorString;
					private final PrintInfoVo commercialPrintInfo = JsBridge.this.commercialPrintInfo;
					private final PrintInfoVo clientPrintInfo = JsBridge.this.clientPrintInfo;

					@Override
					public void doPrint(Printer printer) {
						if (!TextUtils.isEmpty(printErrorString)) {
							LogUtil.debug("======printer.printErrorString========" + printErrorString);
							return;
						}

						//小票样式
						if (commercialPrintInfo != null) {
							// Each stub uses the same layout: a title with 3x3 Chinese and 2x2
							// ASCII scaling, dashed separators in 16-dot text and body lines in
							// 24-dot text. The one Format object is edited and passed to setFormat
							// again before each change.
							Printer.Format format = new Printer.Format();
							printer.setAutoTrunc(false);
							LogUtil.debug("实例化一个样式");

							//文字放大倍数宽和高
							format.setHzScale(Printer.Format.HZ_SC3x3);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC2x2);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("POS签购单\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.println("商户存根");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);

							LogUtil.debug("商户名称：" + commercialPrintInfo.getSellerName());
							// Each field line is printed only when its value is non-empty, so a
							// missing field leaves no empty label. The order here is the order on
							// paper.
							if (!TextUtils.isEmpty(commercialPrintInfo.getSellerName()))
								printer.println("商户名称：" + commercialPrintInfo.getSellerName());
							if (!TextUtils.isEmpty(commercialPrintInfo.getSellerId()))
								printer.println("商户编号：" + commercialPrintInfo.getSellerId());
							if (!TextUtils.isEmpty(commercialPrintInfo.getTerminalId()))
								printer.println("终端编号：" + commercialPrintInfo.getTerminalId());
							if (!TextUtils.isEmpty(commercialPrintInfo.getUserNo()))
								printer.println("操作员号：" + commercialPrintInfo.getUserNo());
							if (!TextUtils.isEmpty(commercialPrintInfo.getPayWay()))
								printer.println("交易类型：" + commercialPrintInfo.getPayWay());
							if (!TextUtils.isEmpty(commercialPrintInfo.getBatchNo()))
								printer.println("批次号：" + commercialPrintInfo.getBatchNo());
							if (!TextUtils.isEmpty(commercialPrintInfo.getVoucherNo()))
								printer.println("凭证号：" + commercialPrintInfo.getVoucherNo());
							if (!TextUtils.isEmpty(commercialPrintInfo.getOrderNo()))
								printer.println("订单号：" + commercialPrintInfo.getOrderNo());
							if (!TextUtils.isEmpty(commercialPrintInfo.getOrderTime()))
								printer.println("日期时间：" + commercialPrintInfo.getOrderTime());
							if (!TextUtils.isEmpty(commercialPrintInfo.getTotalFee()))
								printer.println("金额：RMB " + commercialPrintInfo.getTotalFee());

							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							// Unlike the other fields, the remark label is always printed,
							// followed by an empty value when there is no remark.
							if (!TextUtils.isEmpty(commercialPrintInfo.getRemark()))
								printer.println("备注:" + commercialPrintInfo.getRemark());
							else printer.println("备注:");

							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							// Three fed lines follow the merchant stub, before any customer stub.
							printer.feedLine(3);
						}


						// The customer stub repeats the merchant layout with its own heading, and
						// ends with five fed lines instead of three.
						if (clientPrintInfo != null) {

							//实例化一个样式
							Printer.Format format = new Printer.Format();
							//文字放大倍数宽和高
							format.setHzScale(Printer.Format.HZ_SC3x3);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC2x2);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("POS签购单\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.println("用户存根");

							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							if (!TextUtils.isEmpty(clientPrintInfo.getSellerName()))
								printer.println("商户名称：" + clientPrintInfo.getSellerName());
							if (!TextUtils.isEmpty(clientPrintInfo.getSellerId()))
								printer.println("商户编号：" + clientPrintInfo.getSellerId());
							if (!TextUtils.isEmpty(clientPrintInfo.getTerminalId()))
								printer.println("终端编号：" + clientPrintInfo.getTerminalId());
							if (!TextUtils.isEmpty(clientPrintInfo.getUserNo()))
								printer.println("操作员号：" + clientPrintInfo.getUserNo());
							if (!TextUtils.isEmpty(clientPrintInfo.getPayWay()))
								printer.println("交易类型：" + clientPrintInfo.getPayWay());
							if (!TextUtils.isEmpty(clientPrintInfo.getBatchNo()))
								printer.println("批次号：" + clientPrintInfo.getBatchNo());
							if (!TextUtils.isEmpty(clientPrintInfo.getVoucherNo()))
								printer.println("凭证号：" + clientPrintInfo.getVoucherNo());
							if (!TextUtils.isEmpty(clientPrintInfo.getOrderNo()))
								printer.println("订单号：" + clientPrintInfo.getOrderNo());
							if (!TextUtils.isEmpty(clientPrintInfo.getOrderTime()))
								printer.println("日期时间：" + clientPrintInfo.getOrderTime());
							if (!TextUtils.isEmpty(clientPrintInfo.getTotalFee()))
								printer.println("金额：RMB " + clientPrintInfo.getTotalFee());

							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT24x24);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							if (!TextUtils.isEmpty(clientPrintInfo.getRemark()))
								printer.println("备注:" + clientPrintInfo.getRemark());
							else printer.println("备注:");

							format.setHzScale(Printer.Format.HZ_SC1x1);
							//汉字大小
							format.setHzSize(Printer.Format.HZ_DOT16x16);
							//字母放大倍数宽和高
							format.setAscScale(Printer.Format.ASC_SC1x1);
							//数字字母大小
							format.setAscSize(Printer.Format.ASC_DOT7x7);
							printer.setFormat(format);
							printer.printMid("--------------------------------\n");
							printer.feedLine(5);
						}
					}

					@Override
					public void onFinish(int arg0) {
						// Only logged; the page is not told when printing finishes or crashes.
						LogUtil.debug("打印结束 arg=" + arg0);
					}

					@Override
					public void onCrash() {
						LogUtil.debug("打印onCrash");
					}

				}.start();
				LogUtil.debug("打印 开始");
			} else {
				LogUtil.debug("打印 异常");
				// A non-zero status returns its message to the page without parsing the JSON or
				// starting a job.
				return printErrorString;
			}
		} catch (RequestException e) {
			e.printStackTrace();
			LogUtil.debug("打印 RequestException e = " + e.getLocalizedMessage() + " printErrorString=" + printErrorString);
			// printErrorString is null or empty whenever this line is reached, because a non-empty
			// message returns earlier. The page therefore gets the generic device-status message
			// here.
			return TextUtils.isEmpty(printErrorString) ? "打印设备状态异常" : printErrorString;
		}
		// An empty string tells the page that the job was handed to the printer.
		return "";
	}

	private String statusMessage(int state) {
		// Starts from the generic error text, so any status not listed below, for example 0x01,
		// still blocks printing.
		String statusMessage = "打印设备状态异常";
		// Only 0 maps to an empty string, which printer() treats as ready; every other listed code
		// gets its own message.
		if (state == 0) {
			statusMessage = "";
		} else if (0xf0 == state) {
			statusMessage = "缺纸，不能打印";
		} else if (0xf2 == state) {
			statusMessage = "硬件错误";
		} else if (0xf3 == state) {
			statusMessage = "打印头过热";
		} else if (0xf5 == state) {
			statusMessage = "缓冲模式下所超出的位置超出范围";
		} else if (0xe1 == state) {
			statusMessage = "低压保护";
		} else if (0xf4 == state) {
			statusMessage = "纸张将要用尽";
		} else if (0xfb == state) {
			statusMessage = "打印机芯故障";
		} else if (0xfc == state) {
			statusMessage = "自动定位没有找到对齐位置，纸张回到原来位置";
		} else if (0xee == state) {
			statusMessage = "卡纸";
		} else if (0xf6 == state) {
			statusMessage = "没有找到黑标";
		} else if (0xf7 == state) {
			statusMessage = "打印机处于忙状态";
		} else if (0xf8 == state) {
			statusMessage = "黑标探测器检测到黑色信号";
		} else if (0xe6 == state) {
			statusMessage = "打印机电源处于打开状态";
		} else if (0xe0 == state) {
			statusMessage = "打印机头抬起";
		} else if (0xe2 == state) {
			statusMessage = "切纸刀不在原位";
		} else if (0xe3 == state) {
			statusMessage = "低温保护或AD出错";
		} else if (0xe5 == state) {
			statusMessage = "手座机状态正常，但通讯失败";
		}
		return statusMessage;
	}

	/**
	 * Downloads the image at imageUrl into the Download folder of external storage and reports the
	 * outcome in a toast. It takes that folder from Environment directly rather than from
	 * storageRoot.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		/**
		 * The system calls this to perform work in a worker thread and delivers
		 * it the parameters given to AsyncTask.execute()
		 */
		@Override
		protected String doInBackground(String... urls) {
			String description = "";
			String root = "";
			// With an empty or null imageUrl no request is made, and the value itself becomes the
			// toast text.
			if (imageUrl != null && imageUrl.length() > 0) {
				try {
					root = Environment.getExternalStorageDirectory().toString();
					File folder = new File(root + "/Download");
					if (!folder.exists()) {
						folder.mkdirs();
					}
					int index = imageUrl.lastIndexOf(".");
					// The extension is kept only if the last dot comes after the last slash. A
					// path ending /img/qr.png gives .png, while one ending /img/qr gives an empty
					// tail even when the host name contains dots.
					String imageTail = index > imageUrl.lastIndexOf("/") ? imageUrl.substring(index) : "";
					File file = new File(root + "/Download/" + (new Date().getTime()) + imageTail);
					URL url = new URL(imageUrl);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("GET");
					// Only the connect timeout is set, at 20 seconds. Any status other than 200
					// becomes an IOException such as HTTP 404, which the catch turns into a
					// failure message.
					urlConnection.setConnectTimeout(20000);
					InputStream in = null;
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = urlConnection.getInputStream();
					} else {
						throw new IOException("HTTP " + urlConnection.getResponseCode());
					}


					byte[] buffer = new byte[1024 * 4];
					int len;
					FileOutputStream out = new FileOutputStream(file);
					try {
						// Copies in 4 KB chunks until read returns -1. The finally block closes
						// both streams and disconnects even if a write fails.
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
						in.close();
						urlConnection.disconnect();
					}
					description = "二维码已保存至：" + file.getAbsolutePath();
					// As in saveScreenshot, the media-scan broadcast lets the saved image show up
					// in gallery apps.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(file));
					activityRef.get().sendBroadcast(intent);
				} catch (Exception e) {
					description = "保存失败！" + e.getLocalizedMessage();
				}
			} else {
				description = imageUrl;
			}
			return description;
		}

		/**
		 * The system calls this to perform work in the UI thread and delivers
		 * the result from doInBackground()
		 */
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the toast shows the text that was built on the background
			// thread.
			showToast(result);
		}

		protected void showToast(String message) {
			Toast.makeText(activityRef.get(), message, Toast.LENGTH_LONG).show();
		}
	}
}
