/*
 * Reuses the generic confirm dialog and only sets its title, makes the title visible, and sets the
 * message and the positive button's label; this class adds no click handling of its own.
 */
package com.ixvavan.aggregate.web.util.printer;

import android.app.Activity;
import android.view.View;

import com.brateria.bank.apps.qrcode.scan.ui.ConfirmDialog;

/**
 * 首次安装或升级后、申请权限之前显示的说明对话框, 告知应用将读取手机状态(设备ID)和位置信息
 */
public class UIRingConfirmDialog extends ConfirmDialog {

    public UIRingConfirmDialog(Activity activity, int type) {
        super(activity);
        getTitleView().setText("权限说明");
        getTitleView().setVisibility(View.VISIBLE);
        getMessageView().setText("示例应用需要读取手机状态(设备ID)以确定设备，并获取位置信息。接下来请允许电话和位置权限。");
        getPositiveButton().setText("我知道了");
    }
}
