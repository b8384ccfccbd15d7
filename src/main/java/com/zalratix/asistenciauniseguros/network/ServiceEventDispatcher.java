/*
 * Gives each ServiceListener callback a static method that takes the listener first and then that
 * callback's own arguments. Every body is empty, so a call never reaches the listener and leaves
 * its arguments untouched.
 */
package com.zalratix.asistenciauniseguros.network;

import java.util.Map;

/**
 * Static counterparts of the {@link ServiceListener} callbacks. They do nothing.
 * 
 */
public class ServiceEventDispatcher {

  

  /**
   * Mirrors the argument list of onRecordStored.
   */
  public static void notifyItemUpdated(ServiceListener listener,int requestCode, 
      b.a.a.a.c_2 item, b.a.a.a.a_2 target,  ServiceListener.ResultCode res) {

  }

  /**
   * Mirrors the arguments of onPanelReady.
   */
  public static void notifyPanelStatus(ServiceListener listener,
      int requestCode, c.a.p.j panel, ServiceListener.ResultCode res) {

  }

  /**
   * Mirrors the arguments of onSynced, not those of onQueryResult.
   */
  public static void notifyRecordLoaded(ServiceListener listener,int requestCode, 
      b.a.a.a.a_2 item, ServiceListener.ResultCode res) {

  }

  /**
   * Mirrors the arguments of onRequestTimeout, including the trailing long.
   */
  public static void notifyRequestTimeout(ServiceListener listener, int requestCode, 
      b.a.a.a.a_2 record, ServiceListener.ResultCode res, DataServerRequest request, long timeoutMs) {

  }

  public static void notifyDataRequested(ServiceListener listener,int requestCode, 
      b.a.a.a.c_2 request) {

  }

  /**
   * Mirrors the arguments of onQueryResult.
   */
  public static void notifyRecordSaved(ServiceListener listener,int requestCode, 
      b.a.a.a.a_2 record, ServiceListener.ResultCode status, DataServerRequest request) {

  }

  public static void notifyErrorOccurred(ServiceListener listener, int requestCode,
      ServiceListener.ResultCode statusCode, String errorMsg) {

  }

  /**
   * Mirrors the arguments of onViewReady.
   */
  public static void notifyViewStatus(ServiceListener listener, int requestCode,
      c.a.u.c0 view, ServiceListener.ResultCode res) {

  }

  /**
   * Takes a raw Map, whereas onParamsChanged declares Map<String, Object>.
   */
  public static void notifyParamsLoaded(ServiceListener listener,int requestCode, 
      Map configMap) {

  }

  public static void notifyItemSelected(ServiceListener listener, int requestCode, b.a.a.a.c_2 config,
      ServiceListener.ResultCode status) {

  }

  /**
   * Mirrors the arguments of onComponentUpdate.
   */
  public static void notifyViewUpdated(ServiceListener listener, int dataRequestCode, 
      c.a.u.c0 view, b.a.a.a.c_2 result,  ServiceListener.ResultCode res) {

  }

  public static void notifyMapReady(ServiceListener listener,int  requestCode, 
      Map data, ServiceListener.ResultCode res) {

  }

  public static void notifyPanelClosed(ServiceListener listener, int requestCode, 
      c.a.p.j panel) {

  }
}
