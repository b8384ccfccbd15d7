/*
 * Handles the server reply for request id 58. It takes the first address result apart into named
 * fields, passes each to v.l, and sends them to the location callback together with coordinates
 * and a timestamp, through a CallbackRunnable given to u.l0().p. A failed request with that id
 * sends the ResultCode to the callback's onItemLoaded instead. Failures for other ids are written
 * to ForceSosApp.lastErrorMessage and logged. All other ServiceListener events go unchanged to
 * ServiceEventDispatcher with this listener as source. The tag, callback and location type are
 * fixed at construction and read by the runnables.
 */
package com.zalratix.asistenciauniseguros;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;

import c.a.k.v;
import c.a.u.c0;
import c.a.u.u;

import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;
import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.util.Map;

final class IpGeolocationListener implements ServiceListener{
    /**
     * Prefix for every log line written here; it is also the last argument of each log-event call.
     */
    final String tag;

    /**
     * Handed unchanged to the callback with each successful result.
     */
    final LocationConfirmationScreen.LocationType locationType;

    /**
     * May be null: the success path then logs an error in CallbackRunnable, and the failure path
     * skips the call without logging.
     */
    final ForceSosApp.LocationCallback callback;

    IpGeolocationListener(String tag, ForceSosApp.LocationCallback locationCallback, LocationConfirmationScreen.LocationType type) {
        this.tag = tag;
        callback= locationCallback;
        locationType = type;
    }

    /**
     * This method and every event method here except onItemSelected forward their arguments
     * unchanged to the matching ServiceEventDispatcher method, with this listener as source.
     */
    @Override
    public void onSynced(int i, a_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyRecordLoaded(IpGeolocationListener.this, i, data, resultCode);
    }

    @Override
    public void onComponentUpdate(int i, c0 component, c_2 json, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewUpdated(IpGeolocationListener.this, i, component, json, resultCode);
    }

    @Override
    public void onDataLoaded(int i, c_2 json) {
        ServiceEventDispatcher.notifyDataRequested(IpGeolocationListener.this, i, json);
    }

    /**
     * Only DATA_OK or one of the five failure codes leads to any work. A null event, any other
     * code, or DATA_OK with a request id other than 58 is ignored.
     */
    @Override
    public void onItemSelected(int requestId, c_2 ans, ResultCode event) {
        // timeLocation, longitude and latitude start unassigned and are only read after the
        // success path sets them.
        String street= null,neighborthood= null,province1= null,province2= null,neighborthood1= null,country= null,isoCountry= null,address= null,postalCode= null,timeLocation,longitude,latitude;
        try {
            if (event!=null) {
                switch (event) {
                    case DATA_OK:
                        if(requestId== 58){
                            Logger.logInfo(ForceSosApp.logTag, tag + "()->[GETTING_COUNTRY_BYIP]");
                            // A null reply, or one for which ans.i("status") is false, ends here
                            // without reaching the callback.
                            if (ans != null && ans.i("status")) {
                                // Lower-casing makes the checks case-insensitive: "OK" becomes
                                // "ok" and "ZERO_RESULTS" becomes "zero_results".
                                String status = ans.h("status").toLowerCase();
                                if (status.equals("ok")) {
                                    // Only the first entry of "results" is used; any further
                                    // entries are ignored.
                                    c_2 addressJson = (ans.i("results") ? ans.e("results") : null).b(0);
                                    // Each field is looked up by its address-component type and
                                    // the name variant wanted, long_name or short_name. Country is
                                    // read twice, giving its long_name and its short_name.
                                    street = Utils.getAddressComponent(addressJson,"route","long_name");
                                    Utils.getAddressComponent(addressJson,"sublocality_level_1","short_name");
                                    neighborthood = Utils.getAddressComponent(addressJson,"neighborhood","short_name");
                                    province1 = Utils.getAddressComponent(addressJson,"locality","long_name");
                                    province2 = Utils.getAddressComponent(addressJson,"administrative_area_level_1","long_name");
                                    country = Utils.getAddressComponent(addressJson,"country","long_name");
                                    isoCountry = Utils.getAddressComponent(addressJson,"country","short_name");
                                    address = addressJson.u("formatted_address", "");
                                    postalCode = Utils.getAddressComponent(addressJson,"postal_code","short_name");
                                    neighborthood1 = Utils.getAddressComponent(addressJson,"administrative_area_level_2","long_name");

                                    // The current time in milliseconds goes to v.j under the key
                                    // "timeLocation". The value logged and sent is whatever v.e
                                    // then returns for that key, with "" as the default given.
                                    v.j("timeLocation", System.currentTimeMillis());
                                    timeLocation = v.e("timeLocation", "");
                                    // v.e is given "0.0" as the default for both coordinates.
                                    latitude = v.e("latitude", "0.0");
                                    longitude = v.e("longitude", "0.0");
                                    // Each of the nine address fields that came back null is
                                    // replaced with "", so neither v.l nor the payload receives
                                    // null for them.
                                    if(country == null) {
                                        country = "";
                                    }
                                    if(isoCountry == null) {
                                        isoCountry = "";
                                    }
                                    if(province1 == null) {
                                        province1 = "";
                                    }
                                    if(neighborthood == null) {
                                        neighborthood = "";
                                    }
                                    if(street == null) {
                                        street = "";
                                    }
                                    if(province2 == null) {
                                        province2 = "";
                                    }
                                    if(address == null) {
                                        address = "";
                                    }
                                    if(postalCode == null) {
                                        postalCode = "";
                                    }
                                    if(neighborthood1 == null) {
                                        neighborthood1 = "";
                                    }
                                    Logger.logInfo(ForceSosApp.logTag, "----------------------------------------------");
                                    Logger.logInfo(ForceSosApp.logTag, "ADDRESS");
                                    Logger.logInfo(ForceSosApp.logTag, "----------------------------------------------");
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->latitude      : " + latitude);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->longitude     : " + longitude);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->street        : " + street);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->neighborthood : " + neighborthood);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->neighborthood1: " + neighborthood1);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->province1     : " + province1);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->province2     : " + province2);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->country       : " + country);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->isoCountry    : " + isoCountry);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->address       : " + address);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->postalCode    : " + postalCode);
                                    Logger.logInfo(ForceSosApp.logTag, tag + "()->timeGps       : " + timeLocation);
                                    Logger.logInfo(ForceSosApp.logTag, "----------------------------------------------");
                                    // Keys differ from variable names: province1 is stored as
                                    // "province" and neighborthood as "locationByIp". The payload
                                    // below uses the same keys.
                                    v.l("country", country);
                                    v.l("isoCountry", isoCountry);
                                    v.l("province", province1);
                                    v.l("locationByIp", neighborthood);
                                    v.l("street", street);
                                    v.l("address", address);
                                    v.l("postalCode", postalCode);
                                    v.l("province2", province2);
                                    v.l("neighborthood1", neighborthood1);
                                    // The payload holds the nine address fields plus latitude,
                                    // longitude and timeLocation, twelve entries in all.
                                    c_2 location2 = new c_2();
                                    location2.x("country", country);
                                    location2.x("isoCountry", isoCountry);
                                    location2.x("province", province1);
                                    location2.x("locationByIp", neighborthood);
                                    location2.x("street", street);
                                    location2.x("address", address);
                                    location2.x("postalCode", postalCode);
                                    location2.x("province2", province2);
                                    location2.x("neighborthood1", neighborthood1);
                                    location2.x("latitude", latitude);
                                    location2.x("longitude", longitude);
                                    location2.x("timeLocation", timeLocation);
                                    // The callback is invoked from the runnable given to u.l0().p,
                                    // not inline in this method.
                                    u.l0().p(new CallbackRunnable(this, location2));
                                }
                                else {
                                    // A reply whose status is not ok is only logged; the callback
                                    // is not invoked for it.
                                    if (ans.i("error_message")) {
                                        String errorMessage = ans.h("error_message");
                                        Logger.logInfo(ForceSosApp.logTag, tag + "()->error_message:" + errorMessage);
                                        // With request 58 and status "denied", the message is
                                        // "id:58:status:denied:msg:" followed by the reply's
                                        // toString. The zero_results case below uses the same
                                        // format.
                                        ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "id:" + requestId + ":status:" + status + ":msg:" + ans.toString(), ForceSosApp.logTag, tag);
                                        return;
                                    }
                                    else{
                                        // Without an error message only status "zero_results" is
                                        // logged; any other status reaches the break with no log
                                        // event.
                                        if (ans.i("status") && status.equals("zero_results")) {
                                            ForceSosApp.insertLogEventFull(ForceSosApp.statusCode, "0", "0", "4", "id:" + requestId + ":status:" + status + ":msg:" + ans.toString(), ForceSosApp.logTag, tag);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // All five failure codes share one path, which logs the time elapsed since
                    // ForceSosApp.requestStartTime.
                    case SOCKET_TIME_OUT:
                    case CONN_TIME_OUT:
                    case ERROR_OCCURED:
                    case WRONG_DATA:
                    case ERROR_CONNECTION:
                        // Overwrites the shared ForceSosApp.requestEndTime, which
                        // PushIdEventListener also reads for its elapsed-time logs.
                        ForceSosApp.requestEndTime = System.currentTimeMillis();
                        Logger.logInfo(ForceSosApp.logTag, tag + "()->:" + requestId + ":" + event + ":" + (ForceSosApp.requestEndTime - ForceSosApp.requestStartTime) + " ms");
                        // For request 58 the failure code goes to callback.onItemLoaded through
                        // u.l0().p. Unlike the success path, a null callback here is skipped
                        // without a log line.
                        if (requestId==58){
                            u.l0().p(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback!=null){
                                        callback.onItemLoaded(event);
                                    }
                                }
                            });
                        }
                        else {
                            // With a statusCode of S, request 12, code CONN_TIME_OUT and 350 ms
                            // elapsed, the text is
                            // "S,0,-1,4,12:CONN_TIME_OUT:350:ans:CONN_TIME_OUT ms,", then the log
                            // tag, a comma and the tag. insertLogEvent2 receives the same string.
                            ForceSosApp.lastErrorMessage = ForceSosApp.statusCode + ",0,-1,4," + requestId + ":" + event + ":" + (ForceSosApp.requestEndTime - ForceSosApp.requestStartTime) + ":ans:" + event + " ms," + ForceSosApp.logTag + "," + tag;
                            ForceSosApp.insertLogEvent2(ForceSosApp.lastErrorMessage);
                        }
                        break;
                }
            }
        }
        catch (b_2 ex) {
            // Only b_2 is caught here. It is logged with a report flag of true and the tag.
            Logger.logErrorWithReport(ForceSosApp.logTag, true, "Error4:" + ex.toString(), tag);
        }
    }

    @Override
    public void onViewReady(int i, c0 component, ResultCode resultCode) {
        ServiceEventDispatcher.notifyViewStatus(IpGeolocationListener.this, i, component, resultCode);
    }

    @Override
    public void onRecordStored(int i, c_2 json, a_2 data, ResultCode resultCode) {
        ServiceEventDispatcher.notifyItemUpdated(IpGeolocationListener.this, i, json, data, resultCode);
    }

    @Override
    public void onQueryResult(int i, a_2 data, ResultCode resultCode, DataServerRequest dataServerRequest) {
        ServiceEventDispatcher.notifyRecordSaved(IpGeolocationListener.this, i, data, resultCode, dataServerRequest);
    }

    @Override
    public void onPanelReady(int i, c.a.p.j panel, ResultCode resultCode) {
        ServiceEventDispatcher.notifyPanelStatus(IpGeolocationListener.this, i, panel, resultCode);
    }

    @Override
    public void onPanelClosed(int i, c.a.p.j panel) {
        ServiceEventDispatcher.notifyPanelClosed(IpGeolocationListener.this, i, panel);
    }

    @Override
    public void onParamsChanged(int i, Map map) {
        ServiceEventDispatcher.notifyParamsLoaded(IpGeolocationListener.this, i, map);
    }

    @Override
    public void onErrorReported(int i, ResultCode resultCode, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(IpGeolocationListener.this, i, resultCode, message);
    }

    @Override
    public void onRequestTimeout(int i, a_2 data, ResultCode resultCode, DataServerRequest dataServerRequest, long duration) {
        ServiceEventDispatcher.notifyRequestTimeout(IpGeolocationListener.this, i, data, resultCode, dataServerRequest, duration);
    }

    @Override
    public void onMapUpdated(int i, Map map, ResultCode resultCode) {
        ServiceEventDispatcher.notifyMapReady(IpGeolocationListener.this, i, map, resultCode);
    }

}
