/*
 * Handles the result of ForceSosApp.registerDeviceWithCallback. It first reports option 0 to the
 * dialog listener, reached through the NotificationStatusCallback and its DialogClickHandler.
 * Then, only if the handler's upload flag is set, it starts the push id save with a
 * PushIdEventListener on DATA_OK, or shows a connection error on the handler's widget on
 * ERROR_CONNECTION.
 */
package com.zalratix.asistenciauniseguros;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceListener;

import java.io.UnsupportedEncodingException;

class PushIdRegistrationCallback implements ForceSosApp.PushIdListener{

    final NotificationStatusCallback notificationCallback;

    /**
     * Logged here and reused by PushIdEventListener in its log event.
     */
    final String pushId;

    PushIdRegistrationCallback(NotificationStatusCallback notificationStatusCallback, String pushId) {
        notificationCallback=notificationStatusCallback;
        this.pushId = pushId;
    }

    @Override
    public void onData(ServiceListener.ResultCode event) {
        Logger.logInfo(ForceSosApp.logTag, notificationCallback.logTag + "()->event:" + event);

        // The dismissal with option 0 happens for every event, before the upload flag is checked
        // and whatever its value.
        if (notificationCallback.clickHandler.dialogListener!=null){
            notificationCallback.clickHandler.dialogListener.onDismiss(notificationCallback.dialogId, 0);
        }

        Logger.logInfo(ForceSosApp.logTag, notificationCallback.logTag + "()->uploadPushIdToServer:" + notificationCallback.clickHandler.uploadPushId);
        if (notificationCallback.clickHandler.uploadPushId){
            // Event codes other than DATA_OK and ERROR_CONNECTION do nothing beyond the dismissal.
            switch (event){
                case DATA_OK:
                    Logger.logInfo(ForceSosApp.logTag, notificationCallback.logTag + "()->pushId:" + pushId);
                    try {
                        ForceSosApp.savePushId2(new PushIdEventListener(PushIdRegistrationCallback.this));
                    } catch (UnsupportedEncodingException e) {
                        Logger.logError(ForceSosApp.logTag, notificationCallback.logTag + "()->ex:" + e.toString());
                    }
                    break;
                case ERROR_CONNECTION:
                    ForceSosApp.showConnectionError(notificationCallback.clickHandler.widget);
                    break;
            }
        }
    }
}
