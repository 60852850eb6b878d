/*
 * Keeps one shared Bluetooth RFCOMM connection to a paired printer and sends bytes or text to it.
 * connectBlueTooth checks the adapter, picks a bonded device whose name matches a configured
 * printer name, connects a socket and stores it in static state. sendData, setOutput and
 * disconnectBlueTooth all act on that stored socket. setOutput is meant to run after a successful
 * connect so PrintUtils writes to the socket's stream, and disconnect resets PrintUtils' stream
 * again.
 */
package com.ixvavan.aggregate.web.util.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.widget.Toast;

import com.ixvavan.aggregate.web.R;
import com.brateria.android.toolkit.log.LogUtil;
import com.brateria.android.toolkit.application.SWApplication;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class BluetoothUtil {

    private static final String Innerprinter_Address = "";
    private static final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Shared by all static methods; while it is non-null, connectBlueTooth skips connecting and
     * returns 0.
     */
    private static BluetoothSocket bluetoothSocket;
    /**
     * Loaded from the bluetooth_printer_names array resource on the first getDevice call, then
     * cached for the life of the class.
     */
    private static String[] printersNames;

    /**
     * @Title: getBTAdapter
     * @Description: 获取蓝牙适配器
     */
    private static BluetoothAdapter getBTAdapter() {

        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * @Title: getDevice
     * @Description: 配对设备搜索
     */
    private static BluetoothDevice getDevice(BluetoothAdapter bluetoothAdapter) {

        if (null == printersNames) {
            Context mContext = SWApplication.getInstance().getApplicationContext();
            printersNames = mContext.getResources().getStringArray(R.array.bluetooth_printer_names);
        }

        BluetoothDevice bluetoothDevice = null;
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {

            // 后面的打印机名字匹配到的设备会覆盖前面的结果
            for (int i = 0; i < printersNames.length; i++) {
                String printerName = printersNames[i];
                // Loop through paired devices
                for (BluetoothDevice device : pairedDevices) {
                    // 如果蓝牙名字与打印机名字一致
                    if (printerName.equals(device.getName())) {
                        // break leaves only the inner loop, so a later printer name can still
                        // replace this match: with names [P1, P2] and both paired, the P2 device
                        // is returned.
                        bluetoothDevice = device;
                        break;
                    }
                }
            }
        }
        return bluetoothDevice;
    }

    /**
     * @throws IOException
     * @Title: getSocket
     * @Description: 获取Socket
     */
    private static BluetoothSocket getSocket(BluetoothDevice bluetoothDevice) throws IOException {

        BluetoothSocket socket = bluetoothDevice
                .createRfcommSocketToServiceRecord(PRINTER_UUID);

        try {
            socket.connect();
        } catch (IOException e) {
            // The unconnected socket is closed so it doesn't linger, and the exception is rethrown
            // so connectBlueTooth can map it to result 4.
            socket.close();
            throw e;
        }

        LogUtil.debug("socket---" + socket.isConnected());

        return socket;
    }

    public static int connectBlueTooth(Context mContext) {
        // Result codes: 0 connected now or already, 1 no adapter, 2 adapter off, 3 no bonded
        // device matching a printer name, 4 socket connect failed.
        int result = 0;
        if (bluetoothSocket == null) {
            // 获取蓝牙适配器
            if (BluetoothUtil.getBTAdapter() == null) {
                Toast.makeText(mContext, "蓝牙设备不可用！", Toast.LENGTH_SHORT).show();
                result = 1;
            } else if (!BluetoothUtil.getBTAdapter().isEnabled()) {
                result = 2;
            } else {

                BluetoothDevice bluetoothDevice = BluetoothUtil.getDevice(BluetoothUtil.getBTAdapter());
                if (bluetoothDevice == null) {
                    result = 3;
                } else {
                    try {
                        bluetoothSocket = BluetoothUtil.getSocket(bluetoothDevice);
                    } catch (IOException e) {
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        result = 4;
                    }
                }
            }
        }

        return result;
    }

    public static void disconnectBlueTooth(Context mContext) {

        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.getOutputStream().close();
                bluetoothSocket.close();
                // Clearing the field lets the next connectBlueTooth open a fresh socket.
                bluetoothSocket = null;
                PrintUtils.resetOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendData(byte[] data) {
        // With no connection the bytes are dropped and only a debug line is logged.
        if(bluetoothSocket!=null){
            try {
                bluetoothSocket.getOutputStream().write(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            LogUtil.debug("bluetoothSocketttt null");
        }
    }

    public static void setOutput() {
        try {
            // Gives PrintUtils the socket's output stream so its later writes go to the printer.
            PrintUtils.setOutputStream(bluetoothSocket.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.debug("打印出错...printText()方法");
        }
    }

    public static void printText(String text) {
        PrintUtils.printText(text);
    }
}
