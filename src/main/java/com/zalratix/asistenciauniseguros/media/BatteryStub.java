/*
 * Implements ServiceListener by forwarding every callback unchanged to a static
 * ServiceEventDispatcher notifier, passing itself as the source. The dispatcher names differ from
 * the callback names, so the pairing in each method is the only link between them.
 */
package com.zalratix.asistenciauniseguros.media;

import com.zalratix.asistenciauniseguros.network.ServiceListener;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.DataServerRequest;
import com.zalratix.asistenciauniseguros.network.ServiceEventDispatcher;

public class BatteryStub implements ServiceListener {
    public boolean isAvailable() {
        throw null;
    }

    @Override
    public void onPanelReady(int requestId, c.a.p.j panel, ResultCode status) {
        ServiceEventDispatcher.notifyPanelStatus(this, requestId, panel, status);
    }

    @Override
    public void onViewReady(int requestId, c.a.u.c0 image, ResultCode status) {
        ServiceEventDispatcher.notifyViewStatus(this, requestId, image, status);
    }

    @Override
    public void onParamsChanged(int requestId, java.util.Map<String, Object> params) {
        // Parameter changes are forwarded as notifyParamsLoaded.
        ServiceEventDispatcher.notifyParamsLoaded(this, requestId, params);
    }

    @Override
    public void onQueryResult(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request) {
        // A query result goes out as notifyRecordSaved, carrying the originating DataServerRequest
        // along with the data and status.
        ServiceEventDispatcher.notifyRecordSaved(this, requestId, data, status, request);
    }

    @Override
    public void onDataLoaded(int requestId, b.a.a.a.c_2 data) {
        // Loaded data is reported through notifyDataRequested.
        ServiceEventDispatcher.notifyDataRequested(this, requestId, data);
    }

    @Override
    public void onComponentUpdate(int requestId, c.a.u.c0 image, b.a.a.a.c_2 data, ResultCode status) {
        ServiceEventDispatcher.notifyViewUpdated(this, requestId, image, data, status);
    }

    @Override
    public void onSynced(int requestId, b.a.a.a.a_2 data, ResultCode status) {
        // Sync completion is reported through notifyRecordLoaded rather than a sync-specific
        // notifier.
        ServiceEventDispatcher.notifyRecordLoaded(this, requestId, data, status);
    }

    @Override
    public void onPanelClosed(int requestId, c.a.p.j panel) {
        ServiceEventDispatcher.notifyPanelClosed(this, requestId, panel);
    }

    @Override
    public void onItemSelected(int requestId, b.a.a.a.c_2 data, ResultCode status) {
        ServiceEventDispatcher.notifyItemSelected(this, requestId, data, status);
    }

    @Override
    public void onRecordStored(int requestId, b.a.a.a.c_2 data, b.a.a.a.a_2 list, ResultCode status) {
        // A stored record is forwarded as notifyItemUpdated with both the single item and the
        // list.
        ServiceEventDispatcher.notifyItemUpdated(this, requestId, data, list, status);
    }

    @Override
    public void onMapUpdated(int requestId, java.util.Map<String, Object> data, ResultCode status) {
        ServiceEventDispatcher.notifyMapReady(this, requestId, data, status);
    }

    @Override
    public void onErrorReported(int requestId, ResultCode status, String message) {
        ServiceEventDispatcher.notifyErrorOccurred(this, requestId, status, message);
    }

    @Override
    public void onRequestTimeout(int requestId, b.a.a.a.a_2 data, ResultCode status, DataServerRequest request, long time) {
        // The elapsed time argument is passed through untouched to notifyRequestTimeout.
        ServiceEventDispatcher.notifyRequestTimeout(this, requestId, data, status, request, time);
    }
}
