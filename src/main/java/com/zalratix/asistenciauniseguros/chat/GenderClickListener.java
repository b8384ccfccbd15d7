/*
 * Responds to a click on the gender field by logging it and choosing, from the value of
 * Utils.getOsType(), whether to open the gender dialog at once, defer it to
 * GenderVisibilityCallback, or ignore the click.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.ProgressReporter;
import com.zalratix.asistenciauniseguros.network.Utils;

class GenderClickListener implements c.a.u.g1.b_2 {
    final UserProfileScreen outer;
    final String methodName;
    final String key;

    GenderClickListener(UserProfileScreen outer, String methodName, String key) {
        this.outer = outer;
        this.methodName = methodName;
        this.key = key;
    }

    @Override
    public void L(c.a.u.g1.a_2 event) {
        Logger.logInfo(UserProfileScreen.logTag, methodName + "()->click mitcUserGender");
        switch (Utils.getOsType()) {
            case -1:
            case 2:
                break;
            case 1:
                Logger.logInfo(UserProfileScreen.logTag, methodName + "()->isEditingFormulary:"
                        + UserProfileScreen.isEditingFormulary);
                // While the form is being edited, the dialog is deferred: the callback clears the
                // editing flag and opens the dialog once the reporter delivers a value.
                if (UserProfileScreen.isEditingFormulary) {
                    ProgressReporter sender = new ProgressReporter();
                    sender.forward(ProgressReporter.lastValue);
                    sender.setListener(new GenderVisibilityCallback(this));
                } else {
                    // Breaking out of the switch falls through to the dialog call below, the same
                    // path as types -1 and 2.
                    break;
                }
                return;

            default:
                // Other OS types ignore the click
                return;
        }
        outer.showGenderDialog2(key);
    }
}
