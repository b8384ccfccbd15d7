/*
 * Wraps a native power-management interface obtained in the constructor and relays platform state
 * events to a single StateListener. Each instance method checks that the native object exists and
 * reports itself supported before calling it. When the object is missing, unsupported or throws,
 * the method returns false or 0, so callers cannot tell those cases from a real zero. The static
 * on... methods forward to whichever listener the most recently constructed supported instance
 * stored; before that they only log. start2, stop2 and startWithParams consult the native
 * isRunning state first, so each acts only in the state it expects.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.t.c_2;

import com.zalratix.asistenciauniseguros.listeners.StateListener;
import com.zalratix.asistenciauniseguros.natives.PowerManagerService;
import com.zalratix.asistenciauniseguros.network.Logger;

public class BatteryService {
    private static String TAG = "SvcBattMngt";
    /**
     * Static, so it is shared by all instances and replaced each time a new instance finds the
     * native interface supported.
     */
    private static StateListener callback = null;
    public static int defaultValue = 777;
    private PowerManagerService nativeService = null;

    public BatteryService(StateListener listener) {
        try {
            // If this lookup fails or the interface is unsupported, callback keeps its previous
            // value and every instance method falls back to its default result.
            this.nativeService = c_2.a(PowerManagerService.class);
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    // The listener is stored only on the supported path, so on an unsupported
                    // device events are logged but not forwarded.
                    callback = listener;
                    Logger.logInfo(TAG, "SvcBattMngt" + "()->niSvcPwrMngt is supported");
                    return;
                }
                Logger.logInfo(TAG, "Native interface Not supported...");
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "SvcBattMngt()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "SvcBattMngt()->E2:" + e2.toString());
        }
    }

    public static void onWifiStateChanged(boolean flag, int nroConnections) {
        Logger.logInfo(TAG, "onTriggerWifiStateChanged()->data:" + flag + "," + nroConnections);
        // Copied to a local so the null check and the call use the same reference even if a
        // constructor replaces callback in between.
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onFlagUpdated(flag, nroConnections);
        }
    }

    public static void onBluetoothStateChanged(boolean flag) {
        Logger.logInfo(TAG, "onTriggerBluetoothStateChanged()->status:" + flag);
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onToggle(flag);
        }
    }

    public static void onOutgoingCall(String number) {
        Logger.logInfo(TAG, "onTriggerNewOutGoingCall()->number:" + number);
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onText(number);
        }
    }

    public static void onVolumeChanged(int previous, int actual) {
        Logger.logInfo(TAG, "onTriggerVolumenChanged()->data:" + previous + "," + actual);
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onRange(previous, actual);
        }
    }

    /**
     * Screen on and screen off both map to onReset, so the listener cannot tell them apart from
     * the call alone.
     */
    public static void onScreenOn() {
        Logger.logInfo(TAG, "onTriggerScreenOn()");
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    public static void onScreenOff() {
        Logger.logInfo(TAG, "onTriggerScreenOff()");
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    /**
     * Mobile data changes go to onFlagChanged, while Wi-Fi changes go to onFlagUpdated, each with
     * the same flag and count arguments.
     */
    public static void onDataGsmStateChanged(boolean flag, int nroConnections) {
        Logger.logInfo(TAG, "onTriggerDataGsmStateChanged()->data:" + flag + "," + nroConnections);
        StateListener stateListener = callback;
        if (stateListener != null) {
            stateListener.onFlagChanged(flag, nroConnections);
        }
    }

    /**
     * Returns the native isRunning answer only when the interface exists and is supported;
     * otherwise false.
     */
    public boolean isRunning2() {
        boolean isRunning = false;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    isRunning = this.nativeService.isRunning();
                    Logger.logInfo(TAG, "isRunning()->ans:" + isRunning);
                } else {
                    Logger.logInfo(TAG, "Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "isRunning()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "isRunning()->E2:" + e2.toString());
        }
        return isRunning;
    }

    /**
     * Returns the native getMode result, or 0 when the interface is missing, unsupported or
     * throws.
     */
    public int getBatteryLevel2() {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    ans = this.nativeService.getMode();
                    Logger.logInfo(TAG, "getBatteryLevel()->ans:" + ans);
                } else {
                    Logger.logInfo(TAG, "Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "getBatteryLevel()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "getBatteryLevel()->E2:" + e2.toString());
        }
        return ans;
    }

    /**
     * Returns the native getState result, or 0 under the same fallback conditions as the other
     * getters.
     */
    public int getPlugType2() {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    ans = this.nativeService.getState();
                    Logger.logInfo(TAG, "getPlugType()->ans:" + ans);
                } else {
                    Logger.logInfo(TAG, "Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "getPlugType()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "getPlugType()->E2:" + e2.toString());
        }
        return ans;
    }

    /**
     * Returns the native getStatus result, or 0 under the same fallback conditions as the other
     * getters.
     */
    public int getBatteryVoltage2() {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    ans = this.nativeService.getStatus();
                    Logger.logInfo(TAG, "getBatteryVoltage()->ans:" + ans);
                } else {
                    Logger.logInfo(TAG, "Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "getBatteryVoltage()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "getBatteryVoltage()->E2:" + e2.toString());
        }
        return ans;
    }

    /**
     * Passes the three strings to configure only while the native side is already running; when it
     * is stopped, this method logs and returns 0, so start2 must have succeeded first.
     */
    public int startWithParams(String flags1, String flags2, String flags3) {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    boolean isRunning = this.nativeService.isRunning();
                    if (isRunning) {
                        ans = this.nativeService.configure(flags1, flags2, flags3);
                        Logger.logInfo(TAG, "start()->ans:" + ans);
                    } else {
                        Logger.logInfo(TAG, "start()->isRunning:" + isRunning);
                    }
                } else {
                    Logger.logInfo(TAG, "start()->Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "start()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "start()->E2:" + e2.toString());
        }
        return ans;
    }

    /**
     * Calls the native stop only while running, so a second stop returns 0 without any native
     * call.
     */
    public int stop2() {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    boolean isRunning = this.nativeService.isRunning();
                    if (isRunning) {
                        ans = this.nativeService.stop();
                        Logger.logInfo(TAG, "stop()->ans:" + ans);
                    } else {
                        Logger.logInfo(TAG, "stop()->isRunning:" + isRunning);
                    }
                } else {
                    Logger.logError(TAG, "stop()->Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "stop()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "stop()->E2:" + e2.toString());
        }
        return ans;
    }

    /**
     * Uses the opposite guard to stop2: the native start runs only when isRunning is false, so a
     * repeated start returns 0 without calling it.
     */
    public int start2() {
        int ans = 0;
        try {
            PowerManagerService powerManagerService = this.nativeService;
            if (powerManagerService != null) {
                if (powerManagerService.isSupported()) {
                    boolean isRunning = this.nativeService.isRunning();
                    if (!isRunning) {
                        ans = this.nativeService.start();
                        Logger.logInfo(TAG, "start()->ans:" + ans);
                    } else {
                        Logger.logInfo(TAG, "start()->isRunning:" + isRunning);
                    }
                } else {
                    Logger.logInfo(TAG, "start()->Native interface Not supported...");
                }
            }
        } catch (ClassCastException e) {
            Logger.logError(TAG, "start()->E1:" + e.toString());
        } catch (Exception e2) {
            Logger.logError(TAG, "start()->E2:" + e2.toString());
        }
        return ans;
    }
}
