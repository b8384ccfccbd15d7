/*
 * Finishes a deferred blood type tap when the ProgressReporter delivers a value: it clears
 * UserProfileScreen.isEditingFormulary, marks changes unsaved on a negative value, and opens the
 * blood type dialog.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;

class BloodTypeVisibilityCallback implements ProgressReporter.ProgressListener {
    final BloodTypeClickListener clickListener;

    BloodTypeVisibilityCallback(BloodTypeClickListener listener) {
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
        clickListener.outer.showBloodTypeDialog2(clickListener.key);
    }
}
