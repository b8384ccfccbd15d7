/*
 * Reacts to the buttons of the PreferenceDialog that ValidatePhoneRunnable builds. Only
 * onDialogResultWithData acts here; the other two results go to DialogEvents helpers. For
 * pickedCode 0 with a non-empty entry that passes the digit check, it closes the dialog and sends
 * the entered phoneCode, the device id and the runnable's phone, area code and extra data to
 * ForceSosApp.sendPhoneValidationToken. The answer to that request arrives at a
 * TokenValidationCallback.
 */
package com.zalratix.asistenciauniseguros.chat;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.UnsupportedEncodingException;

class PhoneDialogListener implements PreferenceDialog.ResultListener {
    final ValidatePhoneRunnable runnable;
    final PreferenceDialog dialog;
    /**
     * Prefix for the error log lines, set once in the constructor.
     */
    String tag;

    PhoneDialogListener(ValidatePhoneRunnable runnable, PreferenceDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.tag = "onPreferenceChange";
    }

    @Override
    public void onDialogResultWithOptions(int selectedCode, int pickedCode, String phoneCode,
                          String[] areaCodeTitle) {
        DialogEvents.onResultWithOptions(this, selectedCode, pickedCode, phoneCode,
                areaCodeTitle);
    }

    @Override
    public void onDialogResultWithData(int selectedCode, int pickedCode, String phoneCode,
                            c_2 dataFromSecondaryView) {
        // Every path ends in break, including each path inside the try of case 0, so no case falls
        // into the next; pickedCode values other than 0, 1 and 2 do nothing.
        switch (pickedCode) {
            case 0:
                try {
                    boolean isValid = Utils.isDigitsOnly(phoneCode);
                    // An empty entry, or one that fails the digit check, leaves the dialog open
                    // and sends nothing.
                    if (phoneCode.equals("") || !isValid) {
                        break;
                    }
                    dialog.closeDialog();
                    // Concatenating with "" turns whatever getDeviceId returns into a String.
                    String deviceIDToken = Utils.getDeviceId() + "";
                    ForceSosApp.sendPhoneValidationToken(new TokenValidationCallback(this),
                            runnable.outer.activity, runnable.outer.dialogListener,
                            runnable.phone, runnable.areaCode, phoneCode, deviceIDToken,
                            runnable.extraData);
                    break;
                } catch (UnsupportedEncodingException encodingError) {
                    Logger.logError(UserProfileScreen.logTag, tag + "()->Error1:" + encodingError.toString());
                    break;
                } catch (b.a.a.a.b_2 jsonError) {
                    Logger.logError(UserProfileScreen.logTag, tag + "()->Error2:" + jsonError.toString());
                    break;
                }
            case 1:
                runnable.outer.validatePhoneNumberBySms3();
                break;
            case 2:
                runnable.outer.activity.cancelProgress();
                break;
        }
    }

    @Override
    public void onDialogResult(int selectedCode, int pickedCode, String phoneCode) {
        DialogEvents.onResult(this, selectedCode, pickedCode, phoneCode);
    }
}
