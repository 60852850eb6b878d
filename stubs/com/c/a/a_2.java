/*
 * Stand-in for an obfuscated Bluetooth connection service that BluetoothPrinter holds as its
 * connector; nothing in the app constructs it. a connects to a device, b resets the connection.
 */
package com.c.a;

import android.bluetooth.BluetoothDevice;

public class a_2 {
    private BluetoothDevice device;

    public void a(BluetoothDevice device) {
        this.device = device;
    }

    public void b() {
        device = null;
    }
}
