/*
 * Drives a map screen that either confirms the user's own origin (CONFIRM_LOCATION) or, in the
 * other modes, picks a destination once the origin is known. The constructor builds the widgets
 * and wires the toolbar, button and map handlers. show() then starts the permission and GPS flow
 * and, in SELECT_DESTINATION, a background fetch of workshops. GPS fixes, search picks, workshop
 * taps and map edits all end in setLastLocation or setMarkerInMap, which request an address and
 * store the result through ForceSosApp. Server callbacks post their results through the static
 * eventBus under ids 138, 141 and 142, and eventListener handles them.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.CallbackRegistrar;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.state2.AppState;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.GpsListener;
import com.zalratix.asistenciauniseguros.listeners.GpsListenerDefaults;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.IosPermissionRequester;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.PermissionListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.RouteListenerDefaults;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.SearchTextComponent;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each instance owns one screen's widgets. The map component, both markers, the route overlay,
 * eventBus and the request timing fields are static, so constructing a new screen replaces them
 * for every instance.
 */
@SuppressWarnings("all")
public class LocationConfirmationScreen {

    /**
     * Used as the log tag, handed to mainPanel.G5 and to ForceSosApp.showNoConnection, and written
     * as a field of the report line built in requestWorkShopsList.
     */
    private static String TAG = "GuiLocationConfirmation";
    /**
     * Holds the most recent comma-separated report line built on a failed workshops request before
     * it goes to ForceSosApp.reportEvent.
     */
    private static String lastLogLine = "";
    /**
     * Filled once in the constructor and used as the first field of every report line, so it is ""
     * if the constructor fails before that step.
     */
    private static String deviceIdPrefix = "";

    /**
     * Start and end stamps in milliseconds for the workshops request; their difference is the
     * elapsed time written to logs and reports.
     */
    private static long requestStartTime;
    private static long requestEndTime;
    /**
     * Wraps this instance's eventListener. postMap(138), postRecord(141) and postResult(142) from
     * the callbacks below reach showDataMap, showCommandView and showStatusView. Because the field
     * is static, the latest constructed screen receives every post.
     */
    private static ViewUpdateBridge eventBus;
    /**
     * The screen finishScreen acts on; finishScreen does nothing if it is null.
     */
    private c.a.u.z activity = null;
    private ProgressScreen mainPanel = null;
    private ProgressDialog progressDialog = null;
    private CtmDialog dialogManager = null;
    /**
     * Set through setLocationListener. Every call site checks for null, so the screen works
     * without a listener and simply reports nothing.
     */
    private LocationListener locationListener = null;
    private ToolBarHelper toolBar = null;
    private SearchTextComponent destinationNameField = null;
    private SearchTextComponent phoneField = null;
    private SearchTextComponent descriptionField = null;
    private SearchTextComponent referenceField = null;
    /**
     * Holds the question or prompt text: showConfirmationQuestion writes the address question into
     * it, and the NOT button and hasLastLocation write the manual reference prompt.
     */
    private y0 confirmPanel = null;
    /**
     * The three summary rows are created in createDestinationInfoAccordion with "..." as their
     * text; setLocationInformation replaces that text, and applyLastLocation compares originItem
     * with "..." to decide whether an address is still needed.
     */
    private CtmMultiButton vehicleItem = null;
    private CtmMultiButton originItem = null;
    private CtmMultiButton destinationItem = null;
    private c.a.u.r destinationInfoAccordion = null;
    /**
     * Vehicle record supplied by setVehicleData; when it is null, setLocationInformation shows
     * "..." in vehicleItem.
     */
    private b.a.a.a.c_2 vehicleData = null;
    /**
     * Tagged "ac_dest". It only enters accordionPanel through paintComponentInFrontOfMap once a
     * destination has been stored by setLocationInformation.
     */
    private volatile c.a.f.a_2 destinationAccordion = null;
    /**
     * Stays null until the first workshops response; updateWorkShopsList2 builds a fresh one,
     * tagged "ac_ws", for each response.
     */
    private c.a.f.a_2 workShopAccordion = null;
    private CtmMultiButton destinationHeaderItem = null;
    private c.a.u.r contentPanel = null;
    /**
     * The Continue button. In SELECT_DESTINATION its label becomes the request-service text after
     * the first valid press.
     */
    private CtmButton findLocationButton = null;
    /**
     * Non-null while a search-results list tagged "pl" exists. onBack checks it to choose between
     * clearing the list and leaving the screen.
     */
    private c.a.u.r placesAccordion = null;
    private c.a.u.r workShopsList = null;
    private c.a.u.r accordionPanel = null;
    private c.a.u.r southPanel = null;
    private c.a.u.r destinationSection = null;
    private c.a.u.r confirmButtons = null;
    private c.a.u.r confirmSection = null;
    private c.a.u.r locationButtons = null;
    /**
     * Two-step flag for Continue in destination mode: false means the next valid press shows the
     * origin for review, true means the next press saves and reports CONTINUE.
     */
    private volatile boolean confirmingUserLocation = false;
    /**
     * True between the first and second press of editLocationButton, while the "icon_update"
     * overlay marks the map point being chosen.
     */
    private volatile boolean editingLocation = false;
    /**
     * Passed as originConfirmed whenever the origin marker is redrawn: true in CONFIRM_LOCATION
     * with a known last location, and after a destination is stored.
     */
    private volatile boolean originSaved = false;
    private CtmButton myLocationButton = null;
    private CtmButton editLocationButton = null;
    /**
     * Last address request started by setMarkerInMap or setLastLocation. Only the newest is kept,
     * and onBack calls stop15 on it.
     */
    private DataServerRequest activeRequest = null;
    /**
     * Monitor that the workshops thread holds while it waits for the network in
     * checkConnectionToRequestWorkShops.
     */
    private final Object lock = new Object();
    /**
     * Which point the marker actions, edits and search picks apply to. Marker taps, the ORIGIN and
     * Destination buttons, and address results change it.
     */
    private volatile LocationType locationType;
    private ScreenMode mode;
    private ScreenCallbacks eventListener;
    /**
     * The map component and the marker fields are static and volatile. Each placement call
     * receives the current marker, and the field then holds whatever that call returned.
     */
    private static volatile c.a.i.p mapContainer;
    private static volatile c.a.i.p.i originMarker;
    private static volatile c.a.i.p.i destinationMarker;
    /**
     * Route overlay added by paintPath2; removePath takes it off the map and sets it back to null.
     */
    private static c.a.i.p.i pathOverlay;

    /**
     * Builds every widget and handler. Any exception is logged at the end and skips the remaining
     * steps, leaving later fields null. show() must be called afterwards to display the screen and
     * start location work.
     */
    public LocationConfirmationScreen(c.a.u.z activity, ScreenMode mode) {
        // Provisional values; both are replaced once the mode argument is applied further down.
        locationType = LocationType.ORIGIN;
        this.mode = ScreenMode.SELECT_DESTINATION;
        //----------------------------------------------------------------------------------------
        // EVENT LISTENER CLASS
        //----------------------------------------------------------------------------------------
        eventListener = new ScreenCallbacks() {

            // Receives id 138, which onSearch posts with the text-search result. A non-null map
            // replaces the places list. A null map calls mainPanel.pb, collapses the panels and
            // clears any list, then shows a not-found toast at South for 3000 ms.
            @Override
            public void showDataMap(int eventId, LinkedHashMap<String, LinkedHashMap<String, Object>> map) {
                if (eventId == 138) {
                    try {
                        if (map != null) {
                            toolBar.setTitle(Utils.getText("glc_selectAPlace", "SELECT A PLACE"));
                            toolBar.refresh();
                            updatePlacesList2(map);
                        } else {
                            mainPanel.pb();
                            hideData2(true);
                            Logger.logInfo(TAG, "updateEventsGui(int eventId, LinkedHashMap<String, LinkedHashMap<String, Object>> data)" + "()->not result found...");
                            String notFoundText = Utils.getText("glc_notResultFound", "Not result found...");
                            ToastManager2.getInstance2().showInfoDialog(mainPanel, "South", notFoundText, 3000);
                        }
                    } catch (Exception err) {
                        Logger.logErrorWithReport(TAG, true, "()->Error:" + err.toString(), "updateEventsGui(int eventId, LinkedHashMap<String, LinkedHashMap<String, Object>> data)");
                    }
                }
            }

            // Id 141 is posted by setMarkerInMap after an address result in SELECT_DESTINATION, so
            // the route is redrawn after each picked location.
            @Override
            public void showCommandView(int eventId, b.a.a.a.c_2 data) {
                if (eventId == 141) {
                    try {
                        paintPath2();
                    } catch (Exception err) {
                        Logger.logErrorWithReport(TAG, true, "()->Error:" + err.toString(), "updateEventsGui(int eventId, JSONObject data)");
                    }
                }
            }

            // Id 142 is posted by requestWorkShopsList when the server answers DATA_OK with a
            // non-null array.
            @Override
            public void showStatusView(int eventId, b.a.a.a.a_2 data) {
                if (eventId == 142) {
                    try {
                        updateWorkShopsList2(data);
                    } catch (Exception err) {
                        Logger.logErrorWithReport(TAG, true, "()->Error:" + err.toString(), "updateEventsGui(JSONArray)");
                    }
                }
            }
            // --------------------------------------------------------------------------------------------
            @Override public void showTitle(int id, final String val) { ViewUpdater.updateText(this, id, val); }
            // The remaining callbacks forward to ViewUpdater helpers with this listener and play
            // no part in this screen's own flow.
            @Override public void showCount(int id, final int val) { ViewUpdater.updateIntValue(this, id, val); }
            @Override public void showMessage(int id, final String val, final int dbId) { ViewUpdater.updateTextAndCode(this, id, val, dbId); }
            @Override public void setEnabledState(int id, final boolean val) { ViewUpdater.updateFlag(this, id, val); }
            @Override public void onListLoaded(int id, final String[] val) { ViewUpdater.updateArray(this, id, val); }
            // --------------------------------------------------------------------------------------------

            @Override
            public void showStatus(int eventId) {
                // Recreates dialogManager if it was cleared. Only eventId 2 has an effect, the
                // no-connection notice; any other id just makes sure the dialog exists.
                try {
                    if (dialogManager == null) {
                        dialogManager = new CtmDialog();
                    }
                    if (eventId == 2) {
                        ForceSosApp.showNoConnection(TAG);
                    }
                } catch (Exception err) {
                    Logger.logErrorWithReport(TAG, true, "()->Error:" + err.toString(), "updateEventsGui(int)");
                }
            }
        };

        //----------------------------------------------------------------------------------------
        this.mode = mode;
        this.activity = activity;
        try {
            // Prefixing "" turns whatever Utils.getDeviceIdPrefix returns into a String, so a null
            // result becomes the text "null" instead of failing.
            deviceIdPrefix = "" + Utils.getDeviceIdPrefix();
            dialogManager = new CtmDialog();
            // Must run before any callback can fire, because every callback posts through
            // eventBus.
            eventBus = new ViewUpdateBridge(eventListener);
            // Each new screen starts with no stored destination, so the Continue checks and
            // paintPath2 cannot pick up one from a previous visit.
            ForceSosApp.setDestinationLocation(null);
            // Only SELECT_DESTINATION starts on the destination; CONFIRM_LOCATION and
            // SELECT_DESTINATION_IMPROVED start on ORIGIN.
            locationType = mode == ScreenMode.SELECT_DESTINATION ? LocationType.DESTINATION : LocationType.ORIGIN;
            String titleText;
            String searchHint;
            // MAIN PANEL
            mainPanel = new ProgressScreen();
            mainPanel.E8(new c.a.u.j1.a_2());
            mainPanel.G5(TAG);
            mainPanel.i6("app_backGroundWhite");
            // TOOL BAR
            if (mode == ScreenMode.SELECT_DESTINATION) {
                titleText = Utils.getText("glc_selectYourDestination", "SELECT YOUR DESTINATION");
            } else {
                titleText = Utils.getText("glc_confirmYourLocation", "CONFIRM YOUR LOCATION");
            }
            searchHint = Utils.getText("gm_searchLocationHint", "Search your location here...");
            toolBar = new ToolBarHelper();
            // Builds the toolbar with a search field and a back command; the listener below
            // handles back, search submit and search-field taps.
            toolBar.setupToolBarWithSearchAndBack(
                    mainPanel,
                    "app_backGroundWhite",
                    null,
                    "glc_bgnToolBarDestination",
                    titleText,
                    "glc_lbTitle",
                    true,
                    true,
                    "app_textFieldWhite",
                    searchHint,
                    "app_textFieldHintWhite",
                    true,
                    "glc_btnBack",
                    '\ue5c4',
                    null,
                    "gtv_labelCommandTb",
                    true,
                    new ToolBarHelper.ToolBarListener() {
                        @Override
                        public void onBack() {
                            ForceSosApp.hideKeyboard();
                            if (isIconUpdatePresent()) {
                                removeEditCheckMark();
                                editingLocation = false;
                                updateEditButton(locationType);
                            } else {
                                if (placesAccordion != null) {
                                    clearPlacesList();
                                } else {
                                    finishScreen();
                                }
                            }
                            // Runs on every back press, so an address lookup still in flight is
                            // stopped even when back only leaves edit mode.
                            if (activeRequest != null) {
                                activeRequest.stop15();
                            }
                        }

                        @Override
                        public void onSearch(String referenceLocation) {
                            try {
                                double longitude;
                                double latitude;
                                boolean isNetAvailable;

                                String textValue = c.a.k.v.e("lastLatitude", "0");
                                latitude = Double.parseDouble(textValue);
                                String stringValue = c.a.k.v.e("lastLongitude", "0");
                                longitude = Double.parseDouble(stringValue);

                                isNetAvailable = Utils.isConnected();
                                Logger.logInfo(TAG, "onSearch" + "()->------------------------------------------");
                                Logger.logInfo(TAG, "onSearch" + "()->FIND LOCATION BY TEXT PRESSED");
                                Logger.logInfo(TAG, "onSearch" + "()->------------------------------------------");
                                Logger.logInfo(TAG, "onSearch" + "()->referenceLocation:" + referenceLocation);
                                Logger.logInfo(TAG, "onSearch" + "()->isNetAvailable   :" + isNetAvailable);
                                Logger.logInfo(TAG, "onSearch" + "()->lastLatitude     :" + latitude);
                                Logger.logInfo(TAG, "onSearch" + "()->lastLongitude    :" + longitude);
                                Logger.logInfo(TAG, "onSearch" + "()->------------------------------------------");

                                if (isNetAvailable) {
                                    if (!referenceLocation.equals("")) {
                                        // The progress dialog is kept in progressDialog so that a
                                        // failure status below, or updatePlacesList2 on success,
                                        // can cancel it.
                                        showProgressMessage2(10);
                                        ForceSosApp.findLocationByText2(new ForceSosApp.DataCallback() {
                                            @Override
                                            public void onConnectionStatus(ServiceListener.ResultCode event) {
                                                Logger.logInfo(TAG, "onSearch" + "()->event :" + event);
                                                // Three failure codes cancel the progress dialog and
                                                // show the notice; any other status is only logged.
                                                if (event == ServiceListener.ResultCode.ERROR_CONNECTION ||
                                                        event == ServiceListener.ResultCode.SOCKET_TIME_OUT ||
                                                        event == ServiceListener.ResultCode.CONN_TIME_OUT) {
                                                    if (progressDialog != null) {
                                                        progressDialog.cancel();
                                                    }
                                                    ForceSosApp.showNoConnection(TAG);
                                                }
                                            }

                                            @Override
                                            public void onResult(LinkedHashMap<String, LinkedHashMap<String, Object>> data) {
                                                // The result map, including null, is handed to
                                                // eventBus under 138 rather than handled here;
                                                // showDataMap turns null into the not-found toast.
                                                eventBus.postMap(138, data);
                                            }

                                        }, referenceLocation, null, null, null);
                                    }
                                } else {
                                    ForceSosApp.showNoConnection(TAG);
                                }
                            } catch (Exception err) {
                                Logger.logErrorWithReport(TAG, true, "()->E1:" + err.toString(), "onSearch");
                            }
                        }

                        @Override
                        public void onSearchClicked() {
                            if (mode == ScreenMode.SELECT_DESTINATION) {
                                hideData2(false);
                            }
                        }
                    }
            );
            // Replaces the title text set above with the one for the current locationType, and
            // also sets the matching toolbar background style.
            updateToolBarTitle(locationType);
            // TEXTS
            String continueText = Utils.getText("app_continue", "Continue");
            String requestText = Utils.getText("glc_requestService", "REQUEST SERVICE");
            String destinationText = Utils.getText("app_destinantion", "Destination");
            String originText = Utils.getText("glc_origin", "ORIGIN").toUpperCase();
            String destInfoText = Utils.getText("glc_destinationInformation", "DESTINATION INFORMATION");
            String referenceQuestion = Utils.getText("glc_writeYourCurrentLocation", "Please write your current Location: street, neighborthood, provice, country or other reference...");
            String yesText = Utils.getText("YES", "Yes");
            String notText = Utils.getText("NOT", "NOT");
            String writeReferenceHint = Utils.getText("glc_writeReference", "Write a reference...");
            String referenceText = Utils.getText("glc_reference", "Reference");
            // CONTENT PANEL
            contentPanel = new c.a.u.r(new c.a.u.j1.e_2());
            c.a.u.r mapContainerPanel = new c.a.u.r(new c.a.u.j1.a_2(), "glc_cntBgnMap");
            southPanel = new c.a.u.r(c.a.u.j1.b_2.t());
            destinationSection = new c.a.u.r(c.a.u.j1.b_2.t());
            confirmSection = new c.a.u.r(c.a.u.j1.b_2.t());
            locationButtons = new c.a.u.r(new c.a.u.j1.d_2(2), "glc_cntButtonLocation");
            confirmButtons = new c.a.u.r(new c.a.u.j1.d_2(2), "glc_cntButtonLocation");
            // ACCORDION
            accordionPanel = new c.a.u.r(new c.a.u.j1.a_2());
            accordionPanel.g6(false);
            // Built before any handler can run because it also creates destinationNameField,
            // phoneField and descriptionField, which hideData2 and the Continue handler read
            // without null checks.
            destinationInfoAccordion = createDestinationInfoAccordion();
            // Tagged "ac_dest" so that paintComponentInFrontOfMap adds it to accordionPanel only
            // once.
            destinationAccordion = new c.a.f.a_2('\ue5cc', '\ue5cf', "glc_workShopEmblem");
            destinationAccordion.d9("glc_accordionHeaderWorkShops");
            destinationAccordion.T5(false);
            destinationAccordion.u5(false);
            destinationAccordion.G5("ac_dest");
            //-----------------------------------------------------------------
            destinationHeaderItem = Utils.createNotificationMessage(
                    "glc_accordionHeaderWorkShops",
                    '\ue88e',
                    "glc_workShopIcon",
                    CtmMultiButton.separator,
                    null,
                    destInfoText,
                    "",
                    null,
                    null,
                    "glc_itemWorkShopLine1",
                    null,
                    null,
                    null,
                    false
            );

            destinationHeaderItem.F8(null);
            // X8 pairs the header row with the destination-info body. The Y8 listener collapses
            // the workshops list and drops the edit overlay, so only one panel stays open.
            destinationAccordion.X8(destinationHeaderItem, destinationInfoAccordion);
            destinationAccordion.Y8(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 event) {
                    Utils.setNativeLevel(ProgressReporter.lastValue);
                    removeEditCheckMark();
                    setWorkShopsAccordionEnabled(false);
                }
            });
            // BUTTONS
            CtmButton myLocationBtn = new CtmButton();
            myLocationBtn.i6("glc_btnMyLocation");
            myLocationBtn.o7(originText);
            myLocationBtn.setMode(CtmButton.SizeMode.NORMAL);
            myLocationBtn.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnMyLocation:pressed");
                    locationType = LocationType.ORIGIN;
                    setCurrentLocationInMap2(locationType);
                    hideData2(true);
                }

                @Override
                public void onProgress(int p) {
                    ProgressListenerStubs.notifyProgress(this, p);
                }
            });
            // ----
            CtmButton destinationBtn = new CtmButton();
            destinationBtn.i6("glc_btnDestinationLocation");
            destinationBtn.o7(destinationText);
            destinationBtn.setMode(CtmButton.SizeMode.NORMAL);
            destinationBtn.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnDestination:pressed");
                    locationType = LocationType.DESTINATION;
                    setCurrentLocationInMap2(locationType);
                    hideData2(true);
                    ForceSosApp.hideKeyboard();
                }

                @Override
                public void onProgress(int p) {
                    ProgressListenerStubs.notifyProgress(this, p);
                }
            });
            // ----------------------------------
            locationButtons.M6(myLocationBtn);
            locationButtons.M6(destinationBtn);
            // REFERENCE FIELD
            SearchTextComponent refField = new SearchTextComponent();
            refField.setFieldUiid("glc_taInfoLocation");
            refField.setFieldUiid("glc_referenceNameField");
            refField.setLabelUiid("gupi_labelField");
            refField.setLabelText(writeReferenceHint);
            refField.setMultiLine(true);
            refField.setRows(2);
            refField.setMaxLength(200);
            refField.setRows(3);
            refField.setLabelPosition("North");
            refField.setColumns(0);
            refField.build();
            referenceField = refField;
            // Swaps the label between the write-a-reference hint when the text is empty and the
            // shorter "Reference" once anything is typed.
            refField.setChangeListener(new c.a.u.g1.e_2() {
                @Override
                public void f(int id, int val) {
                    if (referenceField.getText().length() > 0) {
                        referenceField.setLabelText(referenceText);
                    } else {
                        referenceField.setLabelText(writeReferenceHint);
                    }
                }
            });
            // CONFIRM PANEL
            confirmPanel = new y0();
            confirmPanel.i6("glc_confirmationQuestion");
            confirmPanel.Q7(false);
            confirmPanel.S7(true);
            // BUTTONS
            c.a.u.g yesButton = new c.a.u.g(yesText, "glc_btnYes");
            yesButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 event) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnMyLocation:pressed");
                    hideData2(true);
                    ForceSosApp.hideKeyboard();
                    if (locationListener != null) {
                        locationListener.onAnswer(ConfirmAnswer.YES);
                    }
                }
            });
            // -----------
            c.a.u.g notButton = new c.a.u.g(notText, "glc_btnNot");
            notButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 event) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnDestination:pressed");
                    hideData2(true);
                    confirmPanel.Z7(referenceQuestion);
                    setContinueButtonVisible(true);
                    setReferenceFieldVisible(true);
                    Utils.setVisible(destinationSection, true);
                    Utils.setVisible(confirmButtons, false);
                    Utils.setVisible(locationButtons, false);
                    Utils.setVisible(destinationAccordion, false);
                    Utils.setVisible(workShopAccordion, false);
                }
            });
            confirmButtons.M6(notButton);
            confirmButtons.M6(yesButton);
            confirmSection.M6(confirmPanel);
            confirmSection.M6(confirmButtons);
            destinationSection.M6(confirmSection);
            destinationSection.M6(referenceField);
            // Hidden here. The NOT handler or hasLastLocation shows it later.
            setReferenceFieldVisible(false);
            //-----------------------------------------------------------------
            findLocationButton = new CtmButton("glc_btnFindLocation");
            findLocationButton.setMode(CtmButton.SizeMode.NORMAL);
            findLocationButton.o7(continueText);
            findLocationButton.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnContinue:pressed");
                    if (mode == ScreenMode.CONFIRM_LOCATION) {
                        double latitude;
                        double longitude;
                        boolean isNetAvailable;
                        String reference;
                        String lastLatitude;
                        String lastLongitude;

                        // Stored last coordinates are parsed from text with "0" as the fallback,
                        // so missing values read as 0.0 and fail the check below.
                        lastLatitude = c.a.k.v.e("lastLatitude", "0");
                        latitude = Double.parseDouble(lastLatitude);
                        // ----
                        lastLongitude = c.a.k.v.e("lastLongitude", "0");
                        longitude = Double.parseDouble(lastLongitude);

                        isNetAvailable = Utils.isConnected();
                        reference = referenceField.getText().trim();
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->-----------------------------------------");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->CONTINUE PRESSED");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->-----------------------------------------");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->referenceLocation:" + reference);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->isNetAvailable   :" + isNetAvailable);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->lastLatitude     :" + latitude);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->lastLongitude    :" + longitude);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->----------------------------------------");
                        if (isNetAvailable) {
                            // Both coordinates must be non-zero. For example, latitude 10.5 with
                            // longitude 0.0 shows the select-location toast instead of continuing.
                            if (latitude != 0 & longitude != 0) {
                                // The reference is trimmed first, so a text of only spaces counts
                                // as empty and triggers the field's title animation instead.
                                if (!reference.equals("") && reference.length() > 0) {
                                    b.a.a.a.c_2 locationData = ForceSosApp.getOriginLocation();
                                    // An origin whose text form is "{}" holds no data yet, so the
                                    // user is asked to select a location.
                                    if (!locationData.toString().equals("{}")) {
                                        // The typed reference is stored with the origin before
                                        // CONTINUE is reported, so the listener sees the final
                                        // origin.
                                        updateOriginLocationInformation(locationData, LocationType.ORIGIN, reference);
                                        if (locationListener != null) {
                                            locationListener.onAnswer(ConfirmAnswer.CONTINUE);
                                        }
                                    } else {
                                        showSelectLocationMessage();
                                    }
                                } else {
                                    referenceField.animateTitle();
                                    referenceField.b5();
                                }
                            } else {
                                showSelectLocationMessage();
                            }
                        } else {
                            ForceSosApp.showNoConnection(TAG);
                        }
                    } else {
                        String origin;
                        String destination;
                        boolean isNetAvailable;
                        String destinationName;
                        String phoneNumber;
                        String description;

                        // Texts of the stored origin and destination, used for the log and for the
                        // null check below.
                        origin = ForceSosApp.getOriginLocation().toString();
                        destination = ForceSosApp.getDestinationLocation().toString();
                        isNetAvailable = Utils.isConnected();
                        destinationName = destinationNameField.getTextField().k7();
                        phoneNumber = phoneField.getTextField().k7();
                        description = descriptionField.getTextField().k7();

                        Utils.getText("gup_itRequired", "it required", true);
                        String invalidPhoneNumber = Utils.getText("gee_invalidPhoneNumber", "Invalid phone number");
                        Utils.getText("glc_destinationName", "Destination name");
                        Utils.getText("glc_destinationPhoneNumber", "Phone number");
                        Utils.getText("glc_destinationDescription", "Description");

                        // The phone is checked only when non-empty. An entry that
                        // Utils.isDigitsOnly rejects blocks Continue with a toast at North.
                        boolean isValidMobileNumber = Utils.isDigitsOnly(phoneNumber);

                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->----------------------------------------------");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->CONTINUE PRESSED");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->----------------------------------------------");
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->isNetAvailable         :" + isNetAvailable);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->originLocation         :" + origin);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->destinationLocation    :" + destination);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->destinationDescription :" + description);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->isValidMobileNumber    :" + isValidMobileNumber);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->invalidPhoneNumber     :" + invalidPhoneNumber);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->----------------------------------------------");

                        // Runs on every press in this branch, before validation, so the workshops
                        // list is always collapsed.
                        setWorkShopsAccordionEnabled(false);
                        if (isNetAvailable) {
                            if (origin != null & destination != null) {
                                // The destination name is mandatory. The places list is cleared
                                // and the info panel expanded so the highlighted field is visible.
                                if (destinationName.equals("") && destinationName.length() == 0) { // CLEAR PLACES LIST
                                    clearPlacesList();
                                    setDestinationInfoExpanded(true);
                                    destinationNameField.animateTitle();
                                    destinationNameField.b5();
                                } else
                                    if (!phoneNumber.equals("") && !isValidMobileNumber) { // CLEAR PLACES LIST
                                        clearPlacesList();
                                        setDestinationInfoExpanded(true);
                                        phoneField.animateTitle();
                                        phoneField.b5();
                                        ToastManager2.getInstance2().showInfoDialog(mainPanel, "North", invalidPhoneNumber, 3000);
                                    } else {
                                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->destination name:" + destinationName);
                                        //--------------------------
                                        if (!confirmingUserLocation) {
                                            confirmingUserLocation = true;
                                            Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->confirming user location:" + confirmingUserLocation);
                                            locationType = LocationType.ORIGIN;
                                            setCurrentLocationInMap2(locationType);
                                            hideData2(true);
                                            findLocationButton.o7(requestText);
                                            toolBar.animateTitle2();
                                        } else {
                                            // Second press: the typed name, description and phone
                                            // are written onto the stored destination before
                                            // CONTINUE is reported. If writing fails, CONTINUE is
                                            // still sent with the earlier destination.
                                            ForceSosApp.hideKeyboard();
                                            mapContainer.b9();
                                            // SAVE DESTINATION DETAILS --------------------------
                                            try {
                                                b.a.a.a.c_2 locationData = ForceSosApp.getDestinationLocation();
                                                // These are the same three keys
                                                // setLocationInformation writes, so the listener
                                                // reads one layout whichever path stored the
                                                // destination.
                                                locationData.x("referenceName", destinationName);
                                                locationData.x("referenceDescription", description);
                                                locationData.x("phoneNumber1", phoneNumber);
                                                // Set location
                                                ForceSosApp.setDestinationLocation(locationData);
                                            } catch (b.a.a.a.b_2 jsonEx) {
                                                Logger.logError(TAG, "GuiLocationConfirmation" + "()->Error2:" + jsonEx.toString());
                                            }
                                            // NOTIFY LISTENER -----------------------------------
                                            if (locationListener != null) {
                                                locationListener.onAnswer(ConfirmAnswer.CONTINUE);
                                            }
                                        }
                                        //----------------------------
                                    }
                            } else {
                                showSelectLocationMessage();
                            }
                        } else {
                            ForceSosApp.showNoConnection(TAG);
                        }
                    }
                }

                @Override
                public void onProgress(int p) {
                    ProgressListenerStubs.notifyProgress(this, p);
                }
            });

            // Order of the bottom area: destination and reference section, the two location
            // buttons, then Continue.
            southPanel.M6(destinationSection);
            southPanel.M6(locationButtons);
            southPanel.M6(findLocationButton);
            southPanel.G8(true);

            // Floating button: collapses the panels, clears any list, then runs findMeLocation,
            // which may show permission dialogs before GPS starts.
            myLocationButton = new CtmButton();
            myLocationButton.i6("gp_myLocation");
            myLocationButton.setMode(CtmButton.SizeMode.NORMAL);
            myLocationButton.applyStyle("app_iconDestinationLocation", '\ue55c');
            myLocationButton.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnMyLocation:pressed");
                    hideData2(true);
                    findMeLocation();
                }

                @Override
                public void onProgress(int p) {
                    ProgressListenerStubs.notifyProgress(this, p);
                }
            });
            //--
            editLocationButton = new CtmButton();
            editLocationButton.i6("glc_editDestinationLocation");
            editLocationButton.setMode(CtmButton.SizeMode.NORMAL);
            editLocationButton.applyStyle("glc_editDestinationLocation", '\ue568');
            editLocationButton.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                    Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->btnMyLocation:pressed");
                    // Second press accepts the edit. Edit mode is left and the button restored,
                    // the overlay removed, and the map point is stored through
                    // setSelectedLocation2.
                    if (editingLocation) {
                        editingLocation = false;
                        updateEditButton(locationType);
                        // REMOVE CHECK MARK -----------------------------
                        removeEditCheckMark();
                        // SET ACTUAL LOCATION ---------------------------
                        setSelectedLocation2();
                        editLocationButton.Y7();
                    } else {
                        // First press enters edit mode: panels collapse, the button takes the
                        // accepted style, and the "icon_update" overlay is placed over the map.
                        editingLocation = true;
                        hideData2(true);
                        setEditButton("glc_acceptedLocation", '\ue177');
                        setUpdateLocationByCameraMap2('\ue0c8', "app_iconEditLocation");
                    }
                }

                @Override
                public void onProgress(int p) {
                    ProgressListenerStubs.notifyProgress(this, p);
                }
            });
            // CONFIGURE MAP CONTAINER ---------------------------------------------------------------
            mapContainer = createMapContainer();
            // ---------------------------------------------------------------------------------------
            mapContainerPanel.O6("Center", mapContainer);
            contentPanel.M6(mapContainerPanel);
            // ---------------------------------------------------------------------------------------
            editingLocation = false;
            c.a.u.r editActionsPanel = new c.a.u.r(new c.a.u.j1.e_2(), "glc_cntBgnActionButtons");
            editActionsPanel.M6(c.a.u.j1.c_2.r(editLocationButton));
            editActionsPanel.M6(c.a.u.j1.c_2.s(myLocationButton));
            accordionPanel.O6("Center", editActionsPanel);
            // ---------------------------------------------------------------------------------------
            contentPanel.M6(accordionPanel);
            // ---------------------------------------------------------------------------------------
            updateEditButton(locationType);
            setMyLocationVisible(false);
            setEditButtonVisible(true);
            // CONFIRM_LOCATION asks yes/no only when a last location exists. Without one,
            // hasLastLocation has already switched the view to the reference prompt.
            if (mode == ScreenMode.CONFIRM_LOCATION) {
                Utils.setVisible(locationButtons, false);
                Utils.setVisible(workShopAccordion, false);
                setContinueButtonVisible(false);
                if (hasLastLocation()) {
                    originSaved = true;
                    // originSaved true marks the redrawn origin marker as confirmed, and the
                    // camera centres at zoom 15.
                    applyLastLocation(originSaved, true, 15);
                    Utils.setVisible(confirmButtons, true);
                    Utils.setVisible(confirmSection, true);
                }
            } else {
                // Destination modes start with only the map. The bottom panel stays hidden until
                // setLocationInformation stores a destination.
                setConfirmPanelVisible(false);
                Utils.setVisible(confirmSection, false);
                Utils.setVisible(confirmButtons, false);
                Utils.setVisible(southPanel, false);
                if (hasLastLocation()) {
                    // Here the origin is redrawn unconfirmed; an address is requested only if
                    // originItem still shows "...".
                    originSaved = false;
                    applyLastLocation(originSaved, true, 15);
                }
                // Pointer listener on the whole screen. When the point passes
                // destinationAccordion.E6, it drops the edit overlay and collapses the workshops
                // list. The isUserTouchingMap result is only logged.
                mainPanel.i0(new c.a.u.g1.b_2() {
                    @Override
                    public void L(final c.a.u.g1.a_2 evt) {
                        int x;
                        int y;
                        boolean status;

                        x = evt.h();
                        y = evt.i();
                        status = isUserTouchingMap(x, y);
                        Logger.logInfo(TAG, "GuiLocationConfirmation" + "()->status:" + status);
                        // UPDATE ENABLE STATUS
                        if (destinationAccordion != null && destinationAccordion.E6(x, y)) {
                            Utils.setNativeLevel(ProgressReporter.lastValue);
                            removeEditCheckMark();
                            setWorkShopsAccordionEnabled(false);
                        }
                    }
                });
            }
            mainPanel.O6("Center", contentPanel);
            mainPanel.O6("South", southPanel);
            // ---------------------------------------------------------------------------------------
        } catch (Exception err) {
            Logger.errorRemoteTag(TAG, "GuiLocationConfirmation", "Error1:" + err.toString());
        }
    }

    /**
     * Returns true only when contentPanel.E6(x, y) is true and E6 is false for
     * destinationAccordion and for each non-null one of the workshops accordion, places list,
     * my-location button and edit button; null members count as false. It returns false when
     * contentPanel or destinationAccordion is null.
     */
    private boolean isUserTouchingMap(int x, int y) {
        c.a.u.r content = contentPanel;
        boolean touchingMap = false;
        if (content != null && destinationAccordion != null) {
            boolean inDestinationAccordion = destinationAccordion.E6(x, y);
            boolean inContent = contentPanel.E6(x, y);
            c.a.u.o workShops = this.workShopAccordion;
            boolean inWorkShops;
            if (workShops != null) {
                inWorkShops = workShops.E6(x, y);
            } else {
                inWorkShops = false;
            }
            c.a.u.o places = this.placesAccordion;
            boolean inPlaces;
            if (places != null) {
                inPlaces = places.E6(x, y);
            } else {
                inPlaces = false;
            }
            c.a.u.o myLocation = myLocationButton;
            boolean inMyLocation;
            if (myLocation != null) {
                inMyLocation = myLocation.E6(x, y);
            } else {
                inMyLocation = false;
            }
            c.a.u.o editLocation = editLocationButton;
            boolean inEditLocation;
            if (editLocation != null) {
                inEditLocation = editLocation.E6(x, y);
            } else {
                inEditLocation = false;
            }
            Logger.logInfo(TAG, "isUserClickMap()->status:" + inDestinationAccordion + "," + inContent + ","
                    + inWorkShops + "," + inPlaces + "," + inMyLocation + "," + inEditLocation);
            if (!inDestinationAccordion && inContent && !inWorkShops && !inPlaces && !inMyLocation && !inEditLocation) {
                touchingMap = true;
            }
        }
        return touchingMap;
    }

    /**
     * Only lastLatitude and lastLongitude decide the result; the other values are logged or used
     * as fallbacks. For example, "10.5" and "0" gives true because both must be zero to fail. On
     * false, the reference prompt is shown and the map is centred on the partner coordinates with
     * the zoom read under time6, default "7".
     */
    private boolean hasLastLocation() {
        int partnerZoom = Integer.parseInt(c.a.k.v.e("time6", "7"));
        double lastLatitude = Double.parseDouble(c.a.k.v.e("lastLatitude", "0"));
        double lastLongitude = Double.parseDouble(c.a.k.v.e("lastLongitude", "0"));
        double latitude = Double.parseDouble(c.a.k.v.e("latitude", "0"));
        double longitude = Double.parseDouble(c.a.k.v.e("longitude", "0"));
        double partnerLatitude = Double.parseDouble(c.a.k.v.e("partnerLatitude", "0"));
        double partnerLongitude = Double.parseDouble(c.a.k.v.e("partnerLongitude", "0"));
        Logger.logInfo(TAG, "isUserHaveLastLocation()->lastLatitude    :" + lastLatitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->lastLongitude   :" + lastLongitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->latitude        :" + latitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->longitude       :" + longitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->partnerLatitude :" + partnerLatitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->partnerLongitude:" + partnerLongitude);
        Logger.logInfo(TAG, "isUserHaveLastLocation()->partnerZoom     :" + partnerZoom);
        if (!(lastLongitude == 0.0 & lastLatitude == 0.0)) {
            return true;
        }
        Utils.setVisible(confirmButtons, false);
        setReferenceFieldVisible(true);
        String question = Utils.getText("glc_writeYourCurrentLocation",
                "Please write your current Location: street, neighborthood, provice, country or other reference...");
        confirmPanel.Z7(question);
        setContinueButtonVisible(true);
        Utils.centerMap(mapContainer, partnerLatitude, partnerLongitude, partnerZoom);
        return false;
    }

    /**
     * Adds component to accordionPanel under the given constraint only when it carries one of the
     * two accordion tags and accordionPanel has no child with that tag yet. This keeps each
     * accordion from being added twice; any other component is ignored.
     */
    private void paintComponentInFrontOfMap(c.a.u.o component, Object constraint) {
        try {
            c.a.u.r panel = accordionPanel;
            if (panel != null) {
                boolean hasWorkShops = Utils.containsComponent(panel, "ac_ws");
                boolean hasDestination = Utils.containsComponent(accordionPanel, "ac_dest");
                String name = component.O1();
                // && binds tighter than ||, so this reads (workshops tag and none present) or
                // (destination tag and none present).
                if (!hasWorkShops && name.equals("ac_ws") || !hasDestination && name.equals("ac_dest")) {
                    accordionPanel.O6(constraint, component);
                    accordionPanel.u8();
                }
            }
        } catch (Exception err) {
            Logger.logError(TAG, "painComponentInFromOfMap()->Error1:" + err.toString());
        }
    }

    /**
     * Removes every contentPanel child tagged "icon_update", the overlay added by
     * setUpdateLocationByCameraMap2, and calls u8 on the panel only when such a child was found.
     */
    private void removeEditCheckMark() {
        try {
            if (Utils.containsComponent(contentPanel, "icon_update")) {
                for (int i = 0; i < contentPanel.G7(); i++) {
                    c.a.u.o component = contentPanel.E7(i);
                    if (component != null) {
                        String name = component.O1();
                        if (name != null && name.equals("icon_update")) {
                            component.T4();
                        }
                    }
                }
                contentPanel.u8();
            }
        } catch (Exception err) {
            Logger.logError(TAG, "removeEditLocationCheckMark()->Error:" + err.toString());
        }
    }

    /**
     * Setting the field to null after removal makes a second call a no-op until paintPath2 adds a
     * new overlay.
     */
    private void removePath() {
        if (mapContainer != null && pathOverlay != null) {
            mapContainer.G9(pathOverlay);
            pathOverlay = null;
        }
    }

    /**
     * Fetches workshops once. Only DATA_OK with data reaches the screen, through eventBus id 142.
     * The other outcomes are logged, reported or shown as no connection. requestStartTime is
     * static, so overlapping requests share one start stamp.
     */
    private void requestWorkShopsList() {
        try {
            requestStartTime = System.currentTimeMillis();
            ForceSosApp.requestWorkShopsList(new ServiceListener() {
                @Override
                public void onSynced(int requestId, b.a.a.a.a_2 data, ServiceListener.ResultCode event) {
                    Logger.logInfo(TAG, "eventDataFromServer()->" + requestId + "," + data + "," + event);
                    if (event != null) {
                        try {
                            switch (event) {
                                case WRONG_DATA:
                                case ERROR_OCCURED:
                                    {
                                        // For example, prefix "AB", WRONG_DATA and 250 ms elapsed
                                        // give "AB,0,0,4,WRONG_DATA:250
                                        // ms,GuiLocationConfirmation,eventDataFromServer" for
                                        // reportEvent.
                                        requestEndTime = System.currentTimeMillis();
                                        Logger.logError(TAG, "eventDataFromServer()->" + event + (requestEndTime - requestStartTime) + " ms");
                                        lastLogLine = deviceIdPrefix + ",0,0,4," + event + ":" + (requestEndTime - requestStartTime) + " ms," + TAG
                                                + ",eventDataFromServer";
                                        ForceSosApp.reportEvent(lastLogLine);
                                        break;
                                    }
                                // Timeouts are only logged: no notice, no report, and no retry
                                // here.
                                case SOCKET_TIME_OUT:
                                case CONN_TIME_OUT:
                                    Logger.logError(TAG, "eventDataFromServer()->" + event);
                                    break;
                                case ERROR_CONNECTION:
                                    Logger.logError(TAG, "eventDataFromServer()->" + event);
                                    ForceSosApp.showNoConnection("GuiLocationConfirmation");
                                    break;
                                // A null payload with DATA_OK is dropped, so no workshops
                                // accordion is built.
                                case DATA_OK:
                                    if (data != null) {
                                        eventBus.postResult(142, data);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception err) {
                            Logger.logError(TAG, "eventDataFromServerError3:" + err.toString());
                        }
                    }
                }

                // The remaining callbacks forward to ServiceEventDispatcher helpers and take no
                // part in the workshops flow.
                @Override
                public void onComponentUpdate(int requestId, c0 image, b.a.a.a.c_2 data, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyViewUpdated(this, requestId, image, data, event);
                }

                @Override
                public void onDataLoaded(int requestId, b.a.a.a.c_2 data) {
                    ServiceEventDispatcher.notifyDataRequested(this, requestId, data);
                }

                @Override
                public void onItemSelected(int requestId, b.a.a.a.c_2 data, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyItemSelected(this, requestId, data, event);
                }

                @Override
                public void onPanelReady(int requestId, c.a.p.j request, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyPanelStatus(this, requestId, request, event);
                }

                @Override
                public void onViewReady(int requestId, c0 image, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyViewStatus(this, requestId, image, event);
                }

                @Override
                public void onRecordStored(int requestId, b.a.a.a.c_2 data, b.a.a.a.a_2 array, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyItemUpdated(this, requestId, data, array, event);
                }

                @Override
                public void onQueryResult(int requestId, b.a.a.a.a_2 data, ServiceListener.ResultCode event,
                        DataServerRequest request) {
                    ServiceEventDispatcher.notifyRecordSaved(this, requestId, data, event, request);
                }

                @Override
                public void onPanelClosed(int requestId, c.a.p.j request) {
                    ServiceEventDispatcher.notifyPanelClosed(this, requestId, request);
                }

                @Override
                public void onParamsChanged(int requestId, Map map) {
                    ServiceEventDispatcher.notifyParamsLoaded(this, requestId, map);
                }

                @Override
                public void onRequestTimeout(int requestId, b.a.a.a.a_2 data, ServiceListener.ResultCode event,
                        DataServerRequest request, long time) {
                    ServiceEventDispatcher.notifyRequestTimeout(this, requestId, data, event, request, time);
                }

                @Override
                public void onMapUpdated(int requestId, Map map, ServiceListener.ResultCode event) {
                    ServiceEventDispatcher.notifyMapReady(this, requestId, map, event);
                }

                @Override
                public void onErrorReported(int requestId, ServiceListener.ResultCode event, String text) {
                    ServiceEventDispatcher.notifyErrorOccurred(this, requestId, event, text);
                }
            });
        } catch (UnsupportedEncodingException err) {
            Logger.logError(TAG, "requestWorkShopsList()->Error1:" + err.toString());
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "requestWorkShopsList()->Error2:" + err.toString());
        }
    }

    /**
     * placesAccordion is reset only when a "pl" child is actually found in contentPanel and
     * removed.
     */
    private void clearPlacesList() {
        if (placesAccordion != null) {
            c.a.u.r content = contentPanel;
            if (content != null) {
                c.a.u.o places = (c.a.u.r) Utils.findComponent(content, "pl");
                if (places != null) {
                    places.T4();
                    placesAccordion = null;
                }
            }
        }
        // Runs even when no list was open, so it also restores the title after the places title
        // set by showDataMap.
        updateToolBarTitle(locationType);
    }

    /**
     * Places or moves the marker for type, then asks the server for that point's address. The
     * result path depends on the mode: destination modes store it and redraw the route,
     * CONFIRM_LOCATION rebuilds the origin question with reference.
     */
    private void setMarkerInMap(LocationType type, double latitude, double longitude, String reference) {
        ForceSosApp.hideKeyboard();
        String meText = Utils.getText("as_MeLocation", "ME");
        String destinationText = Utils.getText("app_destinantion", "DESTINATION");
        updateToolBarTitle(type);
        // A tap on either marker makes it the current target and updates the toolbar to match.
        if (type == LocationType.ORIGIN) {
            originMarker = Utils.placeMarker(mapContainer, originMarker, new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 event) {
                    LocationType selected = LocationType.ORIGIN;
                    locationType = selected;
                    updateToolBarTitle(selected);
                    Logger.logInfo(TAG, "setMarkerInMap()->onClick:" + String.valueOf(locationType));
                }
            }, '\ue56a', "app_iconOriginLocation", meText, latitude, longitude, true);
        } else {
            destinationMarker = Utils.placeMarker(mapContainer, destinationMarker, new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 event) {
                    LocationType selected = LocationType.DESTINATION;
                    locationType = selected;
                    updateToolBarTitle(selected);
                    Logger.logInfo(TAG, "setMarkerInMap()->onClick:" + String.valueOf(locationType));
                }
            }, '\ue0c8', "app_iconDestinationLocation", destinationText, latitude, longitude, true);
        }
        // The old route is dropped because one endpoint is moving; a new one is drawn only after
        // the address result posts id 141.
        removePath();
        String waitText = Utils.getText("app_pleaseWait", "Please wait") + "...";
        // The wait toast lasts at most 5000 ms and is dismissed early by a result or by the two
        // failure codes below.
        ToastManager2 waitToast = Utils.showToast(this.mainPanel, waitText, "\ue834", 5000, true);
        // Kept so that onBack can stop this request; a later request overwrites the reference.
        activeRequest = ForceSosApp.requestAddress("" + latitude, "" + longitude, type,
                new ForceSosApp.AddressCallback() {
            @Override
            public void onConnectionStatus(ServiceListener.ResultCode event) {
                Logger.logInfo(TAG, "onConnectionStatus()->event:" + event);
                if (event == ServiceListener.ResultCode.ERROR_CONNECTION || event == ServiceListener.ResultCode.SOCKET_TIME_OUT) {
                    waitToast.dismiss();
                    ForceSosApp.showNoConnection("GuiLocationConfirmation");
                }
            }

            @Override
            public void onLocationResult(b.a.a.a.c_2 locationData, LocationType resultType) {
                Logger.logInfo(TAG, "onLocationResult()->locationData[" + resultType + "]:" + locationData.toString());
                waitToast.dismiss();
                // Destination modes fill in "0" for altitude and accuracy, store the point through
                // setLocationInformation, post 141 so paintPath2 runs, and then tell the listener
                // the result type and data.
                if (mode == ScreenMode.SELECT_DESTINATION) {
                    try {
                        locationData.x("lastAltitude", "0");
                        locationData.x("lastAccuracy", "0");
                        setLocationInformation(resultType, locationData, vehicleData);
                        b.a.a.a.c_2 eventData = new b.a.a.a.c_2();
                        eventData.x("originLocation", resultType);
                        eventBus.postRecord(141, eventData);
                    } catch (b.a.a.a.b_2 err) {
                        Logger.logError(TAG, "onLocationResult()->Error3:" + err.toString());
                    }
                    if (locationListener != null) {
                        locationListener.onLocationSelected(resultType, locationData);
                    }
                } else {
                    // CONFIRM_LOCATION only rebuilds the origin and its question, using the
                    // reference passed in, such as a chosen place name.
                    updateOriginLocationInformation(locationData, resultType, reference);
                }
            }

            @Override
            public void onFinished() {
                CallbackRegistrar.onFinished(this);
            }
        });
    }

    /**
     * ORIGIN and DESTINATION get different edit-button styles with the same icon, so the button
     * shows which point an edit will change.
     */
    private void updateEditButton(LocationType type) {
        if (type == LocationType.ORIGIN) {
            setEditButton("glc_editLocation", '\ue568');
        } else {
            setEditButton("glc_editDestinationLocation", '\ue568');
        }
    }

    /**
     * No-op until editLocationButton exists. Otherwise it restyles the button and calls u8 on its
     * X1 result.
     */
    private void setEditButton(String uiid, char icon) {
        CtmButton button = editLocationButton;
        if (button != null) {
            button.i6(uiid);
            editLocationButton.applyStyle(uiid, icon);
            editLocationButton.X1().u8();
        }
    }

    /**
     * Same inverted pattern as the other visibility setters: the negated flag goes to both z5
     * arguments. There is no null check, so confirmPanel must already exist.
     */
    private void setConfirmPanelVisible(boolean visible) {
        confirmPanel.z5(!visible, !visible);
        confirmPanel.X1().u8();
    }

    /**
     * Stores a resolved point. Both kinds copy the three destination fields and a composed address
     * into locationData. ORIGIN goes to ForceSosApp and originItem. DESTINATION also redraws the
     * origin unconfirmed-free and uncentred, and reveals the destination accordion and bottom
     * controls.
     */
    private void setLocationInformation(LocationType type, b.a.a.a.c_2 locationData, b.a.a.a.c_2 vehicle) {
        String destinationName = destinationNameField.getTextField().k7();
        String phoneNumber = phoneField.getTextField().k7();
        String description = descriptionField.getTextField().k7();
        try {
            Logger.logInfo(TAG, "setLocationInformation()->currentLocationType   :" + type);
            Logger.logInfo(TAG, "setLocationInformation" + "()->address               :" + "");
            Logger.logInfo(TAG, "setLocationInformation()->destinationName       :" + destinationName);
            Logger.logInfo(TAG, "setLocationInformation()->referenceDescription  :" + description);
            Logger.logInfo(TAG, "setLocationInformation()->phoneNumber           :" + phoneNumber);
            if (type == LocationType.ORIGIN) {
                locationData.x("referenceName", destinationName);
                locationData.x("referenceDescription", description);
                locationData.x("phoneNumber1", phoneNumber);
                String address = getAddressFromGoogle(type, locationData.toString());
                locationData.x("address", address);
                ForceSosApp.setOriginLocation(locationData);
                originItem.j9(address);
            } else {
                locationData.x("referenceName", destinationName);
                locationData.x("referenceDescription", description);
                locationData.x("phoneNumber1", phoneNumber);
                String address = getAddressFromGoogle(type, locationData.toString());
                locationData.x("address", address);
                ForceSosApp.setDestinationLocation(locationData);
                destinationItem.j9(address);
                // After a destination is stored, applyLastLocation(true, false, 0) redraws the
                // origin marker as confirmed without centring. With originItem already filled in,
                // that request asks for no new address.
                originSaved = true;
                applyLastLocation(originSaved, false, 0);
                setMyLocationVisible(false);
                // Added at South only the first time, since paintComponentInFrontOfMap skips a
                // second "ac_dest".
                paintComponentInFrontOfMap(destinationAccordion, "South");
                destinationAccordion.z5(false, false);
                destinationAccordion.w8();
                setConfirmPanelVisible(false);
                setReferenceFieldVisible(false);
                Utils.setVisible(locationButtons, true);
                setContinueButtonVisible(true);
                Utils.setVisible(southPanel, true);
            }
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "setLocationInformation()->Error1:" + err.toString());
        }
        // The vehicle keys are read as they are named, including insurenceCompany and
        // insurenceNumber.
        if (vehicle != null) {
            try {
                String plate = (String) vehicle.a("plate");
                String brand = (String) vehicle.a("brand");
                String model = (String) vehicle.a("model");
                String color = (String) vehicle.a("color");
                String year = (String) vehicle.a("year");
                String insuranceCompany = (String) vehicle.a("insurenceCompany");
                String insuranceNumber = (String) vehicle.a("insurenceNumber");
                String photoName = (String) vehicle.a("carPhotoName");
                boolean isDefault = (Boolean) vehicle.a("isDefault");
                Logger.logInfo(TAG, "setLocationInformation" + "()->--------------------------------------");
                Logger.logInfo(TAG, "setLocationInformation" + "()->VEHICLE SELECTED");
                Logger.logInfo(TAG, "setLocationInformation" + "()->--------------------------------------");
                Logger.logInfo(TAG, "setLocationInformation()->plate           :" + plate);
                Logger.logInfo(TAG, "setLocationInformation()->brand           :" + brand);
                Logger.logInfo(TAG, "setLocationInformation()->model           :" + model);
                Logger.logInfo(TAG, "setLocationInformation()->color           :" + color);
                Logger.logInfo(TAG, "setLocationInformation()->year            :" + year);
                Logger.logInfo(TAG, "setLocationInformation()->insuranceCompany:" + insuranceCompany);
                Logger.logInfo(TAG, "setLocationInformation()->insuranceNumber :" + insuranceNumber);
                Logger.logInfo(TAG, "setLocationInformation()->photoName       :" + photoName);
                Logger.logInfo(TAG, "setLocationInformation()->isDefaultCar    :" + isDefault);
                Logger.logInfo(TAG, "setLocationInformation" + "()->-------------------------------------");
                // For example, brand b, model m, color c, year y and plate p show as "b, m, c, y,
                // p"; a read error shows "...".
                String vehicleText = brand + ", " + model + ", " + color + ", " + year + ", " + plate;
                vehicleItem.z5(false, false);
                vehicleItem.j9(vehicleText);
            } catch (b.a.a.a.b_2 err) {
                Logger.logError(TAG, "setLocationInformation()->Error1:" + err.toString());
                vehicleItem.j9("...");
            }
        } else {
            vehicleItem.j9("...");
        }
    }

    /**
     * Merges a new fix into a copy of the stored origin and hands it to setLastLocation, which
     * prefers lastLatitude and lastLongitude over latitude and longitude.
     */
    private void setOriginLastLocation(String latitude, String longitude, String accuracy, boolean requestAddress,
            boolean originConfirmed, boolean mapCenter, int mapZoom) {
        try {
            b.a.a.a.c_2 origin = ForceSosApp.getOriginLocation();
            // With no stored origin, a fresh record holds only the new last coordinates.
            if (origin.toString().equals("{}") && !origin.i("address")) {
                origin = new b.a.a.a.c_2();
                origin.x("lastLatitude", latitude);
                origin.x("lastLongitude", longitude);
            } else {
                String savedLatitude = origin.u("latitude", "0");
                String savedLongitude = origin.u("longitude", "0");
                // For example, saved "10.5"/"-66.9" and incoming "10.5"/"-66.8" differ, so the
                // last coordinates are replaced. When the saved pair reads as "0"/"0", which is
                // also u's fallback here, they are left as they were. The comparison is on text,
                // so "10.50" and "10.5" count as different.
                if ((!savedLatitude.equals(latitude) || !savedLongitude.equals(longitude))
                        && (!savedLatitude.equals("0") || !savedLongitude.equals("0"))) {
                    origin.x("lastLatitude", latitude);
                    origin.x("lastLongitude", longitude);
                }
            }
            // Accuracy, zoom, centring flag and a millisecond timestamp are always refreshed;
            // altitude is cleared.
            origin.x("lastAccuracy", accuracy);
            origin.x("lastAltitude", "");
            origin.v("mapZoom", mapZoom);
            origin.y("mapCenter", mapCenter);
            origin.w("timeLocation", System.currentTimeMillis());
            // The record is rebuilt from its text form, and this rebuilt object is what
            // setLastLocation receives, either at once or in the deferred Runnable.
            b.a.a.a.c_2 locationCopy = new b.a.a.a.c_2(origin.toString());
            // When c.a.u.j.n() returns true, setLastLocation runs at once; otherwise it is passed
            // to c.a.u.j.a as a Runnable.
            if (c.a.u.j.n()) {
                setLastLocation(locationCopy, requestAddress, originConfirmed);
            } else {
                c.a.u.j.a(new Runnable() {
                    @Override
                    public void run() {
                        setLastLocation(locationCopy, requestAddress, originConfirmed);
                    }
                });
            }
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "setOriginLastLocation()->Error:" + err.toString());
        }
    }

    /**
     * Redraws the origin from the stored latitude and longitude. It does nothing unless both are
     * present, and accuracy falls back to "0".
     */
    private void applyLastLocation(boolean originConfirmed, boolean mapCenter, int mapZoom) {
        try {
            b.a.a.a.c_2 origin = ForceSosApp.getOriginLocation();
            boolean hasLatitude = origin.i("latitude");
            String longitude = null;
            String latitude;
            if (hasLatitude) {
                latitude = origin.h("latitude");
            } else {
                latitude = null;
            }
            if (origin.i("longitude")) {
                longitude = origin.h("longitude");
            }
            String accuracy = origin.i("lastAccuracy") ? origin.h("lastAccuracy") : "0";
            if (latitude != null && longitude != null) {
                c.a.f.i originButton = originItem;
                // An address is requested only when originItem exists, the mode is
                // SELECT_DESTINATION, and originItem.W8() equals the "..." that
                // createDestinationInfoAccordion gave it.
                setOriginLastLocation(latitude, longitude, accuracy,
                        originButton != null && mode == ScreenMode.SELECT_DESTINATION && originButton.W8().equals("..."),
                        originConfirmed, mapCenter, mapZoom);
            }
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "setOriginLastLocation()->Error    :" + err.toString());
        }
    }

    /**
     * Accepts a map edit using the point from mapContainer.m9() (d as latitude, e as longitude).
     * Zoom is read only for the log.
     */
    private void setSelectedLocation2() {
        c.a.m.c_2 center = mapContainer.m9();
        double latitude = center.d();
        double longitude = center.e();
        float zoom = mapContainer.r9();
        boolean isNet = Utils.isConnected();
        Logger.logInfo(TAG, "setSelectedLocation" + "()->------------------------------");
        Logger.logInfo(TAG, "setSelectedLocation" + "()->UPDATING LOCATION SELECTED");
        Logger.logInfo(TAG, "setSelectedLocation" + "()->------------------------------");
        Logger.logInfo(TAG, "setSelectedLocation()->latitde  :" + latitude);
        Logger.logInfo(TAG, "setSelectedLocation()->longitude:" + longitude);
        Logger.logInfo(TAG, "setSelectedLocation()->zoom     :" + zoom);
        Logger.logInfo(TAG, "setSelectedLocation()->isNet    :" + isNet);
        Logger.logInfo(TAG, "setSelectedLocation" + "()->-------------------------------");
        if (isNet) {
            // A point exactly equal to the stored one for the current target is skipped, so
            // accepting an unchanged map starts no request.
            if (!isSameOriginAndDestinationLocation(locationType, latitude, longitude)) {
                hideData2(true);
                setMarkerInMap(locationType, latitude, longitude, "");
            }
        } else {
            ForceSosApp.showNoConnection("GuiLocationConfirmation");
        }
    }

    /**
     * Inverted pattern again: visible true passes false to both z5 arguments. The X1 result then
     * gets u8.
     */
    private void setReferenceFieldVisible(boolean visible) {
        c.a.u.o field = this.referenceField;
        if (field != null) {
            field.z5(!visible, !visible);
            this.referenceField.X1().u8();
        }
    }

    /**
     * ORIGIN uses the confirm-location title and origin background; every other type uses the
     * destination title and background. The title is set again on each call, so it overwrites a
     * search-results title.
     */
    private void updateToolBarTitle(LocationType type) {
        String title;
        String uiid;
        if (type == LocationType.ORIGIN) {
            title = Utils.getText("glc_confirmYourLocation", "CONFIRM YOUR LOCATION");
            uiid = "glc_bgnToolBarOrigin";
        } else {
            title = Utils.getText("glc_selectYourDestination", "SELECT YOUR DESTINATION");
            uiid = "glc_bgnToolBarDestination";
        }
        toolBar.setToolBarTitle(uiid, true);
        toolBar.setTitle(title);
        toolBar.refresh();
    }

    /**
     * Builds an icon label tagged "icon_update", which isIconUpdatePresent, removeEditCheckMark
     * and onBack look for. Earlier overlays are removed before the new one is added, and errors
     * are only logged.
     */
    private void setUpdateLocationByCameraMap2(char icon, String uiid) {
        try {
            if (contentPanel != null) {
                c.a.u.y image = Utils.createIconImage(icon, uiid);
                image.G();
                int height = image.x();
                c.a.u.o label = new h0(image);
                c.a.u.l1.g style = label.w2();
                // A one-byte array holding 0 goes to z1, three setters get 0, and s1 gets the icon
                // image height.
                byte[] opacity = new byte[1];
                int i = 0;
                opacity[0] = 0;
                style.z1(opacity);
                label.w2().u1(0);
                label.w2().w1(0);
                label.w2().y1(0);
                label.w2().s1(height);
                c.a.u.o centered = c.a.u.j1.c_2.p(label);
                centered.G5("icon_update");
                if (Utils.containsComponent(contentPanel, "icon_update")) {
                    for (; i < contentPanel.G7(); i++) {
                        c.a.u.o component = contentPanel.E7(i);
                        if (component != null) {
                            String name = component.O1();
                            if (name != null && name.equals("icon_update")) {
                                component.T4();
                            }
                        }
                    }
                }
                contentPanel.M6(centered);
                contentPanel.u8();
            }
        } catch (Exception err) {
            Logger.logError(TAG, "setUpdateLocationByCameraMap()->Error:" + err.toString());
        }
    }

    private void setEditButtonVisible(boolean visible) {
        c.a.u.o button = editLocationButton;
        if (button != null) {
            button.z5(!visible, !visible);
            editLocationButton.X1().u8();
        }
    }

    /**
     * Unlike the other visibility setters, this one calls w8 rather than u8 on the button's X1
     * result.
     */
    private void setMyLocationVisible(boolean visible) {
        c.a.u.o button = myLocationButton;
        if (button != null) {
            button.z5(!visible, !visible);
            myLocationButton.X1().w8();
        }
    }

    /**
     * Also checks that X1 returns non-null before calling u8, so it is callable before the button
     * is placed in a panel.
     */
    private void setContinueButtonVisible(boolean visible) {
        c.a.u.o button = findLocationButton;
        if (button != null) {
            button.z5(!visible, !visible);
            if (findLocationButton.X1() != null) {
                findLocationButton.X1().u8();
            }
        }
    }

    /**
     * true calls a9 and false calls Z8 on destinationAccordion for the info body; nothing happens
     * until both accordions exist.
     */
    private void setDestinationInfoExpanded(boolean expanded) {
        if (destinationAccordion != null && destinationInfoAccordion != null) {
            if (expanded) {
                destinationAccordion.a9(destinationInfoAccordion);
            } else {
                destinationAccordion.Z8(destinationInfoAccordion);
            }
        }
    }

    /**
     * Stored in progressDialog so that onSearch's failure callback or updatePlacesList2 can cancel
     * it; errors while creating it are only logged.
     */
    private void showProgressMessage2(int seconds) {
        try {
            (progressDialog = Utils.createProgressDialog(null, "\ue834", "app_iconInfiniteProgress", seconds,
                    ProgressDialog.DisplayMode.DIALOG, ProgressDialog.OVERLAY_COLOR, false, "app_infiniteDialog")).show12();
        } catch (Exception err) {
            Logger.logError(TAG, "showProgressMessage()->Error:" + err.toString());
        }
    }

    /**
     * Toast at South for 3000 ms, then a deferred Y7 on the edit button through refreshEditButton.
     */
    private void showSelectLocationMessage() {
        String message = Utils.getText("glc_clickYourLocation", "Please select your location...");
        ToastManager2.getInstance2().showInfoDialog(mainPanel, "South", message, 3000);
        refreshEditButton();
    }

    /**
     * Calls a9 for true and Z8 for false on the workshops accordion with its list. Every call in
     * this class passes false, and it does nothing before the first workshops response.
     */
    private void setWorkShopsAccordionEnabled(boolean expanded) {
        c.a.f.a_2 accordion = this.workShopAccordion;
        if (accordion != null) {
            c.a.u.r list = this.workShopsList;
            if (list != null) {
                if (expanded) {
                    accordion.a9(list);
                } else {
                    accordion.Z8(list);
                }
            }
        }
    }

    /**
     * Starts location updates with the threshold parsed from the value under time4, default "100".
     * Both location callbacks feed setOriginLastLocation at zoom 15 with centring, passing
     * connectivity as requestAddress and originSaved as the confirmed flag.
     */
    private void startGps() {
        float accuracy = Float.parseFloat(c.a.k.v.e("time4", "100"));
        Logger.logInfo(TAG, "startGps()->accuracy   :" + accuracy);
        ForceSosApp.startGps(new GpsListener() {
            @Override
            public void onLastKnownLocation(String latitude, String longitude, float locationAccuracy) {
                Logger.logInfo(TAG, "lastKnownLocation()->latitude   :" + latitude + "," + longitude + "->" + locationAccuracy);
                try {
                    b.a.a.a.c_2 origin = ForceSosApp.getOriginLocation();
                    // Stored coordinates fall back to "0.0" so that a missing origin always counts
                    // as different from a real fix.
                    String savedLatitude = origin.i("latitude") ? origin.h("latitude") : "0.0";
                    String savedLongitude = origin.i("longitude") ? origin.h("longitude") : "0.0";
                    boolean isNet = Utils.isConnected();
                    // The fix must differ from the stored one and be non-empty and non-zero. For
                    // example, stored "10.5"/"-66.9" and a fix of "10.5"/"-66.9" is skipped;
                    // "10.51"/"-66.9" is applied.
                    if ((!latitude.equals(savedLatitude) || !longitude.equals(savedLongitude)) && latitude.length() > 0
                            && longitude.length() > 0 && !latitude.equals("0.0") && !longitude.equals("0.0")
                            && !latitude.equals("0") && !longitude.equals("0")) {
                        setOriginLastLocation(latitude, longitude, "" + locationAccuracy, isNet, originSaved, true, 15);
                    }
                    // The notice shows on every last-known callback while offline, even when the
                    // fix itself was applied without an address lookup.
                    if (!isNet) {
                        ForceSosApp.showNoConnection("GuiLocationConfirmation");
                    }
                } catch (b.a.a.a.b_2 err) {
                    Logger.logError(TAG, "lastKnownLocation()->error   :" + err.toString());
                }
            }

            @Override
            public void onLocationChangeByFilterAccuracy(String dateGpsUtc, int stsProvider, String latitude, String longitude,
                    String locationAccuracy, String speed, String bearing, String altitude) {
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy" + "()->-------------------------");
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy" + "()->New location by filter");
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy" + "()->-------------------------");
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->dateGpsUtc :" + dateGpsUtc);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->stsProvider:" + stsProvider);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->latitude   :" + latitude);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->longitude  :" + longitude);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->accuracy   :" + locationAccuracy);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->speed      :" + speed);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->bearing    :" + bearing);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy()->altitude   :" + altitude);
                Logger.logInfo(TAG, "locationChangeByFilterAccuracy" + "()->------------------------");
                boolean isNet = Utils.isConnected();
                // Filtered fixes are not compared with the stored origin; any non-empty, non-zero
                // pair is applied and the keyboard is closed.
                if (latitude.length() > 0 && longitude.length() > 0 && !latitude.equals("0.0") && !longitude.equals("0.0")
                        && !latitude.equals("0") && !longitude.equals("0")) {
                    setOriginLastLocation(latitude, longitude, locationAccuracy, isNet, originSaved, true, 15);
                    ForceSosApp.hideKeyboard();
                }
            }

            @Override
            public void onLocationChange(String dateGpsUtc, int stsProvider, String latitude, String longitude,
                    String locationAccuracy, String speed, String bearing, String altitude) {
                // The remaining GPS callbacks go to GpsListenerDefaults; onGpsStatus is ignored.
                GpsListenerDefaults.onLocationChange(this, dateGpsUtc, stsProvider, latitude, longitude,
                        locationAccuracy, speed, bearing, altitude);
            }

            @Override
            public void onGpsStatus(boolean enabled) {}

            @Override
            public void onGpsEvent(int event) {
                GpsListenerDefaults.onGpsEvent(this, event);
            }

            @Override
            public void onLocationResult(b.a.a.a.c_2 locationData, LocationType type) {
                GpsListenerDefaults.onLocationResult(this, locationData, type);
            }
        }, false, 0, accuracy);
    }

    /**
     * The text update is passed to c.a.u.j.a as a Runnable. CONFIRM_LOCATION also calls z5(false,
     * false) on the label, then map u8 is called if the map exists.
     */
    private void showConfirmationQuestion(y0 questionLabel, String address) {
        c.a.u.j.a(new Runnable() {
            @Override
            public void run() {
                String question = Utils.getText("glc_confirmationQuestion", "Do you are in this location?");
                String notAvailable = Utils.getText("as_notLocationAvailable", "Not available");
                // When the address equals the localized not-available text, only that text is
                // shown; otherwise the question is followed by a newline and the address.
                String text = !address.equals(notAvailable) ? question + "\n" + address : address;
                questionLabel.Z7(text);
                if (mode == ScreenMode.CONFIRM_LOCATION) {
                    questionLabel.z5(false, false);
                }
                questionLabel.Y4();
                questionLabel.X1().u8();
                if (mapContainer != null) {
                    mapContainer.u8();
                }
            }
        });
    }

    /**
     * Stores an origin for CONFIRM_LOCATION. The address comes from Utils.buildAddress, the
     * reference is kept, and description and phone are cleared before the yes/no question is
     * refreshed. A write error skips both the store and the question.
     */
    private void updateOriginLocationInformation(b.a.a.a.c_2 locationData, LocationType type, String reference) {
        String address = Utils.buildAddress(type, locationData.toString());
        try {
            locationData.x("address", address);
            locationData.x("referenceName", reference);
            locationData.x("referenceDescription", "");
            locationData.x("phoneNumber1", "");
            ForceSosApp.setOriginLocation(locationData);
            showConfirmationQuestion(confirmPanel, address);
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "updateOrginLocationInformation()->Error1:" + err.toString());
        }
    }

    /**
     * Builds a fresh list tagged "pl" from the search result map, in the map's iteration order,
     * replacing any earlier list in contentPanel. Errors anywhere are logged and reported, and the
     * old list may then remain.
     */
    private void updatePlacesList2(LinkedHashMap<String, LinkedHashMap<String, Object>> map) {
        try {
            (placesAccordion = new c.a.u.r(c.a.u.j1.b_2.t())).i6("glc_bgnPlacesLocation");
            placesAccordion.K8(true);
            placesAccordion.g6(false);
            placesAccordion.G5("pl");
            for (Map.Entry<String, LinkedHashMap<String, Object>> entry : map.entrySet()) {
                LinkedHashMap<String, Object> value = entry.getValue();
                String id = (String) value.get("id");
                String name = (String) value.get("name");
                String address = (String) value.get("address");
                String country = (String) value.get("country");
                String latitude = (String) value.get("latitude");
                String longitude = (String) value.get("longitude");
                Logger.logInfo(TAG, "updatePlacesList" + "()->-----------------------------");
                Logger.logInfo(TAG, "updatePlacesList" + "()->CONTACT INFORMATION LIST");
                Logger.logInfo(TAG, "updatePlacesList" + "()->-----------------------------");
                Logger.logInfo(TAG, "updatePlacesList()->id         :" + id);
                Logger.logInfo(TAG, "updatePlacesList()->name       :" + name);
                Logger.logInfo(TAG, "updatePlacesList()->latitude   :" + latitude);
                Logger.logInfo(TAG, "updatePlacesList()->longitude  :" + longitude);
                Logger.logInfo(TAG, "updatePlacesList()->address    :" + address);
                Logger.logInfo(TAG, "updatePlacesList()->country    :" + country);
                Logger.logInfo(TAG, "updatePlacesList" + "()->-----------------------------");
                // Entries without name or address are skipped and only logged.
                if (name != null && address != null) {
                    CtmMultiButton item = Utils.createNotificationMessage("glc_bgnItemPlaces",
                            '\ue0c8', "glc_iconPlaces", CtmMultiButton.separator, null,
                            name, address, country, null, "glc_placesLine1", "glc_placesLine2", "glc_placesLine3", null, false);
                    // Each item carries its own values, so the click handler reads them from
                    // params rather than from the loop variables.
                    item.putData("id", id);
                    item.putData("name", name);
                    item.putData("address", address);
                    item.putData("country", country);
                    item.putData("lat", latitude);
                    item.putData("lon", longitude);
                    item.setClickHandler(new ProgressListener() {
                        @Override
                        public void onProgressStatus(int buttonId, b.a.a.a.c_2 params) {
                            try {
                                String placeName = params.h("name");
                                String placeAddress = params.h("address");
                                String placeCountry = params.h("country");
                                // lat and lon are read as numbers from the stored text; the
                                // NumberFormatException catch below covers values that cannot be
                                // read that way.
                                double placeLatitude = params.c("lat");
                                double placeLongitude = params.c("lon");
                                Logger.logInfo(TAG, "updatePlacesList" + "()->-----------------------------------");
                                Logger.logInfo(TAG, "updatePlacesList" + "()->PLACE SELECTED");
                                Logger.logInfo(TAG, "updatePlacesList" + "()->-----------------------------------");
                                Logger.logInfo(TAG, "updatePlacesList" + "()->placeName     :" + placeName);
                                Logger.logInfo(TAG, "updatePlacesList" + "()->placeAddress  :" + placeAddress);
                                Logger.logInfo(TAG, "updatePlacesList" + "()->placeLatitude :" + placeLatitude);
                                Logger.logInfo(TAG, "updatePlacesList" + "()->placeLongitude:" + placeLongitude);
                                Logger.logInfo(TAG, "updatePlacesList" + "()->placeCountry  :" + placeCountry);
                                Logger.logInfo(TAG, "updatePlacesList" + "()->currentLt     :" + String.valueOf(locationType));
                                // Destination modes put the place name into the destination name,
                                // clear the phone and move the current target's marker there.
                                // CONFIRM_LOCATION uses the name as the reference and shows the
                                // place address in the question straight away, before the server
                                // address arrives.
                                if (mode == ScreenMode.SELECT_DESTINATION) {
                                    destinationNameField.setText(placeName);
                                    phoneField.setText("");
                                    setMarkerInMap(locationType, placeLatitude, placeLongitude, "");
                                    hideData2(true);
                                    destinationAccordion.Z8(destinationInfoAccordion);
                                } else {
                                    referenceField.setText(placeName);
                                    setMarkerInMap(locationType, placeLatitude, placeLongitude, placeName);
                                    showConfirmationQuestion(confirmPanel, placeAddress);
                                    hideData2(true);
                                }
                                if (mainPanel != null) {
                                    mainPanel.pb();
                                }
                                Logger.logInfo(TAG, "updatePlacesList" + "()->--------------------------------------");
                            } catch (b.a.a.a.b_2 err) {
                                Logger.logError(TAG, "updatePlacesList" + "()->E0:" + err.toString());
                            } catch (NumberFormatException err) {
                                Logger.logError(TAG, "updatePlacesList" + "()->E1:" + err.toString());
                            }
                        }

                        @Override
                        public void onProgress(int p) {
                            ProgressListenerStubs.notifyProgress(this, p);
                        }
                    });
                    placesAccordion.M6(item);
                } else {
                    Logger.logInfo(TAG, "updatePlacesList" + "PLACE WITH NULL DATA");
                }
            }
            // The search progress dialog from onSearch is closed once the list is built.
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.cancel();
            }
            // false matters here. clearPlacesList would remove the old "pl" child and set
            // placesAccordion to null, so the add below would receive null.
            hideData2(false);
            // The earlier list is removed before the new one is added, so at most the newest list
            // stays in contentPanel.
            if (placesAccordion != null) {
                c.a.u.r content = contentPanel;
                if (content != null) {
                    c.a.u.o previous = (c.a.u.r) Utils.findComponent(content, "pl");
                    if (previous != null) {
                        previous.T4();
                    }
                }
            }
            contentPanel.M6(placesAccordion);
            contentPanel.Y6(200);
            contentPanel.u8();
        } catch (Exception err) {
            Logger.logErrorWithReport(TAG, true, "()->Error:" + err.toString(), "updatePlacesList");
        }
    }

    /**
     * Builds a new workshops accordion and list for each response, adding a row per array entry.
     * It is placed at North only when the array is non-empty and accordionPanel has no "ac_ws"
     * child yet. The field always points to the newest accordion.
     */
    private void updateWorkShopsList2(b.a.a.a.a_2 workShops) {
        (this.workShopAccordion = new c.a.f.a_2('\ue5cc', '\ue5cf', "glc_workShopEmblem")).d9("glc_accordionHeaderWorkShops");
        c.a.u.o accordion = this.workShopAccordion;
        int i = 0;
        accordion.T5(false);
        this.workShopAccordion.u5(false);
        this.workShopAccordion.G5("ac_ws");
        (workShopsList = c.a.u.j1.b_2.o()).K8(false);
        workShopsList.g6(false);
        // With a null or empty array the accordion is built but never added, and the places list
        // is left alone.
        if (workShops != null) {
            int count = workShops.d();
            if (count > 0) {
                for (; i < count; i++) {
                    try {
                        // Missing keys fall back to "" or 0.0. A failure on one entry is logged
                        // and the loop moves on to the next.
                        b.a.a.a.c_2 workShop = workShops.f(i);
                        String locationName = workShop.u("locationName", "");
                        String locationAddress = workShop.u("locationAddress", "");
                        String locationDescription = workShop.u("locationDescription", "");
                        double locationLatitude = workShop.p("locationLatitude", 0.0);
                        double locationLongitude = workShop.p("locationLongitude", 0.0);
                        String locationContactName = workShop.u("locationContactName", "");
                        String locationPhone1 = workShop.u("locationPhone1", "");
                        String locationPhone2 = workShop.u("locationPhone2", "");
                        Logger.logInfo(TAG, "updateWorkShopsList" + "()->-----------------------------------------");
                        Logger.logInfo(TAG, "updateWorkShopsList" + "()->WORKSHOP ITEM");
                        Logger.logInfo(TAG, "updateWorkShopsList" + "()->-----------------------------------------");
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationName       :" + locationName);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationAddress    :" + locationAddress);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationDescription:" + locationDescription);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationLatitude   :" + locationLatitude);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationLongitude  :" + locationLongitude);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationContactName:" + locationContactName);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationPhone1     :" + locationPhone1);
                        Logger.logInfo(TAG, "updateWorkShopsList()->locationPhone2     :" + locationPhone2);
                        Logger.logInfo(TAG, "updateWorkShopsList" + "()->------------------------------------------");
                        CtmMultiButton item = Utils.createNotificationMessage("glc_itemWorkShop",
                                '\ue0c8', "glc_workShopIcon", '\0', null, locationName, locationAddress, locationPhone1, null,
                                "glc_itemWorkShopLine1", "glc_itemWorkShopLine2", "glc_itemWorkShopLine2", null,
                                false);
                        // The row keeps its coordinates and first phone so the click handler reads
                        // them from the clicked source.
                        item.putData("latitude", locationLatitude);
                        item.putData("longitude", locationLongitude);
                        item.putData("phoneNumber", locationPhone1);
                        item.Q8(new c.a.u.g1.b_2() {
                            @Override
                            public void L(c.a.u.g1.a_2 event) {
                                // A workshop tap always sets the DESTINATION marker, whatever the
                                // current locationType, and copies its name and phone into the
                                // destination fields.
                                CtmMultiButton source = (CtmMultiButton) event.b();
                                try {
                                    double latitude = (Double) source.getDataValue("latitude");
                                    double longitude = (Double) source.getDataValue("longitude");
                                    String phoneNumber = (String) source.getDataValue("phoneNumber");
                                    destinationNameField.setText(locationName);
                                    phoneField.setText(phoneNumber);
                                    setMarkerInMap(LocationType.DESTINATION, latitude, longitude, "");
                                    hideData2(true);
                                    if (mainPanel != null) {
                                        mainPanel.pb();
                                    }
                                } catch (b.a.a.a.b_2 err) {
                                    Logger.logError(TAG, "updateWorkShopsList" + "Error1:" + err.toString());
                                }
                            }
                        });
                        workShopsList.M6(item);
                    } catch (Exception err) {
                        Logger.logError(TAG, "updateWorkShopsListError2:" + err.toString());
                    }
                }
                // workShopsList is always non-null at this point, so an open places list is always
                // closed when workshops arrive.
                if (workShopsList != null) {
                    clearPlacesList();
                }
                String workShopsText = Utils.getText("glc_workshops", "WORKSHOPS");
                c.a.u.r header = Utils.createNotificationMessage("glc_accordionHeaderWorkShops",
                        '\ue0af', "glc_workShopIcon", CtmMultiButton.separator, null, workShopsText,
                        "", null, null, "glc_itemWorkShopLine1", null, null, null, false);
                header.F8(null);
                // Opening the workshops panel stops editing in all three text fields and collapses
                // the destination info, so only one panel is open.
                this.workShopAccordion.X8(header, workShopsList);
                this.workShopAccordion.Y8(new c.a.u.g1.b_2() {
                    @Override
                    public void L(c.a.u.g1.a_2 event) {
                        Utils.setNativeLevel(ProgressReporter.lastValue);
                        if (destinationNameField.getTextField().n()) {
                            destinationNameField.stopEditing();
                        }
                        if (phoneField.getTextField().n()) {
                            phoneField.stopEditing();
                        }
                        if (descriptionField.getTextField().n()) {
                            descriptionField.stopEditing();
                        }
                        setDestinationInfoExpanded(false);
                    }
                });
                paintComponentInFrontOfMap(this.workShopAccordion, "North");
            }
        }
    }

    /**
     * Y7 on the edit button is passed to c.a.u.j.a as a Runnable, skipped if the button is null at
     * that time.
     */
    private void refreshEditButton() {
        c.a.u.j.a(new Runnable() {
            @Override
            public void run() {
                if (editLocationButton != null) {
                    editLocationButton.Y7();
                }
            }
        });
    }

    /**
     * Runs on a thread named "rws", and only in SELECT_DESTINATION. Online, it requests the
     * workshops list at once. Offline, it registers Utils.waitForNetwork on lock, whose callback
     * makes the request, and then waits on lock.
     */
    private void checkConnectionToRequestWorkShops() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mode == ScreenMode.SELECT_DESTINATION) {
                    boolean isNet = Utils.isConnected();
                    // wait must be called while holding lock's monitor, or Java throws
                    // IllegalMonitorStateException.
                    synchronized (lock) {
                        if (!isNet) {
                            // wait on the lock until the network is back, then request the list
                            Utils.waitForNetwork(lock, new Utils.NetworkListener() {
                                @Override
                                public void onNetworkRestored() {
                                    Logger.logInfo(TAG, "checkConnectionToRequestWorkShops" + "()-> NETWORK_RESTABLISHED");
                                    requestWorkShopsList();
                                }
                            });
                            try {
                                // An interrupt ends the wait silently and the thread finishes
                                // without requesting anything.
                                lock.wait();
                            } catch (InterruptedException err) {}
                        } else {
                            requestWorkShopsList();
                        }
                    }
                }
            }
        }, "rws").start();
    }

    /**
     * Does nothing when AppState disables it. Platform -1 starts GPS directly. Platform 1 asks for
     * the fine-location permission and reacts to each status. Platform 2 checks the permission
     * and, if it is missing, shows a disclaimer whose YES starts IosPermissionRequester. Any other
     * platform value does nothing.
     */
    private void findMeLocation() {
        boolean enabled = AppState.isFindLocationEnabled();
        String permissionTitle = Utils.getText("app_titleRequiresPermission", "Required permission");
        if (enabled) {
            int platform = Utils.getPlatformType();
            if (platform != -1) {
                if (platform != 1) {
                    if (platform == 2) {
                        if (Utils.isLocationPermissionGranted()) {
                            startGps();
                        } else {
                            String message = LocalizedTexts.getLocationPermissionCallDialogDisclaimer();
                            dialogManager.showDefault(new DialogListener() {
                                @Override
                                public void onDismiss(int dialogId, int button) {
                                    // Button 0 is handled as YES and 2 as NOT; any other value
                                    // does nothing.
                                    if (button != 0) {
                                        if (button == 2) {
                                            Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.NOT");
                                            mainPanel.pb();
                                        }
                                    } else {
                                        Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.YES");
                                        mainPanel.pb();
                                        new IosPermissionRequester().requestPermission("isRequestedLocation");
                                    }
                                }

                                @Override
                                public void onItems(int dialogId, int button, String[] items) {
                                    DialogCallbacks.notifyItems(this, dialogId, button, items);
                                }

                                @Override
                                public void onPayload(int dialogId, int button, b.a.a.a.c_2 data) {
                                    DialogCallbacks.notifyPayload(this, dialogId, button, data);
                                }

                                @Override
                                public void onData(int dialogId, int button, Object value) {
                                    DialogCallbacks.notifyData(this, dialogId, button, value);
                                }

                                @Override
                                public void onButton(int dialogId, int button, int value) {
                                    DialogCallbacks.notifyButton(this, dialogId, button, value);
                                }
                            }, this.mainPanel, '\ue575', "app_iconInfoDialog", 191, permissionTitle, message, "YES", null,
                                    "NOT", 10, 1, false, false);
                        }
                    }
                } else {
                    // The status listener below runs for the fine-location request and for any
                    // other permission the requester reports. Background location is also handled;
                    // other permission names are ignored.
                    NativePermissionRequester permissionRequester = new NativePermissionRequester();
                    permissionRequester.setStatusListener(new NativePermissionRequester.PermissionStatusListener() {
                        @Override
                        public void onPermissionStatus(String permission, NativePermissionRequester.PermissionStatus status) {
                            Logger.logInfo(TAG, "findMeLocation" + "()->permission:" + permission + "->" + status);
                            CtmDialog dialog = new CtmDialog();
                            if (!permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION") && status != null) {
                                    // For background location, REQUESTING goes to
                                    // requestFromDialog, and NOTIFICATION_ACCESS shows a
                                    // disclaimer with ok/cancel whose ok re-requests natively.
                                    // NOT_GRANTED shows the not-available message, and GRANTED
                                    // starts GPS.
                                    switch (status) {
                                        case REQUESTING:
                                            permissionRequester.requestFromDialog(permission);
                                            break;
                                        case NOTIFICATION_ACCESS:
                                            {
                                                String message = LocalizedTexts.getBackgroundLocationPermissionCallDialogDisclaimer();
                                                dialog.showDefault(new DialogListener() {
                                                    @Override
                                                    public void onDismiss(int dialogId, int button) {
                                                        if (button != 0) {
                                                            if (button == 2) {
                                                                Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.NOT");
                                                                mainPanel.pb();
                                                            }
                                                        } else {
                                                            Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.YES");
                                                            mainPanel.pb();
                                                            permissionRequester.requestNativePermission2(permission, true);
                                                        }
                                                    }

                                                    @Override
                                                    public void onItems(int dialogId, int button, String[] items) {
                                                        DialogCallbacks.notifyItems(this, dialogId, button, items);
                                                    }

                                                    @Override
                                                    public void onPayload(int dialogId, int button, b.a.a.a.c_2 data) {
                                                        DialogCallbacks.notifyPayload(this, dialogId, button, data);
                                                    }

                                                    @Override
                                                    public void onData(int dialogId, int button, Object value) {
                                                        DialogCallbacks.notifyData(this, dialogId, button, value);
                                                    }

                                                    @Override
                                                    public void onButton(int dialogId, int button, int value) {
                                                        DialogCallbacks.notifyButton(this, dialogId, button, value);
                                                    }
                                                }, mainPanel, '\ue575', "app_iconInfoDialog", 191, permissionTitle, message,
                                                        "app_ok", null, "app_cancel", 10, 1, false, false);
                                                break;
                                            }
                                        case NOT_GRANTED:
                                            {
                                                String message = LocalizedTexts.getLocationNotAvailableMessage();
                                                dialog.showDefault(new DialogListener() {
                                                    @Override
                                                    public void onDismiss(int dialogId, int button) {
                                                        if (button == 0 || button == 2) {
                                                            Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.YES");
                                                            Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.NOT");
                                                            mainPanel.pb();
                                                        }
                                                    }

                                                    @Override
                                                    public void onItems(int dialogId, int button, String[] items) {
                                                        DialogCallbacks.notifyItems(this, dialogId, button, items);
                                                    }

                                                    @Override
                                                    public void onPayload(int dialogId, int button, b.a.a.a.c_2 data) {
                                                        DialogCallbacks.notifyPayload(this, dialogId, button, data);
                                                    }

                                                    @Override
                                                    public void onData(int dialogId, int button, Object value) {
                                                        DialogCallbacks.notifyData(this, dialogId, button, value);
                                                    }

                                                    @Override
                                                    public void onButton(int dialogId, int button, int value) {
                                                        DialogCallbacks.notifyButton(this, dialogId, button, value);
                                                    }
                                                }, mainPanel, '\ue88e', "app_iconInfoDialog", 191,
                                                        ForceSosApp.dialogTitle, message, "app_ok", null, null, 10, 1,
                                                        false, false);
                                                break;
                                            }
                                        case GRANTED:
                                            mainPanel.pb();
                                            startGps();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else if (status != null) {
                                switch (status) {
                                    case REQUESTING:
                                        permissionRequester.requestFromDialog(permission);
                                        break;
                                    case NOTIFICATION_ACCESS:
                                        {
                                            String message = LocalizedTexts.getLocationPermissionCallDialogDisclaimer();
                                            dialog.showDefault(new DialogListener() {
                                                @Override
                                                public void onDismiss(int dialogId, int button) {
                                                    if (button != 0) {
                                                        if (button == 2) {
                                                            Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.NOT");
                                                            mainPanel.pb();
                                                        }
                                                    } else {
                                                        Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.YES");
                                                        mainPanel.pb();
                                                        permissionRequester.requestNativePermission2(permission, true);
                                                    }
                                                }

                                                @Override
                                                public void onItems(int dialogId, int button, String[] items) {
                                                    DialogCallbacks.notifyItems(this, dialogId, button, items);
                                                }

                                                @Override
                                                public void onPayload(int dialogId, int button, b.a.a.a.c_2 data) {
                                                    DialogCallbacks.notifyPayload(this, dialogId, button, data);
                                                }

                                                @Override
                                                public void onData(int dialogId, int button, Object value) {
                                                    DialogCallbacks.notifyData(this, dialogId, button, value);
                                                }

                                                @Override
                                                public void onButton(int dialogId, int button, int value) {
                                                    DialogCallbacks.notifyButton(this, dialogId, button, value);
                                                }
                                            }, mainPanel, '\ue575', "app_iconInfoDialog", 191, permissionTitle, message,
                                                    "YES", null, "NOT", 10, 1, false, false);
                                            break;
                                        }
                                    case NOT_GRANTED:
                                        {
                                            String message = LocalizedTexts.getLocationNotAvailableMessage();
                                            dialog.showDefault(new DialogListener() {
                                                @Override
                                                public void onDismiss(int dialogId, int button) {
                                                    if (button == 0 || button == 2) {
                                                        Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.YES");
                                                        Logger.logInfo(TAG, "findMeLocation" + "()->DialogClick.NOT");
                                                        mainPanel.pb();
                                                    }
                                                }

                                                @Override
                                                public void onItems(int dialogId, int button, String[] items) {
                                                    DialogCallbacks.notifyItems(this, dialogId, button, items);
                                                }

                                                @Override
                                                public void onPayload(int dialogId, int button, b.a.a.a.c_2 data) {
                                                    DialogCallbacks.notifyPayload(this, dialogId, button, data);
                                                }

                                                @Override
                                                public void onData(int dialogId, int button, Object value) {
                                                    DialogCallbacks.notifyData(this, dialogId, button, value);
                                                }

                                                @Override
                                                public void onButton(int dialogId, int button, int value) {
                                                    DialogCallbacks.notifyButton(this, dialogId, button, value);
                                                }
                                            }, mainPanel, '\ue88e', "app_iconInfoDialog", 191,
                                                    ForceSosApp.dialogTitle, message, "app_ok", null, null, 10, 1,
                                                    false, false);
                                            break;
                                        }
                                    case GRANTED:
                                        mainPanel.pb();
                                        startGps();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onNativePermissionStatus(NativePermissionRequester requester, String permission,
                                NativePermissionRequester.PermissionStatus status) {
                            PermissionListenerStubs.notifyListener(this, requester, permission, status);
                        }
                    });
                    permissionRequester.requestNativePermission2("android.permission.ACCESS_FINE_LOCATION", false);
                }
            } else {
                startGps();
            }
        } else {
            Logger.logInfo(TAG, "findMeLocation" + "()->disable in AppConfig...");
        }
    }

    /**
     * Builds a comma-joined address from street, locationByIp, province, province2 and country in
     * locationJson; it is not limited to any provider. Without a country, and for combinations not
     * listed, it returns the localized not-available text.
     */
    private String getAddressFromGoogle(LocationType type, String locationJson) {
        String address = Utils.getText("as_notLocationAvailable", "Not available");
        String country = "";
        String province = "";
        String province2 = "";
        String ipLocation = "";
        String street = "";
        try {
            // Fields are read in order. If a read throws, every field not yet read stays "", so
            // the branches below still pick a shorter form. For example, a failure at province
            // leaves only country, and the result is just the country.
            b.a.a.a.c_2 location = new b.a.a.a.c_2(locationJson);
            country = location.h("country");
            location.h("isoCountry");
            province = location.h("province");
            province2 = location.h("province2");
            ipLocation = location.h("locationByIp");
            street = location.h("street");
            // The check ignores case, so "Unnamed Road" also clears the street and the address
            // falls back to the forms without a street.
            if (street.toLowerCase().equals("unnamed road")) {
                street = "";
            }
            location.h("address");
            location.h("postalCode");
            location.h("timeLocation");
        } catch (b.a.a.a.b_2 err) {
            if (type == LocationType.ORIGIN) {
                Logger.logInfo(TAG, "getAddressFromGoogle()->Error1:" + err.toString());
            } else {
                Logger.logInfo(TAG, "getAddressFromGoogle()->Error2:" + err.toString());
            }
        }
        // For example, street "Elm St", ipLocation "Downtown", province "Lake", province2 "Lake",
        // country "Norland" give "Elm St,Downtown,Lake,Norland"; with province2 "Hill" the next
        // branch gives "Elm St,Downtown,Lake,Hill,Norland".
        if (!street.equals("") && !ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("") && province.equals(province2)) {
            address = street + "," + ipLocation + "," + province + "," + country;
        } else if (!street.equals("") && !ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")
                && !province.equals(province2)) {
            address = street + "," + ipLocation + "," + province + "," + province2 + "," + country;
        } else if (street.equals("") && !ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")
                && province.equals(province2)) {
            address = ipLocation + "," + province + "," + country;
        } else if (street.equals("") && !ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")
                && !province.equals(province2)) {
            address = ipLocation + "," + province + "," + province2 + "," + country;
        } else if (!street.equals("") && ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")
                && !province.equals(province2)) {
            address = street + "," + province + "," + province2 + "," + country;
        } else if (!street.equals("") && ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")
                && province.equals(province2)) {
            address = street + "," + province + "," + country;
        } else if (!street.equals("") && !ipLocation.equals("") && province.equals("") && !province2.equals("") && !country.equals("")) {
            address = street + "," + ipLocation + "," + province2 + "," + country;
        } else if (!street.equals("") && !ipLocation.equals("") && !province.equals("") && province2.equals("") && !country.equals("")) {
            address = street + "," + ipLocation + "," + province + "," + country;
        } else if (!street.equals("") && !ipLocation.equals("") && province.equals("") && province2.equals("") && !country.equals("")) {
            address = street + "," + ipLocation + "," + country;
        } else if (street.equals("") && ipLocation.equals("") && province.equals("") && province2.equals("") && !country.equals("")) {
            address = country;
        } else if (street.equals("") && ipLocation.equals("") && province.equals("") && !province2.equals("") && !country.equals("")) {
            address = province2 + "," + country;
        } else if (street.equals("") && ipLocation.equals("") && !province.equals("") && province2.equals("") && !country.equals("")) {
            address = province + "," + country;
        } else if (street.equals("") && !ipLocation.equals("") && province.equals("") && province2.equals("") && !country.equals("")) {
            address = ipLocation + "," + country;
        } else if (!street.equals("") && ipLocation.equals("") && province.equals("") && province2.equals("") && !country.equals("")) {
            address = street + "," + country;
        } else if (!street.equals("") && ipLocation.equals("") && province.equals("") && !province2.equals("") && !country.equals("")) {
            address = street + "," + province2 + "," + country;
        } else if (street.equals("") && !ipLocation.equals("") && province.equals("") && !province2.equals("") && !country.equals("")) {
            address = ipLocation + "," + province2 + "," + country;
        } else if (!street.equals("") && ipLocation.equals("") && !province.equals("") && province2.equals("") && !country.equals("")) {
            address = street + "," + province + "," + country;
        } else if (street.equals("") && ipLocation.equals("") && !province.equals("") && !province2.equals("") && !country.equals("")) {
            address = province + "," + province2 + "," + country;
        }
        return address;
    }

    /**
     * Shared reset used after most actions. It collapses both accordion bodies, stops editing in
     * the three text fields, drops the edit overlay and restores the edit button for the current
     * target, and clears the places list only when asked to. Errors are only logged.
     */
    private void hideData2(boolean clearPlaces) {
        try {
            c.a.f.a_2 accordion = this.workShopAccordion;
            if (accordion != null) {
                c.a.u.r list = this.workShopsList;
                if (list != null) {
                    accordion.Z8(list);
                }
            }
            if (destinationAccordion != null && destinationInfoAccordion != null) {
                destinationAccordion.Z8(destinationInfoAccordion);
            }
            if (destinationNameField.getTextField().n()) {
                destinationNameField.stopEditing();
            }
            if (phoneField.getTextField().n()) {
                phoneField.stopEditing();
            }
            if (descriptionField.getTextField().n()) {
                descriptionField.stopEditing();
            }
            removeEditCheckMark();
            updateEditButton(locationType);
            setEditButtonVisible(true);
            if (clearPlaces) {
                clearPlacesList();
            }
        } catch (Exception err) {
            Logger.logError(TAG, "hideData()->Error    :" + err.toString());
        }
    }

    /**
     * True when Utils.containsComponent finds a contentPanel child tagged "icon_update", which is
     * how onBack tells that edit mode is active.
     */
    private boolean isIconUpdatePresent() {
        if (Utils.containsComponent(contentPanel, "icon_update")) {
            return true;
        }
        return false;
    }

    /**
     * Compares with the stored origin for ORIGIN and with the stored destination for any other
     * type. Missing coordinates count as 0.0, and a read error returns false.
     */
    private boolean isSameOriginAndDestinationLocation(LocationType type, double latitude, double longitude) {
        boolean same = false;
        double savedLatitude;
        double savedLongitude;
        try {
            b.a.a.a.c_2 location;
            if (type == LocationType.ORIGIN) {
                location = ForceSosApp.getOriginLocation();
            } else {
                location = ForceSosApp.getDestinationLocation();
            }
            if (location.i("latitude")) {
                savedLatitude = location.c("latitude");
            } else {
                savedLatitude = 0.0;
            }
            if (location.i("longitude")) {
                savedLongitude = location.c("longitude");
            } else {
                savedLongitude = 0.0;
            }
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "isSameOriginAndDestinationLocation()->Error    :" + err.toString());
            return false;
        }
        // True only for an exact double match with a non-zero stored pair. For example, stored
        // (10.5, -66.9) against (10.5, -66.9) is true; a stored (0.0, 0.0) never matches.
        return savedLatitude == latitude && savedLongitude == longitude && savedLatitude != 0.0 && savedLongitude != 0.0 ? true : same;
    }

    /**
     * Draws the route between the stored origin and destination. If either cannot be read, nothing
     * is requested and the pair is logged. The finished route replaces the earlier overlay, and
     * the camera is moved to its bounds.
     */
    public void paintPath2() {
        c.a.m.c_2 destination = null;
        c.a.m.c_2 origin;
        try {
            b.a.a.a.c_2 originData = ForceSosApp.getOriginLocation();
            double latitude = originData.c("latitude");
            double longitude = originData.c("longitude");
            origin = new c.a.m.c_2(latitude, longitude);
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "paintPath()->Error1:" + err.toString());
            origin = null;
        }
        try {
            b.a.a.a.c_2 destinationData = ForceSosApp.getDestinationLocation();
            double latitude = destinationData.c("latitude");
            double longitude = destinationData.c("longitude");
            destination = new c.a.m.c_2(latitude, longitude);
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "paintPath()->Error2:" + err.toString());
        }
        try {
            // The key is only logged as null or masked before it is passed to Utils.requestRoute.
            String apiKey = ForceSosApp.getMapsApiKey();
            Logger.logInfo(TAG, "paintPath()->apiKey:" + (apiKey == null ? "null" : "****"));
            if (origin != null && destination != null) {
                Utils.requestRoute(ForceSosApp.routeService, apiKey, origin, destination, new Utils.RouteListener() {
                    @Override
                    public void onConnectionStatus(ServiceListener.ResultCode event, String message) {
                        switch (event) {
                            case SOCKET_TIME_OUT:
                            case CONN_TIME_OUT:
                            case ERROR_CONNECTION:
                                ForceSosApp.showNoConnection("GuiLocationConfirmation");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ForceSosApp.reportError("0", "0", "0", "0", "E1:" + error, TAG, "paintPath");
                    }

                    @Override
                    public void onRouteReady(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 data) {
                        // The old overlay is removed just before the new one is added, so only one
                        // route is stored in pathOverlay at a time. J9 gets 16711680 and K9 gets 5
                        // before drawing.
                        if (mapContainer != null) {
                            mapContainer.J9(16711680);
                            mapContainer.K9(5);
                            removePath();
                            pathOverlay = mapContainer.Z8(points);
                            mapContainer.k9(bounds);
                        } else {
                            ForceSosApp.reportError("0", "0", "0", "0", "null map component", TAG, "paintPath");
                        }
                    }

                    @Override
                    public void onRoutePoints(c.a.m.c_2[] points, b.a.a.a.c_2 data) {}

                    @Override
                    public void onRouteDetails(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 data, b.a.a.a.c_2 details) {
                        RouteListenerDefaults.onRouteDetails(this, points, bounds, data, details);
                    }
                });
            } else {
                Logger.logError(TAG, "paintPath()->error creating path:" + origin + "," + destination);
            }
        } catch (Exception err) {
            Logger.logErrorWithReport(TAG, true, "Error3:" + err.toString(), "paintPath");
        }
    }

    /**
     * Redraws the stored origin or destination marker for type, skipping any point with a zero
     * coordinate. It neither moves the camera nor requests an address.
     */
    public void setCurrentLocationInMap2(LocationType type) {
        String meText = Utils.getText("as_MeLocation", "ME");
        String destinationText = Utils.getText("app_destinantion", "DESTINATION");
        updateToolBarTitle(type);
        if (type == LocationType.ORIGIN) {
            try {
                b.a.a.a.c_2 origin = ForceSosApp.getOriginLocation();
                double latitude;
                if (origin.i("latitude")) {
                    latitude = origin.c("latitude");
                } else {
                    latitude = 0.0;
                }
                double longitude;
                if (origin.i("longitude")) {
                    longitude = origin.c("longitude");
                } else {
                    longitude = 0.0;
                }
                if (latitude != 0.0 && longitude != 0.0) {
                    originMarker = Utils.placeMarker(mapContainer, originMarker, new c.a.u.g1.b_2() {
                        @Override
                        public void L(c.a.u.g1.a_2 event) {
                            locationType = LocationType.ORIGIN;
                            updateToolBarTitle(locationType);
                            Logger.logInfo(TAG, "setCurrentLocationInMap()->onClick:" + String.valueOf(type));
                        }
                    }, '\ue56a', "app_iconOriginLocation", meText, latitude, longitude, true);
                }
            } catch (b.a.a.a.b_2 err) {
                Logger.logError(TAG, "setCurrentLocationInMap()->Error1:" + err.toString());
            }
        } else {
            try {
                b.a.a.a.c_2 destination = ForceSosApp.getDestinationLocation();
                double latitude;
                if (destination.i("latitude")) {
                    latitude = destination.c("latitude");
                } else {
                    latitude = 0.0;
                }
                double longitude;
                if (destination.i("longitude")) {
                    longitude = destination.c("longitude");
                } else {
                    longitude = 0.0;
                }
                if (latitude != 0.0 && longitude != 0.0) {
                    destinationMarker = Utils.placeMarker(mapContainer, destinationMarker, new c.a.u.g1.b_2() {
                        @Override
                        public void L(c.a.u.g1.a_2 event) {
                            locationType = LocationType.DESTINATION;
                            updateToolBarTitle(locationType);
                            Logger.logInfo(TAG, "setCurrentLocationInMap()->onClick:" + String.valueOf(type));
                        }
                    }, '\ue0c8', "app_iconDestinationLocation", destinationText, latitude, longitude, true);
                }
            } catch (b.a.a.a.b_2 err) {
                Logger.logError(TAG, "setCurrentLocationInMap()->Error2:" + err.toString());
            }
        }
    }

    /**
     * May be called at any time; every notification site checks for null.
     */
    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    /**
     * Places the origin marker from location and moves the camera, then either requests an address
     * or stores location directly as the origin. lastLatitude and lastLongitude win over latitude
     * and longitude, mapCenter defaults to true and mapZoom to 15.
     */
    public void setLastLocation(b.a.a.a.c_2 location, boolean requestAddress, boolean originConfirmed) {
        try {
            // CONFIRM_LOCATION first shows the question with the stored origin's current address,
            // before any new lookup finishes.
            if (mode == ScreenMode.CONFIRM_LOCATION) {
                b.a.a.a.c_2 origin = ForceSosApp.getOriginLocation();
                if (!origin.toString().equals("{}")) {
                    String address = origin.h("address");
                    showConfirmationQuestion(confirmPanel, address);
                }
            }
            double latitude;
            if (location.i("lastLatitude")) {
                latitude = location.c("lastLatitude");
            } else if (location.i("latitude")) {
                latitude = location.c("latitude");
            } else {
                latitude = 0.0;
            }
            double longitude;
            if (location.i("lastLongitude")) {
                longitude = location.c("lastLongitude");
            } else if (location.i("longitude")) {
                longitude = location.c("longitude");
            } else {
                longitude = 0.0;
            }
            String accuracy = location.i("lastAccuracy") ? location.h("lastAccuracy") : "0";
            String altitude = location.i("lastAltitude") ? location.h("lastAltitude") : "";
            boolean mapCenter;
            if (location.i("mapCenter")) {
                mapCenter = location.b("mapCenter");
            } else {
                mapCenter = true;
            }
            // Zoom defaults to 15 when location carries no mapZoom.
            int mapZoom = location.i("mapZoom") ? location.d("mapZoom") : 15;
            if (latitude != 0.0 && longitude != 0.0) {
                String meText = Utils.getText("as_MeLocation", "ME");
                originMarker = Utils.placeLastLocationMarker(mapContainer, originMarker, new c.a.u.g1.b_2() {
                    @Override
                    public void L(c.a.u.g1.a_2 event) {
                        Logger.logInfo(TAG, "setLastLocation()->onClick:ORIGIN");
                        if (mode == ScreenMode.SELECT_DESTINATION) {
                            locationType = LocationType.ORIGIN;
                            updateToolBarTitle(locationType);
                        }
                    }
                }, '\ue56a', "app_iconOriginLocation", meText, latitude, longitude, mapCenter, originConfirmed);
            } else {
                // With no usable point, the camera moves to the partner coordinates at the zoom
                // read under time6, default "7", and no marker is placed; a lookup may still run
                // for those coordinates.
                latitude = Double.parseDouble(c.a.k.v.e("partnerLatitude", "0"));
                longitude = Double.parseDouble(c.a.k.v.e("partnerLongitude", "0"));
                mapZoom = Integer.parseInt(c.a.k.v.e("time6", "7"));
            }
            Utils.moveMapCamera(mapContainer, latitude, longitude, mapZoom, mapCenter);
            // Always requests for ORIGIN. The altitude and accuracy captured above are put onto
            // the result before it is stored.
            if (requestAddress) {
                activeRequest = ForceSosApp.requestAddress("" + latitude, "" + longitude, LocationType.ORIGIN,
                        new ForceSosApp.AddressCallback() {
                    @Override
                    public void onConnectionStatus(ServiceListener.ResultCode event) {
                        Logger.logInfo(TAG, "onConnectionStatus()->event:" + event);
                        if (event == ServiceListener.ResultCode.ERROR_CONNECTION || event == ServiceListener.ResultCode.SOCKET_TIME_OUT) {
                            ForceSosApp.showNoConnection("GuiLocationConfirmation");
                        }
                    }

                    @Override
                    public void onLocationResult(b.a.a.a.c_2 locationData, LocationType type) {
                        try {
                            Logger.logInfo(TAG, "onLocationResult()->locationData[" + type + "]:" + locationData.toString());
                            if (mode == ScreenMode.SELECT_DESTINATION) {
                                locationData.x("lastAltitude", altitude);
                                locationData.x("lastAccuracy", accuracy);
                                setLocationInformation(type, locationData, vehicleData);
                                // After storing the result under the type the callback reports,
                                // the target switches to DESTINATION so later picks and edits
                                // change the destination; the listener is then told DESTINATION.
                                locationType = LocationType.DESTINATION;
                                if (locationListener != null) {
                                    locationListener.onLocationSelected(locationType, locationData);
                                }
                            } else {
                                updateOriginLocationInformation(locationData, type, "");
                            }
                        } catch (b.a.a.a.b_2 err) {
                            Logger.logError(TAG, "onLocationResult()->Error:" + err.toString());
                        }
                    }

                    @Override
                    public void onFinished() {
                        CallbackRegistrar.onFinished(this);
                    }
                });
            } else {
                // Without a lookup, location itself becomes the origin with an empty reference.
                // This runs in every mode, including the applyLastLocation call made after a
                // destination is stored.
                updateOriginLocationInformation(location, LocationType.ORIGIN, "");
            }
        } catch (b.a.a.a.b_2 err) {
            Logger.logError(TAG, "setLastLocation()->Error:" + err.toString());
        }
    }

    /**
     * Read only when an address result is stored, so it should be set before show() for the
     * vehicle row to fill in.
     */
    public void setVehicleData(b.a.a.a.c_2 vehicle) {
        vehicleData = vehicle;
    }

    /**
     * Call once after construction. It registers a b9 listener that calls Utils.setScreenState(1),
     * calls mainPanel.nb, then starts the permission and GPS flow and the workshops fetch.
     */
    public void show() {
        mainPanel.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 event) {
                Logger.logInfo(TAG, "addShowListener()->showCompleted");
                Utils.setScreenState(1);
            }
        });
        mainPanel.nb();
        findMeLocation();
        checkConnectionToRequestWorkShops();
        // SELECT_DESTINATION alone also animates the toolbar title and calls Y7 on the edit button
        // through c.a.u.j.a.
        if (mode == ScreenMode.SELECT_DESTINATION) {
            c.a.u.j.a(new Runnable() {
                @Override
                public void run() {
                    toolBar.animateTitle2();
                    editLocationButton.Y7();
                }
            });
        }
    }

    /**
     * Calls pb on the parent passed to the constructor; with a null parent it does nothing.
     */
    public void finishScreen() {
        c.a.u.z parent = activity;
        if (parent != null) {
            parent.pb();
        }
    }

    /**
     * Builds the destination-info body and assigns the three summary rows and the three text
     * fields to their fields as a side effect. On error, it returns whatever panel exists so far,
     * or null if the first container failed.
     */
    public c.a.u.r createDestinationInfoAccordion() {
        c.a.u.r panel = null;
        try {
            panel = new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diCntBgn");
            c.a.u.r dataPanel = new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diBgnDestinationData");
            c.a.u.r editPanel = new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diBgnDestinationDataEdit");
            new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diBgnVehicle");
            new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diBgnOrigin");
            new c.a.u.r(c.a.u.j1.b_2.t(), "glc_diBgnDestination");
            String vehicleText = Utils.getText("glc_vehicle", "Vehicle");
            String originText = Utils.getText("glc_origin", "Origin");
            String destinationText = Utils.getText("glc_destination", "Destination");
            String destinationNameText = Utils.getText("glc_destinationName", "Destination name");
            String phoneText = Utils.getText("glc_destinationPhoneNumber", "Phone number");
            String descriptionText = Utils.getText("glc_destinationDescription", "Description");
            // Every row starts with "..." as its text; applyLastLocation and
            // setLocationInformation depend on that placeholder for originItem.
            vehicleItem = Utils.createNotificationMessage("glc_diBgnVehicle", '\ue531', "glc_workShopIcon",
                    CtmMultiButton.separator, null, vehicleText, "...", null, null,
                    "glc_diVehicleTitle", "glc_diInfoData", null, null, false);
            originItem = Utils.createNotificationMessage("glc_diBgnOrigin", '\ue1b3',
                    "glc_diIconOriginDestination", CtmMultiButton.separator, null, originText,
                    "...", null, null, "glc_diTitleOrigin", "glc_diInfoDataOriginDestination", null, null, false);
            destinationItem = Utils.createNotificationMessage("glc_diBgnDestination", '\ue55f',
                    "glc_diIconOriginDestination", CtmMultiButton.separator, null, destinationText,
                    "...", null, null, "glc_diTitleDestination", "glc_diInfoDataOriginDestination", null, null, false);
            // Name, phone and description fields share one style; the label marks the name with
            // "*", and Continue in destination mode enforces it.
            SearchTextComponent nameField = new SearchTextComponent();
            nameField.setFieldUiid("gupi_textInputComponent");
            nameField.setLabelUiid("gupi_labelField");
            nameField.setLabelText("*" + destinationNameText);
            nameField.setMultiLine(false);
            nameField.setLabelPosition("North");
            nameField.setColumns(524288);
            nameField.build();
            destinationNameField = nameField;
            SearchTextComponent phoneNumberField = new SearchTextComponent();
            phoneNumberField.setFieldUiid("gupi_textInputComponent");
            phoneNumberField.setLabelUiid("gupi_labelField");
            phoneNumberField.setLabelText(phoneText);
            phoneNumberField.setMultiLine(false);
            phoneNumberField.setLabelPosition("North");
            phoneNumberField.setColumns(524291);
            phoneNumberField.build();
            phoneField = phoneNumberField;
            SearchTextComponent descField = new SearchTextComponent();
            descField.setFieldUiid("gupi_textInputComponent");
            descField.setLabelUiid("gupi_labelField");
            descField.setLabelText(descriptionText);
            descField.setMultiLine(false);
            descField.setLabelPosition("North");
            descField.setColumns(524288);
            descField.build();
            descriptionField = descField;
            dataPanel.M6(vehicleItem);
            dataPanel.M6(originItem);
            dataPanel.M6(destinationItem);
            editPanel.M6(destinationNameField);
            editPanel.M6(phoneField);
            editPanel.M6(descriptionField);
            panel.M6(dataPanel);
            panel.M6(editPanel);
        } catch (Exception err) {
            Logger.logError(TAG, "getAccordionDestinationInformation()->Error:" + err.toString());
        }
        return panel;
    }

    /**
     * Fetches the map from ForceSosApp into the static field and calls M9(false) and a9 with an
     * empty listener. The static field is returned, so a failure or a null map returns null.
     */
    public c.a.i.p createMapContainer() {
        try {
            int platform = Utils.getPlatformType();
            Logger.logInfo(TAG, "getMapContainer()->os:" + platform);
            mapContainer = ForceSosApp.getMapComponent();
            if (mapContainer != null) {
                mapContainer.M9(false);
                mapContainer.a9(new c.a.u.g1.b_2() {
                    @Override
                    public void L(c.a.u.g1.a_2 event) {}
                });
            } else {
                Logger.logError(TAG, "getMapContainer" + "()->mc:null");
            }
        } catch (RuntimeException err) {
            Logger.errorRemoteTag(TAG, "getMapContainer", "Error1:" + err.toString());
        } catch (Exception err) {
            Logger.errorRemoteTag(TAG, "getMapContainer", "Error2:" + err.toString());
        }
        return mapContainer;
    }

    /**
     * onLocationSelected fires when an address result is stored in destination modes. onAnswer
     * receives YES from the YES button and CONTINUE from Continue.
     */
    public interface LocationListener {
        void onLocationSelected(LocationType type, b.a.a.a.c_2 locationData);

        void onAnswer(ConfirmAnswer answer);
    }

    /**
     * Which point an action targets; everything except ORIGIN is handled as the destination.
     */
    public enum LocationType {
        ORIGIN,
        DESTINATION
    }

    /**
     * Answers passed to onAnswer; the NOT button handles its choice itself and sends none.
     */
    public enum ConfirmAnswer {
        YES,
        NOT,
        CONTINUE
    }

    /**
     * Handlers compare against CONFIRM_LOCATION and SELECT_DESTINATION only.
     * SELECT_DESTINATION_IMPROVED follows the non-confirm branches but starts with ORIGIN as
     * target and skips the SELECT_DESTINATION-only steps.
     */
    public enum ScreenMode {
        CONFIRM_LOCATION,
        SELECT_DESTINATION,
        SELECT_DESTINATION_IMPROVED
    }
}
