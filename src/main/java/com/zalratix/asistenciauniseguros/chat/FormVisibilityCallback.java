/*
 * Completes a deferred form submit: it clears PhoneFormController.editing, releases the
 * controller's busy flag only for a negative code, and then submits the form with the listener's
 * key whatever the code.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;

class FormVisibilityCallback implements ProgressReporter.ProgressListener {
    final FormSubmitListener submitListener;

    FormVisibilityCallback(FormSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onValue(int code) {
        PhoneFormController.editing = false;
        if (code < 0) {
            submitListener.outer.busy = false;
        }
        Logger.logInfo(PhoneFormController.logTag, submitListener.methodName + "()->onVisibility:" + code);
        submitListener.outer.submitForm(false, submitListener.key);
    }
}
