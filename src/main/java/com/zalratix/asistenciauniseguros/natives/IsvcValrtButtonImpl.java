/*
 * Runs as an Android service that connects to Bluetooth LE panic buttons by MAC address,
 * configures each one once its GATT services are discovered, and turns the button's notifications
 * and reads into calls on ValrtButtonManager. Callers use the public methods, which bind to the
 * service, act on the bound instance's per-address map of GATT handles, and unbind again from
 * inside the binding callback. One BluetoothGattCallback receives every connection, discovery,
 * read, write and change event: discovery triggers initializeValrtButton, a battery read ends in
 * notifyBatteryLevel, and a change on the button characteristic is decoded into a press, release,
 * long press, fall or high-G event. onStartCommand has to run before a connect, because it creates
 * the shared address list, the handle map, the adapter and the ValrtButtonGatt executor; static
 * flags track whether the service is started and bound.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.media.ValrtButtonManager;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements ExecutionCallback so that the ValrtButtonGatt created in onStartCommand, which
 * receives this object as its listener, reports its results back through onComplete.
 */
public class IsvcValrtButtonImpl extends Service implements ExecutionCallback {
    //==========================================================================================================================
    private static final String TAG = "IsvcValrtButtonImpl";
    /**
     * Last button event decoded in broadcastEvent (0, 1, 3, 4 or 5), or 6 once onStartCommand
     * finds Bluetooth off; it stays -1 until one of those happens. Being static, it is shared and
     * overwritten by every instance of the class.
     */
    private static int lastEvent = -1;
    /**
     * Prefix of every action string in BroadcastActions, so buttonReleased, for example, becomes
     * "svcValrtButton.ACTION_BUTTON_RELEASED".
     */
    private static String actionPrefix = "svcValrtButton";
    public static String currentAction;
    /**
     * Set true in a binding callback that receives a non-null service, and false in
     * onServiceDisconnected and onUnbind; volatile so a write made on one thread is seen by
     * readers on another.
     */
    private static volatile boolean isBounded = false;
    private static volatile boolean isReady = false;
    /**
     * True from the first onStartCommand until onTaskRemoved or onDestroy clears it; isRunning5
     * also checks the system's list of running services, so this flag alone does not decide the
     * answer.
     */
    private static boolean isRunning = false;
    private static String pendingAddress = null;
    private static ArrayList<BluetoothDevice> foundDevices = null;
    /**
     * Overwritten by start14 and stop14 with the application instance; the other methods fetch the
     * application from ForceSosApp each time instead of reading this field.
     */
    private static Context appContext = null;
    /**
     * Addresses handed to connectGatt, ordered by their latest connection, since a reconnect moves
     * an address to the end. It is created only in onStartCommand and connectToDevice2 uses it
     * without a null check, so the service has to be started before a connect goes through that
     * path.
     */
    private static ArrayList<String> connectedAddresses = null;
    /**
     * Filled lazily in onStartCommand from this service's own system service, together with the
     * adapter below.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Holds the handle returned by the latest connectGatt call. Every new connection overwrites
     * it.
     */
    public static BluetoothGatt bluetoothGatt;
    /**
     * Maps a MAC address string to the GATT handle opened for it, so later battery reads and
     * disconnects on the bound instance find the right connection. Entries are added or replaced
     * in connectToDevice2 and removed per address in disconnectDevice2; the map is created in
     * onStartCommand or, when still null, in connectToDevice2.
     */
    public Map<String, BluetoothGatt> bluetoothGattMap = null;
    /**
     * Receives the service object from LocalBinder in each of the three binding callbacks,
     * replacing any earlier value, so methods called on this instance can reach the running
     * service's map.
     */
    private IsvcValrtButtonImpl boundService = null;
    /**
     * Returned by onBind to every client; its getService hands back this service object itself.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Created once in onStartCommand with this service as its listener; later start commands reuse
     * it and only start its executor again.
     */
    private ValrtButtonGatt gattManager = null;
    /**
     * Points at this service, so the ValrtButtonGatt built with it reports its results through
     * onComplete.
     */
    private ExecutionCallback listener = this;

    static {
        // action names built here are not used anywhere
        String gattConnectedAction = actionPrefix + ".ACTION_GATT_CONNECTED";
        String gattDisconnectedAction = actionPrefix + ".ACTION_GATT_DISCONNECTED";
        String gattServicesDiscoveredAction = actionPrefix + ".ACTION_GATT_SERVICES_DISCOVERED";
        String dataAvailableAction = actionPrefix + ".ACTION_DATA_AVAILABLE";
        String extraData = actionPrefix + ".EXTRA_DATA";
    }

    /**
     * Shared by the connectGatt call in connectToDevice2, so every device connected through this
     * instance reports here; each handler reads the address from the gatt argument to tell the
     * devices apart.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Notifications from the button arrive here and are passed on as event 2, which
        // broadcastEvent decodes only for characteristic four.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            //------------
            broadcastEvent(2, gatt, characteristic);
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are forwarded, as event 0; broadcastEvent then acts on the
            // battery level characteristic and logs any other UUID without further action.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuidCharacteristic = characteristic.getUuid();
                Logger.logWarn(TAG,"onCharacteristicRead()-> GATT_SUCCESS");
                Logger.logWarn(TAG,"onCharacteristicRead()-> uuid:" +uuidCharacteristic.toString());
                broadcastEvent(0, gatt, characteristic);
            }
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The device name can be null when the system has no name cached for the device; it is
            // only logged and copied into intents, so a null does no harm here.
            String deviceAddress = gatt.getDevice().getAddress();
            String deviceName    = gatt.getDevice().getName();
            Logger.logInfo(TAG,"onCharacteristicWrite()->deviceAddress:"+deviceAddress);
            Logger.logInfo(TAG,"onCharacteristicWrite()->deviceName   :"+deviceName);
            Logger.logWarn(TAG,"onCharacteristicWrite()->status       :"+status);

            // A successful write is logged and handed to the superclass. Status 133 is turned into
            // a bluetoothError action carrying the device address and name, and any other failing
            // status is only logged above.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuidCharacteristic = characteristic.getUuid();
                String strUuid = uuidCharacteristic.toString();
                Logger.logWarn(TAG,"onCharacteristicWrite()-> GATT_SUCCESS");
                Logger.logWarn(TAG,"onCharacteristicWrite()-> uuid    :"+strUuid);
                super.onCharacteristicWrite(gatt, characteristic, status);
            } else if(status == 133) {
                broadcastDeviceEvent(BroadcastActions.bluetoothError, deviceAddress,  deviceName);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String deviceAddress = gatt.getDevice().getAddress();
            String deviceName    = gatt.getDevice().getName();
            Logger.logInfo(TAG,"onConnectionStateChange()->deviceAddress:"+deviceAddress);
            Logger.logInfo(TAG,"onConnectionStateChange()->deviceName   :"+deviceName);
            // Maps the profile state onto the codes passed to notifyConnectionState: 0 for
            // disconnected, 1 for connecting, 2 for connected with discovery started, 3 for
            // disconnecting. A state outside these four is matched by no case, so only the address
            // and name logs above run.
            switch (newState){
                case BluetoothProfile.STATE_CONNECTED:
                    Logger.logInfo(TAG,"onConnectionStateChange"+"()->VALRT_CONNECTION_STATE.CONNECTED");
                    try{
                        // Discovery is started on the gatt passed to this callback. A null here
                        // is only logged.
                        if(gatt != null) {
                            // discoverServices only queues the request, and its outcome arrives
                            // later in onServicesDiscovered. Code 2 is reported only when the
                            // request was accepted, so a connection whose discovery could not
                            // start sends no connected state to the manager.
                            boolean servicesDiscovered = gatt.discoverServices();
                            Logger.logInfo(TAG,"onConnectionStateChange()->starting discovering gatt services:"+ servicesDiscovered + ":"+deviceAddress);
                            if (servicesDiscovered) ValrtButtonManager.notifyConnectionState(2, deviceAddress);
                        }else{
                            Logger.logError(TAG,"onConnectionStateChange"+"()->bluetoothGatt=null");
                        }
                    }catch (NullPointerException e){
                        Logger.logError(TAG,"onConnectionStateChange()->err1:"+e.toString());
                    }catch (Exception e){
                        Logger.logError(TAG,"onConnectionStateChange()->err:"+e.toString());
                    }

                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    Logger.logInfo(TAG,"onConnectionStateChange"+"()->VALRT_CONNECTION_STATE.STATE_CONNECTING");
                    ValrtButtonManager.notifyConnectionState(1, deviceAddress);
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Logger.logInfo(TAG,"onConnectionStateChange"+"()->VALRT_CONNECTION_STATE.DISCONNECTED");
                    // Code 0 is the same value that disconnectDevice2 and a failed service
                    // discovery send, so the manager sees one code for every way a link ends.
                    ValrtButtonManager.notifyConnectionState(0, deviceAddress);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    Logger.logInfo(TAG,"onConnectionStateChange"+"()->VALRT_CONNECTION_STATE.STATE_DISCONNECTING");
                    ValrtButtonManager.notifyConnectionState(3, deviceAddress);
                    break;
            }
        }

        // The status is logged for every descriptor read. Success logs the descriptor UUID and
        // calls the superclass, status 133 raises bluetoothError without device details, and other
        // failures end after the log.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.logWarn(TAG,"onDescriptorRead()-> status:" +status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuidDescriptor = descriptor.getUuid();
                Logger.logWarn(TAG,"onDescriptorRead()-> uuid:" +uuidDescriptor.toString());
                Logger.logWarn(TAG,"onDescriptorRead()-> GATT_SUCCESS");
                super.onDescriptorRead(gatt, descriptor, status);
            } else if(status == 133) {
                broadcastAction(BroadcastActions.bluetoothError);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String deviceAddress = gatt.getDevice().getAddress();
            String deviceName    = gatt.getDevice().getName();
            Logger.logInfo(TAG,"onDescriptorWrite()->deviceAddress:"+deviceAddress);
            Logger.logInfo(TAG,"onDescriptorWrite()->deviceName   :"+deviceName);
            Logger.logWarn(TAG,"onDescriptorWrite()->status       :"+status);
            // Same status handling as onDescriptorRead. This is where the result of enabling
            // notifications on characteristic four's client configuration descriptor lands, and
            // that result decides whether button events arrive through onCharacteristicChanged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuidCharacteristic = descriptor.getUuid();
                String strUuid = uuidCharacteristic.toString();
                Logger.logWarn(TAG,"onDescriptorWrite()-> GATT_SUCCESS");
                Logger.logWarn(TAG,"onDescriptorWrite()-> uuid:"+strUuid);
                super.onDescriptorWrite(gatt, descriptor, status);
            } else if(status == 133) {
                broadcastAction(BroadcastActions.bluetoothError);
            }
        }

        // Logs the address, status and RSSI and calls the superclass; nothing else reacts to the
        // RSSI value.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Logger.logWarn(TAG,"onReadRemoteRssi()-> address:" +gatt.getDevice().getAddress());
            Logger.logWarn(TAG,"onReadRemoteRssi()-> status :" +status);
            Logger.logWarn(TAG,"onReadRemoteRssi()-> rssi   :" +rssi);
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int statusDiscovered) {
            String deviceAddress = gatt.getDevice().getAddress();
            String deviceName    = gatt.getDevice().getName();
            Logger.logInfo(TAG,"onServicesDiscovered()->deviceAddress:"+deviceAddress);
            Logger.logInfo(TAG,"onServicesDiscovered()->deviceName   :"+deviceName);
            //-----------------
            if(statusDiscovered == BluetoothGatt.GATT_SUCCESS){
                Logger.logInfo(TAG,"onServicesDiscovered"+"()->VALRT_CONNECTION_STATE.SERVICES_DISCOVERED");
                initializeValrtButton(gatt);
            } else {
                Logger.logWarn(TAG,"onServicesDiscovered()-> statusDiscovered: "+statusDiscovered);
                ValrtButtonManager.notifyConnectionState(0, deviceAddress);
            }
        }
    }; // END CALLBACK


    //==========================================================================================================================
    private boolean initializeValrtButton(BluetoothGatt gatt) {
        // Configures a freshly discovered button: writes SIGNATURE to characteristic five, then
        // writes values to characteristics one through four, enables notifications through the
        // client configuration descriptor of characteristic four, and requests a battery level
        // read. Each flag keeps the boolean returned by one of those calls and is logged only when
        // true, so a false outcome leaves no trace in the log.
        boolean isExeStealh = false;
        boolean isExeDetection = false;
        boolean isExeUrgentAlert = false;
        boolean isExeNotification = false;
        boolean isEnableNotification = false;
        boolean isConnected = false;

        // The returned value says whether the device was connected when this ran, not whether the
        // writes succeeded. An exception partway through leaves the calls already issued in place
        // and skips the rest.
        try {
            // Checks the system's GATT connection state for the handle's address, so a device that
            // dropped between discovery and this call receives no writes.
            isConnected = isConnected(gatt);
            Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isConnected:"+isConnected);
            if(isConnected){
                String strAddress = gatt.getDevice().getAddress();
                Logger.logInfo(TAG,"setInitialValuesToValrtButton()->setInitialValuesToValrtButton:"+strAddress);
                //---------------------------------------------
                UUID uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                UUID uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidFive;
                // SIGNATURE is written to characteristic five before anything else, here as well
                // as before the battery read in readBatteryLevel.
                ValrtButtonGatt.writeCharacteristicValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.SIGNATURE);
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidOne;
                isExeStealh = ValrtButtonGatt.writeCharacteristicValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.ValueThree.value);
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidTwo;
                isExeDetection = ValrtButtonGatt.writeCharacteristicValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.ValueFifteen.value);
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidThree;
                isExeUrgentAlert = ValrtButtonGatt.writeCharacteristicValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.OnByte.value);
                // VALRT - HABILITA EL CARACTER QUE RECIBIRA LOS EVENTOS DEL BOTON.
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidFour;
                isExeNotification = ValrtButtonGatt.writeCharacteristicValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.ArmedByte.value);
                // VALRT - HABILITA LAS NOTIFICACIONES DEL CARACTER (VALRT_UUID_FOUR).
                isEnableNotification = ValrtButtonGatt.writeDescriptorValue(gatt, uuidService, uuidCharacteristic, ValrtButtonGatt.DescriptorUuids.clientConfigUuid, ValrtButtonGatt.NotifyEnableValues.values);
                // BATERIA - LEE EL PORENTAJE ACTUAL DE LA BATERIA
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.batteryServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.BatteryUuids.batteryLevelUuid;
                // The read is asynchronous: the value comes back through onCharacteristicRead,
                // broadcastEvent case 0 and finally notifyBatteryLevel.
                ValrtButtonGatt.readCharacteristicValue(gatt, uuidService, uuidCharacteristic);

                Logger.logInfo(TAG,"-----------------------------------------------------------------------");
                Logger.logInfo(TAG,"setInitialValuesToValrtButton()->WRITTING VALUES TO VALRT BUTTON");
                Logger.logInfo(TAG,"-----------------------------------------------------------------------");
                if (isExeStealh) {
                    Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isExeStealh         :"+isExeStealh);
                }
                if (isExeDetection) {
                    Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isExeDetection      :"+isExeDetection);
                }
                if (isExeUrgentAlert) {
                    Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isExeUrgentAlert    :"+isExeUrgentAlert);
                }
                if (isExeNotification) {
                    Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isExeNotification   :"+isExeNotification);
                }
                if (isEnableNotification) {
                    Logger.logInfo(TAG,"setInitialValuesToValrtButton()->isEnableNotification:"+isEnableNotification);
                }
                Logger.logInfo(TAG,"setInitialValuesToValrtButton"+"()->reading battery level...");
                Logger.logInfo(TAG,"-----------------------------------------------------------------------");
            }
        } catch (Exception e) {
            Logger.logError(TAG, "setInitialValuesToValrtButton()->Err:" + e.toString());
        }
        return isConnected;
    }

    //==========================================================================================================================
    private void broadcastEvent(int idExeVarlt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Decodes a read (event 0) or a change (event 2) into a ValrtButtonManager call. The
        // intent collects the device address under the key "deviceAddres" and the name under
        // "deviceName", and whether an action ends up set on it is how the end of the method knows
        // a button event was recognised. Any exception is logged and swallowed, so a bad event
        // does not reach the Bluetooth callback thread.
        try{
            Intent intent = new Intent();
            UUID uuidCharacteristic = characteristic.getUuid();
            String deviceAddress = gatt.getDevice().getAddress();
            String deviceName    = gatt.getDevice().getName();
            intent.putExtra("deviceAddres",deviceAddress);
            intent.putExtra("deviceName",deviceName);
            //-----------------------------------------------
            Logger.logInfo(TAG,"-----------------------------------------------------------------------");
            Logger.logDebug(TAG,"broadcastEventFromValrtButton()->idExeVarlt   :"+idExeVarlt);
            Logger.logDebug(TAG,"broadcastEventFromValrtButton()->uuidChar     :"+uuidCharacteristic);
            Logger.logInfo(TAG,"broadcastEventFromValrtButton()->deviceAddress:"+deviceAddress);
            Logger.logInfo(TAG,"broadcastEventFromValrtButton()->deviceName   :"+deviceName);
            Logger.logInfo(TAG,"-----------------------------------------------------------------------");
            // BATERIA - LEE EL PORENTAJE ACTUAL DE LA BATERIA
            switch (idExeVarlt){
                // Only the battery level characteristic is handled for reads. Byte 0 is taken as
                // an unsigned 8-bit number, so a stored 0x55 becomes 85 and is logged and reported
                // as 85 percent; values from 0 to 255 can come out of this read.
                case 0: {
                    try {
                        if (uuidCharacteristic.equals(ValrtButtonGatt.BatteryUuids.batteryLevelUuid)){
                            Logger.logDebug(TAG, "broadcastEventFromValrtButton" + "()->ID_EXEVALRT.CHTS_RD");
                            Logger.logInfo(TAG, "broadcastEventFromValrtButton()->UUID_DESC_SBL.BATTERY_LEVEL:" + uuidCharacteristic);
                            int batteryValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                            Logger.logInfo(TAG, "broadcastEventFromValrtButton()->" + "batteryValue:" + deviceAddress + ":" + batteryValue + "%");
                            //---------------------------------------------
                            ValrtButtonManager.notifyBatteryLevel(deviceAddress, batteryValue);
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "broadcastEventFromValrtButton()-> Error:" + e.toString());
                    }
                }
                break;
                // ------------
            }
            // BOTON DE PANICO
            switch (idExeVarlt){
                // Only change events on characteristic four are decoded. readValueAsInt turns its
                // value into an int, and each recognised value selects one action and is stored in
                // lastEvent.
                case 2: {
                    // VALRT - ESTADO DEL BOTON
                    if (uuidCharacteristic.equals(ValrtButtonGatt.ValrtUuids.valrtUuidFour)) {
                        Logger.logDebug(TAG, "broadcastEventFromValrtButton" + "()->ID_EXEVALRT.CHTS_CH");
                        Logger.logInfo(TAG, "broadcastEventFromValrtButton()->UUID_SS_CHTS.NOTIFICATION:"+uuidCharacteristic);
                        int detectionValue = ValrtButtonGatt.readValueAsInt(gatt,characteristic);
                        Logger.logInfo(TAG, "broadcastEventFromValrtButton()-> detectionValue:" + detectionValue);
                        //-----------------------------------------------
                        switch(detectionValue){
                            case 0:
                                intent.setAction(BroadcastActions.buttonReleased);
                                //-----------
                                Logger.logInfo(TAG, "broadcastEventFromValrtButton" + "()-> VALRT_ACTION_BROADCAST.RELEASED");
                                lastEvent = 0;
                                break;
                            case 1:
                                intent.setAction(BroadcastActions.buttonPressed);
                                //-----------
                                Logger.logInfo(TAG, "broadcastEventFromValrtButton" + "()-> VALRT_ACTION_BROADCAST.PRESSED");
                                lastEvent = 1;
                                break;
                            case 3:
                                intent.setAction(BroadcastActions.buttonLongPressed);
                                //-----------
                                Logger.logInfo(TAG, "broadcastEventFromValrtButton" + "()-> VALRT_ACTION_BROADCAST.LONG_PRESSED");
                                lastEvent = 3;
                                break;
                            case 4:
                                intent.setAction(BroadcastActions.buttonFall);
                                Logger.logInfo(TAG, "broadcastEventFromValrtButton" + "()-> VALRT_ACTION_BROADCAST.FALL_EVENT");
                                lastEvent = 4;
                                break;
                            case 5:
                                intent.setAction(BroadcastActions.buttonHighG);
                                Logger.logInfo(TAG, "broadcastEventFromValrtButton" + "()-> VALRT_ACTION_BROADCAST.FALL_EVENT");
                                lastEvent = 5;
                                break;
                        }
                    }
                }
                break;
                // ------------
            }
            // The manager is told only of change events on the button characteristic with a value
            // of 0, 1, 3, 4 or 5, the only cases that set an action on the intent.
            if (idExeVarlt == 2 && intent.getAction() != null){
                ValrtButtonManager.notifyValrtEvent(deviceAddress, lastEvent);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "broadcastEventFromValrtButton()-> Error:" + e.toString());
        }
    }
    //==========================================================================================================================
    private void broadcastAction(String action) {
        // Builds an intent for the action and logs the action name; it is reached for status 133
        // on descriptor reads and writes, where no device details are passed in.
        final Intent intent = new Intent(action);
        Logger.logDebug(TAG,"broadcastEventFromValrtButton()->action :"+action);
    }

    //==========================================================================================================================
    private void broadcastDeviceEvent(String action, String deviceAddress, String deviceName) {
        // Like broadcastAction but also puts the address and name extras, under the same keys
        // broadcastEvent uses; it is reached for status 133 on characteristic writes.
        final Intent intent = new Intent(action);
        intent.putExtra("deviceAddres",deviceAddress);
        intent.putExtra("deviceName",deviceName);
        //-----------------------------------------------
        Logger.logDebug(TAG,"broadcastEventFromValrtButton()->action       :"+action);
        Logger.logDebug(TAG,"broadcastEventFromValrtButton()->deviceAddress:"+deviceAddress);
        Logger.logDebug(TAG,"broadcastEventFromValrtButton()->deviceName   :"+deviceName);
    }

    //==========================================================================================================================
    public int start14() {
        // Starts this service through the application context, which is what runs onStartCommand
        // and creates the shared state. Returns 0 when startService returns without throwing, and
        // -1 for a SecurityException or any other exception.
        try {
            // The application instance is cast to Context; a failing cast lands in the generic
            // catch below and yields -1.
            appContext = (Context) ForceSosApp.getSharedInstance();
            appContext.startService(new Intent(appContext,IsvcValrtButtonImpl.class));
            Logger.logDebug(TAG,"start()->completed...");
            return 0;
        } catch (SecurityException e) {
            Logger.logError(TAG,"start()->E0:"+e.toString());
            return -1;
        } catch (Exception e) {
            Logger.logError(TAG,"start()->E1:"+e.toString());
            return -1;
        }
    }//end start()

    //==========================================================================================================================
    public int stop14() {
        // Asks the system to stop this service; once it is destroyed, onDestroy clears isRunning.
        // Returns 0 when stopService returns without throwing and -1 otherwise.
        try {
            appContext = (Context) ForceSosApp.getSharedInstance();
            appContext.stopService(new Intent(appContext,IsvcValrtButtonImpl.class));
            Logger.logInfo(TAG,"stop()->completed...");
            return 0;
        } catch (Exception e) {
            Logger.logDebug(TAG,"stop()->E0:"+e.toString());
            return -1;
        }
    }

    //==========================================================================================================================
    public boolean readBatteryLevel(BluetoothGatt bluetoothGatt) {
        // Sends SIGNATURE to characteristic five and then requests the battery level, but only
        // while the system reports the handle's device connected. The return value is that
        // connected check, not the level, which arrives later through onCharacteristicRead.
        boolean isConnected = false;
        try{
            isConnected = isConnected(bluetoothGatt);
            Logger.logInfo(TAG,"readBatteryLevelFromValrtButton()->isConnected:"+isConnected);
            if(isConnected){
                Logger.logInfo(TAG,"readBatteryLevelFromValrtButton"+"()->readBatteryLevelFromValrtButton...");
                //---------------------------------------------
                UUID uuidService        = ValrtButtonGatt.ValrtServiceUuids.valrtServiceUuid;
                UUID uuidCharacteristic = ValrtButtonGatt.ValrtUuids.valrtUuidFive;
                ValrtButtonGatt.writeCharacteristicValue(bluetoothGatt, uuidService, uuidCharacteristic, ValrtButtonGatt.SIGNATURE);
                //---------------------------------------------
                // BATERIA - LEE EL PORENTAJE ACTUAL DE LA BATERIA
                uuidService        = ValrtButtonGatt.ValrtServiceUuids.batteryServiceUuid;
                uuidCharacteristic = ValrtButtonGatt.BatteryUuids.batteryLevelUuid;
                ValrtButtonGatt.readCharacteristicValue(bluetoothGatt, uuidService, uuidCharacteristic);
                //---------------------------------------------
                Logger.logInfo(TAG,"-----------------------------------------------------------------------");
                Logger.logInfo(TAG,"readBatteryLevelFromValrtButton"+"()->READING BATTERY LEVEL FROM VALRT BUTTON");
                Logger.logInfo(TAG,"-----------------------------------------------------------------------");
            }
        } catch (Exception e) {
            Logger.logError(TAG, "readBatteryLevelFromValrtButton()->Error:" + e.toString());
        }
        return isConnected;
    }

    //==========================================================================================================================
    public boolean readBatteryLevelFromAddress(String macAddress) {
        // Binds to the service, looks up the handle for macAddress in the bound instance's map and
        // runs readBatteryLevel on it. Returns true unless bindService throws; the read itself
        // happens later inside onServiceConnected, and a false return from bindService is only
        // logged.
        boolean isOk = true;
        try {
            Context appContext = (Context) ForceSosApp.getSharedInstance();
            boolean isBindService = appContext.bindService(new Intent(appContext, IsvcValrtButtonImpl.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    boundService = ((LocalBinder) service).getService();
                    if (boundService != null) {
                        isBounded = true;
                        ValrtButtonManager.notifyServiceConnection(isBounded);
                        Logger.logInfo(TAG, "readBatteryLevelFromValrtButton()->iSvcValrtButtonImpl:OK");
                        Logger.logInfo(TAG, "readBatteryLevelFromValrtButton()->macAddress         :" + macAddress);
                        Logger.logInfo(TAG, "readBatteryLevelFromValrtButton()->isBounded          :" + isBounded);
                        // The lookup uses the exact string that connectToDevice2 used as the key,
                        // so the address has to be given in the same form it was connected with.
                        BluetoothGatt gattValrtButton = boundService.bluetoothGattMap.get(macAddress);
                        if (gattValrtButton != null) {
                            readBatteryLevel(gattValrtButton);
                        } else {
                            Logger.logError(TAG, "readBatteryLevelFromValrtButton()->gattValrtButton:null");
                        }
                        // The binding is released from inside its own callback.
                        appContext.unbindService(this);
                    } else {
                        Logger.logError(TAG, "readBatteryLevelFromValrtButton()->iSvcValrtButtonImpl:null");
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // The system calls this only when the connection to the service is lost, such
                    // as when its process dies, and not after unbindService; clearing the flag
                    // tells readers the bound reference is stale.
                    isBounded = false;
                    ValrtButtonManager.notifyServiceConnection(isBounded);
                    Logger.logWarn(TAG, "onServiceDisconnected()->iSvcValrtButtonImpl:null");
                }
            }, Context.BIND_AUTO_CREATE);
            Logger.logInfo(TAG,"readBatteryLevelFromValrtButton()->isBindService:"+isBindService);
        } catch (Exception e) {
            isOk = false;
            Logger.logDebug(TAG,"readBatteryLevelFromValrtButton()->Error2:"+e.toString());
        }
        return isOk;
    }//END readBatteryLevelFromAddress()

    //==========================================================================================================================
    public int disconnectFromValrtButton2(String macAddress) {
        // Binds to the service and, once connected, lets disconnectDevice2 close the handle for
        // macAddress and release the binding. Returns 0 once the bind request is made without an
        // exception and -1 if it throws; the outcome of the disconnect is not reported back
        // through this value.
        int response = 0;
        try {
            final String deviceAddress = macAddress;
            final Context context = (Context) ForceSosApp.getSharedInstance();
            boolean isBindService = context.bindService(new Intent(context, IsvcValrtButtonImpl.class), new ServiceConnection() {
                //--------------------------------------------------------------------------------------------------------------------------
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // Stored in the calling instance's boundService, replacing the value left by
                    // any earlier binding path.
                    IsvcValrtButtonImpl.this.boundService = ((IsvcValrtButtonImpl.LocalBinder) service).getService();
                    if(IsvcValrtButtonImpl.this.boundService != null){
                        IsvcValrtButtonImpl.isBounded = true;
                        ValrtButtonManager.notifyServiceConnection(IsvcValrtButtonImpl.isBounded);
                        Logger.logInfo(TAG,"onServiceConnected()->iSvcValrtButtonImpl:OK");
                        Logger.logInfo(TAG,"onServiceConnected()->macAddress         :"+deviceAddress);
                        Logger.logInfo(TAG,"onServiceConnected()->isBounded          :"+IsvcValrtButtonImpl.isBounded);
                        // This ServiceConnection is passed along so disconnectDevice2 can unbind
                        // it as its last step.
                        disconnectDevice2(context, this, IsvcValrtButtonImpl.this.boundService, deviceAddress);
                    }else{
                        Logger.logError(TAG,"onServiceConnected()->iSvcValrtButtonImpl:null");
                    }
                }
                //--------------------------------------------------------------------------------------------------------------------------
                @Override
                public void onServiceDisconnected(ComponentName className) {
                    IsvcValrtButtonImpl.isBounded = false;
                    ValrtButtonManager.notifyServiceConnection(IsvcValrtButtonImpl.isBounded);
                    Logger.logWarn(TAG,"onServiceDisconnected()->iSvcValrtButtonImpl:null");
                }
            }, Context.BIND_AUTO_CREATE);
            Logger.logInfo(TAG,"disconnectFromValrtButton()->isBindService:"+isBindService);
        } catch (Exception e) {
            response = -1;
            Logger.logDebug(TAG,"disconnectFromValrtButton()->Error2:"+e.toString());
        }
        return response;
    }// END disconnectFromValrtButton()

    //==========================================================================================================================
    public boolean connectToValrtButton2(final String macAddress) {
        // Checks that Bluetooth is on and that an adapter and an address exist, then binds and
        // leaves the connect to connectToDevice2 in the binding callback. True only means the bind
        // was requested; whether the device connects is reported later through
        // notifyConnectionState.
        boolean isConnect = false;
        try {
            final Context context = (Context) ForceSosApp.getSharedInstance();
            // When Bluetooth is off the manager is told through notifyBluetoothDisabled and false
            // is returned without binding.
            boolean isBluetoothEnabled = IsvcValrtButtonImpl.isBluetoothEnabled(context);
            Logger.logDebug(TAG,"connectToValrtButton()->isBluetoothEnabled:"+isBluetoothEnabled);
            if (isBluetoothEnabled){
                BluetoothManager bluetoothManager = (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE));
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                // A null address stops here, before any binding, so connectToDevice2 does not
                // receive one from this path.
                if ((bluetoothAdapter != null) && (macAddress != null)) {
                    boolean isBindService = context.bindService(new Intent(context, IsvcValrtButtonImpl.class), new ServiceConnection() {
                        //--------------------------------------------------------------------------------------------------------------------------
                        @Override
                        public void onServiceConnected(ComponentName className, IBinder service) {
                            IsvcValrtButtonImpl.this.boundService = ((IsvcValrtButtonImpl.LocalBinder) service).getService();
                            if(IsvcValrtButtonImpl.this.boundService != null){
                                IsvcValrtButtonImpl.isBounded = true;
                                ValrtButtonManager.notifyServiceConnection(IsvcValrtButtonImpl.isBounded);
                                Logger.logInfo(TAG,"onServiceConnected()->iSvcValrtButtonImpl:OK");
                                Logger.logInfo(TAG,"onServiceConnected()->macAddress         :"+macAddress);
                                Logger.logInfo(TAG,"onServiceConnected()->isBounded          :"+IsvcValrtButtonImpl.isBounded);
                                // connectToDevice2 opens the connection and then unbinds this
                                // ServiceConnection, so each successful bind here is released
                                // after one connect.
                                connectToDevice2(context, this, IsvcValrtButtonImpl.this.boundService, macAddress);
                            }else{
                                Logger.logError(TAG,"onServiceConnected()->iSvcValrtButtonImpl:null");
                            }
                        }
                        //--------------------------------------------------------------------------------------------------------------------------
                        @Override
                        public void onServiceDisconnected(ComponentName className) {
                            IsvcValrtButtonImpl.isBounded = false;
                            ValrtButtonManager.notifyServiceConnection(IsvcValrtButtonImpl.isBounded);
                            Logger.logWarn(TAG,"onServiceDisconnected()->iSvcValrtButtonImpl:null");
                        }
                    }, Context.BIND_AUTO_CREATE);
                    Logger.logInfo(TAG,"connectToValrtButton()->isBindService:"+isBindService);
                    isConnect = true;
                } else {
                    Logger.logInfo(TAG,"connectToValrtButton"+"()->bluetoothAdapter == null");
                    isConnect = false;
                }
            } else {
                ValrtButtonManager.notifyBluetoothDisabled();
                isConnect = false;
            }
        } catch (Exception e) {
            // An exception, for example from a missing adapter inside isBluetoothEnabled, is
            // logged and false is returned.
            Logger.logError(TAG, "connectToValrtButton()->err:" + e.toString());
        }
        return isConnect;
    }

    //==========================================================================================================================
    public static boolean isBluetoothEnabled(Context context) {
        // Reads the adapter state through BluetoothManager. Without an adapter, getAdapter returns
        // null and isEnabled throws a NullPointerException that reaches the caller;
        // connectToValrtButton2 and onStartCommand both catch it.
        boolean isEnabled = false;
        BluetoothManager bluetoothManager = (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE));
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter.isEnabled()) {
            isEnabled = true;
        }
        return isEnabled;
    }//END isBluetoothEnabled()

    //==========================================================================================================================
    public boolean isConnectedByAddress(String deviceAddress) {
        // Asks BluetoothManager for the GATT profile state of the address, so the answer reflects
        // the system's view of the link rather than the contents of bluetoothGattMap. Only
        // STATE_CONNECTED yields true; connecting, disconnecting, disconnected and a missing
        // adapter all yield false.
        boolean isConnected = false;
        Context context = (Context) ForceSosApp.getSharedInstance();
        BluetoothManager bluetoothManager = (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE));
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null){
            Logger.logError(TAG, "isConnectedByAddressVarltButton()->String: bluetoothAdapter == null");
        }else{
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
            int connectedState = bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
            Logger.logInfo(TAG,"isConnectedByAddressVarltButton()->connectionState:"+connectedState);
            if(connectedState == BluetoothGatt.STATE_CONNECTED){
                isConnected = true;
                Logger.logInfo(TAG, "isConnectedByAddressVarltButton()->connectionState:true");
            }else{
                isConnected = false;
                Logger.logInfo(TAG, "isConnectedByAddressVarltButton()->connectionState:false");
            }
        }
        return isConnected;
    }

    //==========================================================================================================================
    public boolean isConnected(BluetoothGatt bluetoothGatt) {
        // Same check as isConnectedByAddress, with the address taken from the handle's device;
        // initializeValrtButton and readBatteryLevel rely on it before writing. A null handle
        // throws a NullPointerException here, which those callers catch.
        boolean isConnected = false;
        Context context = (Context) ForceSosApp.getSharedInstance();
        BluetoothManager bluetoothManager = (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE));
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null){
            Logger.logError(TAG, "isConnectedVarltButton()->BluetoothGatt:bluetoothAdapter == null");
        }else{
            String deviceAddress = bluetoothGatt.getDevice().getAddress();
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
            int connectedState = bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
            if(connectedState == BluetoothGatt.STATE_CONNECTED){
                isConnected = true;
            }
        }
        return isConnected;
    }
    //==========================================================================================================================
    public class LocalBinder extends Binder {
        /**
         * Hands the service object itself to clients, which is why the binding callbacks can cast
         * the IBinder to LocalBinder and read the service's fields directly.
         */
        public IsvcValrtButtonImpl getService() {
            return IsvcValrtButtonImpl.this;
        }
    }//END LocalBinder

    //==========================================================================================================================
    public static boolean isServiceRunning(Context context,Class<?> svcClass) {
        // Scans the running-services list for an entry whose class name equals svcClass's name and
        // returns true on the first match, false when none matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the system will return, so no size limit
        // cuts the search short.
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (svcClass.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //==========================================================================================================================
    public static boolean isRunning5() {
        // True only when both the static flag and the system's list say the service runs; for
        // example a freshly started process has the flag false until onStartCommand runs, whatever
        // the list says. An exception from the lookup also leaves the result false.
        boolean isOk = false;
        try{
            boolean isAndroid = isServiceRunning((Context) ForceSosApp.getSharedInstance(),IsvcValrtButtonImpl.class);
            //--------------------------
            Logger.logInfo(TAG,"isRunning()->isRun:"+isRunning);
            //--------------------------
            Logger.logInfo(TAG,"isRunning()->isRunning:"+isRunning);
            isOk = (isRunning && isAndroid)? true : false;
        } catch (Exception e) {
            Logger.logDebug(TAG,"isRunning()->E0:"+e.toString());
        }
        return isOk;
    }

    //==========================================================================================================================
    private boolean connectToDevice2(Context context, ServiceConnection serviceConnection,  IsvcValrtButtonImpl isvcValrtButton, String macAddress) {
        // Opens a GATT connection to macAddress unless the system already reports it connected,
        // records the handle in the service's map and in connectedAddresses, then unbinds
        // serviceConnection. Returns false for a missing adapter or address, a null device, or a
        // failed unbind; an address that is already connected returns true without a new
        // connectGatt.
        boolean isOk = true;
        String deviceAddress = macAddress;
        if( isvcValrtButton != null){
            final BluetoothAdapter bluetoothAdapter = ((BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
            if ((bluetoothAdapter == null) || (deviceAddress == null)) {
                Logger.logInfo(TAG, "connectToDevice" + "()->bluetoothAdapter == null");
                isOk = false;
            } else {
                // CONNECT TO DEVICE GATT
                boolean isConnected = isConnectedByAddress(macAddress);
                if (!isConnected) {
                    BluetoothDevice valrtButton = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    if (valrtButton != null) {
                        // autoConnect false asks for a direct connection attempt; the handle is
                        // kept in the static bluetoothGatt and the map, and the outcome comes
                        // through gattCallback.onConnectionStateChange.
                        bluetoothGatt = valrtButton.connectGatt(context, false, gattCallback);
                        Logger.logInfo(TAG, "connectToDevice" + "()->macAddress:" + deviceAddress);
                        // The map is still null when the service was bound with BIND_AUTO_CREATE
                        // but never started, since binding alone does not run onStartCommand, so
                        // it is created here on demand.
                        if(isvcValrtButton.bluetoothGattMap == null){
                            Logger.logInfo(TAG, "connectToDevice" + "()->bluetoothGattMap:null");
                            isvcValrtButton.bluetoothGattMap = new HashMap<String,BluetoothGatt>();
                        }
                        // A first connection adds the address to both the map and the list; the
                        // list is checked separately because disconnectDevice2 removes addresses
                        // from the map only.
                        if(!isvcValrtButton.bluetoothGattMap.containsKey(deviceAddress)){
                            Logger.logInfo(TAG,"connectToDevice()->adding address:"+deviceAddress);
                            isvcValrtButton.bluetoothGattMap.put(deviceAddress, bluetoothGatt);
                            if(!connectedAddresses.contains(deviceAddress)) connectedAddresses.add(deviceAddress);
                        }else{
                            // On reconnect the old handle is closed and the new one replaces it,
                            // and the address moves to the end of connectedAddresses.
                            BluetoothGatt oldGatt = isvcValrtButton.bluetoothGattMap.remove(deviceAddress);
                            if (oldGatt != null) oldGatt.close();
                            isvcValrtButton.bluetoothGattMap.put(deviceAddress, bluetoothGatt);
                            Logger.logInfo(TAG,"connectToDevice()->removing address:"+deviceAddress);
                            Logger.logInfo(TAG,"connectToDevice()->adding address  :"+deviceAddress);
                            // For example a list of [A, B] becomes [B, A] after A reconnects.
                            connectedAddresses.remove(deviceAddress);
                            connectedAddresses.add(deviceAddress);
                        }
                    } else {
                        Logger.logError(TAG, "connectToDevice" + "()->valrtButton == null");
                        isOk = false;
                    }
                } else {
                    Logger.logInfo(TAG,"connectToDevice()->isConnected:"+isConnected);
                    // RETURN TRUE BECAUSE DEVICE IS STILL CONNECTED.
                    isOk = true;
                }
            }
        } else {
            Logger.logInfo(TAG,"connectToDevice"+"()->iSvcValrtButtonImpl:null");
            Logger.logInfo(TAG,"connectToDevice"+"()->trying to bind service...");
        }// END iSvcValrtButtonImpl == null
        // Runs on every path through this method, so each binding made by connectToValrtButton2 is
        // released once the connect has been issued; a failure to unbind turns the result false.
        try{
            Logger.logInfo(TAG,"connectToDevice"+"()->unbinding service...");
            context.unbindService(serviceConnection);
        }catch (Exception e){
            isOk = false;
            Logger.logError(TAG,"connectToDevice()->Error1:"+e.toString());
        }
        return isOk;
    }

    //==========================================================================================================================
    private boolean disconnectDevice2(Context context, ServiceConnection svcConnection, IsvcValrtButtonImpl isvcValrtButton, String macAddress) {
        // Looks up the handle by macAddress, removes it from the map, disconnects and closes it,
        // and reports state 0 itself. Returns false when no handle is stored for the address, when
        // closing throws, or when unbinding fails.
        boolean isOk = true;
        BluetoothGatt gattValrtButton;
        String deviceAddress;
        if(isvcValrtButton != null){
            gattValrtButton = isvcValrtButton.bluetoothGattMap.get(macAddress);
            if(gattValrtButton != null){
                // The key removed is the address read back from the handle's device, the same
                // string connectToDevice2 stored it under.
                deviceAddress = gattValrtButton.getDevice().getAddress();
                try {
                    Logger.logInfo(TAG,"disconnectDevice()->removing address:"+deviceAddress);
                    isvcValrtButton.bluetoothGattMap.remove(deviceAddress);
                    // disconnect tears down the link first, and close then releases the handle,
                    // which cannot be used again afterwards.
                    gattValrtButton.disconnect();
                    gattValrtButton.close();
                    // close also unregisters gattCallback, so the DISCONNECTED transition may not
                    // reach onConnectionStateChange; the state is therefore sent to the manager
                    // here.
                    ValrtButtonManager.notifyConnectionState(0, macAddress);
                    Logger.logInfo(TAG,"disconnectDevice()->disconnecting device:"+macAddress);
                } catch (Exception e) {
                    Logger.logDebug(TAG,"disconnectDevice()->Error1:"+e.toString());
                    isOk = false;
                }
            }else{
                Logger.logError(TAG,"disconnectDevice"+"()->gattValrtButton:null");
                isOk = false;
            }
        }else{
            Logger.logInfo(TAG,"disconnectDevice"+"()->iSvcValrtButtonImpl:null");
            Logger.logInfo(TAG,"disconnectDevice"+"()->trying to bind service...");
        }

        // As in connectToDevice2, the binding is released on every path, and a failure to unbind
        // makes the result false.
        try {
            Logger.logInfo(TAG,"disconnectDevice"+"()->unbinding service...");
            context.unbindService(svcConnection);
        } catch (Exception e) {
            isOk = false;
            Logger.logError(TAG,"disconnectDevice()->Error1:"+e.toString());
        }
        return isOk;
    }

    //==========================================================================================================================
    public boolean isAvailable() {
        // Reports true on every call, without looking at Bluetooth or service state.
        boolean isAvailable = true;
        return isAvailable;
    }

    //==========================================================================================================================
    // INTERFACE: ExecutionCallback - reports the result of programming the button
    @Override
    public void onComplete(String address, String uuid, int eventType, boolean result, BluetoothGatt bluetoothGatt) {
        // Passes on only results whose UUID string equals the client configuration descriptor's,
        // which covers the notification-enable write from initializeValrtButton; results for
        // characteristic writes end with the log line above. A null uuid throws inside the try and
        // is logged.
        Logger.logInfo(TAG,"reportValrtButtonProgrammingResult()->"+address+":"+uuid+":"+eventType+":"+result);
        try {
            //-----------
            if(uuid.equals(ValrtButtonGatt.DescriptorUuids.clientConfigUuid.toString())){
                ValrtButtonManager.notifyProgrammingResult(address, uuid, eventType, result);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "reportValrtButtonProgrammingResult()->Error:" + e.toString());
        }
    }

    //==========================================================================================================================
    public interface BroadcastActions {
        /**
         * Interface fields are implicitly public, static and final, so each action string is fixed
         * once the interface is first used; with the prefix, bluetoothError is
         * "svcValrtButton.ACTION_BLUETOOH_ERROR".
         */
        String bluetoothError = actionPrefix + ".ACTION_BLUETOOH_ERROR";
        /**
         * Set from a private static interface method, which the language allows from Java 9 on;
         * only its returned string is kept, and the local strings it builds go nowhere.
         */
        String buttonPressed = initButtonPressed();

        //-----------
        static private String initButtonPressed() {
            final String valrtNotFoundAction          = actionPrefix +  ".ACTION_VALRT_BUTTONS_NOT FOUND";
            final String valrtFoundAction             = actionPrefix +  ".ACTION_VALRT_BUTTONS_FOUND";
            final String gattConnectedAction          = actionPrefix +  ".ACTION_GATT_CONNECTED";
            final String gattConnectingAction         = actionPrefix +  ".ACTION_GATT_CONNECTING";
            final String gattDisconnectedAction       = actionPrefix +  ".ACTION_GATT_DISCONNECTED";
            final String gattDisconnectingAction      = actionPrefix +  ".ACTION_GATT_DISCONNECTING";
            final String gattServicesDiscoveredAction = actionPrefix +  ".ACTION_GATT_SERVICES_DISCOVERED";
            final String dataAvailableAction          = actionPrefix +  ".ACTION_DATA_AVAILABLE";
            final String extraDataAction              = actionPrefix +  ".ACTION_EXTRA_DATA";

            return actionPrefix + ".ACTION_BUTTON_PRESSED";
        }
        //------------
        String buttonReleased = actionPrefix + ".ACTION_BUTTON_RELEASED";
        String buttonLongPressed = actionPrefix + ".ACTION_BUTTON_LONG_PRESSED";
        String buttonFall = actionPrefix + ".ACTION_BUTTON_FALL";
        String buttonHighG = actionPrefix + ".ACTION_BUTTON_HIGH_G";
        //------------
        static String scanFinished = initScanFinished();
        //------------
        static private String initScanFinished() {
            final String bluetoothDiableAction = actionPrefix +  ".ACTION_BLUETOOH_DISABLE";
            final String scanFinished = actionPrefix +  ".ACTION_BLUETOOH_SCAN_FINISHED";

            return scanFinished;
        }
    }

    //==========================================================================================================================
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder, so every binding path reads bluetoothGattMap
        // from this one service object.
        Logger.logInfo(TAG,"onBind()->intent:"+intent);
        return binder;
    }//END onBind
    //==========================================================================================================================
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind rather than onBind when a client binds
        // again after all clients have unbound; isBounded is cleared here as well as in
        // onServiceDisconnected.
        super.onUnbind(intent);
        Logger.logInfo(TAG,"onUnbind()->intent:"+intent);
        isBounded = false;
        Logger.logInfo(TAG,"onUnbind()->isBounded:"+isBounded);
        return true;
    }//END onUnbind()

    //==========================================================================================================================
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(TAG,"onCreate()");
    }//END onCreate()

    //==========================================================================================================================
    @Override
    public int onStartCommand(Intent inIntent, int upFlags, int upStartId) {
        // Runs on each startService call. Each field below is created only when null, so repeated
        // starts keep the existing lists, map, adapter and manager, while the executor is started
        // again each time.
        Logger.logInfo(TAG,"onStartCommand()->"+inIntent+","+upFlags+","+upStartId);
        // Set before the try, so the service counts as running even when the setup below throws.
        isRunning = true;
        try {
            boolean isBluetoothEnabled = IsvcValrtButtonImpl.isBluetoothEnabled(this);
            Logger.logInfo(TAG,"onStartCommand()->isBluetoothEnabled:"+isBluetoothEnabled);
            // Bluetooth being off is recorded as lastEvent 6 and reported to the manager, and the
            // remaining setup still runs.
            if (!isBluetoothEnabled){
                lastEvent = 6;
                ValrtButtonManager.notifyBluetoothDisabled();
            }
            //----------------------------------------------------
            if(connectedAddresses == null) {
                connectedAddresses = new ArrayList<>();
            }
            //----------------------------------------------------
            if(foundDevices == null) {
                foundDevices = new ArrayList<>();
            }
            //----------------------------------------------------
            if(bluetoothGattMap == null) {
                bluetoothGattMap = new HashMap<>();
            }
            //----------------------------------------------------
            if(bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            }
            //----------------------------------------------------
            if(bluetoothAdapter == null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            //----------------------------------------------------
            if(gattManager == null){
                gattManager = new ValrtButtonGatt(listener);
                gattManager.startExecutor();
            } else {
                gattManager.startExecutor();
            }
            //----------------------------------------------------
            ValrtButtonManager.notifyServiceStarted(true);
        } catch (Exception e) {
            Logger.logError(TAG, "onStartCommand()->Error:" + e.toString());
        }
        // START_STICKY has the system restart the service after it is killed, calling
        // onStartCommand again with a null intent, which this method only logs.
        return START_STICKY;
    }//END onStartCommand()
    //==========================================================================================================================
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed the running flag is cleared and the service asks to stop
        // itself.
        super.onTaskRemoved(rootIntent);
        Logger.logDebug(TAG,"onTaskRemoved()");
        try{
            isRunning = false;
            stopSelf();
        } catch (Exception e) {
            Logger.logError(TAG, "onTaskRemoved()->err:" + e.toString());
        }
    }//END onTaskRemoved()

    //==========================================================================================================================
    @Override
    public void onDestroy() {
        // Clears isRunning so isRunning5 reports false from now on.
        super.onDestroy();
        Logger.logDebug(TAG,"onDestroy()");
        try{
            isRunning = false;
            stopSelf();
        } catch (Exception e) {
            Logger.logError(TAG, "onDestroy()->err:" + e.toString());
        }
    }//END onDestroy()
}
