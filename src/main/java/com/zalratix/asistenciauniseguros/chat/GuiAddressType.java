/*
 * Builds and runs an edit screen for one stored address record, chosen by type: 0 gets the home
 * title and any other value the office title, and a company field is added only for type 1. The
 * record is read from DbHelper into currentData and copied into oldData, and every field's change
 * listener writes its text back into currentData, while the city field also queries a server for
 * matching cities. When isThereChanges finds a difference, the back button or the extra toolbar
 * button posts a copy of currentData under code 186. The save question for code 186 and its answer
 * then pass through eventListener and dialogListener. A YES answer validates that record against
 * oldData and inserts or updates it through DbHelper, and then responseByViewMode acts on the
 * viewMode and SelectionListener, which callers must set before the answer arrives.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.b_2;
import b.a.a.a.c_2;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GuiAddressType extends SelectionContract {

    private static final String TAG = "GuiAddressType";
    /**
     * LOG_TAG is TAG with a leading space; it is used for every log call and is also the argument
     * handed to ForceSosApp.getDbHelper.
     */
    private static final String LOG_TAG = " " + TAG;

    /**
     * The screen this class builds; show2 displays it, validation toasts are anchored to it, and
     * it owns the dialogs in the two SELECT modes that getViewForMode maps to it.
     */
    private ProgressScreen page = null;

    /**
     * The caller's page; goBack calls pb on it, and it owns the dialogs in the SHOW modes and in
     * SELECT_MULTIPLE_DATA.
     */
    private c.a.u.z parentPage = null;

    private SearchTextComponent companyField = null;
    private SearchTextComponent cityField = null;
    private SearchTextComponent addressField = null;
    private SearchTextComponent phoneField = null;

    /**
     * Live record that every field listener writes into; it starts as the stored record for
     * addressType.
     */
    private c_2 currentData = null;
    /**
     * Snapshot made by re-parsing currentData's text at load time, so later edits never reach it;
     * it is the baseline for isThereChanges and for the "nothing changed" branch of validation.
     */
    private c_2 oldData = null;

    private CtmDialog dialogs = null;

    /**
     * Built around eventListener, so the status and command callbacks that follow a postRecord
     * call arrive in that listener.
     */
    private ViewUpdateBridge serverConnection = null;

    /**
     * With this default, getViewForMode gives parentPage as the dialog owner, and an answered save
     * question ends in closePage.
     */
    private SelectionType viewMode  = SelectionType.SHOW_DATA;

    private DbHelper addressStore = null;

    private SelectionListener callback = null;

    /**
     * Set from the constructor's idLocation: it picks the toolbar title, decides whether the
     * company field is shown (only for 1), and keys the database read, the existence check and the
     * insert or update.
     */
    private int addressType = 0;

    /**
     * Most callbacks only forward to ViewUpdater with this listener; only showStatus and
     * showCommandView open dialogs in this class.
     */
    private final ScreenCallbacks eventListener = new ScreenCallbacks() {

        @Override
        public void showStatusView(int idView, b.a.a.a.a_2 dataGroup) {
            ViewUpdater.setCallback(this,idView,dataGroup);
        }

        @Override
        @SuppressWarnings("ElseIfCanBeSwitch")
        public void showStatus(int idSync) {
            try {
                // Creates the dialog helper again if it is null, so a status event never works on
                // a missing CtmDialog.
                if (dialogs == null) {
                    dialogs = new CtmDialog();
                }
                String titleMsg = LocalizedTexts.getAlertTitle();
                // Only sync code 2 produces a dialog: a connection error with a single OK button
                // and dialog id 2, which onDismiss turns into closePage when the result is 0.
                // Every other code is ignored.
                if (idSync == 2) {
                    String msg = LocalizedTexts.getConnectionErrorMessage();
                    // The owner comes from getViewForMode, so it is page or parentPage depending
                    // on viewMode; for a null or unknown mode it is null.
                    dialogs.showDefault(dialogListener, getViewForMode(), '\ue88e', "app_iconInfoDialog",
                            2, titleMsg, msg, "OK", null, null, 0, 1, false, false);
                }
            } catch (Exception ex) {
                Logger.logError(LOG_TAG, "updateEventsGui(int)()->Error:" + ex.toString());
            }
        }

        @Override
        public void showCount(int evt, int value) {
            ViewUpdater.updateIntValue(this, evt, value);
        }

        @Override
        public void setEnabledState(int evt, boolean state) {
            ViewUpdater.updateFlag(this, evt, state);
        }

        @Override
        public void showMessage(int evt, String msg, int value) {
            ViewUpdater.updateTextAndCode(this, evt, msg, value);
        }

        @Override
        public void showCommandView(int eventSync, c_2 jsonData) {
            try {
                String titleMsg = LocalizedTexts.getAlertTitle();
                // 186: save changes question
                if (eventSync == 186) {
                    // The record is attached as the extra payload, so the same object comes back
                    // in onPayload with id 186; the YES and NOT buttons arrive there as results 0
                    // and 2, matching onDismiss's logging.
                    String msg = Utils.getTranslation("gup_saveChangesQuestion", "Do you want to save changes?");
                    dialogs.showWithExtra(dialogListener, getViewForMode(), '\ue88e', "app_iconInfoDialog",
                            186, titleMsg, msg, "YES", null, "NOT", 0,
                            1, false, false, jsonData, false);
                }
            }catch (Exception ex) {
                Logger.logError(LOG_TAG,"updateEventsGui(int,JSONObject jsonData)()->Error:"+ex.toString());
            }
        }

        @Override
        public void showTitle(int evt, String msg) {
            ViewUpdater.updateText(this, evt, msg);
        }

        @Override
        public void showDataMap(int evt, LinkedHashMap dataMap) {
            ViewUpdater.updateDataMap(this, evt, dataMap);
        }

        @Override
        public void onListLoaded(int eveSync, String[] dataList) {
           ViewUpdater.updateArray(this, eveSync,dataList);
        }

    };

    /**
     * onDismiss handles plain dialogs and onPayload handles the save question that carries a
     * record; the other three callbacks only forward to DialogCallbacks.
     */
    private final DialogListener dialogListener = new DialogListener() {

        @SuppressWarnings("ElseIfCanBeSwitch")
        @Override
        public void onDismiss(int idDialog, int result) {
            Logger.logInfo(LOG_TAG, "onClickDialogListener()->["+idDialog+","+result+"]");
            // Ids 2, 3, 4, 11 and 12 are handled alike: result 0 closes this page, and results 1,
            // 2 and 3 are only logged. Of these ids, only 2 is opened by this class.
            if (idDialog == 2 || idDialog == 3
                    || idDialog == 4 || idDialog == 11
                    || idDialog == 12) {
                Logger.logInfo(LOG_TAG, "onClickDialogListener()->IdDialogs.ERROR_CONNECTION");
                if (result == 0) {
                    Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.YES");
                    closePage();
                } else if (result == 1) {
                    Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.NEUTRAL");
                } else if (result == 2) {
                    Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.NOT");
                } else if (result == 3) {
                    Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.END_ALERT");
                }
            }
        }

        @Override
        public void onPayload(int idDialog, int result, c_2 jsonData) {
            Logger.logInfo(LOG_TAG, "onClickDialogListener()->["+idDialog+","+result+",JSONObject]");
            // Trace for id 186: YES with a record validates it against oldData and, if that
            // passes, runs responseByViewMode; if it fails, closePage runs even after a validation
            // toast was shown. YES with a null record runs goBack. NOT skips validation and
            // saving. Other results do nothing.
            if (idDialog == 186) {
                try {
                    if (result == 0) {
                        Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.YES");
                        if (jsonData != null) {
                            // jsonData is the copy posted by sendSaveRequest and still carries
                            // fBack. Validation reads only the four address keys, and saveData
                            // stores this copy rather than currentData.
                            if (isCurrentDataValidated(page, oldData, jsonData)) {
                                responseByViewMode(jsonData);
                            } else {
                                closePage();
                            }
                        } else {
                            goBack();
                        }
                    } else if (result == 2) {
                        Logger.logInfo(LOG_TAG, "onClickDialogListener()->DialogClick.NOT");
                        // No saveData call happens here, so the stored record keeps its old
                        // values; in SELECT_DATA the callback still receives the edited record
                        // through onAccept.
                        responseByViewMode(jsonData);
                    }
                }catch (Exception ex) {
                    Logger.logError(LOG_TAG, "onClickDialogListener()->Error:"+ex.toString());
                }
            }
        }

        @Override
        public void onItems(int idDialog, int result, String[] dataList) {
            DialogCallbacks.notifyItems(this, idDialog, result, dataList);
        }

        @Override
        public void onData(int idDialog, int result, Object data) {
            DialogCallbacks.notifyData(this, idDialog, result, data);
        }

        @Override
        public void onButton(int idDialog, int result, int value) {
            DialogCallbacks.notifyButton(this, idDialog, result, value);
        }
    };

    /**
     * All construction runs in one try block. An exception is logged and stops the remaining
     * steps, leaving later fields null; for example, a failed record load leaves all four text
     * fields unset.
     */
    public GuiAddressType(c.a.u.z pagePrev, int idLocation){
        try {
            this.parentPage = pagePrev;
            this.addressType = idLocation;
            this.dialogs = new CtmDialog();
            this.serverConnection = new ViewUpdateBridge(eventListener);
            String lblCity = Utils.getTranslation("gup_city", "City");
            String lblAddress = Utils.getTranslation("gup_address", "Address");
            String lblPhone = Utils.getTranslation("gup_phone", "Phone");
            String lblCompanyName = Utils.getTranslation("gup_companyName", "Company name");
            this.page = new ProgressScreen();
            this.page.i6("gupi_background");
            this.page.E8(new c.a.u.j1.a_2());

            //SETUP TOOLBAR
            String key = "";
            String defK = "";
            // 0 selects the home title and key; any other value, 1 included, selects the office
            // one.
            if (this.addressType == 0) {
                key = "gup_homeLocation";
                defK = "Home location";
            } else {
                key = "gup_workLocation";
                defK = "Office location";
            }
            String lblTitle = Utils.getTranslation(key, defK);
            ToolBarHelper barHelper = new ToolBarHelper();
            barHelper.setupToolBarWithSearchAndBack(this.page, "gupi_background", null, "gup_bgnToolBar", lblTitle,
                "gup_lbTitleToolBar", true, false,"app_textField", null, "TextHintSearch",
                true, "gup_btnBack", '\ue5c4', null, "gtv_labelCommandTb",
                true, new ToolBarHelper.ToolBarListener() {
                @Override
                public void onBack() {
                    try {
                        // With nothing changed, the back button calls goBack on parentPage right
                        // away. With a change, it only posts the save request, and the page stays
                        // open until the code 186 question is answered.
                        boolean isChanged = isThereChanges();
                        Logger.logInfo(LOG_TAG, TAG+"()->isThereChanges:"+isChanged);
                        if (isChanged) {
                            sendSaveRequest(page, currentData);
                        } else {
                            goBack();
                        }
                    }catch (Exception ex1) {
                        Logger.logErrorWithReport(LOG_TAG, true, TAG, "Error1:" + ex1.toString());
                    }
                }

                @Override
                public void onSearchClicked() {
                    DefaultListeners.attachListener(this);
                }

                @Override
                public void onSearch(String searchText) {
                    DefaultListeners.attachListenerWithText(this, searchText);
                }
            });
            // This second toolbar button reuses the back button's style. It posts a save request
            // only when something changed and does nothing otherwise; it never navigates by
            // itself.
            barHelper.addRightButton2("", '\ue161', "gup_btnBack", new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 evt) {
                    try {
                        boolean isChanged = isThereChanges();
                        Logger.logInfo(LOG_TAG, TAG+"()->isThereChanges:"+isChanged);
                        if (isChanged) {
                            sendSaveRequest(page, currentData);
                        }
                    }catch (Exception ex1) {
                        Logger.logErrorWithReport(LOG_TAG, true, TAG, "Error1:" + ex1.toString());
                    }
                }
            });
            // currentData and oldData start with the same text; oldData is built with new c_2 from
            // currentData's string, so it is a separate object that later setCurrValue calls do
            // not touch.
            currentData = ForceSosApp.getDbHelper(LOG_TAG).getSecureAddressByType2(idLocation);
            oldData     = new c_2(currentData.toString());
            // For each key, h supplies the value only when j reports false for that key; otherwise
            // the field starts as an empty string. The same pattern is used in validation and in
            // saveData.
            String currentCompany = (!currentData.j("addressCompanyName"))? currentData.h("addressCompanyName") : "";
            String currentCity    = (!currentData.j("addressCity"))? currentData.h("addressCity") : "";
            String currentAddress = (!currentData.j("addressName"))? currentData.h("addressName") : "";
            String currentPhone   = (!currentData.j("addressPhone1"))? currentData.h("addressPhone1") : "";
            //Setup Company name texfield
            this.companyField = new SearchTextComponent();
            this.companyField.setContainerUiid("gupi_textInputComponent");
            this.companyField.setFieldUiid("gupi_fieldInputComponent");
            this.companyField.setLabelUiid("gupi_labelField");
            this.companyField.setLabelText("*"+lblCompanyName);
            // Length caps: company 50, city 100, address 100 and phone 30 characters.
            this.companyField.setMaxLength(50);
            this.companyField.setLabelPosition("North");
            this.companyField.setColumns(0);
            this.companyField.build();
            this.companyField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int value, int oldValue) {
                    String value1 = companyField.getText();
                    setCurrValue(currentData, "addressCompanyName", value1);
                }
            });
            //Setup City texfield
            this.cityField = new SearchTextComponent();
            this.cityField.setContainerUiid("gupi_textInputComponent");
            this.cityField.setFieldUiid("gupi_fieldInputComponent");
            this.cityField.setLabelUiid("gupi_labelField");
            this.cityField.setLabelText("*"+lblCity);
            this.cityField.setMaxLength(100);
            this.cityField.setLabelPosition("North");
            this.cityField.setColumns(0);
            this.cityField.build();
            // The stored city is put in before the change listener is attached, so the listener
            // that starts a server search is not yet registered when the initial text goes in.
            this.cityField.setText(currentCity);
            this.cityField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int value, int oldValue) {
                    String value1 = cityField.getText();
                    setCurrValue(currentData, "addressCity", value1);
                    // One typed character is enough to start a search. Clearing the field writes
                    // "" into addressCity and calls animateTitle instead of searching.
                    if (value1.length() >= 1) {
                        String url = UrlBuilder.getUrlToFindCitiesNullable(value1);
                        cityField.searchText(url, DataServerRequest.ResponseType.JSON_ENCRYPTED, value1);
                    } else {
                        cityField.animateTitle();
                    }
                }
            });
            this.cityField.setSearchListener(new SearchTextComponent.SearchListener() {
                @Override
                public void onResults(ArrayList<c_2> cities) {
                    // For a non-null list, each item gets valueV set to its cityData and valueInt
                    // set to its index (the first city gets 0) before the picker opens; an item
                    // that throws is logged but stays in the list passed to openPicker.
                    if (cities != null) {
                        for (int i=0;i < cities.size();i++) {
                            try {
                                c_2 data    = cities.get(i);
                                String city = data.t("cityData");
                                String cityName = data.t("cityName");
                                String locationName = data.t("distriteName");
                                String countryName = data.t("countryName");
                                String countryNameEn = data.t("countryNameEn");
                                String cityCode = data.t("cityCode");
                                String countyCode = data.t("countryCode");
                                data.x("valueV", city);
                                data.v("valueInt", i);
                                Logger.logInfo(LOG_TAG,TAG+"()->-------------------------------");
                                Logger.logInfo(LOG_TAG,TAG+"()->DATA CITY");
                                Logger.logInfo(LOG_TAG,TAG+"()->-------------------------------");
                                Logger.logInfo(LOG_TAG,TAG+"()->cityData      :"+city);
                                Logger.logInfo(LOG_TAG,TAG+"()->cityName      :"+cityName);
                                Logger.logInfo(LOG_TAG,TAG+"()->distriteName  :"+locationName);
                                Logger.logInfo(LOG_TAG,TAG+"()->countryName   :"+countryName);
                                Logger.logInfo(LOG_TAG,TAG+"()->countryNameEn :"+countryNameEn);
                                Logger.logInfo(LOG_TAG,TAG+"()->cityCode      :"+cityCode);
                                Logger.logInfo(LOG_TAG,TAG+"()->countyCode    :"+countyCode);
                                Logger.logInfo(LOG_TAG,TAG+"()->-------------------------------");
                            } catch (Exception ex) {
                                Logger.logError(LOG_TAG,TAG+"()-> Error:"+ex.toString());
                            }
                        }
                        cityField.openPicker("gat_bgnAutoComplete", "gat_spinnerRow", "gat_spinnerOverlayRow", cities);
                    } else {
                        Logger.logInfo(LOG_TAG,TAG+"()->not result");
                        // With no results, the typed text is kept as the city, the city code is
                        // cleared, and the country name and code come from the Utils partner
                        // values, so a free-typed city is still stored with a country.
                        String countryName = Utils.getPartnerName();
                        String countryCode = Utils.getPartnerCode();
                        String cityCode = countryCode+"-"+System.currentTimeMillis();
                        String cityName = cityField.getText();
                        setCurrValue(currentData, "addressCity", cityName);
                        setCurrValue(currentData, "addressCityCode", "");
                        setCurrValue(currentData, "addressCountry", countryName);
                        setCurrValue(currentData, "addressCountryCode", countryCode);
                    }
                }
                @Override
                public void onPick(c_2 selectedItem) {
                    // A picked item overwrites city name, city code, country and country code
                    // together, and setText puts the chosen name into the field.
                    String city = selectedItem.t("cityData");
                    String cityName = selectedItem.t("cityName");
                    String locationName = selectedItem.t("distriteName");
                    String countryName = selectedItem.t("countryName");
                    String countryNameEn = selectedItem.t("countryNameEn");
                    String cityCode = selectedItem.t("cityCode");
                    String countyCode = selectedItem.t("countryCode");
                    setCurrValue(currentData, "addressCity", cityName);
                    setCurrValue(currentData, "addressCityCode", cityCode);
                    setCurrValue(currentData, "addressCountry", countryName);
                    setCurrValue(currentData, "addressCountryCode", countyCode);
                    cityField.setText(cityName);
                }
            });
            //Setup Address texfield
            this.addressField = new SearchTextComponent();
            this.addressField.setContainerUiid("gupi_textInputComponent");
            this.addressField.setFieldUiid("gupi_fieldInputComponent");
            this.addressField.setLabelUiid("gupi_labelField");
            this.addressField.setLabelText("*"+lblAddress);
            this.addressField.setMaxLength(100);
            this.addressField.setRows(2);
            this.addressField.setLabelPosition("North");
            this.addressField.setColumns(0);
            this.addressField.build();
            this.addressField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int value, int oldValue) {
                    String value1 = addressField.getText();
                    setCurrValue(currentData, "addressName", value1);
                    addressField.u8();
                }
            });
            //Setup Phone texfield
            this.phoneField = new SearchTextComponent();
            this.phoneField.setContainerUiid("gupi_textInputComponent");
            this.phoneField.setFieldUiid("gupi_fieldInputComponent");
            this.phoneField.setLabelUiid("gupi_labelField");
            this.phoneField.setLabelText("*"+lblPhone);
            this.phoneField.setMaxLength(30);
            this.phoneField.setLabelPosition("North");
            this.phoneField.setColumns(2);
            this.phoneField.build();
            this.phoneField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int value, int oldValue) {
                    String value1 = phoneField.getText();
                    setCurrValue(currentData, "addressPhone1", value1);
                }
            });
            //Setup data
            companyField.setText(currentCompany);
            addressField.setText(currentAddress);
            phoneField.setText(currentPhone);
            //SETUP VIEWS
            c.a.u.r containerCenter = new c.a.u.r(c.a.u.j1.b_2.t());
            containerCenter.K8(true);
            containerCenter.T5(false);
            containerCenter.i6("gven_bgnVehicleData");
            // The company field is shown only for type 1, but its key is still compared in
            // validation and isThereChanges for every type; no validation rule requires it to be
            // filled.
            if (this.addressType == 1) {
                containerCenter.M6(companyField);
            }
            containerCenter.M6(cityField);
            containerCenter.M6(addressField);
            containerCenter.M6(phoneField);
            this.page.O6("Center", containerCenter);
        }catch (Exception ex) {
            Logger.logError(LOG_TAG, "GuiAddressType()->Error:"+ex.toString());
        }
    }

    private void sendSaveRequest(c.a.u.z fPage, c_2 data){
        try {
            // This writes fBack into a copy of the record that is passed in, which is currentData
            // at both call sites, so currentData never keeps that key. A b_2 from writing the key
            // or from posting is swallowed without a log.
            data = new c_2(data.toString());
            data.x("fBack",fPage);
            serverConnection.postRecord(186, data);
        } catch (b_2 ex) {
            // ignored
        }
    }

    /**
     * Picks the owner for dialogs opened by eventListener: page for SELECT_DATA and
     * SELECT_AND_SHOW_DATA, parentPage for SELECT_MULTIPLE_DATA, SHOW_DATA and
     * SHOW_AND_GET_SAVED_DATA, and null otherwise.
     */
    private c.a.u.z getViewForMode(){
        if (viewMode == null) {
            return null;
        }
        switch (viewMode) {
            case SELECT_DATA:
            case SELECT_AND_SHOW_DATA:
                return page;
            case SELECT_MULTIPLE_DATA:
            case SHOW_DATA:
            case SHOW_AND_GET_SAVED_DATA:
                return parentPage;
            default:
                return null;
        }
    }

    /**
     * matirxData is the baseline (oldData) and currentData is the answered record. The method
     * returns true when no field differs or when saveData succeeds; it returns false after a
     * failed check or a b_2.
     */
    private boolean isCurrentDataValidated(ProgressScreen page, c_2 matirxData, c_2 currentData) {
        try {
            String lblCity = Utils.getTranslation("gup_city", "City");
            String lblAddress = Utils.getTranslation("gup_address", "Address");
            String lblPhone = Utils.getTranslation("gup_phone", "Phone");
            String itRequired = Utils.getTranslation("gup_itRequired", "it required");
            itRequired = itRequired.toLowerCase();
            String invalidNumber = Utils.getTranslation("gpm_invalidNumber", "Invalid number");
            String invalidName = Utils.getTranslation("gee_invalidName", "Invalid name");
            String currentCity    = (!currentData.j("addressCity"))? currentData.h("addressCity") : "";
            String currentAddress = (!currentData.j("addressName"))? currentData.h("addressName") : "";
            String currentPhone   = (!currentData.j("addressPhone1"))? currentData.h("addressPhone1") : "";
            String currComapny   = (!currentData.j("addressCompanyName"))? currentData.h("addressCompanyName") : "";
            // Both checks are computed up front, but they only matter once a field has changed and
            // the empty checks before them have passed.
            boolean isValidPhone = Utils.isDigitsOnly(currentPhone);
            boolean isValidCityName = Utils.isLettersOnly(currentCity);
            String oldCity    = (!matirxData.j("addressCity"))? matirxData.h("addressCity") : "";
            String oldAddress = (!matirxData.j("addressName"))? matirxData.h("addressName") : "";
            String oldPhone   = (!matirxData.j("addressPhone1"))? matirxData.h("addressPhone1") : "";
            String oldCompanyN   = (!matirxData.j("addressCompanyName"))? matirxData.h("addressCompanyName") : "";
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->------------------------------------------");
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->UPDATING OR ADDING NEW HOME ADDRESS");
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->------------------------------------------");
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currCity    :"+currentCity);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currAddress :"+currentAddress);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currPhone   :"+currentPhone);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currCompanyN:"+currComapny);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->------------------------------------------");
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->oldCity     :"+oldCity);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->oldAddress  :"+oldAddress);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->oldPhone    :"+oldPhone);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->oldCompanyN :"+oldCompanyN);
            Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->------------------------------------------");
            // If all four values equal the baseline, this counts as valid and nothing is written
            // to the database.
            if ((currentCity.equals(oldCity) && currentAddress.equals(oldAddress) && currentPhone.equals(oldPhone)) && currComapny.equals(oldCompanyN)) {
                return true;
            } else {
                // Checks run in order (empty city, non-letter city, empty address, empty phone,
                // non-digit phone), and only the first failure is reported. For example, with city
                // "Lima", address "" and phone "abc", only the address toast shows, for 3000 ms at
                // North, and focus moves to that field.
                if (currentCity.equals("")) {
                    Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currCity is empty");
                    //Hides progress screen
                    page.pb();
                    cityField.b5();
                    cityField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(page,"North", lblCity+" "+itRequired,3000,null);
                } else if (!isValidCityName) {
                    Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currCity is invalid");
                    //Hides progress screen
                    page.pb();
                    cityField.b5();
                    cityField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(page,"North", invalidName,3000,null);
                } else if (currentAddress.equals("")) {
                    Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currAddress is empty");
                    //Hides progress screen
                    page.pb();
                    addressField.b5();
                    addressField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(page,"North", lblAddress+" "+itRequired,3000,null);
                } else if (currentPhone.equals("")) {
                    Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currPhone is empty");
                    //Hides progress screen
                    page.pb();
                    phoneField.b5();
                    phoneField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(page,"North", lblPhone+" "+itRequired,3000,null);
                } else if(!isValidPhone){
                    Logger.logInfo(LOG_TAG, "isCurrentDataIsValidated()->currPhone is invalid");
                    //Hides progress screen
                    page.pb();
                    phoneField.b5();
                    phoneField.startEditing();
                    ToastManager2.getInstance2().showInfoDialogWithListener(page,"North", lblPhone + " " +invalidNumber, 3000, null);
                } else{
                    // Only after every check passes is the record written; the result of saveData
                    // becomes the result here.
                    return saveData(currentData);
                }
            }
        }catch (b_2 ex) {
            Logger.logErrorWithReport(LOG_TAG, true, "Error:"+ex.toString(), "isCurrentDataIsValidated");
        }
        return false;
    }

    /**
     * Returns false when either record is null or when any exception is caught, so in those cases
     * the back button goes straight to goBack.
     */
    private boolean isThereChanges(){
        try {
            if (currentData != null && oldData != null ) {
                Logger.logInfo(LOG_TAG, "isThereChanges()->-----------------------------");
                Logger.logInfo(LOG_TAG, "isThereChanges()->DATA");
                Logger.logInfo(LOG_TAG, "isThereChanges()->-----------------------------");
                Logger.logInfo(LOG_TAG, "isThereChanges()->currData     :"+currentData.toString());
                Logger.logInfo(LOG_TAG, "isThereChanges()->oldData      :"+oldData.toString());
                Logger.logInfo(LOG_TAG, "isThereChanges()->-----------------------------");
                // Change detection compares the whole text form of both records. Any extra key
                // written into currentData, such as the city and country codes from the search
                // listener, makes the strings differ even when the visible fields match.
                return !currentData.toString().equals(oldData.toString());
            } else {
                return false;
            }
        }catch (Exception ex) {
            Logger.logErrorWithReport(LOG_TAG, true, "Error:"+ex.toString(), "isThereChanges");
            return false;
        }
    }

    /**
     * Acts on viewMode after a save or a decline: SELECT_DATA hands the record to onAccept,
     * SELECT_AND_SHOW_DATA, SHOW_DATA and unknown modes close the page, SELECT_MULTIPLE_DATA does
     * nothing, and SHOW_AND_GET_SAVED_DATA hands it to onReject. A null mode or a null callback
     * does nothing.
     */
    @SuppressWarnings("ElseIfCanBeSwitch")
    private void responseByViewMode(c_2 data){
        try {
            if (viewMode != null) {
                switch (viewMode) {
                    case SELECT_DATA:
                        if (callback != null) {
                            callback.onAccept(data);
                        }
                        break;
                    case SELECT_AND_SHOW_DATA:
                    case SHOW_DATA:
                        closePage();
                        break;
                    case SELECT_MULTIPLE_DATA:
                        break;
                    case SHOW_AND_GET_SAVED_DATA:
                        if (callback != null) {
                            callback.onReject(data);
                        }
                        break;
                    default:
                        closePage();
                        break;
                }
            }
        }catch (Exception ex) {
            Logger.logError(LOG_TAG, "responseByViewMode()->Error:"+ex.toString());
        }
    }

    /**
     * The parameter shadows the currentData field. Existence is checked by addressType: an
     * existing row is updated, otherwise the record is inserted. The method returns true once that
     * call returns without throwing, and false after logging any exception.
     */
    private boolean saveData(c_2 currentData){
        try {
            addressStore = ForceSosApp.getDbHelper(LOG_TAG);
            String currentCity    = (!currentData.j("addressCity"))? currentData.h("addressCity") : "";
            String currentAddress = (!currentData.j("addressName"))? currentData.h("addressName") : "";
            String currentPhone   = (!currentData.j("addressPhone1"))? currentData.h("addressPhone1") : "";
            Logger.logInfo(LOG_TAG, "saveData()->----------------------------------");
            Logger.logInfo(LOG_TAG, "saveData()->ITEM SELECTED");
            Logger.logInfo(LOG_TAG, "saveData()->----------------------------------");
            Logger.logInfo(LOG_TAG, "saveData()->currCity    :"+currentCity);
            Logger.logInfo(LOG_TAG, "saveData()->currAddress :"+currentAddress);
            Logger.logInfo(LOG_TAG, "saveData()->currPhone   :"+currentPhone);
            Logger.logInfo(LOG_TAG, "saveData()->----------------------------------");
            // addressStore is fetched again on every save rather than kept from construction.
            boolean isExist = addressStore.isSecureLocationExist2(addressType);
            Logger.logInfo(LOG_TAG, "saveData()->isExist :"+isExist);
            if (isExist) {
                addressStore.updateSecureAddressByType2(currentData,addressType);
            } else{
                addressStore.inserSecureAddressOnDb(currentData,addressType);
            }
            return true;
        }catch (Exception ex) {
            Logger.logErrorWithReport(LOG_TAG, true, "Error:"+ex.toString(), "saveData");
            return false;
        }
    }

    /**
     * A null record is skipped without error; a b_2 from the write is logged and leaves the record
     * without that key, while the on-screen text stays as typed.
     */
    private void setCurrValue(c_2 jsonData, String key, String value){
        if (jsonData != null) {
            try {
                jsonData.x(key, value);
            } catch (b_2 ex) {
                Logger.logError(LOG_TAG, "setCurrValue()->Error:" + ex.toString());
            }
        }
    }

    /**
     * Calls G5 with the class name, registers a listener that only logs, and then calls nb on the
     * page built by the constructor.
     */
    public void show2(){
        page.G5("GuiAddressType");
        page.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 clickEvent) {
                Logger.logInfo(LOG_TAG, "show()->showCompleted...");
            }
        });
        page.nb();
    }

    /**
     * Calls pb on the caller's page; with a null parentPage it does nothing.
     */
    public void goBack(){
        if (parentPage != null) {
            parentPage.pb();
        }
    }

    /**
     * Calls pb on this screen's page; with a null page it does nothing.
     */
    public void closePage(){
        if (page != null) {
            page.pb();
        }
    }

    /**
     * Needed in SELECT_DATA and SHOW_AND_GET_SAVED_DATA; without it, responseByViewMode skips the
     * hand-off in those modes.
     */
    public void setSelectionListener(SelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Must be set before the save question is answered, since both getViewForMode and
     * responseByViewMode read the mode at that point; a null mode makes responseByViewMode do
     * nothing.
     */
    public void setSelectionType(SelectionType mode) {
        this.viewMode = mode;
    }

}
