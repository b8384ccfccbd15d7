/*
 * Handles a tap on PhotoViewerEditor's add-more-media button and picks a permission route from the
 * value of Utils.getOsType(). Type 1 starts a FileChooserBridge, and FileChooserListener carries
 * on the storage-permission flow from there. Type 2 opens the gallery at once when
 * Utils.isGalleryPermissionGranted2() holds; otherwise it first asks through a dialog answered by
 * GalleryPermissionListener. Type -1 opens the gallery with no check, and any other value does
 * nothing. The editor field is the link those listeners use to reach the editor's dialogs and
 * screen.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.ProgressListener;
import com.zalratix.asistenciauniseguros.network.ProgressListenerStubs;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

class AddMoreMediaListener implements ProgressListener {
    final PhotoViewerEditor editor;

    AddMoreMediaListener(PhotoViewerEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgress(int value) {
        Logger.logInfo(PhotoViewerEditor.TAG, "onClickPressed" + "()->ctmAddMoreMedia:clicked");
        //region ADD MORE MEDIA

        int type = Utils.getOsType();
        String title = Utils.localizedText("app_titleRequiresPermission", "Required permission");
        String msg = LocalizedTexts.getRequestPermissionQuestion();

        switch (type) {
            case 1: {
                FileChooserBridge fileInteract = new FileChooserBridge();
                // The localized title is handed on so the later explanation dialog in
                // FileChooserListener reuses it. The listener is attached before setOption is
                // called.
                fileInteract.setMediaListener(new FileChooserListener(this,fileInteract,title));
                fileInteract.setOption("android.permission.READ_EXTERNAL_STORAGE", false);
            }
            break;
            case 2:
                if (Utils.isGalleryPermissionGranted2()) {
                    editor.openGallery();
                } else {

                    String storageMsg = Utils.localizedText("app_rqstPermissionExternalStorage", "needs access to external storage to add photos.");

                    // The message is the app's defaultNotificationTitle, the storage text, a
                    // newline and the permission question. GalleryPermissionListener gets
                    // "onClickPressed" as the name it logs under.
                    editor.dialogs.showDefault(new GalleryPermissionListener(this,"onClickPressed"), editor.screen, '\ue88e', "app_iconInfoDialog",
                            PhotoViewerEditor.PERMISSION_DIALOG_ID, title, ForceSosApp.defaultNotificationTitle + " " + storageMsg + "\n" + msg, "YES", null,
                            "NOT", 10, 1, false, false);
                }
                break;
            case -1:
                editor.openGallery();
                break;
            default:
                break;

        }

        //endregion
    }

    @Override
    public void onProgressStatus(int progress, b.a.a.a.c_2 status) {
        // Status updates are only forwarded to ProgressListenerStubs; the click logic lives in
        // onProgress.
        ProgressListenerStubs.notifyProgressWithStatus(this,progress, status);
    }
}
