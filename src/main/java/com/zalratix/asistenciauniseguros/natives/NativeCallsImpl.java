/*
 * Performs the Android side of the native calls: each public method reads device, network,
 * Bluetooth or location state, or starts a system activity, taking its Context from ForceSosApp's
 * shared instance or from AndroidNativeUtil's activity. Failures are caught inside the methods
 * rather than thrown: launcher methods return "0" once the activity starts and the exception text
 * otherwise, the boolean checks with a catch fall back to false, and getNetworkType uses negative
 * codes. Permission and keyboard outcomes are not returned but pushed to listeners
 * (FileChooserBridge, NativePermissionRequester, ProgressReporter), so callers must wait for those
 * notifications.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.impl.android.f;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester.PermissionStatus;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;

public class NativeCallsImpl {

    /**
     * Only toggleKeyboard uses this field, and it is overwritten at the start of each UI-thread
     * run before being read.
     */
    private static CodenameOneActivity activity;

    public static void enableBluetooth() {
        // Turns the adapter on only when it is off; any failure, including a null manager or
        // adapter, is caught and only logged, so the caller gets no signal either way.
        try {
            Context cnt = (Context) ForceSosApp.getSharedInstance();
            BluetoothManager bluetoothManager = (BluetoothManager) cnt.getSystemService(cnt.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "enableBlueToothIsDisable()->err:" + ex.toString());
        }
    }

    /**
     * Maps the active network to the app's own code: -1 for no active network, a -1/-1 type and
     * subtype pair, or any exception; 0 for Wi-Fi; 16 for any non-mobile type or an unlisted
     * mobile subtype; 1 to 15 for the listed mobile subtypes. For example a mobile network with
     * subtype NETWORK_TYPE_LTE returns 15 and Ethernet returns 16.
     */
    private int mapNetworkType(Context context) {
        try {
            NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
            if (activeNetwork == null) {
                return -1;
            }
            int networkType = activeNetwork.getType();
            int networkSubtype = activeNetwork.getSubtype();
            if (networkType == -1 && networkSubtype == -1) {
                return -1;
            }
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return 0;
            }

            // Wi-Fi has already returned, so only TYPE_MOBILE reaches the subtype switch.
            if (networkType != ConnectivityManager.TYPE_MOBILE) {
                return 16;
            }

            // The codes do not follow the order of the Android constants, e.g. IDEN gives 1 and
            // EVDO_B gives 13, so callers must use this table, not the TelephonyManager values.
            switch (networkSubtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return 5;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return 6;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return 13;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return 7;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return 8;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return 9;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return 10;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 11;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return 12;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 15;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 14;
                default:
                    return 16;
            }
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "getNetWorkType()->err:" + ex.toString());
        }
        return -1;
    }

    /**
     * Returns null both when no network is active and when the lookup throws; mapNetworkType turns
     * either case into -1.
     */
    private NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo networkInfo = null;
        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();

        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "getNetworkInfo()->err:" + ex.toString());
        }

        return networkInfo;
    }

    public static boolean isBluetoothEnabled() {
        // A missing manager or adapter throws inside the try, so it yields false just like
        // Bluetooth being off; the state is logged only on success.
        boolean result = false;
        try {
            Context cnt = (Context) ForceSosApp.getSharedInstance();
            BluetoothManager bluetoothManager = (BluetoothManager) cnt.getSystemService(cnt.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            result = bluetoothAdapter.isEnabled();
            Logger.logInfo("NativeCallsImpl", "isBlueToothEnable()->value:" + result);
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "isBlueToothEnable()->err:" + ex.toString());
        }
        return result;
    }

    private boolean wasPermissionRequested(String permission) {
        // Per-permission flag in SecurePrefs keyed by the permission string, true when nothing is
        // stored; requestPermission stores false just before showing the system prompt, so this
        // stays true only until the first forced prompt for that permission.
        return SecurePrefs.getBoolean(permission, true);
    }

    private void setPermissionStatus(String permission, PermissionStatus status) {
        // Sends the same status to both listeners, FileChooserBridge first; requestPermission
        // reports its outcomes only through here.
        FileChooserBridge.dispatchResult(permission, status);
        NativePermissionRequester.notifyPermissionStatus(permission, status);
    }

    //<editor-fold defaultstate="collapsed" desc="network">
    public String openLocationSettings() {
        // Returns "0" once startActivity returns and the exception text if it throws; "ND" is only
        // the initial value and is never returned.
        String result = "ND";

        try {

            Context cnt = (Context) ForceSosApp.getSharedInstance();
            cnt.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            result = "0";

        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    public String callNumber(String phoneNumber) {
        // ACTION_CALL places the call without going through the dialer, and the number is appended
        // to "tel:" as is, without encoding. "0" means only that the intent was launched with
        // request code 2, not that the call connected; without the CALL_PHONE permission the
        // SecurityException text is returned instead.
        String result = "ND";

        try {

            Activity cnt = AndroidNativeUtil.getActivity();
            Intent intentPhon = new Intent(Intent.ACTION_CALL);
            intentPhon.setData(Uri.parse("tel:" + phoneNumber));
            cnt.startActivityForResult(intentPhon, 2);
            result = "0";

        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    //</editor-fold>
    public int getApiLevel() {
        int api = Build.VERSION.SDK_INT;
        Logger.logInfo("NativeCallsImpl", "getDeviceApi()->api:" + api);
        return api;
    }

    public String getManufacturer() {
        String result = "ND";
        try {
            result = Build.MANUFACTURER;
        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    public String getModel() {
        String result = "ND";
        try {
            result = Build.MODEL;
        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    public int getNetworkType() {
        // -2 is kept only if AndroidNativeUtil.getActivity() throws; a null activity makes
        // getActiveNetworkInfo2 fail inside its own catch, which ends as -1.
        int networkType = -2;
        try {
            Activity activity = AndroidNativeUtil.getActivity();
            networkType = mapNetworkType(activity);
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "getNetWorkType()->err:" + ex.toString());
        }
        return networkType;
    }

    public String getSimOperatorName2() {
        // The catch is empty, so any failure returns "ND" with no log entry.
        String result = "ND";
        try {
            Context cnt = (Context) ForceSosApp.getSharedInstance();
            TelephonyManager telephonyManager = ((TelephonyManager) cnt.getSystemService(Context.TELEPHONY_SERVICE));
            result = telephonyManager.getSimOperatorName();
        } catch (Exception ex) {
        }
        return result;
    }

    public boolean isBluetoothLowEnergySupported2() {
        // Decided from the API level alone: API 17 gives false and API 21 gives true, whether or
        // not the device has Bluetooth LE hardware.
        boolean result = false;
        try {
            int api = Build.VERSION.SDK_INT;
            Logger.logInfo("NativeCallsImpl", "isBluetoothLowEnergySupported()->api:" + api);
            if (api >= 18) {
                result = true;
            }
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "isBluetoothLowEnergySupported()->err:" + ex.toString());
        }
        return result;
    }

    public boolean isGpsEnabled() {
        boolean result = false;
        try {
            Activity mActivity = AndroidNativeUtil.getActivity();
            LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

            // Either the GPS or the network location provider counts, so a device with only
            // network location on still returns true.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                result = true;
            }

        } catch (Exception ex) {
            Logger.logError("NativeCallsImpl", "isGpsEnable()->err:" + ex.toString());
        }
        return result;
    }

    /**
     * True when wifi or mobile data reports connected. Any exception yields false.
     */
    public boolean isNetworkAvailable() {
        boolean result = false;
        try {
            Activity mActivity = AndroidNativeUtil.getActivity();
            ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The || short-circuits, so the mobile entry's isConnected is not called when Wi-Fi is
            // already connected.
            if (wifi.isConnected() || mobile.isConnected()) {
                result = true;
            }
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "isNetAvailable()->err:" + ex.toString());
        }
        return result;
    }

    public boolean isPushNotificationEnabled() {
        boolean result = false;
        int api = Build.VERSION.SDK_INT;
        Logger.logInfo("NativeCallsImpl", "isPushNotificationIsEnable()->api:" + api);

        result = true;
        Logger.logInfo("NativeCallsImpl", "isPushNotificationIsEnable()->status:" + result);
        return result;
    }

    /**
     * Same check as isNetworkAvailable: true when wifi or mobile data reports connected.
     */
    public boolean isNetworkConnected() {
        boolean result = false;
        try {
            Activity mActivity = AndroidNativeUtil.getActivity();
            ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi.isConnected() || mobile.isConnected()) {
                result = true;
            }
        } catch (Exception ex) {
            // Logged with the isNetAvailable() tag, the same as isNetworkAvailable, so entries
            // from the two methods look identical in the log.
            Logger.logInfo("NativeCallsImpl", "isNetAvailable()->err:" + ex.toString());
        }
        return result;
    }

    public void minimizeApp() {
        try {
            Activity cnt = AndroidNativeUtil.getActivity();
            // Shows the home screen instead of finishing the activity, so the app stays alive in
            // the background; FLAG_ACTIVITY_NEW_TASK lets the launcher intent run in its own task.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cnt.startActivity(startMain);
        } catch (Exception ex) {
            Logger.logInfo("NativeCallsImpl", "minimizeApplication()->err:" + ex.toString());
        }
    }

    //<editor-fold defaultstate="collapsed" desc="permissions">
    public void requestPermission(String permission, final boolean forzarSolicitarPermi) {
        // Reports through setPermissionStatus instead of returning. Below API 23 nothing is
        // reported. On 23 and above a held permission reports GRANTED; otherwise the force flag,
        // iFRP and neverAsk choose among NOTIFICATION_ACCESS with no prompt, a system prompt
        // followed by GRANTED or NOT_GRANTED, and REQUESTING with no prompt. Exceptions are logged
        // and report nothing.
        try {
            int api = Build.VERSION.SDK_INT;
            Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->api:" + api);
            if (api >= 23) {
                final Activity mActivity = (Activity) AndroidNativeUtil.getActivity();
                Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->permission:" + permission);
                Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->activity  :" + (mActivity != null ? "OK" : "null"));

                int status = androidx.core.content.a_2.a(mActivity, permission);
                // Any value other than PERMISSION_GRANTED goes down the request path.
                if (status != PackageManager.PERMISSION_GRANTED) {
                    boolean iFRP = wasPermissionRequested(permission);
                    boolean neverAsk = androidx.core.app.a_2.o(mActivity, permission);
                    Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->neverAsk:" + neverAsk);
                    Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->forceAsk:" + forzarSolicitarPermi);
                    Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->iFRP    :" + iFRP);
                    // Without forcing no prompt is shown, whatever neverAsk and iFRP say.
                    if (forzarSolicitarPermi == false) {
                        Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->NOTIFICATION_ACCESS:" + permission);
                        setPermissionStatus(permission, PermissionStatus.NOTIFICATION_ACCESS);
                    } else if ((forzarSolicitarPermi == true && neverAsk == true) || iFRP == true) {
                        f.Q7().r(true);
                        // Stored before the prompt, so later calls treat this permission as
                        // already requested even if this request fails afterwards.
                        SecurePrefs.putBoolean(permission, false);
                        androidx.core.app.a_2.n(mActivity, new String[]{permission}, 1);
                        // waits while the activity reports the permission request as pending
                        c.a.u.u.l0().C0(new Runnable() {
                            @Override
                            public void run() {
                                // Polls every 50 ms; an interrupt is only printed and the loop
                                // keeps polling.
                                while (f.Q7().k()) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->user press some button:" + permission);
                            }
                        });
                        // The reported result rests on this second check alone, made once the call
                        // above has returned.
                        status = androidx.core.content.a_2.a(mActivity, permission);
                        Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->status:" + (status == PackageManager.PERMISSION_GRANTED ? "PERMISSION_GRANTED" : "PERMISSION_DENIED"));
                        if (status == PackageManager.PERMISSION_GRANTED) {
                            setPermissionStatus(permission, PermissionStatus.GRANTED);
                        } else {
                            setPermissionStatus(permission, PermissionStatus.NOT_GRANTED);
                        }
                    } else {
                        // Forced, neverAsk false and the permission already prompted for before:
                        // REQUESTING is reported and no prompt is shown.
                        setPermissionStatus(permission, PermissionStatus.REQUESTING);
                        Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->REQUESTING:" + permission);
                    }
                } else {
                    Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->" + permission + ":PERMISSION_GRANTED");
                    setPermissionStatus(permission, PermissionStatus.GRANTED);
                }
            } else {
                // No listener is notified on this path, so a caller waiting for a status gets
                // none.
                Logger.logInfo("NativeCallsImpl", "requestNativeSinglePermission()->is not necessary request permission...");
            }
        } catch (Exception ex) {
            Logger.logError("NativeCallsImpl", "requestNativeSinglePermission()->err:" + ex.toString());
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="keyboard">
    public void setKeyboardState(int state) {

    }

    /**
     * Schedules the work on the UI thread and returns "ND" at once; ProgressReporter later gets 1
     * after showing, 0 after hiding, -1 when hiding finds no focused view, or -2 on an exception.
     * A state other than 0 or 1 does nothing and sends no notification.
     */
    public String toggleKeyboard(final int state) {
        f.Q7().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity = f.Q7();
                try {
                    if (state == 0) {
                        final View view = activity.getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            Logger.logInfo("NativeCallsImpl", "showKeyBoardImpl()->hidding...");
                            // The 300 ms timer with 1 ms ticks, whose onTick does nothing, only
                            // delays the 0 notification until about 300 ms after the hide request.
                            new CountDownTimer(300, 1) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    Logger.logInfo("NativeCallsImpl", "showKeyBoardImpl()->hidded...");
                                    ProgressReporter.notifyListener(0);
                                }

                            }.start();
                        } else {
                            Logger.logError("NativeCallsImpl", "showKeyBoardImpl()->null view...");
                            ProgressReporter.notifyListener(-1);
                        }
                    } else if (state == 1) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput switches the current keyboard state, and 1 is sent 300
                        // ms later whichever way it went.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        Logger.logInfo("NativeCallsImpl", "showKeyBoardImpl()->showing");
                        new CountDownTimer(300, 1) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                Logger.logInfo("NativeCallsImpl", "showKeyBoardImpl()->showed...");
                                ProgressReporter.notifyListener(1);
                            }

                        }.start();
                    }
                } catch (Exception ex) {
                    Logger.logInfo("NativeCallsImpl", "showKeyBoardImpl()->err:" + ex.toString());
                    ProgressReporter.notifyListener(-2);
                }
            }
        });
        return "ND";
    }
    //</editor-fold>

    public String openAppStore() {
        // Tries the market: URI first and falls back to the web store page only on
        // ActivityNotFoundException; if the fallback also throws, its exception text is returned.
        String result = "ND";

        try {

            Context context = (Context) ForceSosApp.getSharedInstance();
            String packageName = context.getPackageName();
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
            catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            result = "0";

        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    public String openAppStoreById(String applicationId) {
        // Same flow as openAppStore but for applicationId, which is appended to the URI as is; a
        // null id produces "id=null".
        String result = "ND";

        try {
            Context context = (Context) ForceSosApp.getSharedInstance();
            String packageName = applicationId;
            try
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
            catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
            result = "0";

        } catch (Exception ex) {
            result = ex.toString();
        }
        return result;
    }

    public boolean isAvailable() {
        // Always true; NativeCallsBridge.a() returns this value.
        return true;
    }

}
