package com.zalratix.asistenciauniseguros.network;

/**
 * Define a standard interface that encapsulates the UserStatus, ResultCode, and related data
 *
 */
public interface ServiceCallback {

    /**
     * Indicates a service request is in a specific status.
     *
     * @param computedStatus the status of a user. See {@link ForceSosValidator.UserStatus}
     * @param result Type indicating the result of processing. See {@link ServiceListener.ResultCode}
     * @param requestCode the id of the service request.
     * @param responseData the data resulted from processing the request
     * @param additionalInfo additional data of the request
     */
     void onServiceResult(ForceSosValidator.UserStatus computedStatus, ServiceListener.ResultCode result, int requestCode, String responseData, String additionalInfo);

    /**
     * Callback that indicates the status of the processing of a service as error
     *
     * @param computedStatus the status of the service in the end of processing.
     * @param result the status code with information of the processing.
     * @param requestCode the id of the service request.
     * @param errorMessage the error message of the processing.
     */
     void onServiceError(ForceSosValidator.UserStatus computedStatus, ServiceListener.ResultCode result, int requestCode, String errorMessage);
}
