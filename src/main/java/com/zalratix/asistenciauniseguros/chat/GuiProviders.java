/*
 * Shows the assigned service providers from the local database as a list of rows above a map,
 * together with the client's position, the selected provider's marker and a route between the two.
 * Outside events reach providerEvents. GPS changes are turned into REFRESH_MAP records, and the
 * notify methods post their own codes. Either way the record goes through viewUpdater.postRecord
 * and is handled in showCommandView. show() builds the rows, places the first markers and starts
 * timerTask; close() stops it and sends one more GPS request with agent "0". Rows are kept in
 * providerItems, in the same order as providers, and the position of a row in that list is also
 * stored on its provider with setAccuracy. The map, route and provider marker are held in static
 * fields, so every instance shares them.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.a0;
import c.a.u.c0;
import c.a.u.h0;
import c.a.u.v0;
import c.a.u.y0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.listeners.ScreenCallbacks;
import com.zalratix.asistenciauniseguros.listeners.StatusListener;
import com.zalratix.asistenciauniseguros.listeners.ViewUpdater;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.ServiceHandlers;
import com.zalratix.asistenciauniseguros.model.provider.GpsProvider;
import com.zalratix.asistenciauniseguros.model.provider.ProgressHolder;
import com.zalratix.asistenciauniseguros.network.ActionDispatcher;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.ViewUpdateBridge;
import com.zalratix.asistenciauniseguros.spinner.CaptionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the screen building, map, list and provider GPS code does work here. The ServiceListener
 * and DialogListener methods at the end hand their arguments unchanged to ServiceEventDispatcher
 * and DialogCallbacks, passing this instance as the source.
 */
public class GuiProviders implements ServiceListener, DialogListener, StatusListener {
    /**
     * Holds the marker that setMarkerInMap places for a provider, which is the non-client branch.
     * Each call passes this value back into Utils.setMarkerInMapWithView and stores the returned
     * marker here, and addIconMarkerInMap then records it in markers. Because the field is static,
     * every instance shares it.
     */
    private static ProgressHolder clientMarker;
    /**
     * The route that paintPath draws, as returned by Utils.addPathToMap2. A null value means no
     * route is drawn. removePath clears it after taking it off mapView, and requestProviderGps
     * only redraws an unchanged provider's route while this is null.
     */
    private static c.a.i.p.i routePath;
    /**
     * Holds the toolbar, the provider list and the see-more button. updateProvidersList passes it
     * the computed etaHeight through K5.
     */
    private static volatile c.a.u.r dataPanel;
    /**
     * Stops startElapsedTimerEvent from registering timerTask a second time. The constructor,
     * close, stopTimerClock and onConnected all reset it to false.
     */
    private static volatile boolean timerRunning;
    /**
     * Created on the first photo that is not already on disk, then reused by every later row and
     * every instance. A row's button is found again through photoButtons when the download
     * finishes.
     */
    private static MediaDownloader photoDownloader;
    // The latest row button shown for each photo file, where the shared downloader puts the photo.
    private static final Map<String, CtmButton> photoButtons = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Serves as the log tag and is passed to screen.G5 in the constructor. Its value is the same
     * "GuiProviders" string that isShowing and onDisconnected compare form names against.
     */
    private static String TAG = "GuiProviders";
    /**
     * Reassigned by every getMapContainer call, so the map of the last instance built is the one
     * all static helpers draw on.
     */
    static c.a.i.p mapView;
    /**
     * Set true by show and onDisconnected and false by onConnected. isShowing returns true only
     * while it is set.
     */
    private static volatile boolean visible;
    /**
     * Reset to false by show and flipped by the see-more button. When it is true, the list rebuild
     * calls z5(false, false) on every row. When it is false, every row after the first gets
     * z5(true, true).
     */
    private static volatile boolean expanded;
    static ProgressHolder providerHolder;
    /**
     * The provider whose marker, route and ETA are shown. It can be replaced by a row click, by
     * REFRESH_MAP, by onProviderGpsChange, by the GPS reply, by paintPath's database update and by
     * the first-location pass.
     */
    private GpsProvider selectedProvider;
    private ArrayList<GpsProvider> providers = null;
    /**
     * One record per created row, in the same order as providers. Each record holds "index",
     * "item" (the row), "serviceData" and "providerData". updateProviderData and setSelectedStyle
     * read it, and setLastClientLocationAndFirstProviderLocation reads it at the same index as
     * providers.
     */
    private ArrayList<b.a.a.a.c_2> providerItems = null;
    /**
     * Markers recorded by addIconMarkerInMap. The list is null until the first marker is added.
     * removeUnnecessaryMarkers empties it before each provider marker is placed, and close sets it
     * back to null.
     */
    private ArrayList<ProgressHolder> markers = null;
    private volatile DbHelper dbHelper = null;
    /**
     * The screen that opened this one. close calls its pb().
     */
    private ProgressScreen parentScreen = null;
    private ProgressScreen screen = null;
    private c.a.u.r providerList = null;
    private c.a.u.r mapPanel = null;
    private h0 elapsedLabel = null;
    private c.a.u.r toolBar = null;
    private c.a.u.g seeMoreButton = null;
    /**
     * Written by timerTask.q and copied into elapsedLabel by timerTask.o. The constructor's
     * elapsedText parameter shadows this field, so the label starts with the parameter's text
     * while the field keeps "00:00" until q first rewrites it.
     */
    private String elapsedText = "00:00";
    /**
     * Loaded from DbHelper.getTimeStarEvent2 each time the timer starts, and passed to
     * Utils.formatElapsedSince as the point the elapsed time is measured from.
     */
    private Date startDate = null;
    /**
     * Overwritten with the provider's color when a REFRESH_MAP record carries a provider.
     * refreshPath passes it to paintPath as the route color, and the row and location-button
     * clicks pass it to setMarkerInMap.
     */
    private int markerColor = 0xFF0000; // red
    /**
     * The key under which a GpsProvider object travels inside the c_2 records passed between
     * providerEvents, paintMarkerInMap, showCommandView, updateProviderData and paintPath. Every
     * writer and reader must use this same key.
     */
    private String providerKey = "currentProvider";

    /**
     * Builds the whole widget tree once. viewUpdater, providerEvents and timerTask are field
     * initializers, so they already exist when this body runs. Any exception is caught and logged
     * through Logger.errorIn, which can leave later fields such as providerList or mapPanel null.
     * That is why the list methods check providerList before using it.
     */
    public GuiProviders(ProgressScreen sender, String elapsedText) {
        parentScreen = sender;
        timerRunning = false;
        try {
            screen = new ProgressScreen();
            screen.E8(new c.a.u.j1.a_2());
            screen.G5(TAG);
            screen.i6("app_backGroundWhite");
            //-------------------------------------------------------------------->DATA 
            String seeMore = Utils.getTitleText("app_see", "see", true) + " " + Utils.getLocalizedString("gm_seeMore", "more");
            String seeLess = Utils.getTitleText("app_see", "see", true) + " " + Utils.getLocalizedString("app_less", "less");
            String providers = Utils.getTitleText("app_providers", "providers", true);
            String meLocationLabel = Utils.getLocalizedString("as_MeLocation", "ME");
            //-------------------------------------------------------------------->BTN BACK
            CtmButton btnBack = new CtmButton("app_commonBtnBack");
            btnBack.setMode(CtmButton.SizeMode.NORMAL);
            btnBack.applyStyle("gup_btnBack", '\ue5c4');
            // The back button and the listener given to screen.Ra both end in close(), so either
            // way the screen is left with the timer stopped.
            btnBack.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 e) {
                    close();
                }
            });
            //-------------------------------------------------------------------->ELAPSED TIME LABEL
            elapsedLabel = new h0(elapsedText, "gc_lbElapsedTimer");
            elapsedLabel.p7(1);
            elapsedLabel.r(Utils.getFontelloIconByName("\ue842", "gp_iconElapsedTimer", false));
            //-------------------------------------------------------------------->PROVIDERS LIST CONTAINER-------------------------------------------------------------------->
            providerList = new c.a.u.r(c.a.u.j1.b_2.t());
            providerList.g6(false);
            providerList.j5(false);
            providerList.h6(0);
            providerList.T5(true);
            providerList.K8(true);
            providerList.r5(false);
            //-------------------------------------------------------------------->TOOLBAR -------------------------------------------------------------------->
            h0 lbToolbarTitle = new h0(providers, "gup_lbTitleToolBar");
            toolBar = new c.a.u.r(new c.a.u.j1.e_2(), "gp_bgnToolBar");
            toolBar.M6(c.a.u.j1.c_2.q(btnBack));
            toolBar.M6(c.a.u.j1.c_2.p(lbToolbarTitle));
            toolBar.M6(c.a.u.j1.c_2.t(elapsedLabel));
            toolBar.G8(true);
            //-------------------------------------------------------------------->SEE MORE-------------------------------------------------------------------->
            seeMoreButton = new c.a.u.g(seeMore, "gp_seeMoreLess");
            // Toggles between the expanded and collapsed list. After swapping the caption, it
            // rebuilds the rows only when a provider is selected. The rebuild passes that
            // provider's accuracy, which the list building sets to the provider's row position.
            // For example, with the third provider selected, the accuracy is 2 and the "+N"
            // caption goes on row 2. setSelectedStyle then marks that provider's row again,
            // because the rebuild created fresh rows.
            seeMoreButton.w7(new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 e) {
                    if (expanded) {
                        expanded = false;
                        seeMoreButton.o7(seeMore);
                    } else {
                        expanded = true;
                        seeMoreButton.o7(seeLess);
                    }
                    if (selectedProvider != null) {
                        updateProvidersListFrom(selectedProvider.getAccuracy());
                        setSelectedStyle(selectedProvider);
                    }
                }
            });
            //-------------------------------------------------------------------->MY LOCATION BUTTON-------------------------------------------------------------------->
            CtmButton btnMyLocation = new CtmButton("gp_myLocation");
            btnMyLocation.setMode(CtmButton.SizeMode.NORMAL);
            btnMyLocation.applyStyle("app_iconOriginLocation", '\ue55c');
            btnMyLocation.w7(new c.a.u.g1.b_2() {
                String buttonTag = "btnMyLocation";

                @Override
                public void L(c.a.u.g1.a_2 e) {
                    try {
                        double latitude = 0.0;
                        double longitude = 0.0;
                        // Mode 1 of the detector config reads the last position as the strings
                        // stored under "lastLatitude" and "lastLongitude", with "0.0" as the
                        // default, and parses them. Any other mode takes the position from
                        // ForceSosApp.getLastLocation, where a missing key gives 0.0.
                        boolean lowDetectorModeOn = ForceSosApp.getDbHelper(getTag()).getDetectorConfig().getMode() == 1;
                        if (lowDetectorModeOn) {
                            latitude = Double.parseDouble(c.a.k.v.e("lastLatitude", "0.0"));
                            longitude = Double.parseDouble(c.a.k.v.e("lastLongitude", "0.0"));
                        } else {
                            b.a.a.a.c_2 lastLocation = ForceSosApp.getLastLocation();
                            latitude = lastLocation.i("latitude") ? lastLocation.c("latitude") : 0.0;
                            longitude = lastLocation.i("longitude") ? lastLocation.c("longitude") : 0.0;
                        }
                        // A coordinate of 0 counts as no fix. With the default "0.0" in either
                        // field, no marker is placed and nothing else happens.
                        if (latitude != 0 && longitude != 0) {
                            // isCurrClient is true, so setMarkerInMap places the marker through
                            // MarkerUpdater. Zoom is requested with a level of 0 and addPath is
                            // true.
                            setMarkerInMap(meLocationLabel, latitude, longitude, true, true, 0, markerColor, true);
                        }
                    } catch (IOException error) {
                        Logger.report(getTag(), true, "Error1:" + error.toString(), buttonTag);
                    } catch (NumberFormatException error) {
                        Logger.report(getTag(), true, "Error2:" + error.toString(), buttonTag);
                    } catch (b.a.a.a.b_2 error) {
                        Logger.report(getTag(), true, "Error3:" + error.toString(), buttonTag);
                    }
                }
            });
            c.a.u.r pnMyLocationButton = c.a.u.j1.c_2.o(btnMyLocation);
            pnMyLocationButton.G8(true);
            //-------------------------------------------------------------------->LAYOUT
            dataPanel = new c.a.u.r(new c.a.u.j1.a_2(), "gp_bgnDataProviders");
            dataPanel.O6("North", toolBar);
            dataPanel.O6("Center", providerList);
            dataPanel.O6("South", seeMoreButton);
            //-------------------------------------------------------------------->MAP PANEL
            mapPanel = new c.a.u.r(new c.a.u.j1.e_2());
            // getMapContainer also stores the map in the static mapView. If it returns null, null
            // is what gets added here.
            mapPanel.M6(getMapContainer());
            mapPanel.M6(pnMyLocationButton);
            //-------------------------------------------------------------------->CONTAINER            
            screen.Ra("", null, new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 e) {
                    close();
                }
            });
            screen.K8(false);
            screen.T5(false);
            screen.O6("North", dataPanel);
            screen.O6("Center", mapPanel);
            screen.u8();
        } catch (Exception error) {
            Logger.errorIn(TAG, "GuiProviders", "Error:" + error.toString());
        }
    }

    /**
     * Every display change requested by events is posted here with postRecord and an UpdateEvents
     * code, then handled in showCommandView. It is declared before providerEvents, so the null
     * checks there always find it assigned.
     */
    private final ViewUpdateBridge viewUpdater = new ViewUpdateBridge(new ScreenCallbacks() {
        @Override
        public void showCommandView(int action, b.a.a.a.c_2 data) {
            GpsProvider currProvider = null;
            String markerLabel = "";
            switch (action) {
                // paintMarkerInMap stamps iconType, setZoom and zoom on the record. iconType true
                // means a client marker built from "name", "latitude" and "longitude", with 0.0 as
                // the default for each coordinate. iconType false means a provider marker. In that
                // case the provider's row is refreshed first, and selectedProvider and markerColor
                // are taken from the record.
                case UpdateEvents.REFRESH_MAP:
                    try {
                        if (data != null) {
                            boolean iconType = data.b("iconType");
                            boolean setZoom = data.b("setZoom");
                            int zoom = data.d("zoom");
                            double latitude = 0.0;
                            double longitude = 0.0;
                            if (iconType) {
                                markerLabel = data.h("name");
                                latitude = data.p("latitude", 0.0);
                                longitude = data.p("longitude", 0.0);
                            } else {
                                // A provider record without providerKey is only logged. Execution
                                // still reaches setMarkerInMap with an empty label at 0,0, which
                                // takes its zero-coordinate branch and shows the no-location toast
                                // instead of a marker.
                                if (data.i(providerKey)) {
                                    GuiProviders.this.updateProviderData(data);
                                    selectedProvider = (GpsProvider) data.a(providerKey);
                                    markerLabel = selectedProvider.getName();
                                    latitude = selectedProvider.getLatitude();
                                    longitude = selectedProvider.getLongitude();
                                    markerColor = selectedProvider.getColor();
                                } else {
                                    Logger.report(getTag(), true,
                                            "Error updating provider:" + data.toString(),
                                            "updateEventsGui(int, JSONObject)");
                                }
                            }
                            // addPath is always true here. After the marker, refreshPath asks
                            // paintPath for a route between the client's last position and the
                            // selected provider.
                            setMarkerInMap(markerLabel, latitude, longitude, iconType, setZoom, zoom, markerColor, true);
                            refreshPath();
                        }
                    } catch (Exception error) {
                        Logger.report(getTag(), true,
                                "Error0709210852:" + error.toString() + ":" + data.toString(),
                                "updateEventsGui(int, JSONObject)");
                    }
                    break;
                // Takes the provider out of the record, puts the same object back under
                // providerKey and lets updateProviderData refresh that provider's row, for example
                // its arrival text.
                case UpdateEvents.UPDATE_ARRAIVAL_PROVIDER:
                    try {
                        selectedProvider = (GpsProvider) data.a(providerKey);
                        data.x(providerKey, selectedProvider);
                        updateProviderData(data);
                    } catch (Exception error) {
                        Logger.report(getTag(), true,
                                "Error0709210852:" + error.toString() + ":" + data.toString(),
                                "updateEventsGui(int, JSONObject)");
                    }
                    break;
                // Both events rebuild the whole list from the database and show a 2000 ms message
                // through ToastManager2.showQuickInfo. The message is the provider's name followed
                // by the localized "asigned" or "deleted" text.
                case UpdateEvents.UPDATE_NEW_FOR_PROVIDER:
                case UpdateEvents.UPDATE_DELETE_PROVIDER:
                    try {
                        currProvider = data.i(providerKey) ? (GpsProvider) data.a(providerKey) : null;
                        // A record with a GpsProvider supplies its name. Otherwise the plain
                        // "agentName" field is used, and both are passed through Utils.capitalize.
                        String agentName = currProvider != null ? currProvider.getName() : data.h("agentName");
                        agentName = Utils.capitalize(agentName);
                        String gpsProviderMsg = null;
                        if (action == UpdateEvents.UPDATE_NEW_FOR_PROVIDER) {
                            gpsProviderMsg = agentName + " " + Utils.getLocalizedString("as_newAgentAsigned", "asigned");
                        } else if (action == UpdateEvents.UPDATE_DELETE_PROVIDER) {
                            gpsProviderMsg = agentName + " " + Utils.getLocalizedString("as_agentDeleted", "deleted");
                        }
                        refreshProviderList();
                        ToastManager2.getInstanceForMode(screen, "South").showQuickInfo(gpsProviderMsg, 2000);
                    } catch (Exception error) {
                        Logger.report(getTag(), true,
                                "Error0709210852:" + error.toString() + ":" + data.toString(),
                                "updateEventsGui(int, JSONObject)");
                    }
                    break;
                // A missing "chatMsg" shows nothing. Otherwise the text from
                // Utils.truncate(chatMsg, 50) is shown. A message longer than 50 characters, for
                // example 60, gets "..." appended. A shorter one gets the empty markerLabel
                // appended.
                case UpdateEvents.UPDATE_FOR_NEW_CHAT_MSG:
                    try {
                        String chatMsg = data.u("chatMsg", null);
                        if (chatMsg != null) {
                            String chatText = ""
                                    + Utils.truncate(chatMsg, 50) + ""
                                    + (chatMsg.length() > 50 ? "..." : markerLabel);
                            // The toast lasts 3000 ms. Its onDone callback closes this screen.
                            ToastManager2.getInstanceForMode(screen, "South").showToastWithCallback(
                                    "mtbm_cntBgnToastMessage",
                                    '\ue0c9',
                                    "app_IconInfoDialog5mm",
                                    chatText,
                                    3000,
                                    new ToastManager2.ToastCallback() {
                                        @Override
                                        public void onDone() {
                                            GuiProviders.this.close();
                                        }
                                    });
                        }
                    } catch (Exception error) {
                        Logger.report(getTag(), true,
                                "Error0709210852:" + error.toString() + ":" + data.toString(),
                                "updateEventsGui(int, JSONObject)");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void showStatus(int msgCode) {
            try {
                ToastManager2.getInstanceForMode(screen, "South");
                if (msgCode == 2 || msgCode == 4 || msgCode == 11 || msgCode == 12) {
                    LocalizedTexts.getConnectionErrorMessage();
                }
            } catch (Exception error0917) {
                Logger.error(getTag(), "updateEventsGui(int)()->"
                        + "Error:" + error0917.toString());
            }
        }

        // This method and the remaining ScreenCallbacks methods below it pass their arguments,
        // with this callback object, to the matching static ViewUpdater helper.
        @Override
        public void showCount(int type, int iconDrawable) {
            ViewUpdater.updateIntValue(this, type, iconDrawable);
        }

        @Override
        public void showTitle(int action, String message) {
            ViewUpdater.updateText(this, action, message);
        }

        @Override
        public void showMessage(int type, String message, int index) {
            ViewUpdater.updateTextAndCode(this, type, message, index);
        }

        @Override
        public void setEnabledState(int action, boolean status) {
            ViewUpdater.updateFlag(this, action, status);
        }

        @Override
        public void onListLoaded(int action, String[] data) {
            ViewUpdater.updateArray(this, action, data);
        }

        @Override
        public void showDataMap(int action, LinkedHashMap data) {
            ViewUpdater.updateDataMap(this, action, data);
        }

        @Override
        public void showStatusView(int action, b.a.a.a.a_2 data) {
            ViewUpdater.setCallback(this, action, data);
        }
    });

    /**
     * The entry points through which other code feeds location, provider and chat events into this
     * screen.
     */
    public interface ProviderEvents {

        void onClientGpsChange(String source,
                String currClientLatitude,
                String currClientLongitude,
                String lastAccuracy,
                String lastSpeed);

        void notifyNewProviderAdded(b.a.a.a.c_2 gpsService);

        void onProviderGpsChange(b.a.a.a.c_2 gpsService);

        void notifyArraivalProvider(b.a.a.a.c_2 gpsService);

        void notifyDeleteProvider(b.a.a.a.c_2 gpsService);

        void notifyNewChatMessage(b.a.a.a.c_2 chatData);
    }

    /**
     * The two GPS callbacks build or reuse a record and go through paintMarkerInMap. The four
     * notify callbacks post the record as it is, with their own UpdateEvents code.
     */
    public ProviderEvents providerEvents = new ProviderEvents() {

        @Override
        public void onClientGpsChange(String source,
                String currClientLatitude,
                String currClientLongitude,
                String lastAccuracy,
                String lastSpeed) {
            // Builds a client record from the raw strings it is given, including accuracy and
            // speed. paintMarkerInMap sends it with currentClient true, so REFRESH_MAP reads name,
            // latitude and longitude from it. Zoom is not requested.
            try {
                Logger.debug(getTag(), "onClientGpsChange()->---------------------------");
                Logger.debug(getTag(), "onClientGpsChange()->ME LOCATION");
                Logger.debug(getTag(), "onClientGpsChange()->---------------------------");
                Logger.debug(getTag(), "onClientGpsChange()->lastLatitude :" + currClientLatitude);
                Logger.debug(getTag(), "onClientGpsChange()->lastLongitude:" + currClientLongitude);
                Logger.debug(getTag(), "onClientGpsChange()->lastAccuracy :" + lastAccuracy);
                Logger.debug(getTag(), "onClientGpsChange()->lastSpeed    :" + lastSpeed);
                Logger.debug(getTag(), "onClientGpsChange()->--------------------------");
                String meLocationLabel = Utils.getLocalizedString("as_MeLocation", "ME");
                b.a.a.a.c_2 meLocationProgressData = new b.a.a.a.c_2();
                meLocationProgressData.x("name", meLocationLabel);
                meLocationProgressData.x("latitude", currClientLatitude);
                meLocationProgressData.x("longitude", currClientLongitude);
                meLocationProgressData.x("accuracy", lastAccuracy);
                meLocationProgressData.x("speed", lastSpeed);
                paintMarkerInMap(meLocationProgressData, true, false, 0);
            } catch (b.a.a.a.b_2 error) {
                Logger.error(getTag(), "onClientGpsChange()->Error:"
                        + error.toString());
            }
        }

        @Override
        public void onProviderGpsChange(b.a.a.a.c_2 gpsProvider) {
            try {
                Logger.debug(getTag(), "onProviderGpsChange()->provider gps updated:" + gpsProvider.toString());
                selectedProvider = (GpsProvider) gpsProvider.a(providerKey);
                paintMarkerInMap(gpsProvider, false, false, 0);
            } catch (b.a.a.a.b_2 error) {
                Logger.error(getTag(), "onProviderGpsChange()->Error:"
                        + error.toString());
            }
        }

        @Override
        public void notifyNewChatMessage(b.a.a.a.c_2 chatData) {
            Logger.debug(getTag(), "notifyNewChatMessage()->" + "new Message:" + chatData.toString());
            if (viewUpdater != null) {
                viewUpdater.postRecord(UpdateEvents.UPDATE_FOR_NEW_CHAT_MSG, chatData);
            }
        }

        @Override
        public void notifyArraivalProvider(b.a.a.a.c_2 gpsProvider) {
            Logger.debug(getTag(), "notifyArraivalProvider()->provider arrive:" + gpsProvider.toString());
            if (viewUpdater != null) {
                viewUpdater.postRecord(UpdateEvents.UPDATE_ARRAIVAL_PROVIDER, gpsProvider);
            }
        }

        @Override
        public void notifyDeleteProvider(b.a.a.a.c_2 gpsProvider) {
            Logger.debug(getTag(), "notifyDeleteProvider()->" + "provider deleted:" + gpsProvider.toString());
            if (viewUpdater != null) {
                viewUpdater.postRecord(UpdateEvents.UPDATE_DELETE_PROVIDER, gpsProvider);
            }
        }

        @Override
        public void notifyNewProviderAdded(b.a.a.a.c_2 gpsProvider) {
            Logger.debug(getTag(), "notifyNewProviderAdded()->" + "new provider added:" + gpsProvider.toString());
            if (viewUpdater != null) {
                viewUpdater.postRecord(UpdateEvents.UPDATE_NEW_FOR_PROVIDER, gpsProvider);
            }
        }
    };

    /**
     * Static, so that the anonymous classes and callbacks in this class can log under the same
     * tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Returns this instance typed as its StatusListener interface, for callers that register it.
     */
    public StatusListener asListener() {
        return this;
    }

    public ProviderEvents getProviderEvents() {
        return providerEvents;
    }

    // called when the application is stopped
    @Override
    public void onConnected() {
        Logger.debug(TAG, "-----------");
        Logger.debug(TAG, "appStop()");
        Logger.debug(TAG, "----------");
        timerRunning = false;
        visible = false;
        stopTimerClock();
    }

    // called when the application is started again
    @Override
    public void onDisconnected() {
        Logger.debug(TAG, "--------------");
        Logger.debug(TAG, "appStart()");
        Logger.debug(TAG, "-------------");
        visible = true;
        startElapsedTimerEvent();
        if (selectedProvider != null && Utils.isShowingFormByName2("GuiProviders")) {
            int serviceId = 0;
            int currProviderId = selectedProvider.getId();
            serviceId = selectedProvider.getServiceId();
            Logger.debug(TAG, "appStart()->requesting provider data:" + currProviderId + "->" + serviceId);
            requestProviderGps("" + currProviderId, 1, serviceId);
        }
    }

    /**
     * Action codes passed to viewUpdater.postRecord and matched in showCommandView. They must stay
     * distinct, because a shared value would send two events into the same case.
     */
    private static final class UpdateEvents {
        public static final int REFRESH_MAP = 104;
        public static final int UPDATE_NEW_FOR_PROVIDER = 105;
        public static final int UPDATE_DELETE_PROVIDER = 106;
        public static final int UPDATE_ARRAIVAL_PROVIDER = 207;
        public static final int UPDATE_FOR_NEW_CHAT_MSG = 206;
    }

    /**
     * The listener given to b9 sets native flag 3 and starts the elapsed timer. Then the screen is
     * shown, the list is rebuilt collapsed and the first markers are placed.
     * setLastClientLocationAndFirstProviderLocation indexes providers and providerItems, which
     * updateProvidersList fills, so it runs after refreshProviderList.
     */
    public void show() {
        Logger.debug(TAG, "show()");
        screen.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 e) {
                Utils.setNativeFlag(3);
                GuiProviders.this.startElapsedTimerEvent();
            }
        });
        screen.nb();
        visible = true;
        expanded = false;
        refreshProviderList();
        setLastClientLocationAndFirstProviderLocation();
    }

    /**
     * Stops the timer and sends a GPS request with agent "0", clientType 0 and service 0, then
     * calls pb() on parentScreen. Dropping markers means the next provider marker starts a fresh
     * list. selectedProvider and the static map fields are kept.
     */
    public void close() {
        Logger.debug(TAG, "close()");
        timerRunning = false;
        stopTimerClock();
        requestProviderGps("0", 0, 0);
        if (parentScreen != null) {
            parentScreen.pb();
        }
        if (markers != null) {
            markers.clear();
            markers = null;
        }
    }

    /**
     * Creates a new map through ForceSosApp.createMapView on every call and stores it in the
     * static mapView before applying M9(false) and L9(true). It returns null when creation fails
     * or throws. Both outcomes are logged.
     */
    public c.a.i.p getMapContainer() {
        try {
            mapView = ForceSosApp.createMapView();
            if (mapView != null) {
                mapView.M9(false);
                mapView.L9(true);
            } else {
                Logger.error(TAG, "getMapContainer" + "()->"
                        + "mc:null");
            }
        } catch (RuntimeException error) {
            Logger.report(TAG, true, "Error1:" + error.toString(), "getMapContainer");
        } catch (Exception error) {
            Logger.report(TAG, true, "Error2:" + error.toString(), "getMapContainer");
        }
        return mapView;
    }

    /**
     * Returns true only when the current form's name is "GuiChat" or "GuiProviders" and visible is
     * set. For example, the GuiChat form with visible false gives false, and a null form gives
     * false. It is static and synchronized, so concurrent callers run it one at a time.
     */
    public static synchronized boolean isShowing() {
        boolean formShown = false;
        try {
            c.a.u.o currentForm = c.a.u.u.l0().W();
            if (currentForm != null) {
                String formName = currentForm.O1();
                Logger.debug(TAG, "isShowing()->currForm:" + formName);
                formShown = formName != null && (formName.equals("GuiChat") || formName.equals("GuiProviders"));
            }
        } catch (RuntimeException error) {
            Logger.error(TAG, "isShowing()->Error1:E0:" + error.toString());
        } catch (Exception error) {
            Logger.error(TAG, "isShowing()->Error2:E0:" + error.toString());
        }
        return formShown && visible;
    }

    /**
     * The flag is set before registering, so a second call while the timer runs does nothing. The
     * start date is read from the database on each start, which lets the label measure from the
     * event's stored start time.
     */
    private void startElapsedTimerEvent() {
        try {
            if (!timerRunning) {
                timerRunning = true;
                startDate = ForceSosApp.getDbHelper(getTag()).getTimeStarEvent2();
                screen.Ba(timerTask);
                Logger.debug(TAG, "startElapsedTimerEvent()->"
                        + "starting elapsedTimerEvent...");
            }
        } catch (IOException error) {
            Logger.error(TAG, "startElapsedTimerEvent()->Error:"
                    + error.toString());
        }
    }

    /**
     * Passes j9 the same timerTask object that startElapsedTimerEvent gave to Ba. Any exception is
     * logged and not passed on.
     */
    private void stopTimerClock() {
        try {
            timerRunning = false;
            screen.j9(timerTask);
        } catch (Exception error) {
            Logger.error(TAG, "stopTimerClock()->Error:" + error.toString());
        }
    }

    /**
     * startTime is fixed when this field is created with the instance, not when the timer starts.
     * q returns true only once more than 1000 ms have passed since then and DbHelper.hasData() is
     * true, and only then rewrites elapsedText. For example, a q call 800 ms after creation
     * returns false, and one at 1500 ms with data returns true. o copies elapsedText into
     * elapsedLabel and calls u8() on its X1().
     */
    private final c.a.u.f1.a_2 timerTask = new c.a.u.f1.a_2() {
        long startTime = System.currentTimeMillis();

        @Override
        public boolean q() {
            boolean updatetime = false;
            try {
                long elapsedTime = System.currentTimeMillis();
                boolean isServiceTrackingAlive = ForceSosApp.getDbHelper(getTag()).hasData();
                if ((elapsedTime - startTime) > 1000 && isServiceTrackingAlive) {
                    elapsedText = Utils.formatElapsedSince(Utils.TimerFormat.NORMAL_HH_MM_SS, startDate);
                    updatetime = true;
                }
            } catch (Exception error0928) {
                // the label keeps its previous text
            }
            return updatetime;
        }

        @Override
        public void o(a0 e) {
            if (elapsedLabel != null) {
                elapsedLabel.o7(elapsedText);
                elapsedLabel.X1().u8();
            }
        }
    };

    /**
     * Refreshes the rows from one provider record. The row whose provider id matches gets the new
     * provider object, name, info text and ETA, and is marked "sel". Every other row is marked
     * "dis". A null or empty providerItems does nothing.
     */
    private void updateProviderData(b.a.a.a.c_2 data) {
        try {
            GpsProvider provider = (GpsProvider) data.a(providerKey);
            int currProviderId = provider.getId();
            int currInitEta = provider.getCurrentEta();
            int currentEta = provider.getEtaProgress();
            double currlatitude = provider.getLatitude();
            double currLongitude = provider.getLongitude();
            String providerName = provider.getName();
            String etaLabelText = provider.getEtaText(Utils.TimerFormat.NORMAL_HH_MM_SS);
            boolean isProviderArriving = provider.isArriving();
            Logger.debug(TAG, "updateProviderData" + "()->" + "-------------------------");
            Logger.debug(TAG, "updateProviderData" + "()->" + "UPDATE PROVIDER GPS");
            Logger.debug(TAG, "updateProviderData" + "()->" + "------------------------");
            Logger.debug(TAG, "updateProviderData()->currProviderId :" + currProviderId);
            Logger.debug(TAG, "updateProviderData()->providerName   :" + providerName);
            Logger.debug(TAG, "updateProviderData()->currlatitude   :" + currlatitude);
            Logger.debug(TAG, "updateProviderData()->currLongitude  :" + currLongitude);
            Logger.debug(TAG, "updateProviderData()->currentEta     :" + currInitEta);
            Logger.debug(TAG, "updateProviderData()->etaProgress    :" + currentEta);
            Logger.debug(TAG, "updateProviderData()->arrival        :" + isProviderArriving);
            Logger.debug(TAG, "updateProviderData" + "()->" + "-----------------------");
            boolean currProviderIsSelected = false;
            if (providerItems != null && providerItems.size() > 0) {
                for (int i = 0; i < providerItems.size(); i++) {
                    b.a.a.a.c_2 pData = providerItems.get(i);
                    GpsProvider currProvider = (GpsProvider) pData.a("providerData");
                    int providerId = currProvider.getId();
                    c.a.u.r item = (c.a.u.r) pData.a("item");
                    CtmButton pBtnLocation = (CtmButton) Utils.findComponentByName(item, "icLocation");
                    // The comparison uses provider ids only, so a record whose object differs from
                    // the row's still updates the row that has the same id.
                    currProviderIsSelected = providerId == currProviderId;
                    double providerLatitude = currProvider.getLatitude();
                    double providerLongitude = currProvider.getLongitude();
                    String selectionState;
                    if (currProviderIsSelected) {
                        pData.x("providerData", provider);
                        c.a.u.r pnBgnEta = (c.a.u.r) Utils.findChildByName("cntBgnEta", item);
                        h0 lbProviderName = (h0) Utils.findChildByName("providerName", item);
                        v0 pbEta = (v0) Utils.findChildByName("etaProgress", item);
                        h0 lbProviderEta = (h0) Utils.findChildByName("providerEta", item);
                        y0 taElapsedTime = (y0) Utils.findChildByName("taInfo", item);
                        if (isProviderArriving) {
                            taElapsedTime.Z7(Utils.getLocalizedText("gp_arraivalProvider", "Provider arrival"));
                        } else {
                            taElapsedTime.Z7(Utils.getLocalizedText("gp_elapsedTime", "It will find you in approximately"));
                        }
                        taElapsedTime.Y5(true);
                        lbProviderName.o7(providerName);
                        // A positive getCurrentEta shows the progress value and label, whether
                        // getEtaProgress is positive or 0. Anything else gets z5(true, true) on
                        // both ETA containers. For example, 900 and 0 sets progress to 0 and shows
                        // the label, while 0 and 0 takes the last branch.
                        if (currInitEta > 0 && currentEta > 0) {
                            pbEta.O7(currentEta);
                            lbProviderEta.o7(etaLabelText);
                            pnBgnEta.z5(false, false);
                            pbEta.X1().z5(false, false);
                        } else {
                            if (currInitEta > 0 && currentEta == 0) {
                                pbEta.O7(currentEta);
                                lbProviderEta.o7(etaLabelText);
                                pnBgnEta.z5(false, false);
                                pbEta.X1().z5(false, false);
                            } else {
                                pnBgnEta.z5(true, true);
                                pbEta.X1().z5(true, true);
                            }
                        }
                        pnBgnEta.u8();
                        pbEta.X1().u8();
                        selectionState = "sel";
                    } else {
                        selectionState = "dis";
                    }
                    // The glyph depends on whether both coordinates are 0. Those coordinates come
                    // from the provider the row stored before this call, read ahead of the
                    // replacement.
                    pBtnLocation.setStateIcon(selectionState, "gp_iconProviderLocation",
                            providerLatitude == 0 && providerLongitude == 0
                                    ? '\ue0c7'
                                    : '\ue55f');
                    item.u8();
                }
                providerList.u8();
            }
        } catch (b.a.a.a.b_2 error) {
            Logger.error(TAG, "updateProviderData()->E1:" + error.toString());
        }
    }

    /**
     * Runs only for an authenticated user. It reloads providers from the database and recreates
     * every row. An empty or null result leaves the existing rows as they are. providerItems is
     * emptied first so it is rebuilt in the same order as providers.
     */
    private void updateProvidersList() {
        try {
            if (Utils.isUserAuthenticated()) {
                dbHelper = ForceSosApp.getDbHelper(TAG);
                if (providerList != null) {
                    providers = dbHelper.getProviders();
                    if (providers != null && providers.size() > 0) {
                        providerList.k8();
                        if (providerItems != null) {
                            providerItems.clear();
                        }
                        c.a.u.r providerItem = null;
                        int etaHeight = 0;
                        for (int i = 0; i < providers.size(); i++) {
                            GpsProvider provider = providers.get(i);
                            // Stores each provider's position in the list as its accuracy. The
                            // see-more toggle and the location button's "i" data use that number
                            // as a row index.
                            provider.setAccuracy(i);
                            int serviceId = provider.getServiceId();
                            b.a.a.a.c_2 service = dbHelper.getServiceById(serviceId);
                            providerItem = createProviderItem(provider, service);
                            if (providerItem != null) {
                                // In the expanded state every row gets z5(false, false). In the
                                // collapsed state only the first row keeps its default, and every
                                // later row gets z5(true, true).
                                if (expanded) {
                                    providerItem.z5(false, false);
                                } else {
                                    if (i != 0) {
                                        providerItem.z5(true, true);
                                    }
                                }
                                providerList.M6(providerItem);
                                //-------------------------------------------------->ADD CURRENT PROVIDER ITEM
                                b.a.a.a.c_2 pDataItem = new b.a.a.a.c_2();
                                pDataItem.v("index", i);
                                pDataItem.x("item", providerItem);
                                pDataItem.x("serviceData", service);
                                pDataItem.x("providerData", provider);
                                provider.setAccuracy(i);
                                addProviderItem(pDataItem);
                            }
                            // etaHeight ends as the last non-zero Y1() of any row built, and is
                            // used below as the size of one row.
                            if (providerItem != null && providerItem.Y1() != 0) {
                                etaHeight = providerItem.Y1();
                            }
                        }
                        //update agent photo
                        CaptionButton btnPhoto = (CaptionButton) Utils.findComponentByName((c.a.u.r) providerItems.get(0).a("item"), "providerPhoto");
                        if (providers.size() > 1) {
                            seeMoreButton.z5(false, false);
                            btnPhoto.setCaption("+" + providers.size());
                            if (expanded) {
                                btnPhoto.setIconVisible(false);
                                etaHeight = (etaHeight * 2) + toolBar.Y1() + seeMoreButton.Y1();
                                dataPanel.K5(etaHeight);
                            } else {
                                btnPhoto.setIconVisible(true);
                                etaHeight = etaHeight + toolBar.Y1() + seeMoreButton.Y1();
                                dataPanel.K5(etaHeight);
                            }
                            dataPanel.u8();
                        } else {
                            seeMoreButton.z5(true, true);
                            btnPhoto.setIconVisible(false);
                        }
                        providerList.u8();
                    }
                }
            }
        } catch (IOException error) {
            Logger.error(TAG, "updateProvidersList()->E1:" + error.toString());
        } catch (b.a.a.a.b_2 error) {
            Logger.error(TAG, "updateProvidersList()->E2:" + error.toString());
        }
    }

    /**
     * Works like updateProvidersList. It sets each provider's accuracy once, and the "+N" caption
     * goes on the row at index currProviderId instead of the first row. The see-more toggle passes
     * selectedProvider.getAccuracy() as that index, which is the selected provider's position in
     * the list.
     */
    private void updateProvidersListFrom(int currProviderId) {
        try {
            if (Utils.isUserAuthenticated()) {
                dbHelper = ForceSosApp.getDbHelper(TAG);
                if (providerList != null) {
                    providers = dbHelper.getProviders();
                    if (providers != null && providers.size() > 0) {
                        providerList.k8();
                        if (providerItems != null) {
                            providerItems.clear();
                        }
                        c.a.u.r providerItem = null;
                        int etaHeight = 0;
                        for (int i = 0; i < providers.size(); i++) {
                            GpsProvider provider = providers.get(i);
                            provider.setAccuracy(i);
                            int serviceId = provider.getServiceId();
                            b.a.a.a.c_2 service = dbHelper.getServiceById(serviceId);
                            providerItem = createProviderItem(provider, service);
                            if (providerItem != null) {
                                if (expanded) {
                                    providerItem.z5(false, false);
                                } else {
                                    if (i != 0) {
                                        providerItem.z5(true, true);
                                    }
                                }
                                providerList.M6(providerItem);
                                //-------------------------------------------------->ADD CURRENT PROVIDER ITEM
                                b.a.a.a.c_2 pDataItem = new b.a.a.a.c_2();
                                pDataItem.v("index", i);
                                pDataItem.x("item", providerItem);
                                pDataItem.x("serviceData", service);
                                pDataItem.x("providerData", provider);
                                addProviderItem(pDataItem);
                            }
                            if (providerItem != null && providerItem.Y1() != 0) {
                                etaHeight = providerItem.Y1();
                            }
                        }
                        //update agent photo
                        CaptionButton btnPhoto = (CaptionButton) Utils.findComponentByName(
                                (c.a.u.r) providerItems.get(currProviderId).a("item"),
                                "providerPhoto");
                        if (providers.size() > 1) {
                            seeMoreButton.z5(false, false);
                            btnPhoto.setCaption("+" + providers.size());
                            if (expanded) {
                                btnPhoto.setIconVisible(false);
                                etaHeight = (etaHeight * 2) + toolBar.Y1() + seeMoreButton.Y1();
                                dataPanel.K5(etaHeight);
                            } else {
                                btnPhoto.setIconVisible(true);
                                etaHeight = etaHeight + toolBar.Y1() + seeMoreButton.Y1();
                                dataPanel.K5(etaHeight);
                            }
                            dataPanel.u8();
                        } else {
                            seeMoreButton.z5(true, true);
                            btnPhoto.setIconVisible(false);
                        }
                        providerList.u8();
                    }
                }
            }
        } catch (IOException error) {
            Logger.error(TAG, "updateProvidersList()->E1:" + error.toString());
        } catch (b.a.a.a.b_2 error) {
            Logger.error(TAG, "updateProvidersList()->E2:" + error.toString());
        }
    }

    //--------------------------------------->PRIVATE METHODS------------------------------------------------------>
    private void addProviderItem(b.a.a.a.c_2 providerItem) {
        if (providerItems == null) {
            providerItems = new ArrayList<>();
        }
        providerItems.add(providerItem);
    }

    /**
     * paintPath does nothing unless both ends are known. Each end is null when either of its
     * coordinates is 0. The selected provider is passed first, as the route's origin.
     */
    private void refreshPath() {
        c.a.m.c_2 clientLocation = this.getLastUserLocation();
        c.a.m.c_2 providerLocation = getSelectedLocation();
        paintPath(providerLocation, clientLocation, markerColor);
    }

    /**
     * Calls u8() on the shared mapView when one exists. An exception is only logged.
     */
    private void refreshMapContainer() {
        try {
            if (mapView != null) {
                mapView.u8();
            }
        } catch (Exception error0928) {
            Logger.error(TAG, "refreshMapContainer()->Error3:" + error0928.toString());
        }
    }

    /**
     * Calls updateProvidersList directly when c.a.u.u.l0().K0() is true. Otherwise it wraps the
     * call in a Runnable for c.a.u.j.a, so every caller triggers the same rebuild whichever path
     * is taken.
     */
    private void refreshProviderList() {
        try {
            boolean threading = c.a.u.u.l0().K0();
            if (!threading) {
                c.a.u.j.a(new Runnable() {
                    @Override
                    public void run() {
                        updateProvidersList();
                    }
                });
            } else {
                updateProvidersList();
            }
        } catch (Exception error) {
            Logger.report(TAG, true, "error:" + error.toString(), "refreshProviderList");
        }
    }

    /**
     * Uses the same position source as the my-location button. Any failure forces the longitude to
     * 0, and either coordinate being 0 returns null. For example, a latitude of 10.5 read before a
     * NumberFormatException on the longitude still returns null.
     */
    private c.a.m.c_2 getLastUserLocation() {
        double currLatitude = 0.0;
        double currLongitude = 0.0;
        try {
            boolean lowDetectorModeOn = ForceSosApp.getDbHelper(TAG).getDetectorConfig().getMode() == 1;
            if (lowDetectorModeOn) {
                currLatitude = Double.parseDouble(c.a.k.v.e("lastLatitude", "0.0"));
                currLongitude = Double.parseDouble(c.a.k.v.e("lastLongitude", "0.0"));
            } else {
                b.a.a.a.c_2 lastLocation = ForceSosApp.getLastLocation();
                currLatitude = lastLocation.i("latitude") ? lastLocation.c("latitude") : 0.0;
                currLongitude = lastLocation.i("longitude") ? lastLocation.c("longitude") : 0.0;
            }
        } catch (IOException error) {
            Logger.report(TAG, true, "Error1:" + error.toString(), "getLastUserLocation");
            currLongitude = 0.0;
        } catch (NumberFormatException error) {
            Logger.report(TAG, true, "Error2:" + error.toString(), "getLastUserLocation");
            currLongitude = 0.0;
        } catch (b.a.a.a.b_2 error) {
            Logger.report(TAG, true, "Error3:" + error.toString(), "getLastUserLocation");
            currLongitude = 0.0;
        }
        return currLatitude != 0 && currLongitude != 0 ? new c.a.m.c_2(currLatitude, currLongitude) : null;
    }

    /**
     * Returns null when no provider is selected or when either of its coordinates is 0.
     */
    private c.a.m.c_2 getSelectedLocation() {
        double latitude = selectedProvider != null ? selectedProvider.getLatitude() : 0.0;
        double longitude = selectedProvider != null ? selectedProvider.getLongitude() : 0.0;
        return latitude != 0 && longitude != 0 ? new c.a.m.c_2(latitude, longitude) : null;
    }

    /*
     * functions geo methods
     */
    private void removePath() {
        boolean isMapViewAvailable = mapView != null;
        boolean isMapPathAvailable = routePath != null;
        if (isMapViewAvailable & isMapPathAvailable) {
            c.a.m.c_2 clientLocation = getLastUserLocation();
            c.a.m.c_2 providerLocation = getSelectedLocation();
            Logger.debug(TAG, "removePath()->deleting current path from ["
                    + clientLocation + "] to [" + providerLocation + "]");
            mapView.G9(routePath);
            routePath = null;
            mapView.u8();
        }
    }

    /**
     * Builds the agent-GPS URL from the agent id, clientType, the server event id stored in the
     * database and the service id. It then starts a GET request tagged with context 184 and the
     * JSON_ENCRYPTED response type. close sends "0", 0, 0 through here. The row button, show and
     * onDisconnected send a real id with clientType 1.
     */
    private void requestProviderGps(String agentId, int clientType, int serviceId) {
        try {
            String urlRequest
                    = UrlBuilder.getUrlRequestAgentGps2(
                            agentId,
                            clientType,
                            ForceSosApp.getDbHelper(TAG).getEventIdOnServer2(),
                            serviceId);
            // Captured once when the request is built, so the log lines can report how long the
            // reply or failure took.
            final long startTime = System.currentTimeMillis();
            DataServerRequest serverRequestFromEvent = new DataServerRequest(new ServiceListener() {
                @Override
                public void onSynced(int appContext, b.a.a.a.a_2 arrayJson, ResultCode resultCode) {
                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->"
                            + appContext + "," + arrayJson + "," + resultCode);
                    if (resultCode != null) {
                        try {
                            b.a.a.a.c_2 resultJson;
                            switch (resultCode) {
                                case DATA_OK:
                                    // Only replies tagged 184 are handled, the same context this
                                    // request was created with. A DATA_OK reply for any other
                                    // context is ignored.
                                    if (appContext != 184) {
                                        break;
                                    }
                                    long elapsedTime = System.currentTimeMillis();
                                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->REQUEST_PROVIDER_GPS_UPDATE:"
                                            + (elapsedTime - startTime) + " ms");
                                    if (arrayJson != null) {
                                        int size = arrayJson.d();
                                        Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->size:" + size);
                                        // Only a reply holding exactly one element is read. Empty
                                        // or longer replies are dropped without a log.
                                        if (size == 1) {
                                            resultJson = arrayJson.f(0);
                                            // A missing "status" reads as 0 and is reported as not
                                            // authorized. Status 1 is processed below, status 2 is
                                            // only logged, and any other value is ignored.
                                            int providerStatus = resultJson.q("status", 0);
                                            Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->status:"
                                                    + providerStatus);
                                            switch (providerStatus) {
                                                case 0:
                                                    Logger.report(getTag(), true,
                                                            "user not authorized:" + arrayJson,
                                                            "eventDataFromServer:requestProviderGps");
                                                    break;
                                                case 1:
                                                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->user authorized:"
                                                            + arrayJson);
                                                    // The reply is turned into a GpsProvider through
                                                    // DbHelper.getProviderData and compared with the
                                                    // selected one using GpsProvider.hasLocationChanged.
                                                    // On a change, the database is updated, the reply's
                                                    // provider goes under providerKey and a REFRESH_MAP
                                                    // record is posted. The REFRESH_MAP handler
                                                    // reassigns selectedProvider from that record.
                                                    GpsProvider fProvider
                                                            = ForceSosApp.getDbHelper(getTag()).getProviderData(resultJson);
                                                    if (fProvider != null) {
                                                        String rProvider = fProvider.getData() != null ? fProvider.getData().toString() : null;
                                                        String cProvider = selectedProvider.getData() != null ? selectedProvider.getData().toString() : null;
                                                        Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->rProvider:"
                                                                + rProvider);
                                                        Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->cProvider:"
                                                                + cProvider);
                                                        if (GpsProvider.hasLocationChanged(fProvider, selectedProvider)) {
                                                            Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->"
                                                                    + "new location to provider:"
                                                                    + rProvider);
                                                            selectedProvider = ForceSosApp.getDbHelper(getTag()).updateAgentLocation(resultJson);
                                                            resultJson.x(providerKey, fProvider);
                                                            paintMarkerInMap(resultJson, false, false, 0);
                                                        } else {
                                                            Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->"
                                                                    + "isSame location to provider:"
                                                                    + cProvider + "<->" + rProvider);
                                                            // An unchanged location redraws the route only when
                                                            // none is drawn, so repeated identical replies do
                                                            // not request new routes.
                                                            if (routePath == null) {
                                                                refreshPath();
                                                            }
                                                        }
                                                    } else {
                                                        Logger.report(getTag(), true,
                                                                "Error updating provider info:" + arrayJson,
                                                                "eventDataFromServer:requestProviderGps");
                                                    }
                                                    break;
                                                case 2:
                                                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->not agent gps available:"
                                                            + arrayJson);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                // Every failure code is only logged with the elapsed milliseconds.
                                // No retry is made here, and the next request comes from the next
                                // click, show or restart.
                                case WRONG_DATA:
                                case ERROR_OCCURED:
                                case SOCKET_TIME_OUT:
                                case CONN_TIME_OUT: {
                                    long failedTime = System.currentTimeMillis();
                                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->:"
                                            + appContext + ":" + resultCode + ":"
                                            + (failedTime - startTime) + " ms");
                                    break;
                                }
                                case ERROR_CONNECTION: {
                                    long failedTime = System.currentTimeMillis();
                                    Logger.debug(getTag(), "eventDataFromServer:requestProviderGps()->:"
                                            + appContext + ":" + resultCode + ":"
                                            + (failedTime - startTime) + " ms");
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception error0928) {
                            Logger.error(getTag(), "eventDataFromServer:requestProviderGps"
                                    + "Error1:" + error0928.toString());
                        }
                    }
                }

                @Override
                public void onComponentUpdate(int requestCode, c0 image, b.a.a.a.c_2 json, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyViewUpdated(this, requestCode, image, json, resultCode);
                }

                @Override
                public void onDataLoaded(int requestCode, b.a.a.a.c_2 json) {
                    ServiceEventDispatcher.notifyDataRequested(this, requestCode, json);
                }

                @Override
                public void onItemSelected(int requestCode, b.a.a.a.c_2 jsonResponse, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyItemSelected(this, requestCode, jsonResponse, resultCode);
                }

                @Override
                public void onPanelReady(int requestCode, c.a.p.j jsonParser, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyPanelStatus(this, requestCode, jsonParser, resultCode);
                }

                @Override
                public void onViewReady(int appContext, c0 image, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyViewStatus(this, appContext, image, resultCode);
                }

                @Override
                public void onRecordStored(int requestCode, b.a.a.a.c_2 jsonResponse, b.a.a.a.a_2 arr, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyItemUpdated(this, requestCode, jsonResponse, arr, resultCode);
                }

                @Override
                public void onQueryResult(int requestCode, b.a.a.a.a_2 arrayJson, ResultCode resultCode, DataServerRequest request) {
                    ServiceEventDispatcher.notifyRecordSaved(this, requestCode, arrayJson, resultCode, request);
                }

                @Override
                public void onPanelClosed(int requestCode, c.a.p.j jsonParser) {
                    ServiceEventDispatcher.notifyPanelClosed(this, requestCode, jsonParser);
                }

                @Override
                public void onParamsChanged(int requestCode, Map mapData) {
                    ServiceEventDispatcher.notifyParamsLoaded(this, requestCode, mapData);
                }

                @Override
                public void onRequestTimeout(int requestCode, b.a.a.a.a_2 rArr, ResultCode resultCode, DataServerRequest request, long exeTime) {
                    ServiceEventDispatcher.notifyRequestTimeout(this, requestCode, rArr, resultCode, request, exeTime);
                }

                @Override
                public void onMapUpdated(int requestCode, Map mapData, ResultCode resultCode) {
                    ServiceEventDispatcher.notifyMapReady(this, requestCode, mapData, resultCode);
                }

                @Override
                public void onErrorReported(int requestCode, ResultCode resultCode, String message) {
                    ServiceEventDispatcher.notifyErrorOccurred(this, requestCode, resultCode, message);
                }
            },
                    "rPGps(" + agentId + ")",
                    urlRequest,
                    184,
                    7000,
                    DataServerRequest.ResponseType.JSON_ENCRYPTED,
                    null,
                    false,
                    5,
                    DataServerRequest.HttpMethod.GET);
            serverRequestFromEvent.start15();
        } catch (IOException error0928) {
            Logger.error(TAG, "requestProviderGps()->Error:" + error0928.toString());
        }
    }
    //--------------------------------------->GUI------------------------------------------------------>

    private c.a.u.r createProviderItem(GpsProvider provider, b.a.a.a.c_2 service) {
        c.a.u.r item = null;
        try {
            int providerId = provider.getId();
            int serviceId = provider.getServiceId();
            int providerStatus = provider.getStatus();
            boolean providerArrived = providerStatus == 1;
            String providerName = provider.getName();
            double latitude = provider.getLatitude();
            double longitude = provider.getLongitude();
            int currEta = provider.getEtaProgress();
            int currInitialEta = provider.getCurrentEta();
            String etaLabelText = provider.getEtaText(Utils.TimerFormat.NORMAL_HH_MM_SS);
            int accuracy = provider.getAccuracy();
            boolean isProviderArriving = provider.isArriving();

            // The service record must hold "Nombre" as a String and "iconVersion" and "ilimited"
            // as Integers, because each value is cast directly.
            String serviceName = (String) service.a("Nombre");
            String iconName = serviceId + "_" + ((Integer) service.a("iconVersion")).intValue();
            ((Integer) service.a("ilimited")).intValue();
            CaptionButton btnProviderIcon = new CaptionButton(
                    "gc_lbProvidersLabel", null, false,
                    "gc_btnProviders",
                    "\ue855",
                    "gc_iconAddNewService",
                    "gc_btnProviders",
                    "gc_lbQuantityProviders"
            );
            btnProviderIcon.getTextField().setData(service);
            btnProviderIcon.setTheme(new ProgressListener() {
                @Override
                public void onProgress(int status) {
                    ProgressListenerStubs.notifyProgress(this, status);
                }

                @Override
                public void onProgressStatus(int appContext, b.a.a.a.c_2 requestData) {
                }
            });
            c.a.u.y defaultAgentIcon = Utils.getFontelloIconByName("\ue855", "gc_iconAddNewService", false);
            // Status 1 loads the provider's photo from its local path or queues a download. Any
            // other status shows the default icon with the plain button style.
            if (providerArrived) {
                String providerPhotoPath = ForceSosApp.getProviderPhotoPath(providerId);
                CtmButton btnPhoto = btnProviderIcon.getTextField();
                downloadProviderPhoto(btnPhoto, defaultAgentIcon, providerId, serviceId, providerPhotoPath);
            } else {
                setProviderPhoto(btnProviderIcon.getTextField(), "gc_btnProviders", defaultAgentIcon);
            }
            btnProviderIcon.G5("providerPhoto");

            h0 providerLabel = new h0(providerName, "gp_providerName");
            Utils.getLocalizedText("gp_elapsedTime", "It will find you in approximately");
            y0 taEta = new y0(2, 10);
            taEta.i6("gp_elapsedTime");
            taEta.Q7(false);
            taEta.G5("taInfo");
            if (isProviderArriving) {
                taEta.Z7(Utils.getLocalizedText("gp_arraivalProvider", "Provider arrival"));
            } else {
                taEta.Z7(Utils.getLocalizedText("gp_elapsedTime", "It will find you in approximately"));
            }
            taEta.Y5(true);

            h0 lbEta = new h0(etaLabelText, "gp_infoEta");
            lbEta.p7(3);
            lbEta.r(Utils.getFontelloIconByName("\ue842", "gp_iconEta", false));
            lbEta.u7();
            lbEta.G5("providerEta");

            v0 pbEta = Utils.createViewWithImage(
                    false, false,
                    '\ue061',
                    "app_thumbIconMediaPlayer",
                    "gp_etaSeekBar");
            pbEta.G5("etaProgress");
            c.a.u.r pnBgnRoundedEta = c.a.u.j1.b_2.o(pbEta);
            //-------------------------------------------------------------------->TITLE            
            providerLabel.G5("providerName");
            providerLabel.u7();
            providerLabel.d7(true);
            h0 serviceNameLabel = new h0(serviceName, "gp_serviceName");
            serviceNameLabel.d7(true);
            c.a.u.r pnBgnElapsedTime = c.a.u.j1.b_2.o(taEta, lbEta);
            c.a.u.r titleItem = c.a.u.j1.b_2.o(providerLabel, serviceNameLabel, pnBgnElapsedTime);
            titleItem.i6("gp_timeData");
            pnBgnElapsedTime.G5("cntBgnEta");

            // getCurrentEta and getEtaProgress both 0 gives z5(true, true) on both ETA containers.
            // A positive getCurrentEta with progress 0 sets the bar to 0. Any other pair sets it
            // to getEtaProgress, as with 900 and 300, which sets it to 300.
            if (currInitialEta == 0 && currEta == 0) {
                pnBgnElapsedTime.z5(true, true);
                pnBgnRoundedEta.z5(true, true);
            } else if (currInitialEta > 0 && currEta == 0) {
                pbEta.O7(0);
                pnBgnRoundedEta.z5(false, false);
            } else {
                pbEta.O7(currEta);
                pnBgnRoundedEta.z5(false, false);
            }
            pnBgnRoundedEta.u8();
            pnBgnElapsedTime.u8();
            titleItem.u8();

            CtmButton btnLocation = new CtmButton();
            btnLocation.G5("icLocation");
            btnLocation.i6("gp_providerLocation");
            btnLocation.setMode(CtmButton.SizeMode.NORMAL);
            // Stores the row position (accuracy) under "i". The click handler reads it back and
            // puts it on the freshly loaded provider, so that provider's accuracy again matches
            // its row for the see-more rebuild.
            b.a.a.a.c_2 pbtnDataItem = new b.a.a.a.c_2();
            pbtnDataItem.v("i", accuracy);
            btnLocation.setData(pbtnDataItem);
            // Reloads the provider from the database by id instead of using the object captured
            // when the row was built, so the marker uses the latest stored coordinates. It then
            // selects that provider, restyles the rows, places the marker with zoom and asks the
            // server for a fresh GPS reading.
            btnLocation.setClickHandler(new ProgressListener() {
                @Override
                public void onProgressStatus(int status, b.a.a.a.c_2 requestData) {
                    Logger.debug(
                            getTag(),
                            "getProviderItem" + "()->" + "btnLocation:pressed:" + providerId + ":" + accuracy);
                    try {
                        GpsProvider currProvider
                                = ForceSosApp.getDbHelper(getTag()).getAgentById(providerId);

                        String providerName = currProvider.getName();
                        double latitude = currProvider.getLatitude();
                        double longitude = currProvider.getLongitude();
                        int serviceId = currProvider.getServiceId();
                        boolean isFirtsTime = false;
                        // isSameProvider returns false when nothing is selected, so the first
                        // click also counts as a new provider. The old route is removed through
                        // c.a.u.j.a, and the marker is placed with addPath set to true.
                        if (!isSameProvider(currProvider, selectedProvider)) {
                            c.a.u.j.a(new Runnable() {
                                @Override
                                public void run() {
                                    removePath();
                                }
                            });
                            isFirtsTime = true;
                        }
                        int accuracy = requestData.d("i");
                        currProvider.setAccuracy(accuracy);
                        selectedProvider = currProvider;
                        setSelectedStyle(currProvider);
                        setMarkerInMap(
                                providerName,
                                latitude,
                                longitude,
                                false,
                                true,
                                0,
                                markerColor,
                                isFirtsTime
                        );
                        Logger.debug(
                                getTag(),
                                "getProviderItem" + "()->"
                                + "requesting provider gps update:["
                                + providerId
                                + " " + providerName + "]:["
                                + accuracy
                                + "]"
                        );

                        requestProviderGps("" + providerId, 1, serviceId);

                    } catch (Exception error0928) {
                        Logger.error(getTag(), "getProviderItem"
                                + "()->"
                                + "E0:" + error0928.toString());
                    }
                }

                @Override
                public void onProgress(int status) {
                    ProgressListenerStubs.notifyProgress(this, status);
                }
            });
            // The initial icon only reflects whether both coordinates are 0. setSelectedStyle and
            // updateProviderData set "sel" or "dis" by selection later. Here a provider at 0,5
            // gets "sel", while setMarkerInMap treats either coordinate being 0 as no location.
            if (latitude == 0 && longitude == 0) {
                btnLocation.setStateIcon("dis",
                        "gp_iconProviderLocation",
                        '\ue0c7');
            } else {
                btnLocation.setStateIcon("sel",
                        "gp_iconProviderLocation",
                        '\ue55f');
            }

            c.a.u.r pnBgnText = new c.a.u.r(new c.a.u.j1.a_2());
            pnBgnText.O6("Center", c.a.u.j1.c_2.q(titleItem));
            pnBgnText.O6("East", btnLocation);

            // The photo button takes the row's West slot, and the text and ETA panels go in
            // Center.
            item = new c.a.u.r(new c.a.u.j1.a_2(), "gp_bgnProviderListEmpty");

            item.O6(
                    "West",
                    c.a.u.j1.c_2.p(btnProviderIcon)
            );

            item.O6(
                    "Center",
                    c.a.u.j1.b_2.o(pnBgnText, pnBgnRoundedEta)
            );

        } catch (b.a.a.a.b_2 error) {
            Logger.report(TAG, true, "E1:" + error.toString(), "getProviderItem");
        }
        return item;
    }
    /*
     * functions ui methods
     */

    private void setMarkerInMap(String providerName, double latitude, double longitude, boolean isCurrClient, boolean setZoom, int zoom, int color, boolean addPath) {
        try {
            int os = Utils.getOsType();
            Logger.debug(TAG, "setMarkerInMap" + "()->-----------------------------------------------");
            Logger.debug(TAG, "setMarkerInMap" + "()->SETTING MARKERT POINT");
            Logger.debug(TAG, "setMarkerInMap" + "()->-----------------------------------------------");
            Logger.debug(TAG, "setMarkerInMap" + "()->os       :" + os);
            Logger.debug(TAG, "setMarkerInMap" + "()->title    :" + providerName);
            Logger.debug(TAG, "setMarkerInMap" + "()->latitude :" + latitude);
            Logger.debug(TAG, "setMarkerInMap" + "()->longitude:" + longitude);
            Logger.debug(TAG, "setMarkerInMap" + "()->iconType :" + (isCurrClient ? "CLIENT" : "PROVIDER"));
            Logger.debug(TAG, "setMarkerInMap" + "()->setZoom  :" + setZoom);
            Logger.debug(TAG, "setMarkerInMap" + "()->zoom     :" + zoom);
            Logger.debug(TAG, "setMarkerInMap" + "()->color    :" + color);
            Logger.debug(TAG, "setMarkerInMap" + "()->paintMarker:" + addPath);
            Logger.debug(TAG, "setMarkerInMap" + "()->-----------------------------------------------");
            String markerTitle = Utils.capitalize(providerName);

            if (latitude == 0 || longitude == 0) {
                String outOfService = Utils.getLocalizedString("gp_withOutLocation", "with out location");
                String providereye = markerTitle + " " + outOfService;
                ToastManager2.getInstance2().setToastMessage2("South",
                        "mtbm_cntBgnToastMessage",
                        '\ue0c7',
                        "app_IconInfoDialog5mm",
                        providereye,
                        true,
                        false,
                        5000,
                        true
                );
            } else {
                if (!isCurrClient) {
                    Runnable mapMarker
                            = new Runnable() {
                                @Override
                                public void run() {
                                    c.a.u.l1.g style = Utils.getStyleByCode("app_iconOriginLocation");
                                    style.A0(color);
                                    style.O0(color);
                                    // Old recorded markers are removed before the new one is
                                    // placed. clientMarker is then recorded as the only entry in
                                    // the emptied list.
                                    removeUnnecessaryMarkers();
                                    clientMarker
                                            = Utils.setMarkerInMapWithView(
                                                    mapView,
                                                    clientMarker,
                                                    new c.a.u.g1.b_2() {
                                                        @Override
                                                        public void L(c.a.u.g1.a_2 evt) {
                                                            Logger.debug(
                                                                    getTag(),
                                                                    "setMarkerInMap"
                                                                    + "()->clicking in marker :"
                                                                    + (isCurrClient ? "CLIENT" : "PROVIDER")
                                                            );
                                                        }
                                                    },
                                                    '\ue0c8',
                                                    style,
                                                    markerTitle,
                                                    "gp_iconLabel",
                                                    latitude,
                                                    longitude,
                                                    setZoom,
                                                    zoom,
                                                    addPath,
                                                    false
                                            );
                                    addIconMarkerInMap(clientMarker, 0);
                                }
                            };
                    c.a.u.j.a(mapMarker);
                } else if (isCurrClient) {
                    MarkerUpdater mapMarker
                            = new MarkerUpdater(
                                    this,
                                    "setMarkerInMap",
                                    isCurrClient,
                                    markerTitle,
                                    latitude,
                                    longitude,
                                    setZoom,
                                    zoom,
                                    addPath
                            );
                    c.a.u.j.a(mapMarker);
                }
                refreshMapContainer();
            }
        } catch (Exception error0928) {
            Logger.report(TAG, true, "Error:" + error0928.toString(), "setMarkerInMap");
        }
    }

    /**
     * Entries at positions 0 and 1 are skipped by the i > 1 test. Each later entry that has an
     * indicator is passed to mapView.G9 and removed from the list. After the loop, markers.clear()
     * empties the list whatever remains, so the list never carries old entries into the next
     * marker.
     */
    private void removeUnnecessaryMarkers() {
        try {
            if (markers != null) {
                if (markers.isEmpty()) {
                    Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                            + "()->"
                            + "not  markers to delete...");
                } else {
                    Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                            + "()->"
                            + "qty markers:" + markers.size());
                    for (int i = 0; i < markers.size(); i++) {
                        if (i > 1) {
                            ProgressHolder marker = markers.get(i);
                            if (mapView != null && marker != null) {
                                if (marker.getIndicator() != null) {
                                    mapView.G9(marker.getIndicator());
                                    markers.remove(i);
                                    Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                                            + "()->"
                                            + "marker id removed:[" + marker.getIndicator().a + "]");
                                } else {
                                    Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                                            + "()->"
                                            + "mo:null");
                                }
                            } else {
                                Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                                        + "()->"
                                        + "mc:null");
                            }
                        }
                    }
                    Logger.debug(TAG, "removeAllUnNeccessaryMarkers"
                            + "()->"
                            + "all markers deleted...");
                    markers.clear();
                }
            }
        } catch (Exception error0928) {
            Logger.error(TAG, "removeAllUnNeccessaryMarkers"
                    + "()->"
                    + "Error:" + error0928.toString());
        }
    }

    /**
     * Creates the list on first use. A null marker, or one whose indicator is null, is not added,
     * and neither is one the list already contains by equals. qtyMarkers is not read.
     */
    private void addIconMarkerInMap(ProgressHolder marker, int qtyMarkers) {
        try {
            if (markers == null) {
                markers = new ArrayList<>();
            }

            if (marker == null) {
                return;
            }

            //----------------------------------------------------->CHECKING FOR MARKERS DUPLICATION            
            boolean containId = markers.contains(marker);
            if (containId || marker.getIndicator() == null) {
                Logger.debug(TAG, "addIconMarkerInMap"
                        + "()->"
                        + "marker id not added:" + containId + "," + marker);
            } else {
                if (marker.getIndicator() != null) {
                    Logger.debug(TAG, "addIconMarkerInMap"
                            + "()->"
                            + "qty markers before:" + markers.size());
                    markers.add(marker);
                    Logger.debug(TAG, "addIconMarkerInMap"
                            + "()->"
                            + "marker id added:[" + marker.getIndicator().a + "]");
                    Logger.debug(TAG, "addIconMarkerInMap"
                            + "()->"
                            + "qty markers after:" + markers.size());
                }
            }
        } catch (Exception error0928) {
            Logger.error(TAG, "addIconMarkerInMap"
                    + "()->"
                    + "Error:" + error0928.toString());
        }
    }

    /**
     * Compares provider ids and returns false when either provider is null. For example, selected
     * id 7 against clicked id 7 gives true, and nothing selected gives false.
     */
    private boolean isSameProvider(GpsProvider currProvider, GpsProvider newProvider) {
        boolean validProviders = (currProvider != null) & (newProvider != null);
        return validProviders ? currProvider.getId() == newProvider.getId() : validProviders;
    }

    /**
     * Stamps iconType, setZoom and zoom on the caller's own record and posts it as REFRESH_MAP. A
     * provider record without providerKey is logged but still posted, and showCommandView then
     * logs it again and shows the no-location toast.
     */
    private void paintMarkerInMap(b.a.a.a.c_2 mapProgressEvent, boolean currentClient, boolean setZoom, int zoom) {
        if (viewUpdater != null) {
            try {
                if (!mapProgressEvent.i(providerKey) && !currentClient) {
                    Logger.error(TAG, "paintMarkerInMap()->E1:" + mapProgressEvent.toString());
                }
                mapProgressEvent.y("iconType", currentClient);
                mapProgressEvent.y("setZoom", setZoom);
                mapProgressEvent.v("zoom", zoom);
                viewUpdater.postRecord(UpdateEvents.REFRESH_MAP, mapProgressEvent);
            } catch (b.a.a.a.b_2 error) {
                Logger.error(TAG, "paintMarkerInMap()->E1:" + error.toString());
            }
        }
    }

    /**
     * Needs both mapView and a loaded providers list. It first places the client marker with zoom
     * level 15 when both client coordinates are non-zero. It then walks providers in order and
     * selects the first one with both coordinates non-zero: that row gets "sel", its marker is
     * drawn in its own color, its GPS is requested and its route is drawn. Rows passed over get
     * "dis". For example, with providers at 0,0 and 4.6,-74.1, the second one is selected.
     */
    private void setLastClientLocationAndFirstProviderLocation() {
        try {
            if (mapView != null) {
                if (providers != null) {
                    try {
                        double clientLatitude = 0.0;
                        double clientLongitude = 0.0;
                        boolean lowDetectorModeOn = ForceSosApp.getDbHelper(TAG).getDetectorConfig().getMode() == 1;
                        if (lowDetectorModeOn) {
                            clientLatitude = Double.parseDouble(c.a.k.v.e("lastLatitude", "0.0"));
                            clientLongitude = Double.parseDouble(c.a.k.v.e("lastLongitude", "0.0"));
                        } else {
                            b.a.a.a.c_2 lastLocation = ForceSosApp.getLastLocation();
                            clientLatitude = lastLocation.i("latitude") ? lastLocation.c("latitude") : 0.0;
                            clientLongitude = lastLocation.i("longitude") ? lastLocation.c("longitude") : 0.0;
                        }
                        if (clientLatitude != 0 && clientLongitude != 0) {
                            String meLocationLabel = Utils.getLocalizedString("as_MeLocation", "ME");
                            setMarkerInMap(meLocationLabel,
                                    clientLatitude,
                                    clientLongitude,
                                    true,
                                    true,
                                    15,
                                    markerColor,
                                    true
                            );
                        }

                    } catch (IOException error) {
                        Logger.report(TAG, true, "Error1:" + error.toString(), "setLastClientLocationAndFirstProviderLocation");
                    } catch (NumberFormatException error) {
                        Logger.report(TAG, true, "Error2:" + error.toString(), "setLastClientLocationAndFirstProviderLocation");
                    } catch (b.a.a.a.b_2 error) {
                        Logger.report(TAG, true, "Error3:" + error.toString(), "setLastClientLocationAndFirstProviderLocation");
                    }
                    GpsProvider provider = null;
                    b.a.a.a.c_2 pProvider = null;
                    c.a.u.r pProviderItem = null;
                    CtmButton pbtnLocation = null;
                    boolean setFirstAgentSelected = false;
                    for (int i = 0; i < providers.size(); i++) {
                        provider = providers.get(i);
                        // providerItems is read at the same index as providers, which assumes
                        // every provider produced a row.
                        pProvider = providerItems.get(i);
                        if (provider != null) {
                            double latitude = provider.getLatitude();
                            double longitude = provider.getLongitude();
                            String providerName = provider.getName();
                            int providerId = provider.getId();
                            int color = provider.getColor();
                            int serviceId = provider.getServiceId();
                            pProviderItem = (c.a.u.r) pProvider.a("item");
                            pbtnLocation = (CtmButton) Utils.findComponentByName(pProviderItem, "icLocation");
                            if (latitude != 0 && longitude != 0) {
                                selectedProvider = provider;
                                pbtnLocation.setStateIcon("sel",
                                        "gp_iconProviderLocation",
                                        '\ue55f');
                                setMarkerInMap(
                                        providerName,
                                        latitude,
                                        longitude,
                                        false,
                                        true,
                                        0,
                                        color,
                                        true
                                );
                                requestProviderGps("" + providerId, 1, serviceId);
                                Logger.debug(TAG, "setLastClientLocationAndFirstProviderLocation"
                                        + "()->"
                                        + "requesting provider GPS update:"
                                        + providerName
                                        + ":" + providerId);
                                refreshPath();
                                setFirstAgentSelected = true;
                                break;
                            } else {
                                pbtnLocation.setStateIcon("dis",
                                        "gp_iconProviderLocation",
                                        '\ue0c7');
                                pProviderItem.x8();
                            }
                        }
                    }
                    // When no provider has a location, the first provider becomes selected without
                    // a marker or a GPS request.
                    if (!setFirstAgentSelected) {
                        selectedProvider = providers.get(0);
                    }
                    providerList.u8();
                }
            }

        } catch (NumberFormatException error0928) {
            Logger.error(TAG, "setLastClientLocationAndFirstProviderLocation"
                    + "()->"
                    + "Error1:" + error0928.toString());
        } catch (b.a.a.a.b_2 error) {
            Logger.error(TAG, "setLastClientLocationAndFirstProviderLocation"
                    + "()->"
                    + "Error2:" + error.toString());
        }
    }

    /**
     * Asks for a route only when both points are known and Utils.getOsType() returns -1, 1 or 2.
     * Any other value draws nothing. When the route arrives, the old route is removed and the new
     * one drawn in color with width 5. The ETA from the route is then stored on the selected
     * provider and its row is refreshed.
     */
    public void paintPath(c.a.m.c_2 provider, c.a.m.c_2 client, int color) {
        try {
            String apiKey = ForceSosApp.getMapsApiKey();
            // Only whether a key is set goes to the log, not the key itself.
            Logger.debug(TAG, "paintPath()->apiKey set:" + (apiKey != null && !apiKey.isEmpty()));
            final c.a.m.c_2 origin = provider;
            final c.a.m.c_2 destination = client;
            if (provider != null && client != null) {
                int os = Utils.getOsType();
                if (os == -1 || os == 1 || os == 2) {
                    Utils.getMapRouteData(ForceSosApp.mapRouteUrl, apiKey, provider, client, new Utils.ResultCallback() {
                        @Override
                        public void onRouteCalculated(c.a.m.c_2[] chapters, c.a.m.a_2 bounds, b.a.a.a.c_2 eta, b.a.a.a.c_2 distance) {
                            try {
                                removePath();
                                int style = color;
                                int traceWidth = 5;
                                routePath = Utils.addPathToMap2(
                                        mapView,
                                        routePath, chapters, bounds, style, traceWidth, false
                                );
                                Logger.debug(getTag(), "paintPath" + "()->" + "estimate time : [" + eta.toString() + ":" + distance.toString() + "] from [" + String.valueOf(origin) + "] to [" + String.valueOf(destination) + "]");
                                String eta1 = eta.h("text");
                                // The ETA fields are filled from the route's eta object. Its
                                // "text" becomes agentEta and its "value" becomes agentCurrentEta;
                                // the distance object is only logged.
                                int eta2 = eta.d("value");

                                int initialEta = selectedProvider.getInitialEta();
                                b.a.a.a.c_2 serviceProvider = selectedProvider.getData();
                                // agentInitialEta only ever grows: it is raised when the route's
                                // time value exceeds it and left alone otherwise. The current
                                // ETA is always overwritten. Starting from 600, a route value of
                                // 900 sets both to 900; a later 400 leaves the initial value at
                                // 900 and sets the current one to 400.
                                if (eta2 > initialEta) {
                                    Logger.debug(getTag(), "paintPath" + "()->updating initialEta :" + eta2);
                                    serviceProvider.v("agentInitialEta", eta2);
                                }
                                serviceProvider.x("agentEta", eta1);
                                serviceProvider.v("agentCurrentEta", eta2);

                                // The provider returned by the database update becomes
                                // selectedProvider. It is then wrapped under providerKey, so
                                // updateProviderData can refresh its row's ETA label and progress.
                                selectedProvider = ForceSosApp.getDbHelper(getTag()).updateAgentLocation(serviceProvider);
                                b.a.a.a.c_2 cGpsUpdate = new b.a.a.a.c_2();
                                cGpsUpdate.x(providerKey, selectedProvider);
                                updateProviderData(cGpsUpdate);
                            } catch (b.a.a.a.b_2 error) {
                                Logger.error(getTag(), "paintPath" + "()-> Error1 generating path:[" + String.valueOf(origin) + "]to [" + String.valueOf(destination) + "]" + error.toString());
                            } catch (IOException error) {
                                Logger.error(getTag(), "paintPath" + "()-> Error2 generating path:[" + String.valueOf(origin) + "]to [" + String.valueOf(destination) + "]" + error.toString());
                            }
                        }

                        @Override
                        public void onRouteError(String errorMessage) {
                            // Route errors are only written to the event log with zeroed ids. The
                            // existing route stays on the map.
                            ForceSosApp.insertLogEventFull("0",
                                    "0", "0", "0", "E1:" + errorMessage, getTag(), "paintPath");
                        }

                        @Override
                        public void onRoutePoints(c.a.m.c_2[] chapters, b.a.a.a.c_2 status) {
                        }

                        @Override
                        public void onResultCode(ResultCode resultCode, String errorMessage) {
                            ActionDispatcher.onResultCode(this, resultCode, errorMessage);
                        }

                        @Override
                        public void onRouteBounds(c.a.m.c_2[] chapters, c.a.m.a_2 bounds, b.a.a.a.c_2 distance) {
                        }
                    });
                }
            } else {
                Logger.debug(TAG, "paintPath" + "()->" + "missing locationg to generate path:[" + origin + "]to [" + destination + "]");
            }
        } catch (Exception error0928) {
            Logger.report(TAG, true, "Error3:" + error0928.toString(), "paintPath");
        }
    }

    /**
     * Uses the photo at the local path when it loads. It is masked to the button's width and
     * height, and if the mask fails the default icon is used. Otherwise a download is queued and
     * the default icon is shown meanwhile. createProviderItem passes the provider id and service
     * id as agentId and providerId, so provider 12 with service 3 asks for "12_3.jpeg".
     */
    private c0 downloadProviderPhoto(CtmButton btnPhoto, c0 defaultAgentIcon, int agentId, int providerId, String providerPhotoPath) {
        try {
            int width = btnPhoto.c2();
            int height = btnPhoto.Y1();
            c0 photoProvider
                    = Utils.loadBitmap(providerPhotoPath);
            if (photoProvider != null) {
                c0 radiusPhoto
                        = Utils.applyRoundMask2(
                                true,
                                true,
                                providerPhotoPath,
                                photoProvider,
                                width,
                                height
                        );
                if (radiusPhoto != null) {
                    setProviderPhoto(btnPhoto, "gc_btnProvidersWithPhoto", radiusPhoto);
                } else {
                    setProviderPhoto(btnPhoto, "gc_btnProviders", defaultAgentIcon);
                }
                return radiusPhoto;
            } else {
                b.a.a.a.c_2 requestData = new b.a.a.a.c_2();
                requestData.z("agentId", agentId);
                requestData.z("fileName", agentId + "_" + providerId + ".jpeg");
                requestData.z("placeHolder", defaultAgentIcon);
                // The downloader is static and created once, so its listener looks up the row's
                // button by the photo's file name.
                photoButtons.put(requestData.h("fileName"), btnPhoto);
                // The downloader and its listener are created once for the whole class. The
                // listener finds the button through photoButtons, so a row rebuilt while the
                // download runs still gets the photo on its newest button.
                if (photoDownloader == null) {
                    photoDownloader = new MediaDownloader(new MediaDownloader.Listener() {
                        @Override
                        public void onItemReady(b.a.a.a.c_2 resultData, MediaDownloader.RequestMode requestMode) {
                            try {
                                c0 providerPhoto
                                        = (c0) resultData.a("providerPhoto");
                                CtmButton rowButton = photoButtons.get(resultData.h("fileName"));
                                c0 radiusPhoto
                                        = Utils.applyRoundMask2(
                                                true, true,
                                                resultData.h("providerPhotoPath"), providerPhoto, rowButton.c2(), rowButton.Y1());
                                if (radiusPhoto != null) {
                                    setProviderPhoto(rowButton, "gc_btnProvidersWithPhoto", radiusPhoto);
                                } else {
                                    setProviderPhoto(rowButton, "gc_btnProviders", (c0) resultData.a("placeHolder"));
                                }
                            } catch (Exception error0928) {
                                Logger.error(getTag(),
                                        "onDataDownLoadedCompleted"
                                        + "()->Error:" + error0928.toString());
                                ForceSosApp.insertLogEventFull(
                                        ForceSosApp.userId,
                                        "0",
                                        "" + ForceSosApp.version,
                                        "6",
                                        "E1:" + error0928.toString() + ":dt:" + resultData, getTag(),
                                        "onDataDownLoadedCompleted");
                            }
                        }

                        @Override
                        public void onConnectionError(ServiceListener.ResultCode resultCode) {
                            ServiceHandlers.setAlertListener(this, resultCode);
                        }

                        @Override
                        public void onMediaDownloaded(boolean status) {
                            ServiceHandlers.setEnabled(this, status);
                        }

                        @Override
                        public void onRequestDone(MediaDownloader.RequestMode requestMode) {
                        }
                    });
                }
                // The request is added at position 0. The downloader is only configured and
                // started when it is not already running, with the PROVIDER_PHOTO mode and a sleep
                // time of 10000. A request added while it runs is left to that run.
                photoDownloader.addItem(0, requestData);
                boolean photoDownloaderrunning = photoDownloader.isRunning();
                if (!photoDownloaderrunning) {
                    photoDownloader.setRequestMode(MediaDownloader.RequestMode.PROVIDER_PHOTO);
                    photoDownloader.setSleepTime(10000);
                    photoDownloader.start4();
                }
                setProviderPhoto(btnPhoto, "gc_btnProviders", defaultAgentIcon);
                return defaultAgentIcon;
            }
        } catch (Exception error0928) {
            Logger.error(TAG, "downloadProviderPhoto"
                    + "()->"
                    + "Error1:" + error0928.toString());
            return defaultAgentIcon;
        }
    }

    /**
     * Applies the style, then sets r, J and i to null and gives each the icon, and calls u8() on
     * the button's X1(). Any failure is only logged.
     */
    private void setProviderPhoto(CtmButton button, String style, c0 icon) {
        try {
            button.i6(style);
            button.r(null);
            button.J(null);
            button.i(null);
            button.r(icon);
            button.J(icon);
            button.i(icon);
            button.X1().u8();
        } catch (Exception error) {
            Logger.error(TAG, "setProviderPhoto()->" + "E1:" + error.toString());
        }
    }

    /**
     * Marks the row whose provider id matches agSelected as "sel" and every other row as "dis".
     * The glyph is chosen by whether that row's coordinates are both 0. It needs both
     * providerItems and providerList, and does nothing if either is null.
     */
    private void setSelectedStyle(GpsProvider agSelected) {
        try {
            if (providerItems != null && providerList != null) {
                String status = "dis";
                GpsProvider currProvider = null;
                b.a.a.a.c_2 pData = null;
                c.a.u.r item = null;
                boolean currProviderIsSelected = false;
                CtmButton btnLocation = null;
                double latitude = 0.0;
                double longitude = 0.0;
                for (int i = 0; i < providerItems.size(); i++) {
                    pData = providerItems.get(i);
                    currProvider = (GpsProvider) pData.a("providerData");
                    item = (c.a.u.r) pData.a("item");
                    btnLocation = (CtmButton) Utils.findComponentByName(item, "icLocation");
                    currProviderIsSelected = currProvider.getId() == agSelected.getId();
                    status = currProviderIsSelected ? "sel" : "dis";
                    latitude = currProvider.getLatitude();
                    longitude = currProvider.getLongitude();
                    btnLocation.setStateIcon(
                            status,
                            "gp_iconProviderLocation",
                            latitude == 0 && longitude == 0 ? '\ue0c7' : '\ue55f');
                    item.x8();
                }
            }
        } catch (b.a.a.a.b_2 error0928) {
            Logger.report(TAG, true, "E1:" + error0928.toString(), "setSelectedStyle");
        }
    }

    //------------------------------------SERVICE EVENTS-------------------------------------------------
    @Override
    public void onComponentUpdate(int requestCode, c0 image, b.a.a.a.c_2 json, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(this, requestCode, image, json, resultCode);
    }

    @Override
    public void onDataLoaded(int requestCode, b.a.a.a.c_2 json) {
        ServiceEventDispatcher.notifyDataRequested(this, requestCode, json);
    }

    @Override
    public void onItemSelected(int requestCode, b.a.a.a.c_2 jsonResponse, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(this, requestCode, jsonResponse, resultCode);
    }

    @Override
    public void onPanelReady(int requestCode, c.a.p.j jsonParser, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(this, requestCode, jsonParser, resultCode);
    }

    @Override
    public void onViewReady(int requestCode, c0 image, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(this, requestCode, image, resultCode);
    }

    @Override
    public void onRecordStored(int requestCode, b.a.a.a.c_2 jsonResponse, b.a.a.a.a_2 arr, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(this, requestCode, jsonResponse, arr, resultCode);
    }

    @Override
    public void onQueryResult(int requestCode, b.a.a.a.a_2 arrayJson, ResultCode resultCode, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, requestCode, arrayJson, resultCode, request);
    }

    @Override
    public void onPanelClosed(int requestCode, c.a.p.j jsonParser) {
        ServiceEventDispatcher.notifyPanelClosed(this, requestCode, jsonParser);
    }

    @Override
    public void onParamsChanged(int requestCode, Map mapData) {
        ServiceEventDispatcher.notifyParamsLoaded(this, requestCode, mapData);
    }

    @Override
    public void onRequestTimeout(int requestCode, b.a.a.a.a_2 rArr, ResultCode resultCode, DataServerRequest request, long exeTime) {
        ServiceEventDispatcher.notifyRequestTimeout(this, requestCode, rArr, resultCode, request, exeTime);
    }

    @Override
    public void onMapUpdated(int requestCode, Map mapData, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(this, requestCode, mapData, resultCode);
    }

    @Override
    public void onErrorReported(int requestCode, ResultCode resultCode, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this, requestCode, resultCode, message);
    }

    @Override
    public void onSynced(int requestCode, b.a.a.a.a_2 arrayJson, ResultCode resultCode) {
        ServiceEventDispatcher.notifyRecordLoaded(this, requestCode, arrayJson, resultCode);
    }

    //------------------------------------DIALOGS-------------------------------------------------
    @Override
    public void onItems(int alertCode, int dialogId, String[] items) {
        DialogCallbacks.notifyItems(this, alertCode, dialogId, items);
    }

    @Override
    public void onPayload(int alertCode, int dialogId, b.a.a.a.c_2 results) {
        DialogCallbacks.notifyPayload(this, alertCode, dialogId, results);
    }

    @Override
    public void onData(int alertCode, int dialogId, Object result) {
        DialogCallbacks.notifyData(this, alertCode, dialogId, result);
    }

    @Override
    public void onDismiss(int alertCode, int dialogId) {
        DialogCallbacks.notifyClosed(this, alertCode, dialogId);
    }

    @Override
    public void onButton(int alertCode, int dialogId, int value) {
        DialogCallbacks.notifyButton(this, alertCode, dialogId, value);
    }
}
