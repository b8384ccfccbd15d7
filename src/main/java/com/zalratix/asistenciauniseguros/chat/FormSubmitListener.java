/*
 * Submits the PhoneFormController form with the stored key when onProgress fires. The controller's
 * busy flag guards it, so a call made while busy is ignored. On OS type 1 with
 * PhoneFormController.editing set, it first dismisses the keyboard and hands the submit to a
 * FormVisibilityCallback on a new ProgressReporter. Types -1 and 2, and type 1 when not editing,
 * submit at once; any other type submits nothing.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.Utils;

class FormSubmitListener implements ProgressListener {
    final PhoneFormController outer;
    final String methodName;
    final String key;

    FormSubmitListener(PhoneFormController outer, String methodName, String key) {
        this.outer = outer;
        this.methodName = methodName;
        this.key = key;
    }

    @Override
    public void onProgress(int percent) {
        if (!outer.busy) {
            outer.busy = true;
            switch (Utils.getOsType()) {
                case -1:
                case 2:
                    break;
                case 1:
                    Logger.logInfo(PhoneFormController.logTag, methodName + "()->isEditingFormulary:" + PhoneFormController.editing);
                    if (PhoneFormController.editing) {
                        outer.dismissKeyboard();
                        ProgressReporter sender = new ProgressReporter();
                        sender.forward(ProgressReporter.lastValue);
                        sender.setListener(new FormVisibilityCallback(this));
                    } else {
                        break;
                    }
                    return;

                default:
                    // Other OS types do not submit
                    return;
            }
            outer.submitForm(false, key);
        }
    }

    @Override
    public void onProgressStatus(int code, c_2 status) {
        ProgressListenerStubs.notifyProgressWithStatus(this, code, status);
    }
}
