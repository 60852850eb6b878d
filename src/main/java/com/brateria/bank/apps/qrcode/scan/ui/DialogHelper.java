/*
 * Shows one ConfirmDialog at a time through the shared static currentDialog. Each show method
 * dismisses a dialog still on screen, builds a new ConfirmDialog, fills its texts and button
 * handlers, then calls show(). The default handlers dismiss the dialog and clear currentDialog. A
 * caller-supplied listener replaces the handler on its button, and because the dialog is not
 * cancelable it stays open unless that listener dismisses it.
 */
package com.brateria.bank.apps.qrcode.scan.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import com.brateria.bank.resources.Resources;

public class DialogHelper {
	/**
	 * Set by every show method and reset to null only by the default handlers, so after a caller's
	 * listener runs it can still point at that dialog.
	 */
	public static ConfirmDialog currentDialog;

	public static void showMessage(final Context context, String message,OnClickListener listener){
		// A dialog that is already dismissed is not dismissed again; the assignment below replaces
		// it either way.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		currentDialog = new ConfirmDialog(context);
		currentDialog.getMessageView().setText(message);
		// The constant is a color resource id, so it goes through getColor before it reaches
		// setTextColor.
		currentDialog.getPositiveButton().setTextColor(context.getResources().getColor(Resources.ColorIds.ui_default_confirm_dialog_button_text_color));
		currentDialog.getPositiveButton().setText("确定");
		// With a null listener, the button falls back to a handler that closes the dialog and
		// clears the shared field.
		if(listener == null)
			currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					currentDialog = null;
				}
			});
		else
			currentDialog.getPositiveButton().setOnClickListener(listener);
		currentDialog.show();
	}

	/**
	 * 显示提示对话框(带确定，与取消两个按钮)
	 *
	 * @param title
	 *            标题
	 * @param message
	 *            提示信息
	 * @param cancel
	 *            右边按钮标题
	 * @param confirm_listener
	 *            右边按钮点击监听
	 */
	public static void showTwoButtonDialog(final Context context, String title, String message, String cancel,
								OnClickListener confirm_listener) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		currentDialog = new ConfirmDialog(context);
		currentDialog.getMessageView().setText(message);
		currentDialog.getTitleView().setText(title);
		// Here the positive button becomes the cancel-style button labelled 取消, and the caller's
		// confirm listener is attached to the negative button instead.
		currentDialog.getPositiveButton().setText("取消");
		currentDialog.getPositiveButton()
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentDialog.dismiss();
						currentDialog = null;
					}
				});
		// The negative layout is made visible only by the two-button methods; showMessage leaves
		// it as the layout defines it.
		currentDialog.getNegativeLayout().setVisibility(View.VISIBLE);
		currentDialog.getNegativeButton().setText(cancel);
		currentDialog.getNegativeButton().setOnClickListener(confirm_listener);
		currentDialog.show();
	}
	
	/**
	 * Follows the same steps as showTwoButtonDialog but sets no title, so the title view keeps
	 * whatever the layout gives it.
	 */
	public static void showCancelableDialog(final Context context, String message, String cancel,
											  OnClickListener confirm_listener) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		currentDialog = new ConfirmDialog(context);
		currentDialog.getMessageView().setText(message);
		currentDialog.getPositiveButton().setText("取消");
		currentDialog.getPositiveButton()
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currentDialog.dismiss();
						currentDialog = null;
					}
				});
		currentDialog.getNegativeLayout().setVisibility(View.VISIBLE);
		currentDialog.getNegativeButton().setText(cancel);
		currentDialog.getNegativeButton().setOnClickListener(confirm_listener);
		currentDialog.show();
	}

	public static void showSettingsDialog(final Context context, String title, String message){
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			currentDialog = null;
		}
		currentDialog = new ConfirmDialog(context);
		// TextUtils.isEmpty treats both null and "" as empty, so the title view is filled and made
		// visible only for a real title.
		if(!TextUtils.isEmpty(title)){
			currentDialog.getTitleView().setText(title);
			currentDialog.getTitleView().setVisibility(View.VISIBLE);
		}

		currentDialog.getMessageView().setText(message);
		currentDialog.getPositiveButton().setText("退出");
		currentDialog.getPositiveButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();
				currentDialog = null;
			}
		});
		currentDialog.getNegativeLayout().setVisibility(View.VISIBLE);
		currentDialog.getNegativeButton().setText("去设置");
		currentDialog.getNegativeButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed and the field cleared before the settings screen opens.
                currentDialog.dismiss();
                currentDialog = null;
                // The cast requires an Activity as the context; any other Context throws a
                // ClassCastException when this button is tapped.
                SettingsHelper.openAppSettings((Activity)context);
            }
        });
		currentDialog.show();
	}
}
