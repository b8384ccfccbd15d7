/*
 * Runs an Android foreground service that listens for system broadcasts about battery, screen,
 * Wi-Fi, connectivity and Bluetooth, and for two app-defined actions, and passes each event to
 * static handlers on BatteryService. onStartCommand registers one shared receiver for these
 * actions, unregistering it first so that a repeated start does not stack registrations. onCreate
 * posts the ongoing notification that normally moves the service into the foreground. The latest
 * battery readings are kept in static volatile fields, so every instance's getters report the same
 * values. The "stopService" and "updateNotification" broadcasts let other code stop the service or
 * replace its notification with one described by a JSON string. Teardown through onDestroy or
 * onTaskRemoved unregisters the receiver, removes the notification and stops the service.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.codename1.impl.android.AndroidNativeUtil;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.media.BatteryService;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;

import org.json.JSONObject;

/**
 * The public start, stop and broadcast helpers do not use this instance's own context but the one
 * returned by ForceSosApp.getSharedInstance(), so they do not depend on the service having been
 * started by the system.
 */
public class SvcPwrMngtImpl extends Service {

    /**
     * The default id for the foreground notification. It is also the id stopForegroundService
     * cancels and the fallback for the "id" key in an update payload. An update that uses another
     * id leaves this one in place.
     */
    private static int notificationId = 777;
    /**
     * Set to true in onStartCommand and to false in onDestroy and onTaskRemoved. It is volatile so
     * that a write from the main thread is visible to callers of isRunning on other threads.
     */
    private static volatile boolean running = false;
    /**
     * These three hold 0 until the first ACTION_BATTERY_CHANGED broadcast is received. Only the
     * receiver writes them, and every instance reads them through the getters.
     */
    private static volatile int  batteryLevel   = 0;
    private static volatile int  batteryVoltage = 0;
    private static volatile int  plugType = 0;

    /**
     * A single receiver instance serves every registered filter. onReceive tests each action in
     * its own if statement, and because the action strings differ, at most one branch runs for a
     * given intent. The outer try catches and logs any failure, so an exception never leaves
     * onReceive.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                Logger.logDebug("SvcPwrMngtImpl","onReceive()->Intent   :"+intent);
                Logger.logVerbose("SvcPwrMngtImpl","onReceive()->action   :"+action);

                //Battery data
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    Logger.logDebug("SvcPwrMngtImpl","onReceive"+"()->"+"BATTERY_CHANGED");

                    // The status is -1 when the extra is absent, and that value counts as not
                    // charging below.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // This is the raw EXTRA_LEVEL value and is not divided by EXTRA_SCALE, so
                    // getBatteryLevel returns it unscaled.
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // The plug type is -1 when the extra is missing. Otherwise it is one of the
                    // BatteryManager plug constants, with 0 meaning the device is running on
                    // battery.
                    plugType     = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    batteryVoltage     = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    // Both CHARGING and FULL count as charging. The result is only logged and is
                    // not stored in a field.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL;

                    Logger.logInfo("SvcPwrMngtImpl", "---------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->status        :"+status);
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->batteryLevel  :"+batteryLevel);
                    Logger.logVerbose("SvcPwrMngtImpl", "onReceive()->isCharging    :"+isCharging);
                    Logger.logVerbose("SvcPwrMngtImpl", "onReceive()->batteryVoltage:"+batteryVoltage);
                    Logger.logVerbose("SvcPwrMngtImpl", "onReceive()->chargePlugType:"+plugType);
                    Logger.logInfo("SvcPwrMngtImpl", "---------------------------------");
                }

                //Screen on
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Logger.logDebug("SvcPwrMngtImpl","------------------------------------------");
                    Logger.logWarn("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_SCREEN_ON");
                    Logger.logInfo("SvcPwrMngtImpl","onReceive"+"()->"+"sendBroadCast ACTION_SCREEN_OFF");
                    Logger.logInfo("SvcPwrMngtImpl","------------------------------------------");
                    BatteryService.onScreenOn();
                }

                //Screen off
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_SCREEN_OFF");
                    Logger.logInfo("SvcPwrMngtImpl","onReceive"+"()->"+"sendBroadCast ACTION_SCREEN_OFF");
                    Logger.logInfo("SvcPwrMngtImpl","------------------------------------------");
                    BatteryService.onScreenOff();
                }

                //Volume change
                if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_VOLUME_CHANGED");
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");

                    // These extras are looked up by their string names, and each falls back to 0.
                    // A 0/0 pair can therefore mean that the extras were absent.
                    int currVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    int oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                    BatteryService.onVolumeChanged(oldVolume,currVolume);

                    Logger.logWarn("SvcPwrMngtImpl", "-----------------------------------------");
                    Logger.logDebug("SvcPwrMngtImpl","onReceive()->currVolume:"+currVolume);
                    Logger.logDebug("SvcPwrMngtImpl","onReceive()->oldVolume :"+oldVolume);
                    Logger.logWarn("SvcPwrMngtImpl","-----------------------------------------");
                }

                //Outgoing Call
                if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_NEW_OUTGOING_CALL");
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");

                    // phoneNumber is null when the extra is absent, and it is passed to
                    // onOutgoingCall unchanged.
                    String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->phoneNumber:"+phoneNumber);
                    BatteryService.onOutgoingCall(phoneNumber);
                }

                //Wifi Net
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_WIFI_STATE_CHANGED");
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");

                    // The branch ignores the intent's extras and asks Utils for the current state
                    // at the moment the broadcast is handled.
                    boolean isOnWifiNet = Utils.isOnWifiNetwork();
                    int    netType = Utils.getNetworkType();

                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->isOnWifiNet:" + isOnWifiNet);
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->netType    :" + netType);
                    BatteryService.onWifiStateChanged(isOnWifiNet,netType);
                }

                //Cellular Net
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_CONNECTIVITY_CHANGE");
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");

                    // As in the Wi-Fi branch, the state comes from a fresh Utils query and not
                    // from the CONNECTIVITY_ACTION extras.
                    boolean isOnNet = Utils.isOnNetwork();
                    int    netType = Utils.getNetworkType();

                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->isOnNet:" + isOnNet);
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->netType:" + netType);
                    BatteryService.onDataGsmStateChanged(isOnNet,netType);
                }


                //Bluetooth
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_BLUETOOTH_STATE_CHANGED");
                    Logger.logInfo("SvcPwrMngtImpl", "------------------------------------------");

                    // The branch reads the adapter's current state through Utils instead of the
                    // EXTRA_STATE value carried by the broadcast.
                    boolean status = Utils.isBluetoothEnabled();
                    Logger.logVerbose("SvcPwrMngtImpl","onReceive()->status  :" + status);
                    BatteryService.onBluetoothStateChanged(status);
                }

                //Stop service
                if ("stopService".equals(action)) {
                    Logger.logDebug("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_STOP_SERVICE");
                    // Passing true means stopSelf also runs after the foreground notification is
                    // removed.
                    stopForegroundService(true);
                }

                //Update notification
                if ("updateNotification".equals(action)) {
                    Logger.logDebug("SvcPwrMngtImpl","onReceive"+"()->"+"ACTION_UPDATE_NOTIFICATION");
                    // This inner try keeps a bad payload from reaching the outer handler, although
                    // both only log. showUpdateNotification also catches its own errors.
                    try {
                        String data = intent.getStringExtra("data");
                        Logger.logInfo("SvcPwrMngtImpl","onReceive()->data:"+data);
                        showUpdateNotification(data);
                    }catch (Exception e1) {
                        Logger.logError("SvcPwrMngtImpl","onReceive()->Error()->E1:"+e1.toString());
                    }
                }

            } catch (Exception e1) {
                Logger.logError("SvcPwrMngtImpl","onReceive()->Error()->E1:"+e1.toString());
            }
        } //onReceive

    };


    /**
     * Returns null when the resources or package name cannot be read, when the "icon" drawable
     * cannot be decoded, or when any step throws, and callers check for null. On API 26 and later,
     * every call creates the single channel again, using the given title as the channel name.
     */
    private Notification buildNotification(String title, String description,boolean vibrate,boolean onGoing,int visibility,
                                           int lightColor,int importance,boolean largeIcon,boolean longMessage) {

        Notification noty = null;
        String packageName = null;
        Resources r = null;
        try {
            r = AndroidNativeUtil.getContext().getResources();
            packageName = AndroidNativeUtil.getContext().getApplicationInfo().packageName;
        }catch (Exception e1){
            Logger.logError("SvcPwrMngtImpl", "getNotification()->E1:" + e1.toString());
        }

        try {
            if(r!=null){
                // getIdentifier returns 0 for a missing drawable. A 0 resIcon makes decodeResource
                // return null, so no notification is built.
                int resIcon   = r.getIdentifier("icon", "drawable", packageName);
                int resIconNt = r.getIdentifier("ic_stat_notify", "drawable", packageName);

                // The icon id is looked up through the AndroidNativeUtil context, but the bitmap
                // is decoded through this service's own resources.
                Bitmap bitIcon = BitmapFactory.decodeResource(this.getResources(), resIcon);

                if(bitIcon!=null){
                    // All notifications built here share the single channel id "0".
                    String NULL_NOTIFICATION_CHANNEL_ID = "0";
                    NotificationCompat.Builder c = null;
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                    Intent notificationIntent = new Intent();
                    // The explicit component taken from the object on this line decides which
                    // activity opens when the notification is tapped.
                    notificationIntent.setComponent(com.codename1.impl.android.f.Q7().getComponentName());

                    // Request code 0 with no update flag means that repeated calls reuse one
                    // PendingIntent for the same component. FLAG_IMMUTABLE satisfies the
                    // mutability flag that Android 12 and later require.
                    PendingIntent pending = PendingIntent.getActivity(AndroidNativeUtil.getContext(), 0,
                            notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    int version = android.os.Build.VERSION.SDK_INT;
                    Logger.logInfo("SvcPwrMngtImpl", "getNotification()->version:" + version);

                    // API 26 (Android O) is the first version where notifications must name a
                    // channel.
                    if (version >= 26) {
                        NotificationChannel channel = new NotificationChannel(NULL_NOTIFICATION_CHANNEL_ID, title, importance);
                        channel.setLightColor(lightColor);
                        channel.setLockscreenVisibility(visibility);
                        notificationManager.createNotificationChannel(channel);

                        c = new NotificationCompat.Builder(this, NULL_NOTIFICATION_CHANNEL_ID);
                        c.setContentTitle(title);

                        // When longMessage is true, the description goes only into the style
                        // object built below, and setContentText is not called.
                        if(!longMessage){
                            c.setContentText(description);
                        }else{
                            NotificationCompat.b_2 bigTextStyle = new  NotificationCompat.b_2();
                            bigTextStyle.l(description);
                            c.setStyle (bigTextStyle);
                        }

                        c.setSmallIcon(resIconNt);
                        if(largeIcon)c.setLargeIcon(bitIcon);
                        c.setDefaults(Notification.DEFAULT_LIGHTS);

                        if(onGoing){
                            c.setOngoing(onGoing); //this cannot be swiped
                        }else{
                            // In this else branch onGoing is false, so the expression always
                            // passes true and tapping the notification dismisses it.
                            c.setAutoCancel((onGoing) ? false : true);
                        }

                        c.setContentIntent(pending);

                        if (vibrate) c.setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });

                        noty = c.build();
                    }else {
                        // Before API 26, only the title, small icon, text and tap intent are
                        // applied, and auto-cancel is always set. The vibrate, onGoing,
                        // visibility, lightColor, importance, largeIcon and longMessage parameters
                        // have no effect here.
                        c = new NotificationCompat.Builder(this)
                                .setContentTitle(title)
                                .setSmallIcon(resIconNt)
                                .setContentText(description)
                                .setContentIntent(pending)
                                .setAutoCancel(true);
                        noty = c.build();
                    }
                }
            }else
                Logger.logError("SvcPwrMngtImpl", "getNotification()" + "->" + "r" + ":null");

        } catch (Exception e1) {
            Logger.logError("SvcPwrMngtImpl", "getNotification()->E0:" + e1.toString());
        }

        return noty;
    }



    /**
     * Parses a JSON string whose keys override the defaults below, and shows or replaces a
     * notification with the result. Invalid JSON throws and is logged. For example,
     * {"title":"A","description":"B","id":5} updates notification 5 in place if it is active;
     * otherwise it calls startForeground(5, ...) and makes it the service's foreground
     * notification.
     */
    private void showUpdateNotification(String xdata) {
        try {
            JSONObject mapData  = new JSONObject(xdata);

            String    description  =  "";
            boolean   boolVibrate = true;
            String    strTitle    =  "";
            String    strMessage  =  "";
            boolean   onGoing =  false;
            int visibility = 0; //NotificationCompat.VISIBILITY_PRIVATE
            int lightColor = Color.RED;
            int importance = 4 ; //NotificationManager.IMPORTANCE_HIGH
            boolean longMessage = false;

            boolean largeIcon = false;
            boolean smallIcon = true;

            if(mapData!=null){
                strTitle      =  mapData.optString("title",strTitle);
                // A missing "description" falls back to strMessage, which is the empty string.
                description   =  mapData.optString("description",strMessage);
                boolVibrate   =  mapData.optBoolean("vibrate",boolVibrate);
                onGoing       =  mapData.optBoolean("onGoing",onGoing);
                visibility    =  mapData.optInt("visibility",visibility);
                lightColor    =  mapData.optInt("lightColor",lightColor);
                importance    =  mapData.optInt("importance",importance);
                // The id falls back to notificationId (777) when the key is absent.
                int id         = mapData.optInt("id",notificationId);
                largeIcon      = mapData.optBoolean("largeIcon",largeIcon);
                smallIcon      = mapData.optBoolean("smallIcon",smallIcon);
                longMessage    = mapData.optBoolean("bigText",longMessage);

                Logger.logInfo("SvcPwrMngtImpl","showNotification"+"()->"+"------------------------------------");
                Logger.logInfo("SvcPwrMngtImpl","showNotification"+"()->"+"UPDATION NOTIFICATION");
                Logger.logInfo("SvcPwrMngtImpl","showNotification"+"()->"+"------------------------------------");
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->id         :"+id);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->title      :"+strTitle);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->description:"+description);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->vibrate    :"+boolVibrate);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->onGoing    :"+onGoing);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->visibility :"+visibility);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->lightColor :"+lightColor);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->importance :"+importance);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->largeIcon  :"+largeIcon);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->smallIcon  :"+smallIcon);
                Logger.logInfo("SvcPwrMngtImpl","showNotification()->bigText    :"+longMessage);
                Logger.logInfo("SvcPwrMngtImpl","showNotification"+"()->"+"------------------------------------");

                if (description!=null && strTitle!=null) {
                    boolean notification = false;
                    Notification noty = null;

                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

                    // Lists this app's notifications that are currently showing. The loop below
                    // only records whether the target id is among them.
                    StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

                    for (StatusBarNotification sbn : notifications) {
                        if (sbn.getId() == id) {
                            notification = true;
                        }
                    }

                    noty = buildNotification(strTitle, description,boolVibrate,onGoing,visibility,lightColor,importance,largeIcon,longMessage);

                    if (noty != null) {
                        // An id that is already showing is replaced through notify. A new id goes
                        // through startForeground, which posts it and ties it to the service's
                        // foreground state.
                        if (notification) {
                            Logger.logInfo("SvcPwrMngtImpl", "showNotification()->showingNotification:"+id);
                            notificationManager.notify(id, noty);
                        }else{
                            Logger.logInfo("SvcPwrMngtImpl", "showNotification()->starting notification:"+id);
                            startForeground(id, noty);
                        }
                    } else
                        Logger.logError("SvcPwrMngtImpl", "showNotification" + "()->" + "null notification");
                } else {
                    Logger.logError("SvcPwrMngtImpl", "showNotification" + "()->" + "n" + ":null");
                }
            }
        } catch (Exception e0) {
            Logger.logError("SvcPwrMngtImpl", "showNotification()->E0:" + e0.toString());
        }

    }

    /**
     * showNotification
     *
     * @param description used as the notification title
     * @param title used as the notification text
     */
    private void showNotification3(String description, String title) {
        // Always builds an ongoing, non-vibrating, publicly visible notification under
        // notificationId with the red light color and importance 4. The first call starts the
        // foreground state, and later calls replace the notification in place.
        try {
            Logger.logInfo("SvcPwrMngtImpl", "showNotification()->title:" + title);
            Logger.logInfo("SvcPwrMngtImpl", "showNotification()->description:" + description);
            int importance = 4 ; //NotificationManager.IMPORTANCE_HIGH
            int visibility = 1; //PRIV 0

            if (description!=null && title!=null) {
                boolean notification = false;
                Notification noty = null;

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

                for (StatusBarNotification sbn : notifications) {
                    if (sbn.getId() == notificationId) {
                        notification = true;
                    }
                }

                // Because the arguments are passed in this order, the description becomes the
                // notification title and the title becomes its text.
                noty = buildNotification(description, title,false,true,Notification.VISIBILITY_PUBLIC,Color.RED,importance,false,false);

                if (noty != null) {
                    if (notification) {
                        Logger.logInfo("SvcPwrMngtImpl", "showNotification" + "()->" + "showingNotification");
                        notificationManager.notify(notificationId, noty);
                    }else{
                        Logger.logInfo("SvcPwrMngtImpl", "showNotification" + "()->" + "starting notification");
                        startForeground(notificationId, noty);
                    }
                } else
                    Logger.logError("SvcPwrMngtImpl", "showNotification" + "()->" + "null notification");
            } else {
                Logger.logError("SvcPwrMngtImpl", "showNotification" + "()->" + "n" + ":null");
            }
        } catch (Exception e0) {
            Logger.logError("SvcPwrMngtImpl", "showNotification()->E0:" + e0.toString());
        }

    }


    /**
     * On API 26 and later, cancels the notificationId notification and leaves the foreground
     * state. On older versions, only the stopSelf step can run. Any exception is swallowed without
     * logging.
     */
    private void stopForegroundService(boolean boolStopSelf){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cancelNotification2(notificationId);
                stopForeground(true);
                Logger.logInfo("SvcPwrMngtImpl", "stopServiceForeGround()->stopping service...");
            }

            if(boolStopSelf){
                stopSelf();
                Logger.logInfo("SvcPwrMngtImpl", "stopServiceForeGround()->stopSelf service...");
            }

        }catch (Exception e){
        }
    }

    /**
     * Registers the event receiver for actions sent by this application only.
     */
    private void registerAppReceiver(IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED on API 33 and later limits delivery to this app. Older versions
        // instead deliver only from senders that hold the package-named permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(eventReceiver, filter, getPackageName() + ".permission.APP_EVENTS", null);
        }
    }

    /**
     * Unregisters the event receiver.
     */
    private void unregisterEventReceiver() {
        // One unregisterReceiver call removes every filter registered for this receiver. When
        // nothing is registered, it throws, and the exception is swallowed, so onStartCommand can
        // call this before its first registration without any other effect.
        try {
            if (this.eventReceiver != null) {
                unregisterReceiver(this.eventReceiver);
                Logger.logInfo("SvcPwrMngtImpl", "unregisterService...");

            }
        } catch (Exception e) {
        }
    }


    /**
     * Cancels the given id only when it is currently showing, and stops at the first match. An id
     * that is not showing leaves everything unchanged.
     */
    public void cancelNotification2(int notificationId) {
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(ns);
            StatusBarNotification[] bars = notificationManager.getActiveNotifications();

            for (StatusBarNotification bar : bars) {
                if (bar.getId() == notificationId) {
                    notificationManager.cancel(notificationId);
                    Logger.logInfo("SvcPwrMngtImpl", "cancelNotification()->nofification canceled success:" + notificationId);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "cancelNotification()->error:" + e.toString());
        }
    } //cancelNotification2


    /**
     * Service Oncreate
     */
    @Override
    public void onCreate() {
        // Any exception in the steps below, including one from the database lookup, skips the
        // notification entirely and only logs the error.
        super.onCreate();
        try {
            Logger.logInfo("SvcPwrMngtImpl", "onCreate()");
            String strName      = ForceSosApp.getNotificationTitle();
            String strService   = Utils.getLocalizedString("app_serviceRunning", "Running");

            DbHelper myDbHelper = ForceSosApp.getDbHelper2("SvcPwrMngtImpl");
            String userCompanyName  =  myDbHelper.getCompanyName(myDbHelper.getCurrentUser());
            // A non-empty company name for the current user replaces the default title, and an
            // empty name keeps it.
            if(!userCompanyName.equals(""))strName = userCompanyName;

            showNotification3(strName, strService + "...");
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "onCreate()->E0:" + e.toString());
        }
    }


    /**
     * Service Ondestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("SvcPwrMngtImpl", "onDestroy()");

        try {
            // running is cleared before teardown, so isRunning reports false even if a later step
            // fails.
            running = false;
            unregisterEventReceiver();
            stopForegroundService(true);
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "onDestroy()->E0:" + e.toString());
        }

    }


    /**
     * Service OnStartCommand
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("SvcPwrMngtImpl", "onStartCommand()->" + intent + "," + flags + "," + startId);

        try {
            running = true;
            Logger.logDebug("SvcPwrMngtImpl","onStartCommand()->statusService:" + running);
            // Removing the earlier registrations first means a second start command does not
            // register every filter twice.
            unregisterEventReceiver();

            // Each system action gets its own filter on the same receiver. These calls use the
            // two-argument form, while the app actions below go through registerAppReceiver.
            this.registerReceiver(eventReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            this.registerReceiver(eventReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            this.registerReceiver(eventReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            this.registerReceiver(eventReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            this.registerReceiver(eventReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.registerReceiver(eventReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // The two app-defined actions are registered through registerAppReceiver, which
            // restricts who can send them to the service.
            registerAppReceiver(new IntentFilter("stopService"));
            registerAppReceiver(new IntentFilter("updateNotification"));

            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_BATTERY_CHANGED");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_SCREEN_ON");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_SCREEN_OFF");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_WIFI_STATE_CHANGED");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_CONNECTIVITY_CHANGE");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_BLUETOOTH_STATE_CHANGED");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_STOP_SERVICE");
            Logger.logDebug("SvcPwrMngtImpl", "onStartCommand" + "()->" + "registerReceiver:ACTION_UPDATE_NOTIFICATION");

        } catch (NumberFormatException e) {
            Logger.logError("SvcPwrMngtImpl", "onStartCommand()->E0:" + e.toString());
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "onStartCommand()->E1:" + e.toString());
        }


        // START_NOT_STICKY means the system does not recreate the service after killing it; it
        // runs again only on the next explicit start.
        return Service.START_NOT_STICKY;
    }

    /**
     * Service OnTaskRemoved
     */
    @Override
    public void onTaskRemoved(Intent intent) {
        // When the user removes the app's task, the service shuts down the same way it does in
        // onDestroy.
        super.onTaskRemoved(intent);
        Logger.logDebug("SvcPwrMngtImpl", "onTaskRemoved()");
        running = false;

        try {
            unregisterEventReceiver();
            stopForegroundService(true);

        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "onTaskRemoved()->E0:" + e.toString());
        }

    }


    /**
     * isServiceEnabled
     */
    public boolean isServiceEnabled() {
        return true;
    }

    /**
     * getBatteryLevel
     */
    public int getBatteryLevel() {
        // Returns the raw level from the last battery broadcast, or 0 before any has been
        // received.
        return batteryLevel;
    } //getBatteryLevel


    /**
     * getBatteryVoltage
     */
    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public int getPlugType() {
        // Returns 0 before any battery broadcast, -1 if the last broadcast had no plug extra, and
        // otherwise the reported plug constant.
        return plugType;
    }

    public boolean isRunning() {
        // Reflects only the flag set by onStartCommand and cleared by onDestroy or onTaskRemoved.
        return running;
    }

    /**
     * startPowerService
     *
     * @return 0 on success, -1 on error
     */
    public int startPowerService() {
        // Any failure, such as a failed cast of the shared instance to Context or a refused start,
        // is logged and reported as -1.
        try {
            Context ctx = (Context) ForceSosApp.getSharedInstance();
            Intent trackIntent = new Intent(ctx, SvcPwrMngtImpl.class);

            // This uses startService and not startForegroundService. The service posts its
            // foreground notification from onCreate.
            ctx.startService(trackIntent);
            return 0;
        } catch (SecurityException e) {
            Logger.logError("SvcPwrMngtImpl", "start()->E0:" + e.toString());
            return -1;
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "start()->E1:" + e.toString());
            return -1;
        }
    }


    /**
     * stopPowerService
     *
     * @return 0 on success, -1 on error
     */
    public int stopPowerService() {
        try {
            Context ctx = (Context) ForceSosApp.getSharedInstance();
            Intent trackIntent = new Intent(ctx, SvcPwrMngtImpl.class);

            // Stopping the service leads the system to call onDestroy, which unregisters the
            // receiver and removes the notification.
            ctx.stopService(trackIntent);
            return 0;
        } catch (Exception e) {
            Logger.logError("SvcPwrMngtImpl", "stop()->E0:" + e.toString());
            return -1;
        }
    }


    /**
     * Sends a broadcast with the given action and an optional string extra.
     */
    public int sendBroadcastAction(String action, String key, String message) {
        // For example, sendBroadcastAction("updateNotification", "data", json) sends an intent
        // that matches the app filter registered in onStartCommand and carries the JSON under the
        // key that onReceive reads.
        int res = 0;
        try {
            Context ctx = (Context) ForceSosApp.getSharedInstance();

            Intent sendIntent = new Intent();
            sendIntent.setAction(action);
            // A null key sends the action with no extra, while a null message is still attached
            // under a non-null key.
            if (key != null) sendIntent.putExtra(key, message);

            ctx.sendBroadcast(sendIntent);
        } catch (Exception e) {
            Logger.logInfo("SvcPwrMngtImpl", "sendBroadCast()->Error65665:"+e.toString());
            res = -1;
        }
        return res;
    }



    /**
     * OnBind
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null rejects binding, so the service can only be started and stopped.
        return null;
    }




}
