/*
 * Implements NativeCalls by handing every method to one NativeCallsImpl created with the bridge,
 * adding no logic, so return values, error strings and logging all come from that class.
 * isBluetoothEnabled and enableBluetooth go to static NativeCallsImpl methods instead of the
 * instance.
 */
package com.zalratix.asistenciauniseguros.natives;

public class NativeCallsBridge implements NativeCalls {

    private NativeCallsImpl impl = new NativeCallsImpl();

    @Override
    public String getModel()
    {
        return impl.getModel();
    }

    @Override
    public boolean isNetworkAvailable()
    {
        return impl.isNetworkAvailable();
    }

    @Override
    public boolean isBluetoothEnabled()
    {
        return NativeCallsImpl.isBluetoothEnabled();
    }

    @Override
    public boolean isGpsEnabled()
    {
        return impl.isGpsEnabled();
    }

    @Override
    public String openAppStoreById(String applicationId) { return impl.openAppStoreById(applicationId); }

    @Override
    public String callNumber(String phoneNumber) { return impl.callNumber(phoneNumber); }

    @Override
    public boolean a()
    {
        // NativeCallsImpl.isAvailable() always returns true, so the bridge always reports itself
        // available.
        return impl.isAvailable();
    }
    @Override
    public void requestPermission(String permission, boolean forzarSolicitarPermi)
    {
        // On API 23 and above, when the permission is not yet held, false means no system prompt
        // and only NOTIFICATION_ACCESS is reported to listeners.
        impl.requestPermission(permission,forzarSolicitarPermi);
    }
    @Override
    public void minimizeApp()
    {
        impl.minimizeApp();
    }

    @Override
    public int getApiLevel() {
        return impl.getApiLevel();
    }

    @Override
    public String openLocationSettings() {
        return impl.openLocationSettings();
    }

    @Override
    public boolean isBluetoothLowEnergySupported() {
        // The result comes from the API level alone (18 or higher gives true), not from the device
        // hardware.
        return impl.isBluetoothLowEnergySupported2();
    }

    @Override
    public String openAppStore() {
        return impl.openAppStore();
    }

    @Override
    public int getNetworkType() {
        return impl.getNetworkType();
    }

    @Override
    public void setKeyboardState(int state) {
        impl.setKeyboardState(state);
    }

    @Override
    public String toggleKeyboard(int state) {
        // Returns "ND" at once; the real outcome arrives later through ProgressReporter.
        return impl.toggleKeyboard(state);
    }

    @Override
    public boolean isNetworkConnected() {
        return impl.isNetworkConnected();
    }

    @Override
    public boolean isPushNotificationEnabled() {
        return impl.isPushNotificationEnabled();
    }

    @Override
    public void enableBluetooth() {
        NativeCallsImpl.enableBluetooth();
    }

    @Override
    public String getManufacturer() {
        return impl.getManufacturer();
    }

    @Override
    public String getSimOperatorName() {
        return impl.getSimOperatorName2();
    }

}
