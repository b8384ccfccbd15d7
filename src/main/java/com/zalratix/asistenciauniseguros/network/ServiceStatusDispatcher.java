package com.zalratix.asistenciauniseguros.network;

/**
 * Static counterpart of {@link ServiceCallback#onServiceError}. It does nothing.
 *
 */
public class ServiceStatusDispatcher {

    /**
     * @param callback the callback interface.
     * @param userStatus the current user status.
     * @param resultCode the result code of the operation.
     * @param requestId the ID of the request.
     * @param response the response data.
     */
    public static void dispatchServiceStatus(ServiceCallback callback,
                                             ForceSosValidator.UserStatus userStatus,
                                             ServiceListener.ResultCode resultCode,
                                             int requestId,
                                             String response) {
    }
}
