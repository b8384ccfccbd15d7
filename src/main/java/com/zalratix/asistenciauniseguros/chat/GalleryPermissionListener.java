/*
 * Answers the gallery-permission question that AddMoreMediaListener shows when gallery permission
 * is not yet granted.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.network.IosPermissionRequester;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

class GalleryPermissionListener implements DialogListener {
    final AddMoreMediaListener addMoreListener;
    final String callerName;

    GalleryPermissionListener(AddMoreMediaListener addMoreListener, String callerName) {
        this.addMoreListener = addMoreListener;
        this.callerName = callerName;
    }

    @Override
    public void onDismiss(int id, int value) {
        // Value 2 (logged as NOT) only calls screen.pb(). Value 0 (YES) does the same and then
        // calls Utils.executeWithCallback with "isRequestedGallery" and a PermissionListener that
        // overrides no methods. Any other value does nothing.
        switch (value) {
            case 2:
                Logger.logInfo(PhotoViewerEditor.TAG, callerName + "()->DialogClick.NOT");
                addMoreListener.editor.screen.pb();
                break;
            case 0:
                Logger.logInfo(PhotoViewerEditor.TAG, callerName + "()->DialogClick.YES");
                addMoreListener.editor.screen.pb();
                Utils.executeWithCallback("isRequestedGallery", new IosPermissionRequester.PermissionListener() {

                });
                break;
        }
    }
}
