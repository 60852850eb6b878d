/*
 * Prints a receipt over Bluetooth. A caller stores receipt JSON with setPrintData and connects
 * through initPrinter or initBluePrint; doPrint then runs either directly via getPrinter or when
 * the handler receives the connected state. doPrint parses the JSON into a PrinterVo, writes
 * styled text and an image, waits 3000 ms and disconnects. The handler tracks isConnected from
 * connector messages and, on a connection failure, moves through deviceList with selectNextDevice
 * and connectDevice. currentDevice is static, so every instance shares it.
 */
package com.ixvavan.aggregate.web.printer;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvavan.aggregate.web.bridge.vo.JsonVoParser;
import com.ixvavan.aggregate.web.bridge.vo.PrinterVo;
import com.ixvavan.aggregate.web.util.printer.BluetoothUtil;
import com.ixvavan.aggregate.web.util.printer.ESCUtil;
import com.ixvavan.aggregate.web.util.printer.PrintUtils;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.android.toolkit.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPrinter {
    private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();

    /**
     * Index of the next deviceList entry to try; selectNextDevice advances it and resets it to 0
     * once the list is used up.
     */
    private int deviceIndex = 0;
    private static BluetoothDevice currentDevice;
    private com.c.a.a_2 connector = null;
    public boolean isConnected = false;
    /**
     * JSON text for a PrinterVo; printReceipt parses it every time it runs, so it must be set
     * before printing starts.
     */
    private String printData = "";
    private boolean reconnect = true;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates this
     * object, so that thread needs a Looper and every message below runs on it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries the connection state in arg1; only state 3 marks the printer
                // connected and starts printing automatically.
                case 1:
                    switch (msg.arg1) {
                        case 0:
                        case 1:
                            LogUtil.log("蓝牙调试,等待连接.....");
                            break;
                        case 2:
                            LogUtil.log("蓝牙调试,正在连接.....");
                            break;
                        case 3:
                            LogUtil.log("蓝牙调试,链接成功.....");
                            isConnected = true;
                            // doPrint runs on the handler's thread, including its 3000 ms sleep,
                            // so other messages to that thread wait until it returns.
                            doPrint();
                            break;
                        default:
                            break;
                    }
                    return;
                case 5:
                    // 断开连接
                    isConnected = false;
                    LogUtil.log("蓝牙已断开连接.....");
                    break;
                // On failure the next device in the list is tried; once the list is used up,
                // selectNextDevice resets the index and returns false, so no further attempt is
                // made.
                case 6:
                    // 链接失败，尝试下一个设备
                    LogUtil.log("链接蓝牙失败");
                    isConnected = false;
                    connector.b();
                    if (selectNextDevice()) {
                        connectDevice();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The condition is the constant false, so the else branch always runs and the method returns
     * initBluePrint()'s result.
     */
    public int initPrinter() {
        try {
            if (false) {
                Class.forName("com.landicorp.android.eptapi.exception.RequestException");
            } else {
                return initBluePrint();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return 1;
    }

    public int initBluePrint() {
        LogUtil.log("initBluePrint");

        // Depends on SWApplication.getInstance() being set, which happens in the application's
        // onCreate; the returned code is whatever BluetoothUtil reports.
        return BluetoothUtil.connectBlueTooth(SWApplication.getInstance().getApplicationContext());
    }

    /**
     * With two devices, successive calls return true for device 0, then true for device 1, then
     * false with the index reset to 0; the next call returns device 0 again. On false,
     * currentDevice keeps its previous value.
     */
    public boolean selectNextDevice() {
        boolean flag = false;
        int count = deviceList.size();
        if (count > deviceIndex) {
            currentDevice = deviceList.get(deviceIndex);
            deviceIndex++;
            flag = true;
        } else if (deviceIndex >= count) {
            deviceIndex = 0;
        }
        return flag;
    }


    /**
     * 给蓝牙设备发命令，连接蓝牙
     */
    private void connectDevice() {
        try {
            // A null device only clears the flag, and an already connected state skips the
            // connector call, so repeated calls do not reconnect.
            if (currentDevice != null) {
                LogUtil.log("蓝牙name=" + currentDevice.getName());
                LogUtil.log("蓝牙address=" + currentDevice.getAddress());
                if (!isConnected) {
                    connector.a(currentDevice);
                }
            } else {
                LogUtil.log("connBluePrintDevice--->无蓝牙设备可链接");
                isConnected = false;
            }
        } catch (Exception e) {
        }
    }


    /**
     * index is ignored; the call always disconnects through BluetoothUtil and clears isConnected.
     */
    public void stop(int index) {
        LogUtil.log("------------------stop打印机");
        BluetoothUtil.disconnectBlueTooth(SWApplication.getInstance().getApplicationContext());
        isConnected = false;
    }

    public void setPrintData(String data) {
        this.printData = data;
    }


    /**
     * Prints at once without checking isConnected, so the output depends on BluetoothUtil's
     * current connection.
     */
    public void getPrinter() {
        LogUtil.log("------------------获取打印机");
        doPrint();
    }


    /**
     * If printData is not valid JSON, getJsonObject returns null and the first vo access throws a
     * NullPointerException, which doPrint catches and logs.
     */
    public void printReceipt() {
        PrinterVo vo = JsonVoParser.getJsonObject(printData, PrinterVo.class);
        BluetoothUtil.setOutput();

        PrintUtils.selectCommand(PrintUtils.RESET);

        PrintUtils.selectCommand(PrintUtils.NORMAL);

        // 打印文字
        BluetoothUtil.printText("谢谢惠顾，欢迎再次光临！" + "\n");
        PrintUtils.printText("--------------------------------" + "\n");
        // The larger style applies only to the seller name, because NORMAL is selected again
        // before the next line.
        PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
        BluetoothUtil.printText(vo.getSellerName() + "\n");
        PrintUtils.selectCommand(PrintUtils.NORMAL);
        PrintUtils.printText("门店名称: " + vo.getStoreName() + "\n");
        PrintUtils.printText("订单号: " + vo.getOrderNum() + "\n");
        PrintUtils.printText("收银员: " + vo.getStoreUserName() + "\n");
        // Only "11" prints Alipay; any other value, including null, prints WeChat Pay.
        if ("11".equals(vo.getInstitutionType())) {
            PrintUtils.printText("收款方式: " + "支付宝支付" + "\n");
        } else {
            PrintUtils.printText("收款方式: " + "微信支付" + "\n");
        }
        PrintUtils.printText("交易时间: " + vo.getTransTime() + "\n");

        PrintUtils.printText("********************************" + "\n");
        PrintUtils.printText(PrintUtils.printTwoData("交易总金额:", vo.getTransAmt() + "\n"));
        // The discount line is left out only when the value is null; an empty string still prints
        // the label.
        if (vo.getPromotionAmount() != null) {
            PrintUtils.printText(PrintUtils.printTwoData("商家优惠:", vo.getPromotionAmount() + "\n"));
        }

        PrintUtils.printText("--------------------------------" + "\n");

        PrintUtils.printText(PrintUtils.printTwoData("支付金额:", vo.getAmount() + "\n"));


        PrintUtils.printText("--------------------------------" + "\n");
        // A null or empty description prints "无" (none) instead.
        PrintUtils.printText(PrintUtils.printTwoData("备注:", (TextUtils.isEmpty(vo.getProductDesc()) ? "无" : vo.getProductDesc()) + "\n"));
        PrintUtils.printText("********************************" + "\n");
        // The refund block prints only when isRefund is positive; refundState "2", for example,
        // prints 退款成功, and any value outside "-1" to "3" keeps "无".
        if (vo.getIsRefund() > 0) {
            String refundStateTxt = "无";
            if ("-1".equals(vo.getRefundState())) {
                refundStateTxt = "不允许退款";
            } else if ("0".equals(vo.getRefundState())) {
                refundStateTxt = "未退款";
            } else if ("1".equals(vo.getRefundState())) {
                refundStateTxt = "退款中";
            } else if ("2".equals(vo.getRefundState())) {
                refundStateTxt = "退款成功";
            } else if ("3".equals(vo.getRefundState())) {
                refundStateTxt = "退款失败";
            }
            PrintUtils.printText(PrintUtils.printTwoData("退款状态:", refundStateTxt + "\n"));
            PrintUtils.printText(PrintUtils.printTwoData("退款时间:", vo.getRefundApplyTime() + "\n"));
        }
        // Centre alignment stays in effect for the image and the footer text that follow.
        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
        PrintUtils.printImg();
        PrintUtils.printText("示例公司提供技术支持" + "\n");

        BluetoothUtil.sendData(ESCUtil.nextLine(3));
    }

    /**
     * 连接成功，打印
     */

    public void doPrint() {
        // stop runs only after the 3000 ms sleep; if printReceipt throws, the sleep and stop are
        // skipped, so the connection stays open and isConnected is unchanged.
        try {
            LogUtil.log("已连接，蓝牙打印----");
            printReceipt();
            LogUtil.log("1---");
            Thread.sleep(3000);
            LogUtil.log("2----");
            stop(0);
            LogUtil.log("3----");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
