/*
 * Holds the fields of one service row, copied when ServicesListScreen builds the row, and runs the
 * selection when that row's button is clicked. onProgress does nothing unless both the shared
 * static services list and the screen's DetailsView exist. It then logs every field and either
 * forwards the selection or opens a confirmation dialog. The dialog opens only when
 * AppState.isModule21() is on and the service is limited with zero quantity, and
 * ServiceDialogClickListener handles its answer. onProgressStatus is handed to
 * ProgressListenerStubs.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.state2.AppState;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;

class ServiceItemClickListener implements ProgressListener {
    /**
     * The owning screen; its serviceSelectionListener, dialogs and form are read at click time
     * rather than copied here, so values assigned on the screen later are the ones used.
     */
    final ServicesListScreen screen;
    final int iconVersion;
    final int byDefault;
    final int eventId;
    final String name;
    /**
     * Remaining quantity from the row's "Cantidad" value; together with unlimited it decides
     * whether a click is blocked by a dialog.
     */
    final int qty;
    final String qtyText;
    final String iconName;
    /**
     * True when the row's "ilimited" value was 1; an unlimited service is never blocked, whatever
     * its quantity.
     */
    final boolean unlimited;

    ServiceItemClickListener(ServicesListScreen screen, int iconVersion, int byDefault, int eventId,
                             String name, int qty, String qtyText, String iconName, boolean unlimited) {
        this.screen = screen;
        this.iconVersion = iconVersion;
        this.byDefault = byDefault;
        this.eventId = eventId;
        this.name = name;
        this.qty = qty;
        this.qtyText = qtyText;
        this.iconName = iconName;
        this.unlimited = unlimited;
    }

    @Override
    public void onProgress(int position) {
        try {
            // Used both as the log prefix here and as the prefix handed to
            // ServiceDialogClickListener, so both paths log under the same name.
            final String methodName = "setOnClickListener";

            // servicesList is static and is replaced by each ServicesListScreen constructor, so
            // this checks the list of the most recently built screen, not necessarily this row's.
            if (ServicesListScreen.servicesList != null) {
                if (screen.serviceSelectionListener != null) {
                    Logger.logInfo(ServicesListScreen.TAG, "--------------------------------------");
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener" + "()->Service selected");
                    Logger.logInfo(ServicesListScreen.TAG, "--------------------------------------");
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceIconVersion:" + iconVersion);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceByDefault  :" + byDefault);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceId         :" + eventId);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceName       :" + name);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceQtyInt     :" + qty);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceQtyTxt     :" + qtyText);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->serviceIconName   :" + iconName);
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener" + "()->urlIcon           :" + (""));

                    // When this flag is false, selection always goes straight through, and a
                    // finished service is never announced.
                    boolean smfs = AppState.isModule21();
                    Logger.logInfo(ServicesListScreen.TAG, "setOnClickListener()->smfs              :" + smfs);
                    Logger.logInfo(ServicesListScreen.TAG, "---------------------------------------");

                    if (smfs) {
                        // Only a limited service at zero quantity is blocked: qty 0 and unlimited
                        // forwards, qty 3 and limited forwards, qty 0 and limited opens the
                        // dialog.
                        if (!(qty == 0 && !unlimited)) {
                            screen.serviceSelectionListener.onDetailsUpdated(eventId, name, qty, "");
                        } else {
                            String Title = LocalizedTexts.getFinishedServiceTitle();
                            String Message = LocalizedTexts.getFinishedServiceMessage();

                            // The dialog does not cancel the choice. Its listener receives this
                            // instance, so a YES answer still selects the service with the same
                            // id, name and qty.
                            screen.dialogs.showDefault(
                                    new ServiceDialogClickListener(this, methodName),
                                    screen.form,
                                    '\ue88e',
                                    "app_iconInfoDialog",
                                    199,
                                    Title,
                                    Message,
                                    "YES",
                                    null,
                                    "NOT",
                                    0,
                                    1,
                                    false,
                                    false
                            );
                        }
                    } else {
                        Logger.logInfo(ServicesListScreen.TAG, methodName + "()->showMessageAtFinishedService disable in AppConfig M21");
                        screen.serviceSelectionListener.onDetailsUpdated(eventId, name, qty, "");
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception on the click path, from logging, the listener or the dialog, is logged
            // and not rethrown, so a failed click leaves the screen as it was.
            Logger.logError(ServicesListScreen.TAG, "setOnClickListener() ->Error:" + ex.toString());
        }
    }

    @Override
    public void onProgressStatus(int position, c_2 data) {
        ProgressListenerStubs.notifyProgressWithStatus(this, position, data);
    }
}
