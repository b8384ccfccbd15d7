package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;
import com.zalratix.asistenciauniseguros.AppFrame.LocalizedTexts;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialogs.ProgressDialog;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.network.Activity;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.CtmPanel;
import com.zalratix.asistenciauniseguros.network.Localization;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.components.AutoTextBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Profile screen state plus two listeners. One turns screen event codes into dialogs, and the
 * other acts on the option chosen in those dialogs.
 */
public class UserProfileScreen {

    // Variables Globales
    Activity activity = null;
    private ProgressDialog dataSource = null;
    CtmDialog dialogs = null;
    /**
     * Static, so the flag is shared by every instance of this screen, and the NOT branch below
     * resets it for all of them.
     */
    private static boolean initialized = false;
    static String logTag = "GuiUserProfile";

    // Campos de informacion
    private CtmMultiButton personalInfoItem = null;
    private CtmMultiButton medicalInfoItem = null;
    private CtmMultiButton contactsItem = null;
    private CtmMultiButton vehiclesItem = null;
    private CtmMultiButton unlinkPhoneItem = null;
    private c0 profileRequest = null;
    private CtmPanel headerPanel = null;
    // context base de datos
    private volatile DbHelper contactStore = null;
    private c.a.u.r mainContainer = null;
    private c.a.f.a_2 photoComponent = null;
    private c.a.u.z profileForm = null;
    private ArrayList<CtmMultiButton> menuItems = null;
    private c.a.u.z previousForm = null;
    private c.a.u.r contentContainer = null;
    private VehicleList callback = null;
    private AutoTextBuilder bloodTypeField = null;

    // Interfaz observable de eventos
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {

        /**
         * Asks for confirmation before deleting a contact or a vehicle.
         *
         * @param code Specifies the operation type.
         * @param values contact or vehicle data shown in the question.
         */
        @Override
        public void onListLoaded(int code, String[] values) {

            try {
                 
                String questionTitle = c.a.u.l1.j.j().t("app_alert", "Alerta !!!");

                switch (code) {
                    // Ask to delete the chosen contact or vehicle
                    case 90:
                        // Toma el dato del contacto a mostrar
                        String cPhone = values[1];
                        String deleteContactQuestionText = Localization.getText("gup_deleteContactsQuestion", "¿Desea borrar este contacto?");
                        dialogs.showWithItems(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 90, questionTitle, deleteContactQuestionText + "\n" + cPhone, "YES", null, "NOT", 10, 1, false, false, values, false);
                        break;
                    case 91:
                        // Toma la placa y la marca del vehiculo
                        String vPlate = values[0];
                        String vehicleMarca = values[1];
                        String deleteVehicleQuestionText = Localization.getText("gup_deleteVehicleQuestion", "¿Desea borrar este vehiculo?");
                        dialogs.showWithItems(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 91, questionTitle, deleteVehicleQuestionText + "\n" + vehicleMarca + "-" + vPlate, "YES", null, "NOT", 10, 1, false, false, values, false);
                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                // Any failure while building the question is logged, and the user sees no dialog.
                Logger.logErrorWithReport(logTag, true, "Error:" + errorText, "updateEventsGui(String[])");
            }

        }

        /**
         * Manage UI events for different commands using a code and extra data.
         *
         * @param code Specifies the command to be executed.
         * @param actions additional data passed on to the dialog.
         */
        @Override
        public void showCommandView(int code, b.a.a.a.c_2 actions) {

            try {
                 
                String questionTitle = LocalizedTexts.getWarningTitle();
                String questionText = "";

                switch (code) {
                    // Ask for approval of the information use
                    case 108:
                        questionText = Localization.getText("gup_confirmationInfoShowed", "Do you agree that this information will be used for your assistance?");
                        // Only one button is offered, so this dialog can answer only with option
                        // 0. onPayload still handles option 2 for code 108.
                        dialogs.showWithExtra(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 108, questionTitle, questionText, "app_ok", null, null, 0, 1, false, false, actions, false);
                        break;
                    //Save changes
                    case 186:
                        questionText = Localization.getText("gup_saveChangesQuestion", "Do you want to save changes?");
                        dialogs.showWithExtra(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 186, questionTitle, questionText, "YES", null, "NOT", 0, 1, false, false, actions, false);
                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                Logger.logErrorWithReport(logTag, true, "Error:" + errorText, "updateEventsGui(int,JSONObject jsonData)");
            }

        }
        
        /**
         * Updates the GUI based on the event code provided.
         *
         * @param code the event code indicating the type of update needed
         */
        @Override
        public void showStatus(int code) {

            try {
                 
                String waitText = Localization.getText("app_waitAMoment", "Espere un momento...");
                String questionTitle = LocalizedTexts.getWarningTitle();
                String questionText = "";

                switch (code) {
                    case 2:
                    case 3:
                    case 4:
                    case 11:
                    case 12:
                        questionText = LocalizedTexts.getConnectionErrorMessage();
                        // All five connection-error statuses open the dialog with event code 2,
                        // not with their own code. onDismiss therefore sees them under case 2, and
                        // status 3 needs no case of its own there.
                        dialogs.showDefault(dialogListener2, activity, '\ue5c9', "app_iconErrorDialog", 2, questionTitle, questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    case 18:
                        questionText = Localization.getText("gup_questionUnlinkPhone", "Do you want to unlink your account from this phone?");
                        dialogs.showDefault(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 18, questionTitle, questionText, "YES", null, "NOT", 10, 1, false, false);
                        break;
                    case 21:
                        questionText = Localization.getText("gup_phoneSuccessfullyUnlinked", "Phone unlinked successfully of your account.");
                        dialogs.showDefault(dialogListener2, activity, '\ue88e', "app_iconInfoDialog", 21, "Desvinculación", questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    case 54:
                            // Unlike status 18, this runs the unlink and data deletion directly,
                            // with no confirmation dialog.
                            unlinkPhoneAndDeleteData3();
                        break;
                    case 59:
                        // The progress dialog reports to dialogListener, not dialogListener2, so
                        // its replies never reach the switches below.
                        dataSource.showProgress(activity, 59, "Buscando  BTNFSOS", waitText, true, dialogListener, 10, '\ue88e', "app_iconInfoDialog");
                        break;
                    // Ask for approval of the information use
                    case 108:
                        questionText = Localization.getText("gup_confirmationInfoShowed", "Do you agree that this information will be used for your assistance?");
                        // This path shows the profile request content with plain buttons. The 108
                        // case in showCommandView instead passes the extra payload to the dialog.
                        dialogs.showWithContent(dialogListener2, activity, profileRequest, 108, questionTitle, questionText, "app_ok", null, null, 10, 1, false, false);
                        break;
                    case 92:
                        // Modo de edicion activado
                        questionText = Localization.getText("gup_editModeEnable", "Editing mode enable...");
                        Logger.logInfo(logTag, "updateEventsGui(int)()->gup_editModeEnable:" + questionText);
                        c.a.f.o.g().m(0);
                        c.a.f.o.o(questionText, '\ue254', 2000);
                        break;
                    case 93:
                        // Modo de edicion desactivado
                        questionText = Localization.getText("gup_editModeDisable", "Editing mode disable...");
                        Logger.logInfo(logTag, "updateEventsGui(int)()->gup_editModeDisable:" + questionText);
                        c.a.f.o.g().m(0);
                        c.a.f.o.o(questionText, '\ue254', 2000);
                        break;
                    case 143:
                    case 145:
                        // Both save results share one message, shown on whichever form is current,
                        // not necessarily the profile form.
                        c.a.u.z currentForm = c.a.u.u.l0().W();

                        // No current form means no toast. The save result is then reported only
                        // through the log.
                        if (currentForm != null) {
                            // Mensaje saved
                            questionText = Localization.getText("gup_saveSucessfully", "Saved sucessfully");
                            Logger.logInfo(logTag, "updateEventsGui(int)()->currentForm:" + currentForm.O1());
                            ToastManager2.getInstanceForMode(currentForm, "South").showMessage("mtbm_cntBgnToastMessage", '\ue5ca', "app_IconInfoDialog5mm", questionText, 2000);
                        }

                        break;
                }

            } catch (Exception error) {
                String errorText = error.toString();
                // This catch logs remotely without the report flag used by the other handlers.
                Logger.logErrorRemote(logTag, "Error:" + errorText, "updateEventsGui(int)");
            }

        }
             
        /**
         * Updates the view with the provided event code and handler.
         *
         *
         * @param code the event code indicating the nature of the update
         * @param callback the handler responsible for processing the update
         */
        @Override
        public void showStatusView(int code, b.a.a.a.a_2 callback) {
            // This and the methods below forward to a shared helper, passing this listener with
            // the unchanged arguments.
            ViewUpdater.setCallback(this,code,callback);       
        }       
       
        @Override
        public void setEnabledState(int code, boolean enabled) {
            ViewUpdater.updateFlag(this, code, enabled);
        }

        @Override
        public void showMessage(int code, String value, int color) {
            ViewUpdater.updateTextAndCode(this, code, value,color);
        }

        @Override
        public void showCount(int code, int count) {
            ViewUpdater.updateIntValue(this, code, count);
        }

        @Override
        public void showTitle(int code, String value) {
            ViewUpdater.updateText(this, code,value);
        }

        @Override
        public void showDataMap(int code, LinkedHashMap dataMap) {
            ViewUpdater.updateDataMap(this, code,dataMap);
        }
    };
    // Dialog access
    private final DialogListener dialogListener2 = new DialogListener() {

        @Override
        public void onItems(int eventType, int option, String[] itemList) {
            Logger.logInfo(logTag, "onClickDialogListener()->[" + eventType + "," + option + "]");

            // The code a dialog was opened with comes back here as eventType, so 90 and 91 must
            // match the codes used in onListLoaded. The dialog is opened with the values array as
            // its items, so itemList keeps the same indexes as values.
            switch (eventType) {

                case 90:
                    
                    try {
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "DialogClick.YES");
                                // The inner catch still closes the dialog when deleting or
                                // refreshing fails. The outer catch only logs failures thrown by
                                // closing the dialog itself.
                                try {

                                    // Takes the selected contact code
                                    String cCode = itemList[0];
                                    Logger.logInfo(logTag, "onClickDialogListener()->contactCode:" + cCode);
                                    // Delete contact
                                    contactStore.setContactAsDeleted(cCode);
                                    // Refresca la lista de contactos
                                    updateEmergencyContactList2();
                                    // Cierra el dialogo
                                    activity.pb();

                                } catch (Exception error) {
                                    Logger.logError(logTag, "onClickDialogListener()->Error:" + error.toString());
                                    activity.pb();
                                }
                                break;

                            case 1:
                                Logger.logInfo(logTag, "DialogClick.NEUTRAL");

                                break;
                            case 2:
                                Logger.logInfo(logTag, "DialogClick.NOT");

                                // Reinicia la bandera
                                initialized = false;
                                // cierra el dialogo
                                activity.pb();
                                break;
                        }
                    } catch (Exception e) {
                        Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                    }
                    break;

                case 91:
                    // Seleccion de la opcion
                    switch (option) {
                        case 0:
                            try {
                                Logger.logInfo(logTag, "DialogClick.YES");
                                try {
                                    // Toma la placa del vehiculo seleccionado
                                    String vPlate = itemList[0];
                                    Logger.logInfo(logTag, "onClickDialogListener()->vehiclePlate:" + vPlate);
                                    // Marca el vehiculo como borrado
                                    contactStore.setVehicleAsDeleted(vPlate);
                                    // The vehicle list is refreshed only when a list is attached.
                                    // The deletion is still stored and the dialog still closed
                                    // without one.
                                    if (callback != null) {
                                        // Refresca la lista de vehiculos
                                        callback.refreshList();
                                    }
                                    // Cierra el dialogo
                                    activity.pb();
                                } catch (Exception error) {
                                    Logger.logError(logTag, "onClickDialogListener()->Error:" + error.toString());
                                    activity.pb();
                                }
                            } catch (Exception e) {
                                Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                            }
                            break;

                        case 2:
                            try {
                                Logger.logInfo(logTag, "DialogClick.NOT");
                                activity.pb();
                            } catch (Exception e) {
                                Logger.logError(logTag, "onClickDialogListener()->Error:" + e.toString());
                            }
                            break;
                    }
                    break;
            }
        }
       
        @Override
        public void onPayload(int eventType, int option, b.a.a.a.c_2 actions) {

            try {
                Logger.logInfo(logTag, "onClickDialogListener()->[" + eventType + "," + option + "," + actions + "]");

                switch (eventType) {
                    case 108:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:

                                Logger.logInfo(logTag, "onClickDialogListener" + "()->CLIENT_APPROVAL:DialogClick.YES");
                                // Data is saved and changes are checked before going back, so the
                                // check runs while this screen is still the current one.
                                saveData3();// Save all data
                                checkForChanges();
                                // Vuelve atras
                                backPressed3();

                                break;

                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Informa que el usuario no dio su aprobacion
                                ForceSosApp.sendClientApproval2(serverEventListener, 0);
                                // Vuelve atras
                                backPressed3();
                                checkForChanges();

                                break;
                        }

                        break;

                    case 186:
                        // Formulario al que se regresa
                        c.a.u.z fBack = (c.a.u.z) actions.a("fBack");

                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Save all data
                                saveData3();
                                checkForChanges();
                                // Vuelve atras
                                backPressed3();

                                break;

                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Descarta los cambios
                                discardChanges();
                                // Marca los datos como no modificados
                                setPersonalInfoChanged(false);
                                setMedicalInfoChanged(false);
                                setUserPhotoChanged(false);
                                // Borra la ruta temporal de la foto
                                c.a.k.v.l("userTempPhotoPath", null);

                                // With no return form in the payload, the changes are still
                                // discarded but the screen stays where it is.
                                if (fBack != null) {
                                    // Regresa al formulario anterior
                                    fBack.pb();
                                }

                                break;
                        }

                        break;
                }

            } catch (Exception e) {
                Logger.logErrorWithReport(logTag, true, "Error:" + e.toString(), "onClickDialogListener");
            }

        }

       
        @Override
        public void onDismiss(int code, int option) {

            Logger.logInfo(logTag, "onClickDialogListener()->[" + code + "," + option + "]");

            try {
                // Evalua el tipo
                switch (code) {

                    case 18:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Desvincula el telefono
                                unlinkPhone();
                                break;
                            case 1:
                                break;
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                        }
                        break;

                    case 21:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Accepting the success notice is what triggers the data deletion.
                                // Other options leave the dialog without action.
                                unlinkPhoneAndDeleteData3();

                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                        }
                        break;

                    case 49:
                        // Seleccion de la opcion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                        }
                        break;
                    case 2:
                    case 4:
                    case 11:
                    case 12:
                        // Dialogos de error de conexion
                        switch (option) {
                            case 0:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.YES");
                                // Cierra el dialogo
                                activity.pb();
                                break;
                            case 1:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NEUTRAL");
                                break;
                            case 2:
                                Logger.logInfo(logTag, "onClickDialogListener" + "()->DialogClick.NOT");
                                break;
                        }
                        break;

                }

            } catch (Exception e) {
                Logger.logErrorWithReport(logTag, true, "Error:" + e.toString(), "onClickDialogListener");
            }

        }
       
        @Override
        public void onData(int code, int option, Object data) {
            // Delegated with this listener, so the helper can route the data back to the dialog
            // handlers above.
            DialogCallbacks.notifyData(this, code, option, data);
        }   
       
        @Override
        public void onButton(int code, int option, int buttonId) {
            DialogCallbacks.notifyButton(this,code,option, buttonId);
        }
        
    };

}
