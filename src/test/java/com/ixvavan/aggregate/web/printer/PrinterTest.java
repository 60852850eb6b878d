/*
 * Robolectric tests for the bridge's two printing paths and for printing triggered by a push
 * message. Each test builds AggregateWebActivity and takes the JsBridge registered on its WebView.
 * POS output is read back from log lines tagged Printer. Bluetooth output is captured from the
 * connected socket's output stream on a background thread. pair must run before blPrinter so the
 * adapter reports a bonded device, and receive must start before printing so it can wait for the
 * connection to open.
 */
package com.ixvavan.aggregate.web.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.provider.Settings;

import com.brateria.bank.apps.qrcode.scan.ui.DialogHelper;
import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvavan.aggregate.web.activity.AggregateWebActivity;
import com.ixvavan.aggregate.web.bridge.JsBridge;
import com.ixvavan.aggregate.web.service.PushIntentService;
import com.ixvavan.aggregate.web.util.printer.BluetoothUtil;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;
import com.landicorp.android.eptapi.device.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    /**
     * A refund order shared by the Bluetooth tests; assertReceipt checks the lines it must
     * produce.
     */
    private static final String ORDER = "{\"sellerName\":\"示例商户\",\"storeName\":\"一号店\",\"orderNum\":\"NO123\","
            + "\"storeUserName\":\"张三\",\"institutionType\":\"11\",\"transTime\":\"2026-12-12 10:00\",\"transAmt\":\"10.00\","
            + "\"amount\":\"10.00\",\"isRefund\":1,\"refundState\":\"2\",\"refundApplyTime\":\"2026-12-12 11:00\"}";

    private AggregateWebActivity web;
    private JsBridge bridge;

    @Before
    public void openWebScreen() {
        // The dialog holder is static, so it is cleared first so that dialog assertions see only a
        // dialog shown during the current test.
        DialogHelper.currentDialog = null;
        web = Robolectric.buildActivity(AggregateWebActivity.class).setup().get();
        bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("JsBridge");
    }

    @After
    public void readyPrinter() {
        // Printer status is static, so a test that changes it must not leak into the next one; 0
        // is the status the printing tests run with.
        Printer.setStatus(0);
    }

    private static String printed() {
        // Joins every Printer-tagged message with newlines, so assertions can match sections of a
        // receipt that span several lines.
        return ShadowLog.getLogsForTag("Printer").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void posPrinterPrintsBothCopiesWithTheirFields() {
        JsonObject copies = new JsonObject();
        // The commercial and clint values are JSON encoded as strings, not nested objects.
        copies.addProperty("commercial", "{\"sellerName\":\"示例商户\",\"orderNo\":\"NO1\",\"totalFee\":\"9.00\"}");
        copies.addProperty("clint", "{\"sellerName\":\"示例商户\",\"batchNo\":\"000001\",\"remark\":\"谢谢\"}");
        assertEquals("", bridge.printer(copies.toString()));
        String paper = printed();
        // The merchant stub section must come before the customer stub section.
        assertTrue(paper, paper.indexOf("商户存根") < paper.indexOf("用户存根"));
        assertTrue(paper.contains("订单号：NO1\n金额：RMB 9.00"));
        assertTrue(paper.contains("批次号：000001"));
        // The merchant copy has no remark and prints an empty remark line; the customer copy
        // prints its remark.
        assertTrue(paper.contains("备注:\n") && paper.contains("备注:谢谢"));

        // Clears the log so the second print is checked on its own.
        ShadowLog.clear();
        JsonObject clientOnly = new JsonObject();
        clientOnly.addProperty("clint", "{\"orderNo\":\"NO2\"}");
        // A payload with only the clint key must print the customer copy alone.
        assertEquals("", bridge.printer(clientOnly.toString()));
        paper = printed();
        assertFalse(paper.contains("商户存根"));
        assertTrue(paper.contains("用户存根") && paper.contains("订单号：NO2"));
    }

    @Test
    public void printerStatusReturnsItsMessageAndPrintsNothing() {
        // Status 0xf0 must make printer() return that status's message instead of an empty string,
        // with nothing logged as printed.
        Printer.setStatus(0xf0);
        assertEquals("缺纸，不能打印", bridge.printer("{\"commercial\":\"{}\",\"clint\":\"{}\"}"));
        assertEquals("", printed());
    }

    /**
     * Pairs a device under the given name and turns Bluetooth on.
     */
    private static void pair(String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
    }

    /**
     * What the printer receives until the app closes the connection.
     */
    private static CompletableFuture<String> receive() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Polls BluetoothUtil's static bluetoothSocket field every 5 ms until the print
                // opens a connection; reflection reads the field directly.
                Field field = BluetoothUtil.class.getDeclaredField("bluetoothSocket");
                field.setAccessible(true);
                while (field.get(null) == null) {
                    Thread.sleep(5);
                }
                InputStream in = shadowOf((BluetoothSocket) field.get(null)).getOutputStreamSink();
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                // End of stream marks the app closing the socket, so the future completes only
                // after the disconnect.
                for (int b = in.read(); b != -1; b = in.read()) {
                    received.write(b);
                }
                // Decoded as GBK, so the Chinese text compares as characters.
                return new String(received.toByteArray(), Charset.forName("GBK"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void assertReceipt(String receipt) {
        // The receipt must start with the two bytes 0x1b 0x40, each decoding to one char because
        // both are below 0x80.
        assertArrayEquals(new char[]{0x1b, 0x40}, receipt.substring(0, 2).toCharArray());
        assertTrue(receipt, receipt.contains("示例商户\n"));
        assertTrue(receipt.contains("收款方式: 支付宝支付\n"));
        assertTrue(receipt.contains("交易总金额:" + " ".repeat(16) + "10.00\n"));
        assertTrue(receipt.contains("备注:" + " ".repeat(25) + "无\n"));
        // ORDER carries refundState 2 and institutionType 11, which must print as these status and
        // payment-method texts.
        assertTrue(receipt.contains("退款状态:" + " ".repeat(15) + "退款成功\n"));
        // The receipt ends with the footer and three extra blank lines.
        assertTrue(receipt.endsWith("示例公司提供技术支持\n\n\n\n"));
    }

    @Test
    public void blPrinterSendsTheReceiptToThePairedPrinterThenDisconnects() throws Exception {
        pair("BlueTooth Printer");
        CompletableFuture<String> printer = receive();
        // 0 means sent; the print may still be in progress when it returns, so the future waits up
        // to ten seconds.
        assertEquals("0", bridge.blPrinter(ORDER));
        assertReceipt(printer.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void blPrinterWithBluetoothOffReturns2AndOffersSettings() {
        pair("BlueTooth Printer");
        // The device stays bonded but the adapter is off; this must return 2 and show a dialog
        // whose negative button opens Bluetooth settings.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("2", bridge.blPrinter(ORDER));
        assertEquals("未检测到蓝牙设备，是否去打开蓝牙?", DialogHelper.currentDialog.getMessageView().getText().toString());
        DialogHelper.currentDialog.getNegativeButton().performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
    }

    @Test
    public void blPrinterWithoutMatchingPrinterReturns3() {
        // Only a device named Headset is bonded, so no device matches the printer and the bridge
        // returns 3.
        pair("Headset");
        assertEquals("3", bridge.blPrinter(ORDER));
        assertEquals("暂无设备可以打印，是否去添加?", DialogHelper.currentDialog.getMessageView().getText().toString());
    }

    @Test
    public void pushedOrderPrintsWhenTheLoginAsksForTickets() throws Exception {
        pair("BlueTooth Printer");
        // The stored login with autoPrintTicket 0 is the case in which a pushed orderDetail1 is
        // printed.
        MSharedPreferences.saveLoginUserInfo("{\"userId\":\"u1\",\"autoPrintTicket\":0}");
        JsonObject push = new JsonObject();
        push.addProperty("title", "收款通知");
        push.addProperty("redirectURL", "http://localhost:8080/mobileAP/order");
        push.addProperty("orderDetail1", ORDER);
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        CompletableFuture<String> printer = receive();
        service.onReceiveMessageData(service, new GTTransmitMessage(push.toString().getBytes()));
        // Runs the work the service posted to the main thread, letting the print start.
        ShadowLooper.idleMainLooper();
        assertReceipt(printer.get(10, TimeUnit.SECONDS));
    }
}
