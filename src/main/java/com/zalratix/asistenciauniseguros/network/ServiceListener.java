package com.zalratix.asistenciauniseguros.network;

import java.util.Map;

/**
 * Callbacks for events related to services.
 * 
 */
public interface ServiceListener {

  /**
   * Enumerates the result status codes for service operations.
   */
  public static enum ResultCode {
    /**
     * ServiceCallback and the dispatcher classes share this enum, so renaming or removing a
     * constant breaks them too. Inserting a constant shifts the ordinal() of every later one,
     * which matters wherever ordinals are stored.
     */
    DATA_OK,
    ERROR_CONNECTION,
    /**
     * name() and valueOf match the spelling exactly as written, so keep these spellings unchanged.
     */
    ERROR_OCCURED,
    WRONG_DATA,
    NOT_IMEI,
    SOCKET_TIME_OUT,
    CONN_TIME_OUT,
    USER_NOT_AUTHORIZED,
    FAIL_GCM_SERVICE,
    UPDATE_PUSHID,
    MISSING_API,
    UPDATE_SERVICES_LIST,
    UPDATING_SERVICES_LIST,
    RESTABLISHED_CONNECTION,
    WS_NOT_FOUND,
    SHOW_DELETE_ACCOUNT
  }

  /**
   * @param requestId the ID of the request.
   * @param panelConfig the panel configuration.
   * @param status the status code of the operation.
   */
  void onPanelReady(int requestId, c.a.p.j panelConfig, ResultCode status);

  /**
   * @param requestId the ID of the request.
   * @param container the image.
   * @param status the status code of the operation.
   */
  void onViewReady(int requestId, c.a.u.c0 container, ResultCode status);

  /**
   * @param requestId the ID of the request.
   * @param localParams the parameters.
   */
  void onParamsChanged(int requestId, Map<String, Object> localParams);

  /**
   * @param dataRequestId the ID of the request.
   * @param infoRecord the response data.
   * @param status the status code of the operation.
   * @param params the data request details.
   */
  void onQueryResult(int dataRequestId, b.a.a.a.a_2 infoRecord, ResultCode status, DataServerRequest  params);

  /**
   * @param requestId the ID of the request.
   * @param requestedData the JSON object with additional request data.
   */
  void onDataLoaded(int requestId, b.a.a.a.c_2 requestedData);

  /**
   * @param requestId the ID of the action request.
   * @param clickSource the image involved.
   * @param additionalData additional data related to the interaction.
   * @param status the status code of the interaction.
   */
  void onComponentUpdate(int requestId, c.a.u.c0 clickSource, b.a.a.a.c_2 additionalData, ResultCode status);

  /**
   * @param requestId the ID of the sync request.
   * @param messageInfo the synchronization message information.
   * @param status the status code of the synchronization.
   */
  void onSynced(int requestId, b.a.a.a.a_2 messageInfo, ResultCode status);

  /**
   * @param requestId the ID of the request.
   * @param container the associated panel data.
   */
  void onPanelClosed(int requestId, c.a.p.j container);

  /**
   * @param requestId the ID of the request.
   * @param selection the selected values.
   * @param status the status code of the selection operation.
   */
  void onItemSelected(int requestId, b.a.a.a.c_2 selection, ResultCode status);

  /**
   * @param requestId the ID of the data request.
   * @param updateInfo the data change metadata.
   * @param params the data records.
   * @param status the status code of the operation.
   */
  void onRecordStored(int requestId, b.a.a.a.c_2 updateInfo, b.a.a.a.a_2 params, ResultCode status);

  /**
   * @param dataRequestId the ID of the data request.
   * @param mapData the data map.
   * @param status the status code of the operation.
   */
  void onMapUpdated(int dataRequestId, Map<String, Object> mapData, ResultCode status);

  /**
   * @param dataRequestId the ID of the data request.
   * @param status the status code of the operation.
   * @param message the error message.
   */
  void onErrorReported(int dataRequestId, ResultCode status, String message);

  /**
   * @param dataRequestId the ID of the data request.
   * @param message the data record.
   * @param status the status code of the operation.
   * @param params the data request details.
   * @param startTime the time value passed with the request.
   */
  void onRequestTimeout(int dataRequestId, b.a.a.a.a_2 message, ResultCode status,
      DataServerRequest params, long startTime);
}
