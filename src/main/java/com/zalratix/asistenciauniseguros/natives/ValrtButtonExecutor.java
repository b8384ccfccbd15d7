/*
 * Starts queued GATT requests one at a time off a timer, so at most one Bluetooth read or write is
 * started per tick. Callers add requests through enqueue to a queue that every instance shares.
 * start() runs run(), which schedules executeNext every 700 ms on the timer's own thread and
 * returns. Each tick sets the shared running flag, takes the head request, starts the operation
 * its type selects, reports through the ExecutionCallback and then removes the request.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.zalratix.asistenciauniseguros.network.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ValrtButtonExecutor extends Thread {

    /**
     * Static, so every executor drains the same queue; the synchronized wrapper lets caller
     * threads add while the timer thread reads and removes.
     */
    private static List<GattRequest> pendingRequests = Collections.synchronizedList(new ArrayList<GattRequest>());
    /**
     * Volatile because the timer thread writes it and caller threads read it; it stays false until
     * the first tick, and ValrtButtonGatt queues nothing before then.
     */
    private static volatile boolean running;
    private ExecutionCallback callback = null;
    private Timer timer = null;

    public ValrtButtonExecutor(ExecutionCallback executionCallBack) {
        this.callback = executionCallBack;
        timer = new Timer("ValrtButtonExecutor");
    }

    public static void enqueue(GattRequest request) {
        pendingRequests.add(request);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * GattRequest does not override equals, so this removes the first entry that is this same
     * object.
     */
    public static void dequeue(GattRequest request) {
        pendingRequests.remove(request);
    }

    public void executeNext() {

        try {

            if (!pendingRequests.isEmpty()) {
                // The head is read but left in place, so requests enqueued during the operation
                // line up behind it; it is removed only after the switch.
                GattRequest request = pendingRequests.get(0);
                int type = request.getType();
                BluetoothGatt gatt = request.getGatt();
                Object target = request.getTarget();
                // An exception here, for example from a null gatt, skips both the switch and the
                // dequeue, so the same request is tried again on the next tick.
                String deviceAddress = gatt.getDevice().getAddress();


                Logger.logDebug("ValrtButtonExecutor", "executeProcess()->deviceAddress:" + deviceAddress);
                Logger.logDebug("ValrtButtonExecutor", "executeProcess()->type         :" + type);
                switch (type) {

                    // read characteristic
                    case 1:

                        BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) target;
                        boolean isReaded = false;

                        try {

                            String uuid = bluetoothGattCharacteristic.getUuid().toString();

                            // readCharacteristic only starts an asynchronous read, so getValue
                            // returns what the characteristic holds now, for the log; the callback
                            // gets whether the read was started.
                            isReaded = gatt.readCharacteristic(bluetoothGattCharacteristic);
                            byte[] data = bluetoothGattCharacteristic.getValue();

                            Logger.logInfo("ValrtButtonExecutor", "executeProcess()->Uuid:" + bluetoothGattCharacteristic.getUuid() + ",isRead:" + isReaded + "Data:" + (data != null ? ByteUtils.toHexString(data) : null));

                            if (callback != null) {

                                callback.onComplete(deviceAddress, uuid, type, isReaded, gatt);
                            }

                        } catch (Exception e) {

                            Logger.logError("ValrtButtonExecutor", "executeProcess()->E1:" + e.toString());

                        }
                        break;

                    // write characteristic
                    case 2:

                        BluetoothGattCharacteristic writeValue = (BluetoothGattCharacteristic) target;
                        boolean isWritten2 = false;
                        try {
                            String uuid = writeValue.getUuid().toString();

                            isWritten2 = gatt.writeCharacteristic(writeValue);

                            Logger.logInfo("ValrtButtonExecutor", "executeProcess()->Uuid:" + uuid + ",isWritten:" + isWritten2);
                            if (callback != null) {

                                callback.onComplete(deviceAddress, uuid, type, isWritten2, gatt);
                            }


                        } catch (Exception e) {
                            Logger.logError("ValrtButtonExecutor", "executeProcess()->E2:" + e.toString());
                        }

                        break;

                    // write descriptor
                    case 3:

                        BluetoothGattDescriptor writeValue2 = (BluetoothGattDescriptor) target;
                        boolean isWritten3 = false;
                        try {
                            String uuid = writeValue2.getUuid().toString();

                            isWritten3 = gatt.writeDescriptor(writeValue2);


                            Logger.logInfo("ValrtButtonExecutor", "executeProcess()->Uuid:" + uuid + ",isWritten:" + isWritten3);


                            if (callback != null) {

                                callback.onComplete(deviceAddress, uuid, type, isWritten3, gatt);
                            }


                        } catch (Exception e) {
                            Logger.logError("ValrtButtonExecutor", "executeProcess()->E3:" + e.toString());
                        }
                        break;
                }

                // Reached after every case, and after a type with no case, because each case
                // catches its own exceptions.
                dequeue(request);

            }

        } catch (Exception e) {

            Logger.logError("ValrtButtonExecutor", "executeProcess()->E4:" + e.toString());

        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // A cancelled Timer cannot be scheduled again, and the thread has left NEW, so this
        // executor cannot be restarted. Clearing the shared flag makes ValrtButtonGatt reject new
        // requests; those already queued stay in the list.
        if (timer != null) {
            timer.cancel();
            running = false;
        }
    }

    @Override
    public void run() {
        // The thread was built without a Runnable, so super.run does nothing.
        super.run();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                running = true;
                executeNext();
            }
        };

        // No initial delay, then one tick every 700 ms; at fixed rate, a delayed tick is followed
        // by quicker ones to catch up, each still handling a single request.
        timer.scheduleAtFixedRate(timerTask, 0, 700);
    }
}
