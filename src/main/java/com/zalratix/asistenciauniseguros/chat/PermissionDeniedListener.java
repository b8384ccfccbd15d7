/*
 * Answers the notice shown when the storage permission is not granted.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.Logger;

class PermissionDeniedListener implements DialogListener {
    final FileChooserListener chooser;

    PermissionDeniedListener(FileChooserListener chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onDismiss(int id, int value) {
        // Values 0 (YES) and 2 (NOT) both call pb() on the editor's screen, and 1 (NEUTRAL) only
        // logs; the dialog it serves offers just an app_ok button.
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
                break;
        }
    }
}
