/*
 * Marks the observable as changed before notifying, because java.util.Observable skips
 * notifyObservers otherwise.
 */
package com.brateria.bank.apps.qrcode.scan.ui;

import java.util.Observable;

public class ScanNotifier extends Observable{
	public void publish(Object data) {
        setChanged();
        notifyObservers(data);
	}
}
