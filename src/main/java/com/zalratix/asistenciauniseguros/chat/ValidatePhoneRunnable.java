/*
 * After closing any dialogs the profile screen already holds, shows the dialog in which the user
 * enters a code, with the message from LocalizedTexts.getInsertSmsToDeleteAccountMessage. The
 * PhoneDialogListener it registers gets this runnable, for the phone, area code and extra data
 * sent with the code, and the dialog itself, so it can close the dialog once a valid code is
 * entered.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.Utils;

class ValidatePhoneRunnable implements Runnable {
    final UserProfileScreen outer;
    final String phone;
    final String areaCode;
    final String extraData;

    ValidatePhoneRunnable(UserProfileScreen outer, String phone, String areaCode, String extraData) {
        this.outer = outer;
        this.phone = phone;
        this.areaCode = areaCode;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        if (outer.dialogs != null) {
            outer.dialogs.close2();
        }
        // Each text comes with its fallback as the second argument.
        String title = Utils.getText("app_alert", "Warning");
        String message = LocalizedTexts.getInsertSmsToDeleteAccountMessage();
        String btnOK = Utils.getText("gtv_resend", "Resend");
        String btnYES = Utils.getTextWithFlag("gtv_continue", "Continue", true);
        String btnNO = Utils.getText("app_cancel", "Cancel");
        PreferenceDialog dialog = new PreferenceDialog();
        dialog.setInputType(0);
        dialog.configure(new PhoneDialogListener(this, dialog), outer.activity, 0, null,
                title, message, "", btnYES, btnOK, btnNO, 10, 1, false,
                false, true, new c_2());
    }
}
