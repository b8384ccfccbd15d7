/*
 * Builds GATT read, characteristic-write and descriptor-write requests for the button and hands
 * them to ValrtButtonExecutor's shared queue; it also holds the UUIDs and byte values used with
 * it. The three queuing methods look up the service and characteristic on the given connection and
 * prepare the value. They enqueue only when the executor reports it is running, and otherwise
 * return at once. They always return null or false, so results reach callers only through the
 * ExecutionCallback given to the constructor. An instance owns one executor, which startExecutor
 * starts; requests are accepted from its first timer tick on.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.zalratix.asistenciauniseguros.network.Logger;

import java.util.UUID;

public class ValrtButtonGatt {

    public static final byte[] SIGNATURE = {-128, -66, -11, -84, -1};

    /**
     * One executor per instance, but the queue it drains is static, so a request from any caller
     * goes to whichever executor is ticking.
     */
    private ValrtButtonExecutor executor = null;

    public ValrtButtonGatt(ExecutionCallback executionCallback) {

        executor = new ValrtButtonExecutor(executionCallback);

    }

    static public int readValueAsInt(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {

        // Returned when anything throws, including a null value (NullPointerException in
        // BigInteger) or an empty one (NumberFormatException). A stored {0xFF} also yields -1, so
        // -1 alone does not prove failure.
        int result = -1;

        try {
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logInfo("ValrtButton", "Reading value from Valrt button:" + gatt.getDevice().getAddress());
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

            String uuid = bluetoothGattCharacteristic.getUuid().toString();

            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->UuidCharacteristic:" + uuid);
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

            // readCharacteristic only starts an asynchronous read, so the bytes converted below
            // are the value the characteristic held when getValue ran, not the result of this
            // read.
            boolean isReaded = gatt.readCharacteristic(bluetoothGattCharacteristic);
            byte[] data = bluetoothGattCharacteristic.getValue();

            // Example: {0x00, 0x64} and {0x64} both give 100.
            result = ByteUtils.toInt(data);

            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->isReaded:" + isReaded);
            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->data    :" + (data != null ? toHexString(data) : null));
            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->value   :" + result);
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

        } catch (Exception e) {

            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->Err:" + e.toString());


        }

        return result;

    }

    public static byte[] readCharacteristicValue(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic) {

        try {

            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logInfo("ValrtButton", "readCharacteristicValueFromValrt()->reading Valrt button:" + gatt.getDevice().getAddress());
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->UuidService       :" + uuidService.toString());
            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->UuidCharacteristic:" + uuidCharacteristic.toString());
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

            // getService returns null for an unknown service UUID; the next line then throws into
            // the catch, and the method returns null.
            BluetoothGattService btService = gatt.getService(uuidService);
            BluetoothGattCharacteristic btChar = btService.getCharacteristic(uuidCharacteristic);

            // Starts a read at once; when the executor is running, the same read is started again
            // on a later tick through the queued request.
            boolean isReaded = gatt.readCharacteristic(btChar);
            // type 1: read characteristic
            GattRequest gattRequest = new GattRequest(1, gatt, btChar);


            boolean isRunning = ValrtButtonExecutor.isRunning();

            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->isRunning:" + isRunning);
            if (isRunning) {
                ValrtButtonExecutor.enqueue(gattRequest);

            } else {
                return null;
            }


            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->isReaded:" + isReaded);
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

        } catch (Exception e) {

            Logger.logDebug("ValrtButton", "readCharacteristicValueFromValrt()->Err:" + e.toString());


        }

        return null;
    }

    /**
     * Gives the same output as ByteUtils.toHexString: {0x0A, (byte) 0xFF} gives "0aff" and an
     * empty array gives an empty string. Callers here check for null first, because a null array
     * would throw.
     */
    public static String toHexString(byte[] value) {
        String ret = "";

        for (byte h : value) {
            int byteInt = h & 0xFF;
            if (Integer.toHexString(byteInt).length() == 1) {
                ret += "0";
            }
            ret += Integer.toHexString(byteInt);
        }

        return ret;
    }

    static public boolean writeCharacteristicValue(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, byte[] value) {

        try {

            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logInfo("ValrtButton", "writting value to Valrt button");
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->UuidService       :" + uuidService.toString());
            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->UuidCharacteristic:" + uuidCharacteristic.toString());
            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->Value             :" + (value != null ? toHexString(value) : null));
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

            BluetoothGattService btService = gatt.getService(uuidService);

            BluetoothGattCharacteristic btChar = btService.getCharacteristic(uuidCharacteristic);
            // The value is stored on the characteristic now; the write to the device starts only
            // when the executor reaches the queued request, at most one request per 700 ms tick.
            boolean isSet = btChar.setValue(value);

            // type 2: write characteristic
            GattRequest gattRequest = new GattRequest(2, gatt, btChar);

            boolean isRunning = ValrtButtonExecutor.isRunning();

            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->isRunning:" + isRunning);
            if (isRunning) {
                ValrtButtonExecutor.enqueue(gattRequest);

            } else {
                return false;
            }


            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->isSet    :" + isSet);
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

        } catch (Exception e) {

            Logger.logDebug("ValrtButton", "writeCharacteristicValueToValrt()->Err:" + e.toString());


        }

        return false;
    }

    static public boolean writeDescriptorValue(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, UUID uuidDescriptor, byte[] value) {

        try {

            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logInfo("ValrtButton", "writeDescriptorValueToValrt()->writting Descriptor to Valrt button:" + gatt.getDevice().getAddress());
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");
            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->UuidService       :" + uuidService.toString());
            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->UuidCharacteristic:" + uuidCharacteristic.toString());
            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->uuidDescriptor    :" + uuidDescriptor.toString());
            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->Value             :" + (value != null ? toHexString(value) : null));
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

            BluetoothGattService btService = gatt.getService(uuidService);
            BluetoothGattCharacteristic btChar = btService.getCharacteristic(uuidCharacteristic);


            // Runs before the running check, so local notification delivery for this
            // characteristic is switched on even when the method returns without queuing the
            // descriptor write.
            boolean isSetNotification = gatt.setCharacteristicNotification(btChar, true);
            // getDescriptor returns null when the characteristic lacks that descriptor; setValue
            // then throws into the catch.
            BluetoothGattDescriptor bgDescriptor = btChar.getDescriptor(uuidDescriptor);

            boolean isSet = bgDescriptor.setValue(value);

            // type 3: write descriptor
            GattRequest gattRequest = new GattRequest(3, gatt, bgDescriptor);

            boolean isRunning = ValrtButtonExecutor.isRunning();

            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->isRunning:" + isRunning);
            if (isRunning) {
                ValrtButtonExecutor.enqueue(gattRequest);

            } else {
                return false;
            }

            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->isSetNotification:" + isSetNotification);
            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->isSet            :" + isSet);
            Logger.logInfo("ValrtButton", "-----------------------------------------------------------------------");

        } catch (Exception e) {

            Logger.logDebug("ValrtButton", "writeDescriptorValueToValrt()->Err:" + e.toString());

        }

        return false;
    }

    /**
     * Starts the thread only once; its run returns right after scheduling the timer. The first
     * timer tick then sets isRunning.
     */
    public void startExecutor() {

        // Calling start on a thread that is no longer NEW throws IllegalThreadStateException; this
        // check also means an executor stopped by interrupt is never restarted here.
        if (executor.getState() == Thread.State.NEW) {
            executor.start();
        }
    }

    /**
     * Characteristic UUIDs on the same 128-bit base as valrtServiceUuid, differing only in the
     * first group.
     */
    public interface ValrtUuids {
        UUID valrtUuidOne = UUID.fromString("fffffff1-00f7-4000-b000-000000000000");
        UUID valrtUuidTwo = UUID.fromString("fffffff2-00f7-4000-b000-000000000000");
        UUID valrtUuidThree = UUID.fromString("fffffff3-00f7-4000-b000-000000000000");
        UUID valrtUuidFour = UUID.fromString("fffffff4-00f7-4000-b000-000000000000");
        UUID valrtUuidFive = UUID.fromString("fffffff5-00f7-4000-b000-000000000000");
    }

    /**
     * Interface fields are implicitly public static final and are set when the interface is first
     * initialized, by calling its static methods.
     */
    public interface ValrtServiceUuids {
        UUID valrtServiceUuid = UUID.fromString("fffffff0-00f7-4000-b000-000000000000");
        UUID batteryServiceUuid = createBatteryServiceUuid();
        boolean ready = checkReady();

        /**
         * Returns the 16-bit 0x180F UUID expanded on the Bluetooth base UUID, which the Bluetooth
         * standard assigns to the Battery Service.
         */
        static UUID createBatteryServiceUuid() {
            UUID device_uuid = UUID.fromString("ffffccc0-00f7-4000-b000-000000000000");
            UUID battery_service_uuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
            return battery_service_uuid;
        }

        /**
         * Always returns true, so ready is a constant true.
         */
        static boolean checkReady() {
            UUID transmit_uuid = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
            UUID receive_uuid = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
            return true;
        }
    }

    public interface DescriptorUuids {
        UUID clientConfigUuid = createClientConfigUuid();

        /**
         * Returns 0x2902 on the Bluetooth base, the standard Client Characteristic Configuration
         * descriptor, which writeDescriptorValue can target.
         */
        static UUID createClientConfigUuid() {
            UUID DESC_USER_DESC_UUID = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
            UUID CLIENT_CHARACTERISTIC_CONFIGURATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            return CLIENT_CHARACTERISTIC_CONFIGURATION_UUID;

        }
    }

    public interface NotifyEnableValues {
        /**
         * Two bytes forming little-endian 0x0001; under the GATT standard, writing this to the
         * client configuration descriptor enables notifications.
         */
        byte[] values = {1, 0x00};
    }

    public interface ArmedByte {
        /**
         * Each interface array here is one shared instance; final fixes only the reference, so
         * callers must not change its elements.
         */
        byte[] value = {1};
    }

    public interface BatteryUuids {
        /**
         * 0x2A19 on the Bluetooth base, the standard Battery Level characteristic, which sits
         * under the battery service UUID.
         */
        UUID batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");//batteryLevel
        boolean ready = checkReady();

        /**
         * Always returns true, as in ValrtServiceUuids.
         */
        static boolean checkReady() {
            UUID device_serial_uuid = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
            return true;
        }
    }

    public interface ValueFifteen {
        byte[] value = {(byte) 0x0F};
    }

    public interface ValueThree {
        byte[] value = {(byte) 0x03};
    }

    public interface OnByte {
        /**
         * Holds the same single byte as ArmedByte, but in a separate array.
         */
        byte[] value = {(byte) 0x01};
    }
}
