/*
 * Builds a non-cancelable confirm dialog from one inflated layout and a fixed theme, and exposes
 * its title, message and button views so callers such as DialogHelper can fill in text, visibility
 * and click handlers. The constructor inflates and wires the views once. The positive button gets
 * a default handler that dismisses the dialog, while the negative button gets no handler here.
 */
package com.brateria.bank.apps.qrcode.scan.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brateria.bank.resources.Resources;

public class ConfirmDialog extends Dialog{
	private TextView titleView;
	private TextView messageView;
	private CheckBox checkBox;
	private Button positiveButton;
	private LinearLayout contentLayout;
	private LinearLayout  negativeLayout;
	private Button negativeButton;
	
	public ConfirmDialog(Context context) {
		super(context,Resources.StyleIds.UIDefaultConfirmDialogTheme);
		// The back key and outside touches no longer close the dialog, so only a button handler
		// can dismiss it.
		setCancelable(false);
		// Must run before setContentView, which initViews calls, or Android throws an
		// AndroidRuntimeException for requesting a feature after content was added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}
	
	/**
	 * Inflating with a null parent drops the root's XML layout params, which is why setContentView
	 * below supplies new ones.
	 */
	@SuppressLint("InflateParams")
	private void initViews(){
		View customView = LayoutInflater.from(getContext()).inflate(Resources.LayoutIds.ui_default_confirm_dialog, null);
		titleView = (TextView)customView.findViewById(Resources.ViewIds.ui_dialog_title);
		messageView = (TextView)customView.findViewById(Resources.ViewIds.ui_dialog_message);
		checkBox = (CheckBox)customView.findViewById(Resources.ViewIds.ui_dialog_checkbox);
		positiveButton = (Button)customView.findViewById(Resources.ViewIds.ui_default_confirm_dialog_positive_button);
		contentLayout = (LinearLayout)customView.findViewById(Resources.ViewIds.dialog_content_main);
		negativeLayout = (LinearLayout) customView.findViewById(Resources.ViewIds.ui_default_confirm_dialog_negative_layout);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		negativeButton = (Button)customView.findViewById(Resources.ViewIds.ui_default_confirm_dialog_negative_button);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The width is seven eighths of the screen width in pixels, with the multiply done first
		// in integer math: for example 1080 * 7 / 8 = 945, and the height wraps the content.
		setContentView(customView, new LinearLayout.LayoutParams(dm.widthPixels*7/8,LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	
	/**
	 * The getters hand out the live views, so text, visibility or listeners set on them change
	 * this dialog directly, even after show().
	 */
	public TextView getTitleView() {
		return titleView;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}
	
	public Button getNegativeButton() {
		return negativeButton;
	}
	public LinearLayout getNegativeLayout() {
		return negativeLayout;
	}
}
