/*
 * Receives permission results, errors and picked files from the FileChooserBridge that
 * AddMoreMediaListener starts. Only results for the read-external-storage permission are acted on.
 * NOTIFICATION_ACCESS shows a disclaimer dialog whose YES asks again through
 * PermissionDialogListener. GRANTED sends the image MIME types to the chooser, NOT_GRANTED shows a
 * notice answered by PermissionDeniedListener, and REQUESTING passes the path back to the chooser.
 * Picked paths go to the editor's addImagesSelected2, which applies the selection limit and loads
 * them.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;

class FileChooserListener implements FileChooserBridge.MediaListener {
    final AddMoreMediaListener addMoreListener;
    final FileChooserBridge fileChooser;
    final String title;
    /**
     * Prefix for this listener's log lines; PermissionDialogListener and PermissionDeniedListener
     * read it for their logs too.
     */
    String callerName = "setOnMyFileChooserListener";

    FileChooserListener(AddMoreMediaListener addMoreListener, FileChooserBridge fileChooser, String title) {
        this.addMoreListener = addMoreListener;
        this.fileChooser = fileChooser;
        this.title = title;
    }

    @Override
    public void onResult(String path, NativePermissionRequester.PermissionStatus value) {
        Logger.logInfo(PhotoViewerEditor.TAG, callerName + "()->permission:" + path + "->" + value);

        switch (path) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                // A null status is ignored, so no dialog and no chooser call follow.
                if (value != null) {
                    String msg;
                    switch (value) {
                        case NOTIFICATION_ACCESS:

                            msg = LocalizedTexts.getExternalStoragePermissionCallDialogDisclaimer();

                            // The dialog has YES and NOT buttons; PermissionDialogListener gets
                            // the permission path so a YES can repeat the request for the same
                            // permission.
                            addMoreListener.editor.dialogs.showDefault(new PermissionDialogListener(this,path), addMoreListener.editor.screen,
                                    '\ue88e', "app_iconInfoDialog", PhotoViewerEditor.PERMISSION_DIALOG_ID, title, msg,
                                    "YES", null, "NOT", 10, 1, false, false);
                            break;
                        case GRANTED:
                            // The chooser is only told which types to offer after permission is
                            // granted.
                            fileChooser.sendCommand(ForceSosApp.IMAGE_MIME_TYPES, true);
                            break;
                        case NOT_GRANTED:

                            msg = LocalizedTexts.getAddPhotoNotPossibleMessage();

                            // This notice has only an app_ok button and uses the app's
                            // defaultNotificationTitle instead of the passed title.
                            addMoreListener.editor.dialogs.showDefault(new PermissionDeniedListener(this), addMoreListener.editor.screen,
                                    '\ue88e', "app_iconInfoDialog", PhotoViewerEditor.PERMISSION_DIALOG_ID, ForceSosApp.defaultNotificationTitle, msg,
                                    "app_ok", null, null, 10, 1, false, false);
                            break;
                        case REQUESTING:
                            fileChooser.setPath(path);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String s) {
        Logger.logError(PhotoViewerEditor.TAG, callerName + "()->err:" + s);
    }

    @Override
    public void onSelectedMedia(String[] paths) {
        Logger.logInfo(PhotoViewerEditor.TAG, callerName + "()->path:" + paths);
        // A null array is ignored silently, and an empty array is logged as a cancelled selection.
        if (paths != null) {
            if (paths.length > 0) {
                addMoreListener.editor.addImagesSelected2(paths);
            } else {
                Logger.logInfo(PhotoViewerEditor.TAG, callerName + "()->cancel media selection");
            }
        }
    }
}
