/*
 * Holds one queued GATT operation: the connection, the characteristic or descriptor it acts on,
 * and a numeric type that picks the executor's switch case.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.bluetooth.BluetoothGatt;

public class GattRequest {

    /**
     * Leaves gatt and target null and type 0, and type 0 matches no case in the executor's switch.
     */
    public GattRequest() {

    }


    public BluetoothGatt getGatt() {
        return gatt;
    }

    private BluetoothGatt gatt;

    public Object getTarget() {
        return target;
    }

    private Object target;

    public int getType() {
        return type;
    }

    // 1: read characteristic, 2: write characteristic, 3: write descriptor
    private int type;

    public GattRequest(int type, BluetoothGatt gatt, Object target) {

        this.type = type;
        this.gatt = gatt;
        this.target = target;
    }


}
