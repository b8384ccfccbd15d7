/*
 * Builds and runs a screen listing the services a user can request: a row of default emergency
 * buttons, a list of service rows and a call button. Each of these reports the user's choice to
 * the DetailsView passed in. show10 displays the form and starts checkServicesUpdate, which resets
 * the two icon downloaders, shows a progress dialog and rebuilds both lists from DbHelper. It then
 * asks ForceSosApp whether services changed, first polling for a connection if offline.
 * handleUpdateStatus may rebuild again, retry timeouts up to maxRequests, or start icon downloads,
 * and the static iconDownloadListener places each downloaded icon back at the index its item
 * registered. The lists, downloaders and retry state are static, so every instance shares them and
 * each new screen replaces the two containers.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.j;
import c.a.u.o;
import c.a.u.r;
import c.a.u.y;
import c.a.u.y0;
import c.a.u.z;
import c.a.u.j1.d_2;
import c.a.u.j1.e_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.TaskDispatcher;
import com.zalratix.asistenciauniseguros.state2.AppState;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogCallbacks;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.media.MediaDownloader;
import com.zalratix.asistenciauniseguros.media.MediaDownloader.Listener;
import com.zalratix.asistenciauniseguros.media.MediaDownloader.RequestMode;
import com.zalratix.asistenciauniseguros.media.ServiceHandlers;
import com.zalratix.asistenciauniseguros.network.ButtonEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ButtonListener;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.DefaultListeners;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressDialog;
import com.zalratix.asistenciauniseguros.network.ProgressDialog.ProgressCallback;
import com.zalratix.asistenciauniseguros.network.ProgressDialogHelper;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ToastManager2;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper;
import com.zalratix.asistenciauniseguros.network.ToolBarHelper.ToolBarListener;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.listeners.DetailsView;
import com.zalratix.asistenciauniseguros.widgets.factory.ButtonFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServicesListScreen implements ServiceListener {
    /**
     * Log tag for every message in this screen; its value equals the form name that the
     * reconnection thread looks for.
     */
    static String             TAG                 = "GuiServicesList";
    /**
     * Attempt counter for timed-out update checks. It is reset to 1 on construction, on back
     * navigation and on USER_NOT_AUTHORIZED, and it rises by one after each queued retry.
     */
    private static volatile int      requestCount        = 1;
    /**
     * Retry ceiling compared with <=: with 3, a timeout is retried while requestCount is 1, 2 or 3
     * and dropped once the count reaches 4.
     */
    private static volatile int      maxRequests         = 3;
    /**
     * True while a reconnection polling thread is alive, so repeated offline checks start at most
     * one such thread. It is cleared when that thread sees a connection or when a later check
     * finds the device online.
     */
    private static volatile boolean  isWaitingReadyConnection  = false;
    /**
     * Created lazily by checkServicesUpdate and kept for later screens; later checks only clear
     * their item lists. listIconsDownloader feeds the service rows and defaultIconsDownloader
     * feeds the emergency buttons.
     */
    private static MediaDownloader listIconsDownloader   = null;
    private static MediaDownloader defaultIconsDownloader= null;
    /**
     * Row of default service buttons; static because the static icon listener and the database
     * loaders write into it from outside any instance.
     */
    private static volatile r emergencyButtons  = null;
    /**
     * Package-private so ServiceItemClickListener can test it before acting on a click. Row
     * positions in it match the serviceIndex values handed to listIconsDownloader.
     */
    static r servicesList   = null;
    /**
     * One callback serves both downloaders; it tells them apart only by RequestMode and reaches
     * the screen only through the static containers.
     */
    private static final Listener iconDownloadListener = new Listener() {
        @Override
        public void onRequestDone(RequestMode requestMode) {
            Logger.logInfo(TAG,"onDataDownLoadedCompleted()->requestMode:"+requestMode);
            if(requestMode==RequestMode.LIST_ICONS) {
                Logger.logInfo(TAG, "onDataDownLoadedCompleted"+"()->icons list downloaded completed...");
            } else if(requestMode==RequestMode.DEFAULT_ICONS) {
                Logger.logInfo(TAG,"onDataDownLoadedCompleted"+"()->icons default list downloaded completed...");
            }
        }

        @Override
        public void onItemReady(c_2 sData, RequestMode requestMode) {
            try {
                // serviceIndex is the slot stored when the item was built in createServiceItem or
                // loadDefaultServices; if it is absent, slot 0 is used.
                int      inx     = sData.q("serviceIndex",0);
                c0 img     = (c0) sData.a("serviceIcon");
                if(requestMode==RequestMode.LIST_ICONS) {
                    // The range check drops icons that arrive after the list was cleared or
                    // rebuilt with fewer rows, and never touches a slot that does not exist.
                    if(Utils.isIndexInRange(servicesList,inx)) {
                        r cntIte = (r) servicesList.E7(inx);
                        // "lbServiceIcon" is the name createServiceItem gives the icon label, so
                        // only rows built there can take the image. If no such label is found, the
                        // call on the next line throws into the catch below.
                        h0 lbImage = (h0) Utils.findComponentByName(cntIte,"lbServiceIcon");
                        lbImage.r(img);
                        cntIte.u8();
                        servicesList.u8();
                    }
                } else if(requestMode==RequestMode.DEFAULT_ICONS){
                    // Default-icon results go to the button at the same index in emergencyButtons,
                    // the slot loadDefaultServices registered as defItemCount.
                    if(Utils.isIndexInRange(emergencyButtons,inx)) {
                        CtmButton btn = (CtmButton) emergencyButtons.E7(inx);
                        btn.r(img);
                        btn.J(img);
                        btn.i(img);
                        emergencyButtons.u8();
                    }
                }
            } catch(Exception e) {
                Logger.logError(TAG,"onDataDownLoadedCompleted()->Error:"+e.toString());
                // Besides the local log, the failure is stored through insertLogEventFull with the
                // whole item data after ":dt:", so the failing index and icon can be found later.
                ForceSosApp.insertLogEventFull(ForceSosApp.logModuleId,"0", ForceSosApp.versionCode+"", "6", "E1:"+e.toString()+":dt:"+sData, TAG, "onDataDownLoadedCompleted");
            }
        }

        @Override
        public void onConnectionError(ServiceListener.ResultCode errorMsg) {
            // Connection errors and the pre-download completion flag are not handled here; they
            // are passed with this listener to ServiceHandlers.
            ServiceHandlers.setAlertListener(this, errorMsg);
        }

        @Override
        public void onMediaDownloaded(boolean isPreDownloadResourcesCompleted) {
            ServiceHandlers.setEnabled(this, isPreDownloadResourcesCompleted);
        }
    };
    /**
     * Root form of the screen, built in the constructor and used as the parent for dialogs, toasts
     * and the finished-service prompt; it stays null if construction fails before it is assigned.
     */
    ProgressScreen     form = null;
    private CtmButton btnAct = null;
    /**
     * Fetched again from ForceSosApp.getDbHelper2 inside each loader runnable; it is volatile
     * because those runnables assign it.
     */
    private volatile  DbHelper         servicesDb          = null;
    /**
     * Receives every selection from this screen: list rows, default buttons and the call button.
     * Every click handler reads it when the click happens.
     */
    DetailsView               serviceSelectionListener = null;
    private z                     parentForm          = null;
    /**
     * Next free slot in servicesList. It is reset to 0 before a rebuild and raised only after a
     * row is actually inserted, so rows and their downloader indices run 0, 1, 2 without gaps.
     */
    private int                             itemCount        = 0;
    /**
     * Same role as itemCount for emergencyButtons: reset per load, raised only after a button is
     * added and registered.
     */
    private int                             defItemCount        = 0;
    CtmDialog                                 dialogs = null;
    /**
     * Last dialog from showProgressDialog; it is kept after cancel, so disposeProgressDialog
     * always acts on the most recent one.
     */
    private ProgressDialog                  pDialog = null;


    /**
     * Builds the whole layout once; loading data is left to show10. The parent form is kept only
     * so back navigation can call pb() on it.
     */
    public ServicesListScreen(z oldForm, DetailsView pListener) {
        serviceSelectionListener = pListener;
        this.parentForm = oldForm;
        try {
            dialogs = new CtmDialog();
            // Each new screen starts with the full retry allowance.
            requestCount = 1;
            String       Title    = Utils.getLocalizedString("app_services", "SERVICES");
            form = new ProgressScreen();
            form.E8(new c.a.u.j1.a_2());
            form.i6("app_backGroundWhite");
            form.G5("GuiServicesList");

            ToolBarHelper toolbar         = new ToolBarHelper();
                           toolbar.setupToolBarWithSearchAndBack(form,"app_backGroundWhite", ButtonFactory.newIndicatorView(), "gsl_bgnToolBar", null, "gsl_titleToolBar", true, false, "app_textField",
                                   null, "TextHintSearch", true, "gsl_buttonBack", '\ue5c4', null, "gtv_labelCommandTb", true,
                                   new ToolBarListener(){
                                      @Override
                                      public void onBack() {
                                          // Going back restores the retry allowance before
                                          // leaving. If parentForm is null, only the reset and the
                                          // ForceSosApp.hasRecentLocation() call run, and the
                                          // value that call returns is discarded.
                                          requestCount = 1;
                                          if(parentForm!=null) {
                                              parentForm.pb();
                                          }
                                          ForceSosApp.hasRecentLocation();
                                      }

                                      @Override
                                      public void onSearch(String searchString) {
                                          DefaultListeners.attachListenerWithText(this, searchString);
                                      }

                                      @Override
                                      public void onSearchClicked() {
                                          DefaultListeners.attachListener(this);
                                      }
                                  }
                           );
                          toolbar.refresh();

            // create the call to center button
            btnAct = new CtmButton("gsl_btnCallToCem");
            btnAct.applyStyle("gsl_iconBtnCall",'\ue0cd');
            // The call button is tied to no listed service: it forwards the fixed id 7 with a null
            // name, zero quantity and null detail. Nothing happens if no DetailsView was given.
            btnAct.setClickHandler(new ProgressListener() {
                @Override
                public void onProgress(int pos) {
                    if(serviceSelectionListener!=null) {
                        serviceSelectionListener.onDetailsUpdated(7,null,0,null);
                    }
                }

                @Override
                public void onProgressStatus(int pos, c_2 data) {
                    ProgressListenerStubs.notifyProgressWithStatus(this, pos, data);
                }
            });
            h0 lbEvent                  = new h0(Title,"gsl_lbSelectEvent");
            // Assigning these static fields replaces the containers a previous screen's loaders
            // and icon callbacks were writing into.
            emergencyButtons  = new r(new d_2(3),"gsl_cntBgnEmergencyButtons");
            servicesList      = new r(c.a.u.j1.b_2.t(),"gsl_cntBgnServicesList");
            servicesList.K8(true);
            servicesList.g6(false);
            // The title label and the emergency row are stacked together so they stay above the
            // scrolling list.
            r cntCall            = new r(c.a.u.j1.b_2.t());
            cntCall.M6(lbEvent);
            cntCall.M6(emergencyButtons);
            // Final layout: title and emergency buttons at North, the service list in Center, the
            // call button at South.
            r cntBaseSl         = new r(new c.a.u.j1.a_2());
            cntBaseSl.O6("North", cntCall);
            cntBaseSl.O6("Center", servicesList);
            cntBaseSl.O6("South", btnAct);
            cntBaseSl.G8(true);
            form.O6("Center", cntBaseSl);
            form.u8();
        } catch(Exception ex) {
            // A failure here is only logged remotely; form and the containers may be left partly
            // built, and later methods check some of them for null.
            Logger.logErrorRemote(TAG,"GuiServicesList","Error:" + ex.toString());
        }
    }

    /**
     * Runs one update cycle: reset the downloaders, queue a fresh progress dialog, rebuild both
     * lists from the database, then ask the server at once if online or after a connection
     * appears. show10 calls it, and each timeout retry calls it again. Exceptions end the cycle
     * without any log.
     */
    private void checkServicesUpdate() {
        Logger.logInfo(TAG,"checkIfRequireToUpdateServices"+"()");
        try {
            // Clearing rather than recreating keeps the same downloader objects, so the rebuild
            // below registers its items into empty lists rather than on top of the previous
            // cycle's items.
            if(defaultIconsDownloader==null) {
                defaultIconsDownloader= new MediaDownloader(iconDownloadListener);
            } else {
                defaultIconsDownloader.clearLists();
            }
            if(listIconsDownloader==null) {
                listIconsDownloader= new MediaDownloader(iconDownloadListener);
            } else {
                listIconsDownloader.clearLists();
            }
            // The earlier dialog is cancelled before a new one is shown, so repeated cycles don't
            // leave several dialogs open.
            j.a(new Runnable() {
                @Override
                public void run() {
                    disposeProgressDialog();
                    showProgressDialog(10);
                }
            });
            // The lists are rebuilt from stored data before any network check, so stored services
            // appear even while offline.
            refreshServices2();
            boolean connected = Utils.isConnected();
            Logger.logInfo(TAG,"checkIfRequireToUpdateServices"+"()->isConnected:"+connected);
            if(!connected) {    // not connected
                // Only the first offline check starts a thread; later ones return while the flag
                // is still set.
                if(!isWaitingReadyConnection) {
                    isWaitingReadyConnection = true;
                    // Polls Utils.isConnected once a second with no time limit; an interrupt is
                    // ignored and polling goes on.
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            boolean isConnected =Utils.isConnected();
                            while(!isConnected){
                                isConnected =Utils.isConnected();
                                try {
                                    Thread.sleep(1000L);
                                } catch(InterruptedException ie) {

                                }
                            }
                            isWaitingReadyConnection = false;
                            Logger.logInfo(TAG,"checkIfRequireToUpdateServices"+"()->isConnected:"+isConnected);
                            if(isConnected) {
                                // The server is asked only if the form named "GuiServicesList" is
                                // showing, so a user who left the screen while offline triggers no
                                // request on reconnection.
                                boolean isShow =Utils.isShowingFormByName2("GuiServicesList");
                                Logger.logInfo(TAG,"checkIfRequireToUpdateServices"+"()-> NETWORK_RESTABLISHED:"+isShow);
                                if(isShow) {
                                    handleUpdateStatus();
                                }
                            }
                        }
                    },"wnr()").start();
                }
            } else {
                // Clearing the flag here lets a later offline check start a new polling thread
                // even if an older one has not yet noticed the connection.
                isWaitingReadyConnection = false;
                handleUpdateStatus();
            }
        } catch(Exception e) {

        }
    }
    /**
     * Asks ForceSosApp.checkServicesUpdate whether the stored services are current and reacts to
     * the ResultCode given to onResult, where to is logged in ms. A null code, and any code not
     * listed below, changes nothing.
     */
    private void handleUpdateStatus() {
        long tti = System.currentTimeMillis();
        ForceSosApp .checkServicesUpdate(new ForceSosApp.ProgressListener() {
            @Override
            public void onResult(ResultCode event, long to) {
                if(event!=null) {
                    switch(event) {
                        case ERROR_OCCURED: {
                            Logger.logError(TAG,"checkIsRequiredToUpdateServices"+"()->ERROR_OCCURED");
                            break;
                        }

                        case WS_NOT_FOUND: {
                            ForceSosApp.showGenericErrorMessage(form);
                            break;
                        }

                        case USER_NOT_AUTHORIZED: {
                            // The account is in use elsewhere, so the retry allowance is restored
                            // before the warning is shown.
                            requestCount = 1;
                            Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->USER_NOT_AUTHORIZED");
                            ForceSosApp.insertLogEventFull(ForceSosApp.logModuleId,"0", "", "0", "GuiServicesList:USER_NOT_AUTHORIZED:USER_IN_OTHER_PHONE", TAG, "checkIsRequiredToUpdateServices");
                            // Only answer 0 unlinks the phone and deletes local data; any other
                            // answer is just logged.
                            ForceSosApp.showOtherPhoneWarning(form, new DialogListener() {
                                @Override
                                public void onDismiss(int type, int value) {
                                    Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->IdDialogs.UNLINKING PHONE");
                                    if(value == 0){ //click yes
                                        Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->DialogClick.YES:"+(form!=null?"ok":"null"));
                                        ForceSosApp.unlinkPhoneAndDeleteData2();
                                    }
                                }

                                @Override
                                public void onItems(int type, int index, String[] list) {
                                    DialogCallbacks.notifyItems(this, type, index, list);
                                }

                                @Override
                                public void onPayload(int type, int index, c_2 args) {
                                    DialogCallbacks.notifyPayload(this, type, index, args);
                                }

                                @Override
                                public void onData(int type, int index, Object data) {
                                    DialogCallbacks.notifyData(this, type, index, data);
                                }

                                @Override
                                public void onButton(int type, int index, int btn) {
                                    DialogCallbacks.notifyButton(this, type, index, btn);
                                }
                            });
                            break;
                        }

                        case CONN_TIME_OUT:
                        case SOCKET_TIME_OUT: {
                            Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->[187]:event:"+event+":to:"+ (to) +" ms");
                            ForceSosApp .insertLogEventFull(ForceSosApp.logModuleId, "0", "0", "0", "[187]:to:"+(to)+" ms:intent:"+requestCount, TAG, "checkIsRequiredToUpdateServices");
                            // Retries are bounded by the counter: timeouts at counts 1, 2 and 3
                            // each queue a full new cycle, and a timeout at count 4 only logs.
                            if(requestCount<=maxRequests) {
                                Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->requests["+requestCount+"]");
                                // The retry repeats the whole cycle, including the database
                                // rebuild and progress dialog; requestCount is raised only after
                                // checkServicesUpdate returns.
                                j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkServicesUpdate();
                                        requestCount++;
                                    }
                                });
                            }
                            break;
                        }

                        case UPDATE_SERVICES_LIST:  {
                            Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->UPDATE_SERVICES_LIST:to:"+(to)   +" ms");
                            // Services changed on the server, so both lists are rebuilt from the
                            // database before any icon is requested; default icons are started
                            // before list icons.
                            refreshServices2();
                            startIconDownload(RequestMode.DEFAULT_ICONS);
                            startIconDownload(RequestMode.LIST_ICONS);
                            break;
                        }

                        case UPDATING_SERVICES_LIST:  {
                            Logger.logInfo(TAG,"checkIsRequiredToUpdateServices"+"()->UPDATING_SERVICES_LIST:to:"+(to) +" ms");
                            String msg  = Utils.getLocalizedString("app_updatingServices", "Updating services, please wait...");
                            // Only a toast is shown for this code; no retry or rebuild is queued.
                            showMessage(msg, 5000);
                            break;
                        }

                        case DATA_OK: {
                            Logger.logInfo(TAG, "checkIsRequiredToUpdateServices"+"()->DATA_OK:to:" + (to) + " ms");
                            // Data is already current, so the lists built at the start of the
                            // cycle are kept and only icon downloads start.
                            startIconDownload(RequestMode.DEFAULT_ICONS);
                            startIconDownload(RequestMode.LIST_ICONS);
                            break;
                        }

                        default:{
                            break;
                        }
                    }
                }
            }

            @Override
            public void onEvent(ResultCode event) {
                TaskDispatcher.dispatchTask(this, event);
            }
        });
    }
    /**
     * Queues the change with j.a and does nothing if emergencyButtons is null. The flag is
     * inverted before it reaches z5, so true gives z5(false,false) and false gives z5(true,true).
     */
    private void setDefaultBarVisible(boolean isServicesByDefaultDownloaded) {
        j.a(new Runnable(){
            @Override
            public void run() {
                if (emergencyButtons != null) {
                    Logger.logInfo(TAG, "defaultBarVisibility() ->visible:" + isServicesByDefaultDownloaded);
                    if (!isServicesByDefaultDownloaded) {
                        emergencyButtons.z5(true,true);
                    } else {
                        emergencyButtons.z5(false,false);
                    }
                }
            }
        });
    }
    /**
     * Safe to call with no dialog; because pDialog is not cleared, repeated calls cancel the same
     * dialog until showProgressDialog replaces it.
     */
    private void disposeProgressDialog() {
        if(pDialog!=null) {
            pDialog.cancel();
        }
    }
    /**
     * Rebuilds the emergency button row from DbHelper inside a runnable handed to j.s, and queues
     * each change to the row with j.a. The row is filled only when the database reports default
     * services and returns exactly three; otherwise setDefaultBarVisible(false) is called.
     */
    private void loadDefaultServices() {
        j.s(new Runnable(){
            @Override
            public void run() {
                try {
                    servicesDb = ForceSosApp.getDbHelper2(TAG);
                    boolean isServicesByDefaultDownloadedInDb  = servicesDb .hasDefaultServices();
                    Logger.logInfo(TAG,"downLoadDefaultServices()->isServicesByDefaultDownloadedInDb:"+isServicesByDefaultDownloadedInDb);
                    if(isServicesByDefaultDownloadedInDb) {
                        Logger.logInfo(TAG, "downLoadDefaultServices()->showing default bar services...");
                        setDefaultBarVisible(true);
                        // If this map is null, the existing buttons stay and only the earlier
                        // setDefaultBarVisible(true) takes effect.
                        LinkedHashMap<String,LinkedHashMap<String,Object>> dataFromDb = servicesDb .getDefaultServicesList2();
                        if(dataFromDb!=null) {
                            j.a(new Runnable(){
                                @Override
                                public void run() {
                                    if(emergencyButtons!=null){
                                        Logger.logInfo(TAG,"downLoadDefaultServices()->deleting default list...");
                                        // Removing the old buttons is queued before any new
                                        // button, so a reload replaces the row instead of adding
                                        // to it.
                                        emergencyButtons.k8();
                                    }
                                }
                            });
                            int qtyDefaultServices = dataFromDb.size();
                            Logger.logInfo(TAG, "downLoadDefaultServices()->qtyDefaultServices:"+qtyDefaultServices);
                            defItemCount = 0;
                            // Any other count, such as 0, 2 or 4, hides the row and adds no
                            // buttons.
                            if(qtyDefaultServices==3) {
                                for(Map.Entry<String,LinkedHashMap<String,Object>> event: dataFromDb.entrySet()) {
                                    LinkedHashMap<String, Object> eventInfo       = event.getValue();
                                    int                          eventId         = ((Integer)   eventInfo.get("eventId")).intValue();
                                    String                       eventName       = ((String)    eventInfo.get("Nombre"));
                                    int                          version         = ((Integer)   eventInfo.get("iconVersion")).intValue();
                                    String                       path            = ((String)    eventInfo.get("iconPath"));
                                    // The icon file is named eventId_version, so eventId 12 with
                                    // iconVersion 3 looks for "12_3", and a new icon version never
                                    // reuses an old file.
                                    String                       iconFileName    = eventId + "_" + version;
                                    boolean                      exist           = Utils.isFileReady(Utils.getOrCreatedFileNamePath2("ServicesIcons", iconFileName));
                                    final boolean did = exist;
                                    j.a(new Runnable(){
                                        @Override
                                        public void run() {
                                            try {
                                                c0 iconPlaceHolder = Utils.getFontelloIconSized("\ue834", 0, 5, true);
                                                // The stored image is used only when its file is
                                                // ready and iconPath is non-empty; otherwise the
                                                // placeholder glyph shows until the downloader
                                                // supplies the icon.
                                                c0 icon            =((did) && (!path.equals("")) ? Utils.loadImage(path) : iconPlaceHolder);
                                                if(icon!=null) {
                                                    final CtmButton btn  = new CtmButton(""+System.currentTimeMillis());
                                                    btn.i6("gsl_btnFireWhite");
                                                    // The row's map rides on the button and is read back
                                                    // on click, so the click uses the database values
                                                    // from when the button was built.
                                                    btn.putExtra("serviceData",eventInfo);
                                                    btn.setClickHandler(new ProgressListener() {
                                                        @Override
                                                        public void onProgress(int pos) {
                                                            Logger.logInfo(TAG,"downLoadDefaultServices()->onClickPressed    :"+pos);
                                                            try {
                                                                LinkedHashMap<String, Object> dataFromDb2 = (LinkedHashMap<String, Object>) btn.getExtra("serviceData");
                                                                int serviceId   = ((Integer)dataFromDb2.get("eventId")).intValue();
                                                                int serviceQty  = ((Integer)dataFromDb2.get("Cantidad")).intValue();
                                                                boolean isIlimited = ((Integer)dataFromDb2.get("ilimited")).intValue()==1;
                                                                String finalName   = (String)dataFromDb2.get("Nombre");
                                                                Logger.logInfo(TAG,"--------------------------------------");
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->Service selected");
                                                                Logger.logInfo(TAG,"--------------------------------------");
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->serviceId  :"+serviceId);
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->serviceQty :"+serviceQty);
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->isIlimited :"+isIlimited);
                                                                boolean smfs = AppState.isModule21();
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->smfs       :"+smfs);
                                                                Logger.logInfo(TAG,"---------------------------------------");
                                                                if(smfs) {
                                                                    // Same rule as list rows: only a limited service at
                                                                    // zero quantity asks first. Unlike list rows, the
                                                                    // last argument passed to onDetailsUpdated here is
                                                                    // null rather than "".
                                                                    if(!(serviceQty==0 && !isIlimited)) {
                                                                        serviceSelectionListener.onDetailsUpdated(eventId,finalName,serviceQty,null);
                                                                    } else {
                                                                        String Title    = LocalizedTexts.getFinishedServiceTitle();
                                                                        String Message  = LocalizedTexts.getFinishedServiceMessage();
                                                                        dialogs.showDefault(new DialogListener(){
                                                                            @Override
                                                                            public void onDismiss(int type, int val) {
                                                                                // YES still selects the service; answer 2 calls pb()
                                                                                // on the form, and any other answer does nothing.
                                                                                if(val==0){ //click yes
                                                                                    Logger.logInfo(TAG,"downLoadDefaultServices()->DialogClick.YES");
                                                                                    serviceSelectionListener.onDetailsUpdated(eventId,finalName,serviceQty,null);
                                                                                } else if(val==2) {
                                                                                    Logger.logInfo(TAG,"downLoadDefaultServices()->DialogClick.NOT");
                                                                                    form.pb();
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onItems(int type, int index, String[] list) {
                                                                                DialogCallbacks.notifyItems(this, type, index, list);
                                                                            }

                                                                            @Override
                                                                            public void onPayload(int type, int index, c_2 args) {
                                                                                DialogCallbacks.notifyPayload(this, type, index, args);
                                                                            }

                                                                            @Override
                                                                            public void onData(int type, int index, Object data) {
                                                                                DialogCallbacks.notifyData(this, type, index, data);
                                                                            }

                                                                            @Override
                                                                            public void onButton(int type, int index, int btn) {
                                                                                DialogCallbacks.notifyButton(this, type, index, btn);
                                                                            }
                                                                        },form,'\ue88e', "app_iconInfoDialog", 199, Title, Message,"YES",null,"NOT",0,1,false,false);
                                                                    }
                                                                } else {
                                                                    Logger.logInfo(TAG,"downLoadDefaultServices()->showMessageAtFinishedService disable in AppConfig M21");
                                                                    serviceSelectionListener.onDetailsUpdated(eventId,finalName,serviceQty,null);
                                                                }
                                                            } catch(b_2 je) {
                                                                Logger.logInfo(TAG,"downLoadDefaultServices()->Error    :"+je.toString());
                                                            }
                                                        }

                                                        @Override
                                                        public void onProgressStatus(int pos, c_2 data) {
                                                            ProgressListenerStubs.notifyProgressWithStatus(this, pos, data);
                                                        }
                                                    });
                                                    btn.r(icon);
                                                    btn.J(icon);
                                                    btn.i(icon);
                                                    // A button is added and registered only while the
                                                    // row exists, and defItemCount rises only here, so
                                                    // indices sent to the downloader follow the order
                                                    // buttons were really added.
                                                    if(emergencyButtons!=null) {
                                                        Logger.logInfo(TAG,"downLoadDefaultServices()->adding:"+eventInfo.toString());
                                                        emergencyButtons.M6(btn);
                                                        c_2 requestData    = new c_2();
                                                        requestData.z("eventId",eventId);
                                                        requestData.z("Nombre",eventName);
                                                        requestData.z("iconVersion",version);
                                                        requestData.z("iconFileName",iconFileName);
                                                        // serviceIndex lets onItemReady find this button
                                                        // again at the same position in emergencyButtons.
                                                        requestData.z("serviceIndex",defItemCount);
                                                        requestData.z("iconPlaceHolder",iconPlaceHolder);
                                                        requestData.z("wPh",iconPlaceHolder.G());
                                                        requestData.z("hPh",iconPlaceHolder.x());
                                                        if(defaultIconsDownloader!=null) {
                                                            defaultIconsDownloader.addItem(defItemCount, requestData);
                                                        }
                                                        defItemCount++;
                                                    } else {
                                                        Logger.logError(TAG,"downLoadDefaultServices()->Error1 adding:"+eventInfo.toString());
                                                    }
                                                } else {
                                                    Logger.logError(TAG,"downLoadDefaultServices()->Error2 adding:"+eventInfo.toString());
                                                }
                                            } catch(b_2 je) {
                                                Logger.logError(TAG, "downLoadDefaultServices()->E0:" + je.toString());
                                            }
                                        }
                                    });
                                }
                            } else {
                                setDefaultBarVisible(false);
                            }
                        }
                    } else {
                        setDefaultBarVisible(false);
                    }
                    // Queued after all entry runnables have been queued, and run even when the row
                    // was hidden or left empty.
                    j.a(new Runnable(){
                        @Override
                        public void run() {
                            if(emergencyButtons!=null){
                                Logger.logInfo(TAG,"downLoadDefaultServices()->updating default list...");
                                emergencyButtons.x8();
                            }
                        }
                    });
                } catch(RuntimeException re) {
                    Logger.logError(TAG,"downLoadDefaultServices()->E1:"+re.toString());
                } catch(Exception ex) {
                    Logger.logError(TAG,"downLoadDefaultServices()->E2:"+ex.toString());
                }
            }
        });
    }
    /**
     * Builds one list row for slot inx from a database map: icon at West, name in Center and
     * quantity badge at East, grouped with a CtmButton that carries the click handlers. The row's
     * icon request is registered with listIconsDownloader under the same inx, so onItemReady can
     * later find it.
     */
    private r createServiceItem(int inx, final LinkedHashMap<String, Object> eventInfo, c0 iconPh, c0 iconActual) {
        r  group       = null;
        try {
            final int    serviceId       = ((Integer)eventInfo.get("eventId")).intValue();
            final String serviceName     = ((String) eventInfo.get("Nombre"));
            final int    serviceIcVersion= ((Integer) eventInfo.get("iconVersion")).intValue();
            final int    serviceByDefault= ((Integer) eventInfo.get("byDefault")).intValue();
            final String serviceIcName  = ((String) eventInfo.get("NombreIcono"));
            // Every value is cast and unboxed directly, so a missing key or wrong type throws; the
            // catch then returns null and the caller skips the row.
            final int    ilimited       = ((Integer) eventInfo.get("ilimited")).intValue();
            final int    serviceQty     = ((Integer)eventInfo.get("Cantidad")).intValue();
            final String serviceQtyTxt  = ((String)eventInfo.get("qtyAvailable"));
            // Same eventId_version naming as the file check in updateServicesList2, for example
            // "12_3", so stored and downloaded icons share one name.
            final String iconKey        = serviceId + "_" + serviceIcVersion;
            final boolean isServiceIlimited    = ilimited==1;
            h0   lbQty;
            //ILIMITED
            if(isServiceIlimited) {
                y         iconILimited  = Utils.createNamedCharIcon('\ueb3d',"gsl_lbInfiniteService");
                lbQty = new h0(iconILimited, "gsl_lbQtyService");
            } else {
                lbQty = new h0(serviceQtyTxt, "gsl_lbQtyService");
            }
            h0   lbIcoCircle            = new h0(Utils.createNamedCharIcon('\ue061',"gsl_bgnCircleQtyService"),"gsl_top");
            r    lbIcoType              = e_2.v(lbIcoCircle);
            lbIcoType.M6(lbQty);
            r cntTo             = c.a.u.j1.c_2.p(lbIcoType);
            h0   lbEventName            = new h0(iconActual);
            // This name is what onItemReady searches for when a downloaded icon arrives.
            lbEventName.G5("lbServiceIcon");
            r cntFrom           = c.a.u.j1.c_2.p(lbEventName);
            // The name label's width budget is the sum of the c2() values of the badge and icon
            // containers. Utils turns it into a column and page count for the name, and the label
            // is given rows and cols + 1.
            int flexW  = cntTo.c2()+cntFrom.c2();
            int qtyChar = serviceName.length();
            int cols    = Utils.calculateColumnCount("gsl_lbEventType", serviceName,flexW);
            int rows    = Utils.calculatePageCount("gsl_lbEventType", serviceName,flexW);
            y0 lbName = new y0(serviceName,rows,cols+1);
            lbName.i6("gsl_lbEventType");
            lbName.Q7(false);
            lbName.V7(qtyChar);
            lbName.S7(true);
            lbName.T7(-1);
            lbName.Y5(true);
            final CtmButton btnEmergency = new CtmButton();
            btnEmergency.i6("gsl_bgnServiceItem");
            // The click logic lives in ServiceItemClickListener, which copies this row's values
            // now rather than reading eventInfo later.
            btnEmergency.setClickHandler(new ServiceItemClickListener(this, serviceIcVersion, serviceByDefault, serviceId,
                    serviceName, serviceQty, serviceQtyTxt, serviceIcName, isServiceIlimited));
            // onButtonRelease only logs the row's values; press and long-press events go to
            // ButtonEventDispatcher.
            btnEmergency.setListener(new ButtonListener(){
                        @Override
                        public void onButtonRelease(int inx) {        //long click
                            Logger.logInfo(TAG,"--------------------------------------");
                            Logger.logInfo(TAG,"onLongClickPressed"+"()->Service selected");
                            Logger.logInfo(TAG,"--------------------------------------");
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceIconVersion:"+serviceIcVersion);
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceByDefault  :"+serviceByDefault);
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceId         :"+serviceId);
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceName       :"+serviceName);
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceQty        :"+serviceQty);
                            Logger.logInfo(TAG,"onLongClickPressed()->qtyTxt            :"+serviceQtyTxt);
                            Logger.logInfo(TAG,"onLongClickPressed()->serviceIconName   :"+serviceIcName);
                            Logger.logInfo(TAG,"onLongClickPressed"+"()->urlIcon           :"+(""));
                            Logger.logInfo(TAG,"---------------------------------------"  );
                        }

                        @Override
                        public void onButtonPress(int inx, c_2 additionalData) {
                            ButtonEventDispatcher.dispatchButtonPressWithData(this, inx, additionalData);
                        }

                        @Override
                        public void onButtonLongPress(int inx, o cmpt) {
                            ButtonEventDispatcher.dispatchButtonView(this, inx, cmpt);
                        }
                    });

            r iconSrv        = cntFrom;
            o cntFrom1       = c.a.u.j1.c_2.q(lbName);
            r cntTo1         = cntTo;
            r btnSerItem             = new r(new c.a.u.j1.a_2(),"gsl_bgnServiceItemGroup");
            btnSerItem.O6("West", iconSrv);
            btnSerItem.O6("Center", cntFrom1);
            btnSerItem.O6("East", cntTo1);
            // Whether the badge side is interactive depends on AppState.isModule20() at build
            // time.
            Utils.setMapInteractive(cntTo,AppState.isModule20());
            group                 = new r(new e_2());
            group.M6(btnSerItem);
            group.M6(btnEmergency);
            c_2 requestData    = new c_2();
            requestData.z("eventId",serviceId);
            requestData.z("Nombre",serviceName);
            requestData.z("iconVersion",serviceIcVersion);
            requestData.z("iconFileName",iconKey);
            requestData.z("serviceIndex",inx);
            requestData.z("iconPlaceHolder",iconPh);
            requestData.z("wPh",iconPh.G());
            requestData.z("hPh",iconPh.x());
            // Without a downloader the row is still returned, but it keeps the icon chosen at
            // build time.
            if(listIconsDownloader!=null) {
                listIconsDownloader.addItem(inx, requestData);
            } else {
                Logger.logError(TAG,"getServiceItem"+"()->Error adding services to list:["+inx+"]"+requestData.toString());
            }
        } catch(Exception e) {
            // Logged remotely only. group stays null unless the failure came after it was created,
            // in which case the row is returned without an icon request.
            Logger.logErrorRemoteOnly(TAG,"getServiceItem","Error:" + e.toString());
        }
        return group;
    }
    /**
     * Both loaders only hand runnables to j.s, so this method returns before either list is
     * rebuilt; the isInEdt value is only logged.
     */
    private void refreshServices2() {
        try {
            boolean isInEdt = j.n();
            Logger.logInfo(TAG,"refreshServices()->isInEdt:"+isInEdt);
            loadDefaultServices();
            updateServicesList2();
        } catch(Exception e) {
            Logger.logError(TAG,"refreshServices()->Error:"+e.toString());
        }
    }
    /**
     * Shows msg as a toast at the South of the form for the given to, queued with j.a. Failures
     * are logged under the refreshServices name.
     */
    private void showMessage(final String msg, final int to) {
        j.a(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastManager2.getInstance2().showProgressMessage(
                        form, "South", "mtbm_cntBgnToastMessage",
                        "\ue834",
                    ("app_IconInfoDialog5mm"), 5, msg,to);
                } catch(Exception ex) {
                    Logger.logError(TAG,"refreshServices"+"() ->Error:" + ex.toString());
                }
            }
        });
    }
    /**
     * Starts the downloader for the mode only if it exists and is not already running, setting
     * sleep time 100 before each start; a call while it runs only logs.
     */
    private void startIconDownload(RequestMode requestMode) {
        if(requestMode==RequestMode.LIST_ICONS) {
            if(listIconsDownloader!=null) {
                if(!(listIconsDownloader.isRunning())) {
                    listIconsDownloader.setRequestMode(requestMode);
                    listIconsDownloader.setSleepTime(100);
                    listIconsDownloader.start4();
                } else {
                    Logger.logInfo(TAG,"starToDownloadServicesIcons"+"() ->is running");
                }
            }
        } else if(requestMode==RequestMode.DEFAULT_ICONS){
            if(defaultIconsDownloader!=null) {
                if(!(defaultIconsDownloader.isRunning())) {
                    defaultIconsDownloader.setRequestMode(requestMode);
                    defaultIconsDownloader.setSleepTime(100);
                    defaultIconsDownloader.start4();
                } else {
                    Logger.logInfo(TAG,"starToDownloadServicesIcons"+"() ->is running");
                }
            }
        }
    }
    /**
     * Rebuilds servicesList from DbHelper.getServicesToShowInList2 inside a runnable handed to
     * j.s. It clears the list, queues one row insert per entry, then queues the list refresh and
     * the progress dialog disposal.
     */
    private void updateServicesList2()  throws c.a.l.e_2 {
        final long time = System.currentTimeMillis();
        j.s(new Runnable(){
            @Override
            public void run() {
                try {
                    servicesDb = ForceSosApp.getDbHelper2(TAG);
                    boolean isDownloadedServicesInDb = servicesDb.hasServicesToShowInList();
                    Logger.logInfo(TAG, "updateServicesList()->isDownLoaded:"+isDownloadedServicesInDb);
                    if(isDownloadedServicesInDb) {
                        final LinkedHashMap<String,LinkedHashMap<String,Object>> data      = servicesDb.getServicesToShowInList2();
                        int               sizeListDb = data.size();
                        Logger.logInfo(TAG,"updateServicesList()->sizeListDb:"+sizeListDb);
                        // With no entries the existing rows are left in place; only the final
                        // refresh and dialog disposal still run.
                        if(data!=null && sizeListDb>0) {
                            // Reset before any insert runnable runs, so the first queued row takes
                            // slot 0.
                            itemCount = 0;
                            j.a(new Runnable() {
                                @Override
                                public void run() {
                                    if (servicesList != null) {
                                        servicesList.k8();
                                        Logger.logInfo(TAG, "updateServicesList()->deleting items...");
                                    }
                                }
                            });

                            // Both branches do the same work per entry. On an unknown OS the whole
                            // loop, with its file checks and image loads, runs inside a j.a
                            // runnable; otherwise the loop runs here and only each insert is
                            // queued.
                            if(Utils.isOsUnknown()) {
                                j.a(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(Map.Entry<String, LinkedHashMap<String, Object>> event : data.entrySet()) {
                                            final LinkedHashMap<String, Object> eventInfo = event.getValue();
                                            int eventId = ((Integer) eventInfo.get("eventId")).intValue();
                                            int version = ((Integer) eventInfo.get("iconVersion")).intValue();
                                            String path = ((String) eventInfo.get("iconPath"));
                                            String iconFileName = eventId + "_" + version;
                                            boolean exist = Utils.isFileReady(Utils.getOrCreatedFileNamePath2("ServicesIcons", iconFileName));
                                            final c0 iconPlaceHolder = Utils.getFontelloIconSized("\ue834", 16777215, 5, true);
                                            final c0 icon = ((exist) && (!path.equals("")) ? Utils.loadImage(path) : iconPlaceHolder);
                                            j.a(new Runnable(){
                                                @Override
                                                         public void run() {
                                                             if(servicesList!=null){
                                                                 // itemCount is read when the runnable runs, not when
                                                                 // it is queued, and a null row does not advance it.
                                                                 // With three entries where the second fails, the
                                                                 // rows sit at 0 and 1, and the third registers
                                                                 // serviceIndex 1.
                                                                 r btn = createServiceItem(itemCount,eventInfo,iconPlaceHolder,icon);
                                                                 if(btn!=null) {
                                                                     servicesList.Q6(itemCount, btn);
                                                                     itemCount++;
                                                                 }
                                                             }
                                                         }
                                                     }
                                            );

                                        }
                                    }
                                });
                            } else {
                                for(Map.Entry<String, LinkedHashMap<String, Object>> event : data.entrySet()) {
                                    final LinkedHashMap<String, Object> eventInfo = event.getValue();
                                    int eventId = ((Integer) eventInfo.get("eventId")).intValue();
                                    int version = ((Integer) eventInfo.get("iconVersion")).intValue();
                                    String path = ((String) eventInfo.get("iconPath"));
                                    String iconFileName = eventId + "_" + version;
                                    boolean exist = Utils.isFileReady(Utils.getOrCreatedFileNamePath2("ServicesIcons", iconFileName));
                                    final c0 iconPlaceHolder = Utils.getFontelloIconSized("\ue834", 16777215, 5, true);
                                    final c0 icon = ((exist) && (!path.equals("")) ? Utils.loadImage(path) : iconPlaceHolder);
                                    j.a(new Runnable(){
                                        @Override
                                        public void run() {
                                            if(servicesList!=null){
                                                r btn = createServiceItem(itemCount,eventInfo,iconPlaceHolder,icon);
                                                if(btn!=null) {
                                                    servicesList.Q6(itemCount, btn);
                                                    itemCount++;
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // No list data is not an error here; it is recorded in the event log with
                        // level "4" and the list is still refreshed below.
                        ForceSosApp .insertLogEventFull(ForceSosApp.logModuleId,"0", ForceSosApp.versionCode+"", "4", "Not services to Show in list, see Module services in CEM:" + isDownloadedServicesInDb, TAG, "updateServicesList");
                    }
                    // The refresh is queued after the insert runnables from the non-unknown
                    // branch. Disposing the progress dialog is queued one level further, and only
                    // when the list exists.
                    j.a(new Runnable(){
                        @Override
                        public void run() {
                            if(servicesList!=null) {
                                servicesList.u8();
                                long timeEnd = System.currentTimeMillis();
                                Logger.logInfo(TAG,"updateServicesList()->updating services list:"+(timeEnd-time)+" ms");
                                j.a(new Runnable(){
                                    @Override
                                    public void run() {
                                        Logger.logInfo(TAG,"updateServicesList()->disposeProgressDialog...");
                                        disposeProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                } catch(Exception e1) {
                    Logger.logError(TAG,"updateServicesList()->Error1:" + e1.toString());
                    ForceSosApp.insertLogEventFull(ForceSosApp.logModuleId,"0", ForceSosApp.versionCode+"", "6", "E1:"+e1.toString(), TAG, "updateServicesList");
                }
            }
        });
    }
    /**
     * May be null when the constructor failed before building the form.
     */
    public ProgressScreen getForm() {
        return form;
    }
    /**
     * Registers a completion callback on the form and shows it with nb(), then starts the update
     * cycle through j.s. This is the only public entry that loads data.
     */
    public void show10() {
        Logger.logInfo(TAG,"show()");
        form.b9(new c.a.u.g1.b_2(){
            @Override
            public void L(c.a.u.g1.a_2 ev) {
                Logger.logInfo(TAG,"show()->showCompleted...");
                Utils.setNativeFlag(3);
            }
        });
        form.nb();
        Logger.logInfo(TAG,"show()->isWaitingReadyConnection:"+isWaitingReadyConnection);
        j.s(new Runnable(){
            @Override
            public void run() {
                checkServicesUpdate();
            }
        });
    }
    /**
     * Replaces pDialog on each call without cancelling the previous one, so callers cancel first,
     * as checkServicesUpdate does. onTimeout only logs.
     */
    public void showProgressDialog(int to) {
        pDialog  = Utils.showProgressDialog(new ProgressCallback() {
            @Override
            public void onBack() {
                ProgressDialogHelper.handleBack(this);
            }

            @Override
            public void onTick(long to) {
                ProgressDialogHelper.handleTick(this, to);
            }

            @Override
            public void onTimeout() {
                Logger.logInfo(TAG,"showProgressDialg"+"()");
            }
        },"\ue834", ("app_iconInfiniteProgress"), to,ProgressDialog.DisplayMode.DIALOG, ProgressDialog.OVERLAY_COLOR, true, "app_infiniteDialog");
        pDialog.show12();
    }
    /**
     * Every ServiceListener callback below is forwarded unchanged, with this screen, to the
     * matching ServiceEventDispatcher method; none changes the screen's state.
     */
    @Override
    public void onComponentUpdate(int requestId, c0 image, c_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(this,requestId,image,data,resultCode);
    }
    @Override
    public void onDataLoaded(int requestId, c_2 data) {
        ServiceEventDispatcher.notifyDataRequested(this,requestId,data);
    }
    @Override
    public void onItemSelected(int requestId, c_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(this,requestId,data,resultCode);
    }
    @Override
    public void onPanelReady(int requestId, c.a.p.j parser, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(this,requestId,parser,resultCode);
    }
    @Override
    public void onViewReady(int requestId, c0 image, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(this,requestId,image,resultCode);
    }
    @Override
    public void onRecordStored(int requestId, c_2 data, a_2 items, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(this,requestId,data,items,resultCode);
    }
    @Override
    public void onQueryResult(int requestId, a_2 items, ResultCode resultCode, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this,requestId,items,resultCode,request);
    }
    @Override
    public void onPanelClosed(int requestId, c.a.p.j parser) {
        ServiceEventDispatcher.notifyPanelClosed(this,requestId,parser);
    }
    @Override
    public void onParamsChanged(int requestId, Map params) {
        ServiceEventDispatcher.notifyParamsLoaded(this,requestId,params);
    }
    @Override
    public void onRequestTimeout(int requestId, a_2 items, ResultCode resultCode, DataServerRequest request, long elapsed) {
        ServiceEventDispatcher.notifyRequestTimeout(this,requestId,items,resultCode,request,elapsed);
    }
    @Override
    public void onMapUpdated(int requestId, Map params, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(this,requestId,params,resultCode);
    }
    @Override
    public void onErrorReported(int requestId, ResultCode resultCode, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this,requestId,resultCode,message);
    }
    @Override
    public void onSynced(int requestId, a_2 items, ResultCode resultCode) {
        ServiceEventDispatcher.notifyRecordLoaded(this,requestId,items,resultCode);
    }
}
