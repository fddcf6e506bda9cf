package com.selvedex.velocifero2.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * GATT callback base of the scooter link.
 */
public class BluetoothGattExecutor extends BluetoothGattCallback {

    /**
     * Connection parameters changed. BluetoothGattCallback has this callback only as a hidden
     * method, so it is declared here to let the link override it.
     */
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
    }
}
