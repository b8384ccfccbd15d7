/*
 * Carries the notification flow on once Utils.openNotificationSettings reports a status. For true,
 * it sets the push status off and registers the device with a PushIdRegistrationCallback that
 * holds the current push id. For false, it sets the status on and reports option 2 to the dialog
 * listener.
 */
package com.zalratix.asistenciauniseguros;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

class NotificationStatusCallback implements Utils.NotificationStatusListener{

    final DialogClickHandler clickHandler;
    final int dialogId;
    /**
     * PushIdRegistrationCallback reads this as the prefix for its own log lines.
     */
    String logTag;

    NotificationStatusCallback(DialogClickHandler dialogClickHandler, int dialogId) {
        clickHandler = dialogClickHandler;
        this.dialogId = dialogId;
        logTag = "onReturnFromNotification";
    }

    @Override
    public void onResult(boolean status) {
        int os = Utils.getOs();
        String pushId2 = Utils.getPushImei2(),phoneId = "" + Utils.getClientId();
        Logger.logInfo(ForceSosApp.logTag, logTag + "()->clientId:" + phoneId);
        Logger.logInfo(ForceSosApp.logTag, logTag + "()->status  :" + status);
        Logger.logInfo(ForceSosApp.logTag, logTag + "()->pushId  :" + pushId2);
        Logger.logInfo(ForceSosApp.logTag, logTag + "()->os      :" + os);
        // setPushNotStatus gets the opposite of status: true leads to false, and false to true.
        if (status){
            ForceSosApp.setPushNotStatus(false);
            ForceSosApp.registerDeviceWithCallback(new PushIdRegistrationCallback(NotificationStatusCallback.this, pushId2), false);
        }else{
            ForceSosApp.setPushNotStatus(true);
            if (clickHandler.dialogListener!=null){
                clickHandler.dialogListener.onDismiss(dialogId, 2);
            }
        }
    }

}
