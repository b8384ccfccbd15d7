/*
 * Sends one rating to the server as a GET request built from the given URL parameters, and can
 * also keep it as a row in a local pending table. A caller may save with saveLocally2 and then
 * call sendRating or sendRatingWith. The reply arrives in onSynced, which marks the rating sent,
 * deletes the pending row when there is one, and reports through the callback. The saved flag and
 * providerId link the two paths: they are set by the constructor or saveLocally2 and read by
 * onSynced. Every other ServiceListener event is forwarded unchanged to ServiceEventDispatcher.
 */
package com.zalratix.asistenciauniseguros.ratings;

import b.a.a.a.a_2;
import b.a.a.a.c_2;

import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.api.UrlBuilder;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;

import java.io.IOException;
import java.util.Map;

public class RatingSender implements ServiceListener, RatingCallback {
    private static String TAG = "ProvidersRating";
    
    private String urlParams = null;
    private String ratingUrl = null;
    private DataServerRequest request = null;
    /**
     * Once onSynced sets this it stays true for the object's life, because only init2 clears it.
     */
    private boolean ratingSent = false;
    /**
     * True when the rating has a pending row, either because a non -1 id was given to the
     * constructor or because saveLocally2 succeeded. When true, onSynced deletes that row after a
     * successful send.
     */
    private boolean saved = false;
    /**
     * Row id of the pending rating, taken from the constructor or from insertRatingPending2; it is
     * the key passed to deleteRatingPending.
     */
    private int providerId;
    /**
     * Defaults to this object, whose onSend and onLocalSave are empty, so results go nowhere until
     * setCallback or sendRatingWith installs another callback.
     */
    private RatingCallback callback = this;

    /**
     * init2 calls this right after storing urlParams, so ratingUrl always matches the stored
     * parameters.
     */
    private void encodeUrl() {
        this.ratingUrl = UrlBuilder.getUrlSuppliersRating2(this.urlParams);
    }

    /**
     * -1 means not yet stored. Any other id is kept and marks the rating as already saved. For
     * example, RatingSender(12, p) starts with saved true and providerId 12, while RatingSender(p)
     * starts unsaved.
     */
    private void init2(int providerId, String urlParams) {
        Logger.logInfo(TAG, "init()->urlParams:" + urlParams);
        this.urlParams = urlParams;
        this.ratingSent = false;
        this.saved = false;
        encodeUrl();
        if (providerId != -1) {
            this.providerId = providerId;
            this.saved = true;
        }
    }

    public RatingSender(String urlParams) {
        init2(-1, urlParams);
    }

    public RatingSender(int providerId, String urlParams) {
        init2(providerId, urlParams);
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Inserts at most once: when saved is already true it skips the database and onLocalSave and
     * returns true. On IOException saved stays false, the callback receives false plus the
     * exception, and the method returns false, so a later call tries again. Other exceptions
     * propagate.
     */
    public boolean saveLocally2() {
        if (!this.saved) {
            DbHelper dbHelper = ForceSosApp.getDbHelper2(TAG);
            try {
                providerId = dbHelper.insertRatingPending2(urlParams);
                this.saved = true;
                this.callback.onLocalSave(true, this, null);
            } catch (IOException e) {
                Logger.logError(TAG, "saveLocally()->Error:" + e.toString());
                this.callback.onLocalSave(this.saved, this, e);
            }
        }
        return this.saved;
    }

    /**
     * Each call builds a new request tagged 68, the number onSynced checks for, and starts it.
     * This object is the request's listener, so the reply is handled by onSynced. The request
     * field keeps only the latest request.
     */
    public void sendRating() {
        this.request = new DataServerRequest(
                this,
                "sendingSuppliersRatings()",
                this.ratingUrl,
                68,
                5000,
                DataServerRequest.ResponseType.JSON_ENCRYPTED,
                null,
                false,
                0,
                DataServerRequest.HttpMethod.GET
        );
        this.request.start15();
    }

    /**
     * Sets the callback before starting the request, so the onSend for this request reaches the
     * new callback.
     */
    public void sendRatingWith(RatingCallback callback) {
        this.setCallback(callback);
        this.sendRating();
    }

    /**
     * A null callback makes onSynced skip onSend.
     */
    public void setCallback(RatingCallback callback) {
        this.callback = callback;
    }

    /**
     * Success needs all of these: DATA_OK, reqNo 68, a non-null array with d() == 1, and a value
     * of 1 under the key "status", where a missing key counts as 0. Only then is ratingSent set
     * and, if the rating was saved, its pending row deleted. Whatever the outcome, the request is
     * stopped and a non-null callback gets onSend with the current ratingSent.
     */
    @Override
    public void onSynced(int reqNo, a_2 array, ResultCode resultCode) {
        String debugInfo = "";

        if (resultCode != null) {
            switch (resultCode) {
                case DATA_OK:
                    switch (reqNo) {
                        case 68:
                            Logger.logInfo(TAG, "eventDataFromServer" + "()->[SEND_AGENT_RATING]");
                            if (array != null) {
                                if (array.d() == 1) {
                                    int status = array.f(0).q("status", 0);
                                    Logger.logInfo(TAG, "eventDataFromServer()->status:" + status);
                                    if (status == 1) {
                                        Logger.logInfo(TAG, "eventDataFromServer" + "()->SEND_AGENT_RATING:1");
                                        this.ratingSent = true;
                                        if (this.saved) {
                                            try {
                                                DbHelper dbHelper = ForceSosApp.getDbHelper2(TAG);
                                                int err = dbHelper.deleteRatingPending(providerId);
                                                Logger.logVerbose(TAG, "-----------------------------------------------");
                                                Logger.logInfo(TAG, "eventDataFromServer()err[" + err + "]->Deleting register id [" + providerId + "] from Table: RatingPending");
                                                Logger.logVerbose(TAG, "-----------------------------------------------");
                                                // Only an err of 0 adds the "deleted" log line;
                                                // other values are logged with the id and otherwise
                                                // ignored, and the send still counts as successful.
                                                if (err == 0) {
                                                    Logger.logInfo(TAG, "eventDataFromServer()->RatingPending [ID : " + providerId + "] registry deleted...");
                                                }
                                            } catch (Exception e) {
                                                Logger.logError(TAG, "eventDataFromServer()->Error:" + e.toString());
                                            }
                                        }
                                    } else {
                                        Logger.logInfo(TAG, "eventDataFromServer" + "()->SEND_AGENT_RATING:0");
                                    }
                                }
                            }
                            break;
                    }
                    break;
                // Transport and data failures only record a message; ratingSent keeps its previous
                // value.
                case ERROR_CONNECTION:
                    debugInfo = "eventDataFromServer()->[ERROR_CONNECTION]:" + array;
                    break;
                case SOCKET_TIME_OUT:
                    debugInfo = "eventDataFromServer()->[SOCKET_TIME_OUT]:" + array;
                    break;
                case CONN_TIME_OUT:
                    debugInfo = "eventDataFromServer()->[CONN_TIME_OUT]:" + array;
                    break;
                case WRONG_DATA:
                    debugInfo = "eventDataFromServer()->[WRONG_DATA]:" + array;
                    break;
                case ERROR_OCCURED:
                    debugInfo = "eventDataFromServer()->[ERROR_OCCURED]:" + array;
                    break;
                default:
                    break;
            }
        }
        // debugInfo is still empty for a null resultCode, for a DATA_OK reply with another reqNo,
        // and for a reply that fails the checks, so those cases log an empty message.
        if (!ratingSent) {
            // Reportar que fallo
            Logger.logInfo(TAG, debugInfo);
        }
        // Runs for every outcome, failures included, and acts on the request most recently created
        // by sendRating.
        if (request != null) {
            request.stop15();
        }
        if (callback != null) {
            callback.onSend(this.ratingSent, this);
        }
    }

    /**
     * These listener methods do no local work; each forwards its arguments to a
     * ServiceEventDispatcher method, with this object as the source.
     */
    @Override
    public void onComponentUpdate(int reqNo, c0 component, c_2 record, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(this,reqNo, component, record, resultCode);
    }

    @Override
    public void onDataLoaded(int reqNo, c_2 record) {
        ServiceEventDispatcher.notifyDataRequested(this, reqNo, record);
    }

    @Override
    public void onItemSelected(int reqNo, c_2 record, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemSelected(this, reqNo, record, resultCode);
    }

    @Override
    public void onPanelReady(int reqNo, c.a.p.j parser, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(this, reqNo, parser, resultCode);
    }

    @Override
    public void onViewReady(int reqNo, c0 component, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(this, reqNo, component, resultCode);
    }

    @Override
    public void onRecordStored(int reqNo, c_2 object, a_2 array, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(this, reqNo, object, array, resultCode);
    }

    @Override
    public void onQueryResult(int reqNo, a_2 array, ResultCode resultCode, DataServerRequest request) {
        ServiceEventDispatcher.notifyRecordSaved(this, reqNo, array, resultCode, request);
    }

    @Override
    public void onPanelClosed(int pn, c.a.p.j gp) {
        ServiceEventDispatcher.notifyPanelClosed(this, pn, gp);
    }

    @Override
    public void onParamsChanged(int reqNo, Map params) {
        ServiceEventDispatcher.notifyParamsLoaded(this, reqNo, params);
    }

    @Override
    public void onRequestTimeout(int reqNo, a_2 array, ResultCode resultCode, DataServerRequest request, long time) {
        ServiceEventDispatcher.notifyRequestTimeout(this, reqNo, array, resultCode, request, time);
    }

    @Override
    public void onMapUpdated(int reqNo, Map response, ResultCode rc) {
        ServiceEventDispatcher.notifyMapReady(this, reqNo, response, rc);
    }

    @Override
    public void onErrorReported(int evtNo, ResultCode rc, String msg) {
        ServiceEventDispatcher.notifyErrorOccurred(this, evtNo, rc, msg);
    }

    /**
     * The empty bodies make this object a default callback that ignores results.
     */
    @Override
    public void onSend(boolean sent, RatingSender ratingSender) {

    }

    @Override
    public void onLocalSave(boolean saved, RatingSender ratingSender, Exception e) {

    }
}
