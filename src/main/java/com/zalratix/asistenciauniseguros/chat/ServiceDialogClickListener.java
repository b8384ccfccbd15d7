/*
 * Reacts to the dialog that ServiceItemClickListener opens when a limited service has no quantity
 * left. It reads the service fields held by that listener. A dismiss value of 0 still forwards the
 * selection to the screen's DetailsView, 2 calls pb() on the screen's form, and any other value
 * does nothing. The other DialogListener callbacks go unchanged to DialogCallbacks.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.Logger;

class ServiceDialogClickListener implements DialogListener {
    private final ServiceItemClickListener itemClick; // Referencia a la clase contenedora
    /**
     * Built into log text, so for example "setOnClickListener" gives
     * "setOnClickListener()->DialogClick.YES".
     */
    private final String logPrefix;                // Prefijo para los mensajes de log

    ServiceDialogClickListener(ServiceItemClickListener itemClick, String logPrefix) {
        this.itemClick = itemClick;
        this.logPrefix = logPrefix;
    }

    @Override
    public void onDismiss(int type, int val) {
        if (val == 0) { //click yes
            Logger.logInfo(ServicesListScreen.TAG, logPrefix + "()->DialogClick.YES");
            // Passes an empty string as the last argument, as the direct path in
            // ServiceItemClickListener does, so a confirmed selection reaches the listener in the
            // same form as one that was never blocked.
            itemClick.screen.serviceSelectionListener.onDetailsUpdated(
                    itemClick.eventId,
                    itemClick.name,
                    itemClick.qty,
                    ""
            );
        } else if (val == 2) {
            Logger.logInfo(ServicesListScreen.TAG, logPrefix + "()->DialogClick.NOT");
            itemClick.screen.form.pb(); // Accede al form usando la referencia del padre
        }
    }

    @Override public void onItems(int type, int index, String[] list) {
        com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks.notifyItems(this, type, index, list);
    }
    @Override public void onPayload(int type, int index, c_2 args) {
        com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks.notifyPayload(this, type, index, args);
    }
    @Override public void onData(int type, int index, Object data) {
        com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks.notifyData(this, type, index, data);
    }
    @Override public void onButton(int type, int index, int btn) {
        com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks.notifyButton(this, type, index, btn);
    }
}
