/*
 * Reacts to the user's choice in a notifications dialog. Click option 0 turns the push status on,
 * calls pb on the widget when there is one, and opens notification settings with a
 * NotificationStatusCallback that carries the flow on. Option 2 turns the status off and passes
 * the dismissal to the wrapped listener. NotificationStatusCallback and PushIdRegistrationCallback
 * later reach back through this handler's fields for the listener, widget and upload flag. The
 * other dialog events go to DialogCallbacks unchanged, with this handler as source.
 */
package com.zalratix.asistenciauniseguros;

import b.a.a.a.c_2;

import c.a.u.z;

import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

final class DialogClickHandler implements DialogListener{
    final String tag;

    final z widget;

    final DialogListener dialogListener;

    final boolean uploadPushId;

    DialogClickHandler(String tag,z widget, DialogListener dialogListener, boolean uploadPushId){
        this.tag=tag;
        this.widget=widget;
        this.dialogListener=dialogListener;
        this.uploadPushId=uploadPushId;
    }

    @Override
    public void onDismiss(int i, int clickOption) {
        // Only options 0 and 2 are handled; any other value does nothing, and the wrapped listener
        // is not told.
        switch (clickOption) {
            case 0:
                Logger.logInfo(ForceSosApp.logTag, tag + "()->DIALOG_CLICK.YES");
                ForceSosApp.setPushNotStatus(true);
                if (widget!=null){
                    widget.pb();
                    Logger.logInfo(ForceSosApp.logTag, tag + "()->showBack()");
                }
                // The dialog id is passed on so the later callbacks report the dismissal under the
                // same id.
                Utils.openNotificationSettings(new NotificationStatusCallback(DialogClickHandler.this,i));
                break;
            case 2:
                Logger.logInfo(ForceSosApp.logTag, tag + "()->DIALOG_CLICK.NOT");
                ForceSosApp.setPushNotStatus(false);
                if (dialogListener!=null){
                    dialogListener.onDismiss(i, 2);
                }
                break;
        }
    }

    @Override
    public void onItems(int dialogId, int option, String[] strings) {
        DialogCallbacks.notifyItems(DialogClickHandler.this, dialogId, option, strings);
    }

    @Override
    public void onPayload(int dialogId, int option, c_2 payload) {
        DialogCallbacks.notifyPayload(DialogClickHandler.this, dialogId, option, payload);
    }

    @Override
    public void onData(int dialogId, int option, Object o) {
        DialogCallbacks.notifyData(DialogClickHandler.this, dialogId, option, o);
    }

    @Override
    public void onButton(int dialogId, int option, int value) {
        DialogCallbacks.notifyButton(DialogClickHandler.this, dialogId, option, value);
    }
}
