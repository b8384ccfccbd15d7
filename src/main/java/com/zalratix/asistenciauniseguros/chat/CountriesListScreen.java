/*
 * Shows a searchable list of countries with their area codes and hands the tapped country's data
 * to a selection listener. The constructor builds the page, the search toolbar and the list
 * container, and prepares a downloader that is shared by every instance. show() displays the page
 * and requests the countries from the server. The first non-null result is stored, and
 * loadCountries builds one row per country and queues a flag download for each row. A static
 * listener places each downloaded icon into its row by build index through the static fields, so
 * only the most recently built screen receives icons. Search text of three or more characters
 * filters allCountries into searchResults, and back clears an active filter before it leaves the
 * screen.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.ServiceHandlers;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.selection.SelectionContract;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public class CountriesListScreen extends SelectionContract {

    /**
     * Static and shared by every instance. It is created on the first construction and only
     * cleared of queued items on later ones, so every screen talks to the same downloader and the
     * same static listener.
     */
    private static MediaDownloader mediaDownloader = null;

    /**
     * Static so the static download listener can reach it without a screen reference. Each
     * construction replaces it, so only the newest screen's container is touched by downloads.
     */
    private static volatile c.a.u.r countryList = null;

    /**
     * Every row built by the most recent list, in build order, so a finished download reaches its
     * own row whatever filter is shown.
     */
    private static volatile ArrayList<c.a.f.i> countryRows = null;

    /**
     * Page returned to when back is pressed with no active filter. If it is null, back with no
     * filter does nothing.
     */
    private ProgressScreen parentPage = null;

    /**
     * Created by the constructor and displayed by show(). If the constructor fails before this
     * assignment, it stays null.
     */
    private ProgressScreen page = null;

    /**
     * Server result for the countries request. It is set only on the first non-null DATA_OK
     * response, and hasCountriesData reads it to decide whether error statuses should be shown.
     */
    private b.a.a.a.a_2 countriesData = null;

    /**
     * Rows matching the current query, or null when no filter is active or nothing matched. Back
     * uses a non-empty value to mean "clear the filter" instead of "leave the screen".
     */
    private ArrayList<c.a.f.i> searchResults = null;

    /**
     * Every row in build order. It is the source for both filtering and showing everything, and it
     * is the same list object that countryRows points to.
     */
    private ArrayList<c.a.f.i> allCountries = null;

    /**
     * Cancelled once all rows have been built, but only when it is non-null.
     */
    private ProgressDialog completionListener = null;

    /**
     * Request returned by show(). Its progress dialog is cancelled when the rows are built, in
     * addition to being cancelled in the response handler.
     */
    private DataServerRequest pendingRequest = null;

    /**
     * Receives the tapped row's data. While it is null, taps are ignored.
     */
    private SelectionContract.SelectionListener itemListener = null;

    /**
     * Set to the current wall-clock milliseconds for DATA_OK and for the timeout, connection and
     * data error statuses. WS_NOT_FOUND and unlisted statuses leave it unchanged.
     */
    private long lastDownloadTime;

    /**
     * Holds no reference to any screen instance, so it works only through the static countryList
     * and countryRows.
     */
    private static final MediaDownloader.Listener downloadListener = new MediaDownloader.Listener() {
        @Override
        public void onRequestDone(MediaDownloader.RequestMode requestMode) {
            Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted()->requestMode:"+requestMode);
            if(requestMode == MediaDownloader.RequestMode.FLAG_COUNTRIES_IMPROVED){
                if(countryList != null) {
                    countryList.u8();
                    countryList.X1().u8();
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted" + "()->refresh flag countries...");
                }
            }
        }

        @Override
        public void onItemReady(b.a.a.a.c_2 itemDownloaded, MediaDownloader.RequestMode requestMode) {
            try {
                if (requestMode == MediaDownloader.RequestMode.FLAG_COUNTRIES_IMPROVED) {
                    String countryIdInDbServer = itemDownloaded.u("countryIdInDbServer", "");
                    String CountryName = itemDownloaded.u("CountryName", "");
                    // The default of 0 means an item without flagIndex would target the first row.
                    int flagIndex = itemDownloaded.q("flagIndex", 0);
                    c0 flagIcon = (c0) itemDownloaded.a("flagIcon");
                    Logger.logInfo(" GuiCountriesList", "-----------------------------------");
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted" + "()->UPDATING ICON SERVICE");
                    Logger.logInfo(" GuiCountriesList", "-----------------------------------");
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted()->requestMode        :" + requestMode);
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted()->countryId          :" + countryIdInDbServer);
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted()->flagIndex          :" + flagIndex);
                    Logger.logInfo(" GuiCountriesList", "onDataDownLoadedCompleted()->CountryName        :" + CountryName);
                    Logger.logInfo(" GuiCountriesList", "-----------------------------------");
                    // flagIndex is the row position this country was given when the list was
                    // built. The row is taken from the full built list, so a search filter does
                    // not change which row receives the icon.
                    ArrayList<c.a.f.i> rows = countryRows;
                    // A stale index is skipped instead of throwing. For example, flagIndex 250
                    // against a 200-row list fails the size check and is ignored.
                    if (rows != null && flagIndex >= 0 && flagIndex < rows.size()) {
                        // Every row in allCountries is created as a CtmMultiButton in
                        // updateCountriesList, so the cast holds for rows built by this class.
                        CtmMultiButton btnItem = (CtmMultiButton) rows.get(flagIndex);
                        btnItem.c9(flagIcon);
                        if (countryList != null) {
                            countryList.u8();
                            countryList.X1().u8();
                        }
                    }
                }
            }
            catch (RuntimeException ex) {
                Logger.logErrorRemote(" GuiCountriesList", "onDataDownLoadedCompleted", "Error0511210420:" + ex.toString());
            }
            catch (b.a.a.a.b_2 ex) {
                Logger.logErrorRemote(" GuiCountriesList", "onDataDownLoadedCompleted", "Error0511210421:" + ex.toString());
            }
        }

        @Override
        public void onConnectionError(ServiceListener.ResultCode result) {
            // Both callbacks pass this listener to ServiceHandlers together with the status or the
            // success flag.
            ServiceHandlers.setAlertListener(this, result);
        }

        @Override
        public void onMediaDownloaded(boolean ok) {
            ServiceHandlers.setEnabled(this, ok);
        }
    };

    /**
     * Any RuntimeException is only logged. Fields assigned after the failing step keep their
     * defaults, for example countryList if the toolbar setup throws.
     */
    public CountriesListScreen(ProgressScreen parentPage) {
        super();
        this.parentPage = parentPage;

        try {
            String key1 = "gpnv_countries";
            String titlePage = Utils.s0(key1,"COUNTRIES");
            int totalCountries = 0;
            if (totalCountries > 0) {
                titlePage += " (" + totalCountries + ")";
            }

            String titleSearch = Utils.s0("gpnv_hintSearch","Search area code by country...");

            page = new ProgressScreen();

            page.E8(new c.a.u.j1.a_2());
            page.i6("app_backGroundWhite");
            page.G5("GuiCountriesList");

            ToolBarHelper tb = new ToolBarHelper();
            // Sets up a toolbar with a search field and a back button. The anonymous listener
            // below handles back presses, search text and search clicks on this screen.
            tb.setupToolBarWithSearchAndBack(page, "app_backGroundWhite", null,
                    "app_commonToolBar", titlePage,
                    "app_commonTitleBar", true, true,
                    "app_textField", titleSearch, "TextHintSearch"
                    , true, "app_commonBtnBack", '\ue5c4', null, null,
                    true,
            new ToolBarHelper.ToolBarListener() {
                @Override
                public void onBack() {
                    // The first back press with a non-empty filter restores the full list, and the
                    // next one leaves. If a query such as "zzz" matched nothing, searchResults
                    // stays null and back leaves at once.
                    if(hasSearchResults()){
                        showAllCountries();
                    }
                    else {
                        if (parentPage != null) {
                            parentPage.pb();
                            Logger.logInfo(" GuiCountriesList", "onBackPressed()->backPressed");
                        }
                    }
                }

                @Override
                public void onSearch(String txtToSearch) {
                    try {
                        // Clearing the field shows every row again and leaves searchResults null.
                        if(txtToSearch == null || txtToSearch.length() == 0){
                            showAllCountries();
                            return;
                        }
                        try {
                            // Both the query and the row fields are lower-cased, so matching
                            // ignores case.
                            String textToSearch = txtToSearch.toLowerCase();
                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->textToSearch:" + textToSearch);
                            // Filtering starts at three typed characters
                            if(textToSearch.length() >= 3) {
                                if (countryList != null) {
                                    // Resetting before the loop keeps matches from the previous
                                    // query out of the new results. k8 is called on the container
                                    // before the matching rows are added again.
                                    searchResults = null;
                                    countryList.k8();
                                    int totalToSearch = allCountries.size();
                                    for (int index = 0; index < totalToSearch; index++) {
                                        c.a.f.i contact = allCountries.get(index);
                                        String areaCode = (contact.V8() != null) ? contact.V8() : "";
                                        String cName = (contact.W8() != null) ? contact.W8() : "";
                                        // Substring match on either the area code or the name. For
                                        // example, "ina" matches rows named "Argentina" and
                                        // "China", and a null field counts as empty text.
                                        boolean visibilty = (areaCode.toLowerCase().indexOf(textToSearch) > -1 || cName.toLowerCase().indexOf(textToSearch) > -1);
                                        if (visibilty) {
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->--------------------------------------");
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->CONTACT TO SHOW");
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->--------------------------------------");
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->areaCode    :" + areaCode);
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->countryName:" + cName);
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->visible    :" + visibilty);
                                            Logger.logInfo(" GuiCountriesList", "GuiCountriesList" + "()->--------------------------------------");
                                            if (searchResults == null) {
                                                searchResults = new ArrayList<c.a.f.i>();
                                            }
                                            searchResults.add(contact);
                                            // Matching rows are added back in allCountries order,
                                            // so the filtered view keeps the build order.
                                            countryList.M6(contact);
                                        }
                                    }
                                }
                            }
                            // Also runs for one- or two-character text, where the rows already
                            // shown are left unchanged.
                            countryList.u8();
                        }
                        catch (Exception ex) {
                            Logger.logErrorWithReport(" GuiCountriesList", true, "E11" + ":" + ex.toString(), "onSearch");
                        }
                    }
                    catch (Exception ex) {
                        Logger.logErrorWithReport(" GuiCountriesList", true, "E13" + ":" + ex.toString(), "onSearch");
                    }
                }

                @Override
                public void onSearchClicked() {
                    // The search click is handled by the shared default listener.
                    DefaultListeners.attachListener(this);
                }

            });

            // Replacing the static container points the download listener at this screen's list
            // from here on.
            countryList = new c.a.u.r(c.a.u.j1.b_2.t());
            countryList.K8(true);
            countryList.G5("cntCountriesList");
            countryList.G8(true);
            page.O6("Center", countryList);
            page.u8();

            // The downloader is shared between instances; reuse it after clearing its queues
            if(mediaDownloader == null){
                mediaDownloader = new MediaDownloader(downloadListener);
                mediaDownloader.setSleepTime(100);
            }
            else {
                // Drops work queued by an earlier screen, whose flagIndex values refer to that
                // screen's rows.
                mediaDownloader.clearLists();
            }
        }
        catch (RuntimeException ex) {
            Logger.logError(" GuiCountriesList", "GuiCountriesList" + "()->Error:" + ex.toString());
        }
    }

    public void setItemListener(SelectionContract.SelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * True only when a stored result has at least one entry. The error branches in show() use this
     * to stay silent once countries are loaded.
     */
    private boolean hasCountriesData() {
        return countriesData != null && countriesData.d() > 0;
    }

    private boolean hasSearchResults() {
        return searchResults != null && searchResults.size() > 0;
    }

    /**
     * Re-adds every row from allCountries in build order and clears the filter. It does nothing
     * when either the container or the row list is null, and it returns the static container,
     * which may be null.
     */
    private c.a.u.r showAllCountries() {
        try {
            if (countryList != null && allCountries != null) {
                countryList.k8();
                int totalToShow = allCountries.size();
                for (int index = 0; index < totalToShow; index++) {
                    c.a.f.i contact = allCountries.get(index);
                    countryList.M6(contact);
                }
                Logger.logInfo(" GuiCountriesList", "showAllList" + "()->showing all countries...");
                searchResults = null;
                countryList.u8();
            }
        }
        catch (Exception ex) {
            Logger.logErrorWithReport(" GuiCountriesList", true,  "showAllList", "()->Error1:" + ex.toString());
        }
        return countryList;
    }

    /**
     * Starts only an idle downloader. A call made while it is running only logs, so the running
     * request mode is kept.
     */
    private void startFlagIconDownload(MediaDownloader.RequestMode requestMode) {
        if (mediaDownloader != null) {
            if (!mediaDownloader.isRunning()) {
                mediaDownloader.setRequestMode(requestMode);
                mediaDownloader.start4();
            }
            else {
                Logger.logInfo(" GuiCountriesList", "starToDownloadFlagsIcons" + "()" + " ->is running");
            }
        }
    }

    /**
     * Builds one row per country entry and queues one flag download per row. Old row lists are
     * dropped first. If countries is empty, allCountries stays null and countryRows keeps its
     * previous list.
     */
    private void updateCountriesList(b.a.a.a.a_2 countries) {
        try {
            if(pendingRequest != null){
                pendingRequest.cancelProgressDialog();
            }
            int totalContacts = countries.d();
            if (allCountries != null) {
                allCountries = null;
            }
            if(searchResults != null){
                searchResults = null;
            }
            String actualLanguage = c.a.l.d_2.d().e();
            for (int index = 0; index < totalContacts; index++) {
                // The name is read under the current language key, with "es" as the fallback and
                // then empty text. For example, with language "en" and no "en" key, the "es" value
                // is used.
                String cname = countries.b(index).u(actualLanguage, countries.b(index).u("es",""));
                String cac = countries.b(index).u("countryAreaCode","");
                String ciso = countries.b(index).u("countryIso","");
                String urlFlag = countries.b(index).u("countryFlagUrl","");
                String countryIdInDbServer = countries.b(index).u("countryIdInDbServer","0");
                // The icon file name joins the ISO code and the server id. For example, ISO "AR"
                // and id "12" give "AR_12", and a missing id gives "AR_0".
                String iconFileName = ciso + "_" + countryIdInDbServer;
                String iconFilePath = MediaDownloader.getFlagIconPath(iconFileName);
                // An existing local file is used at once. Otherwise the row shows the placeholder
                // until the downloaded icon arrives.
                boolean exits = Utils.isFileExistInFileSystemStorage(iconFilePath);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList" + "()->" + "---------------------------------------");
                Logger.logInfo(" GuiCountriesList", "updateCountriesList" + "()->" + "COUNTRY DATA");
                Logger.logInfo(" GuiCountriesList", "updateCountriesList" + "()->" + "---------------------------------------");
                Logger.logInfo(" GuiCountriesList", "updateCountriesList()->countryId  :"+ countryIdInDbServer);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList()->cName      :"+ cname);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList()->cac        :"+ cac);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList()->ciso       :"+ ciso);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList()->urlFlag    :"+ urlFlag);
                Logger.logInfo(" GuiCountriesList", "updateCountriesList" + "()->" + "---------------------------------------");
                int fontIcon = 100;
                int fontIconSize = 67;
                c0 flag;
                String CHAR_NO_FLAG = "\ue834";
                // Placeholder icon used until the flag file is available locally
                c0 flagPlaceHolder = Utils.getFontelloIcon2(CHAR_NO_FLAG,0,fontIcon,fontIconSize, true);
                if(exits){
                    flag = Utils.q0(iconFilePath);
                }
                else {
                    flag = flagPlaceHolder;
                }
                CtmMultiButton itemBtnCopy;
                // Each row shows the area code and the country name, and the remaining slots are
                // left null.
                itemBtnCopy = Utils.createNotificationMessage(
                        "gpnv_itemContries",
                        CtmMultiButton.separator,
                        null,
                        CtmMultiButton.separator,
                        null,
                        cac,
                        cname,
                        null,
                        null,
                        "gpnv_phoneNumberAreacCode_item_line1",
                        "gpnv_phoneNumberAreacCode_item_line2",
                        null,
                        null,
                        false);
                itemBtnCopy.c9(flag);
                // itemListener is read at tap time, so a listener set after the rows are built
                // still receives taps.
                itemBtnCopy.setClickHandler(new ProgressListener() {
                    @Override
                    public void onProgressStatus(int status, b.a.a.a.c_2 result) {
                        if(itemListener != null){
                            itemListener.onAccept(result);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        ProgressListenerStubs.notifyProgress(this, progress);
                    }
                });
                // The row stores its own id and itself as data, so the payload of a tapped row
                // identifies the country.
                itemBtnCopy.putData("countryId", countryIdInDbServer);
                itemBtnCopy.putData("item", itemBtnCopy);
                // The row is inserted at position index, which is the same value later stored as
                // flagIndex.
                countryList.Q6(index,itemBtnCopy);
                // countryRows is set to the same list object, so every row added afterwards is
                // visible to the static listener.
                if (allCountries == null) {
                    allCountries = new ArrayList<c.a.f.i>();
                    countryRows = allCountries;
                }
                allCountries.add(itemBtnCopy);
                // Its fields are read back in onItemReady. Because flagIndex equals the row's
                // position in allCountries, the icon lands on the right row even while a filter is
                // active.
                b.a.a.a.c_2 itemDownload = new b.a.a.a.c_2();
                itemDownload.z("countryIdInDbServer", countryIdInDbServer);
                itemDownload.z("CountryName", cname);
                itemDownload.z("urlFlag", urlFlag);
                itemDownload.z("iconFileName", iconFileName);
                itemDownload.z("flagIndex", index);
                itemDownload.z("iconPlaceHolder", flagPlaceHolder);
                itemDownload.z("wPh",flagPlaceHolder.G());
                itemDownload.z("hPh",flagPlaceHolder.x());
                if(mediaDownloader != null){
                    Logger.logInfo(" GuiCountriesList", "updateCountriesList()->flag icon need to downloaded:"+iconFileName);
                    // Queued whether or not the local file exists, keyed by the row index.
                    mediaDownloader.addItem(index,itemDownload);
                }
            }
            countryList.u8();
            if (completionListener != null) {
                completionListener.cancel();
            }
        }
        catch (b.a.a.a.b_2 ex) {
            Logger.logErrorWithReport(" GuiCountriesList", true,  "updateCountriesList", "()->Error1:" + ex.toString());
        }
    }

    /**
     * The rows are built before the downloader starts, so every item is queued before it runs. The
     * same two steps run directly or through c.a.u.j.a, depending on the check.
     */
    private void loadCountries() {
        // The list must be built on the UI thread
        if(c.a.u.j.n()){
            updateCountriesList(countriesData);
            startFlagIconDownload(MediaDownloader.RequestMode.FLAG_COUNTRIES_IMPROVED);
        }
        else {
            c.a.u.j.a(new Runnable() {
                @Override
                public void run() {
                    updateCountriesList(countriesData);
                    startFlagIconDownload(MediaDownloader.RequestMode.FLAG_COUNTRIES_IMPROVED);
                }
            });
        }
    }

    /**
     * Adds a listener to the page, displays it, and only then sends the countries request. The
     * response listener below builds the list or shows an error.
     */
    public void show() {
        page.b9(new c.a.u.g1.b_2() {
            @Override
            public void L(c.a.u.g1.a_2 e) {
                Logger.logInfo(" GuiCountriesList", "show()->onResume");
                Utils.setNativeFlag(3);
            }
        });
        page.nb();

        try {
            pendingRequest = ForceSosApp.requestCountriesList(page, new ServiceListener() {
                @Override
                public void onRequestTimeout(int requestId, b.a.a.a.a_2 result, ResultCode status, DataServerRequest request, long lastRequestTimeInMs) {
                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->" + requestId + "," + result + "," + status);
                    try {
                        // The request is stopped and its dialog cancelled before any status is
                        // examined, whatever the status is.
                        if(request != null){
                            request.stop15();
                            request.cancelProgressDialog();
                        }
                        if (status != null) {
                            switch (status) {
                                case DATA_OK: {
                                    switch (requestId) {
                                        // countries data request
                                        case 136: {
                                            Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->GET_JSON_DATA_COUNTRIES");
                                            lastDownloadTime = System.currentTimeMillis();
                                            if (result != null) {
                                                // Only the first non-null result builds the list. A
                                                // later DATA_OK updates lastDownloadTime but does
                                                // not rebuild the rows.
                                                if(countriesData == null){
                                                    countriesData = result;
                                                    loadCountries();
                                                }
                                            }
                                            else {
                                                // A DATA_OK with no payload is reported as a
                                                // connection error on the parent page.
                                                ForceSosApp.showConnectionError(parentPage);
                                                Logger.logError(" GuiCountriesList", "eventDataFromServer()->" + status + lastRequestTimeInMs + " ms");
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }

                                case WRONG_DATA: {
                                    lastDownloadTime = System.currentTimeMillis();
                                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->:" + requestId + ":" + status + ":" + lastRequestTimeInMs + " ms");
                                    // Errors are shown only while no countries are loaded, so a
                                    // failure after a successful load leaves the current list in
                                    // place.
                                    if(!hasCountriesData()) {
                                        ForceSosApp.showServiceError(requestId, 163, lastRequestTimeInMs + " ms", parentPage);
                                    }
                                    break;
                                }
                                case ERROR_OCCURED: {
                                    lastDownloadTime = System.currentTimeMillis();
                                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->:" + requestId + ":" + status + ":" + lastRequestTimeInMs + " ms");
                                    if(!hasCountriesData()) {
                                        ForceSosApp.showServiceError(requestId, 4, lastRequestTimeInMs + " ms", parentPage);
                                    }
                                    break;
                                }
                                case SOCKET_TIME_OUT: {
                                    lastDownloadTime = System.currentTimeMillis();
                                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->:" + requestId + ":" + status + ":" + lastRequestTimeInMs + " ms");
                                    if(!hasCountriesData()) {
                                        ForceSosApp.showServiceError(requestId, 12, lastRequestTimeInMs + " ms", parentPage);
                                    }
                                    break;
                                }
                                case CONN_TIME_OUT: {
                                    lastDownloadTime = System.currentTimeMillis();
                                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->:" + requestId + ":" + status + ":" + lastRequestTimeInMs + " ms");
                                    if(!hasCountriesData()) {
                                        ForceSosApp.showServiceError(requestId, 11, lastRequestTimeInMs + " ms", parentPage);
                                    }
                                    break;
                                }
                                case ERROR_CONNECTION: {
                                    lastDownloadTime = System.currentTimeMillis();
                                    Logger.logInfo(" GuiCountriesList", "eventDataFromServer()->:" + requestId + ":" + status + ":" + lastRequestTimeInMs + " ms");
                                    if(!hasCountriesData()) {
                                        ForceSosApp.showConnectionError(parentPage);
                                    }
                                    break;
                                }
                                // Shown even when data is already loaded, and lastDownloadTime is
                                // not updated.
                                case WS_NOT_FOUND: {
                                    ForceSosApp.showServiceNotFound(parentPage);
                                    break;
                                }
                                // Any other status is ignored.
                                default:
                                    break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        Logger.logErrorRemote(" GuiCountriesList", "eventDataFromServer", "Error1:" + ex.toString());
                    }
                }

                @Override
                public void onRecordStored(int itemId, b.a.a.a.c_2 data, b.a.a.a.a_2 items, ResultCode code) {
                    // The remaining callbacks do nothing locally and forward to
                    // ServiceEventDispatcher together with this listener.
                    ServiceEventDispatcher.notifyItemUpdated(this, itemId, data, items, code);
                }

                @Override
                public void onItemSelected(int dataId, b.a.a.a.c_2 data, ResultCode code) {
                    ServiceEventDispatcher.notifyItemSelected(this, dataId, data, code);
                }

                @Override
                public void onViewReady(int viewId, c0 image, ResultCode code) {
                    ServiceEventDispatcher.notifyViewStatus(this, viewId, image, code);
                }

                @Override
                public void onDataLoaded(int itemId, b.a.a.a.c_2 result) {
                    ServiceEventDispatcher.notifyDataRequested(this, itemId, result);
                }

                @Override
                public void onComponentUpdate(int viewId, c0 iconPlaceHolder, b.a.a.a.c_2 data, ResultCode code) {
                    ServiceEventDispatcher.notifyViewUpdated(this, viewId, iconPlaceHolder, data, code);
                }

                @Override
                public void onPanelReady(int dataId, c.a.p.j parser, ResultCode result) {
                    ServiceEventDispatcher.notifyPanelStatus(this, dataId, parser, result);
                }

                @Override
                public void onSynced(int operationId, b.a.a.a.a_2 result, ResultCode code) {
                    ServiceEventDispatcher.notifyRecordLoaded(this, operationId, result, code);
                }

                @Override
                public void onQueryResult(int operationId, b.a.a.a.a_2 result, ResultCode status, DataServerRequest request) {
                    ServiceEventDispatcher.notifyRecordSaved(this, operationId, result, status, request);
                }

                @Override
                public void onPanelClosed(int dialogId, c.a.p.j arguments) {
                    ServiceEventDispatcher.notifyPanelClosed(this, dialogId, arguments);
                }

                @Override
                public void onParamsChanged(int queryId, Map rstFields) {
                    ServiceEventDispatcher.notifyParamsLoaded(this, queryId, rstFields);
                }

                @Override
                public void onMapUpdated(int operationId, Map rstFields, ResultCode status) {
                    ServiceEventDispatcher.notifyMapReady(this, operationId, rstFields, status);
                }

                @Override
                public void onErrorReported(int requestId, ResultCode code, String message) {
                    ServiceEventDispatcher.notifyErrorOccurred(this, requestId, code, message);
                }
            });

        }
        catch (UnsupportedEncodingException ex) {
            // The page is already displayed at this point, so an encoding failure leaves it shown
            // with no rows.
            Logger.logError(" GuiCountriesList", "showError1:" + ex.toString());
        }
    }

}
