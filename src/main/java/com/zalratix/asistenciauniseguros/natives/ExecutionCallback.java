/*
 * Reports, for each queued GATT request, whether the executor managed to start it.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.bluetooth.BluetoothGatt;

public interface ExecutionCallback {
    void onComplete(String deviceAddress, String uuid, int actionId, boolean result, BluetoothGatt btGatt);
}
