/*
 * Answers the storage-permission disclaimer dialog; on YES it asks the same chooser for the
 * permission again.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.Logger;

class PermissionDialogListener implements DialogListener {
    final FileChooserListener chooser;
    final String permission;

    PermissionDialogListener(FileChooserListener chooser, String permission) {
        this.chooser = chooser;
        this.permission = permission;
    }

    @Override
    public void onDismiss(int id, int value) {
        // Value 0 (YES) calls pb() and then setOption with true, while the first request in
        // AddMoreMediaListener passed false. Value 2 (NOT) only calls pb(), and 1 (NEUTRAL) only
        // logs.
        switch (value) {
            case 2:
                Logger.logInfo(PhotoViewerEditor.TAG, chooser.callerName + "()->DialogClick.NOT");
                chooser.addMoreListener.editor.screen.pb();
                break;
            case 1:
                Logger.logInfo(PhotoViewerEditor.TAG, chooser.callerName + "()->DialogClick.NEUTRAL");
                break;
            case 0:
                Logger.logInfo(PhotoViewerEditor.TAG, chooser.callerName + "()->DialogClick.YES");
                chooser.addMoreListener.editor.screen.pb();
                chooser.fileChooser.setOption(permission, true);
                break;
        }
    }
}
