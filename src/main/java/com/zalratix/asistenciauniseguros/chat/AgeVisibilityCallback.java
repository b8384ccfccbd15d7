/*
 * Finishes a deferred age tap when the ProgressReporter delivers a value: it clears
 * UserProfileScreen.isEditingFormulary, marks changes unsaved on a negative value, and opens the
 * birth date dialog.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;

class AgeVisibilityCallback implements ProgressReporter.ProgressListener {
    final AgeClickListener clickListener;

    AgeVisibilityCallback(AgeClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onValue(int code) {
        UserProfileScreen.isEditingFormulary = false;
        if (code < 0) {
            clickListener.outer.changesSaved = false;
        }
        Logger.logInfo(UserProfileScreen.logTag, clickListener.methodName + "()->onVisibility:" + code);
        // The dialog opens for any code, negative ones included.
        clickListener.outer.showBirthDateDialog2(clickListener.key);
    }
}
