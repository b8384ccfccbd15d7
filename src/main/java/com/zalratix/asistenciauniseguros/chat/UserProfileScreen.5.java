package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.dialogs.CtmDialog;
import com.zalratix.asistenciauniseguros.dialogs.DialogListener;
import com.zalratix.asistenciauniseguros.dialog.DialogManager;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.InfoField;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.ProgressScreen;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import java.util.ArrayList;

/**
 * User profile screen.
 */
public class UserProfileScreen {
    static String logTag = "GuiUserProfile";

    private static boolean initialized;
    ProgressScreen activity = null;
    private DialogManager dialogManager = null;
    CtmDialog dialogs = null;
    private CtmButton actionButton = null;
    private CtmButton personalInfoItem = null;
    private CtmButton medicalInfoItem = null;
    private CtmButton contactItem = null;
    private InfoField ageField = null;
    private c.a.u.r form = null;
    private c.a.u.z container = null;
    private ArrayList<CtmButton> contacts = null;
    private String pictUrl = null;

    // Dialog button indexes: 0 = YES, 1 = NEUTRAL, 2 = NOT
    private void addUserPhotoFrom2(final boolean fromCamera) {
        String tag = "addUserPhotoFrom";
        // The explanation dialogs share this header. The dialogs shown after a denial use
        // ForceSosApp.appTitle instead.
        String headerMessage = Utils.getLocalizedText("app_titleRequiresPermission", "Required permission");
        LocalizedTexts.getPermissionRequestQuestion();
        if (fromCamera) {
            try {
                // Each OS type takes its own route. -1 captures at once with no permission step. 1
                // drives the FileChooserBridge permission chain through callbacks. 2 checks a
                // camera permission flag and otherwise asks through a dialog. Any other value does
                // nothing.
                switch (Utils.getOsType()) {
                    case -1:
                        this.capturePhoto(fromCamera);
                        break;
                    case 1: {
                        FileChooserBridge chooser = new FileChooserBridge();

                        chooser.setFileListener(new FileChooserBridge.FileChooserListener() {
                            // This field shadows the method's tag, so every log line from these
                            // callbacks carries the listener name rather than the method name.
                            String tag = "setOnMyCameraPhotoListener";

                            @Override
                            public void onPermission(String path, NativePermissionRequester.PermissionStatus status) {
                                Logger.logInfo(logTag, tag + "()->permission:" + path + "->" + status);
                                switch (path) {
                                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                                        // A null status is ignored, as is any path other than the
                                        // two handled here. The chain then ends with no dialog and
                                        // no photo.
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    // While a request is pending, the permission name is
                                                    // handed to the chooser through setPath and no
                                                    // dialog is shown.
                                                    chooser.setPath(path);
                                                    break;

                                                case NOTIFICATION_ACCESS: {
                                                    String panelStorageDialogMessage = LocalizedTexts.getWriteStoragePermissionDialog();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    // status is captured from the enclosing case, so
                                                                    // this line always logs NOTIFICATION_ACCESS.
                                                                    Logger.logInfo(logTag, tag + "()->status:" + status);
                                                                    activity.onDialogClosed();
                                                                    // Once the user accepts the explanation, the request
                                                                    // for the same permission is repeated with the flag
                                                                    // set to true, whereas the first request passed
                                                                    // false. NEUTRAL only logs and does not repeat the
                                                                    // request.
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelStorageDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getPhotoAccessMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                // There is no break after case 0. The dialog shows
                                                                // only an OK button, and index 0 falls through so
                                                                // that pressing it also closes the dialog.
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                // Storage is asked for first and the camera only
                                                // after storage is granted, so the camera never
                                                // opens unless both permissions are granted. Without
                                                // this call the flow stops after the storage grant.
                                                case GRANTED:   // storage granted, now ask for the camera
                                                    chooser.setOption("android.permission.CAMERA", false);
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                    case "android.permission.CAMERA":
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    chooser.setPath(path);
                                                    break;

                                                case GRANTED:
                                                    // Reached only after storage was granted earlier in
                                                    // the chain, since the camera request is issued only
                                                    // from that grant.
                                                    chooser.openCamera();
                                                    break;

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getPhotoAccessMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                // Falls through from case 0, as in the storage
                                                                // branch, so the single OK button closes the dialog.
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;

                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                case NOTIFICATION_ACCESS: {
                                                    String panelCameraDialogMessage = LocalizedTexts.getCameraDialog();

                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    activity.onDialogClosed();
                                                                    // Repeats the camera request with the flag set to
                                                                    // true once the user accepts. As with storage,
                                                                    // NEUTRAL only logs.
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelCameraDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.logError(logTag, tag + "()->err:" + msg);
                            }

                            @Override
                            public void onPhotoTaken(String[] paths) {
                                // Only the first path is used. A null array ends the flow without
                                // any message.
                                if (paths != null) {
                                    // fromCamera is passed on unchanged, so the processing step
                                    // can tell a camera shot from a gallery pick.
                                    processUserPhoto2(paths[0], fromCamera);
                                }
                            }
                        });
                        // This storage request starts the chain and triggers the first
                        // onPermission callback. The camera request comes only from the GRANTED
                        // branch for storage.
                        chooser.setOption("android.permission.WRITE_EXTERNAL_STORAGE", false);
                        break;
                    }

                    case 2:
                        if (Utils.isCameraPermissionGranted2()) {
                            this.capturePhoto(fromCamera);
                        } else {
                            String storageInfo = LocalizedTexts.getCameraDialog();
                            dialogs.showDefault(new DialogListener() {
                                @Override
                                public void onDismiss(int source, int buttonIndex) {
                                    switch (buttonIndex) {
                                        case 0:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                            activity.onDialogClosed();
                                            // The permission request is made only after the user
                                            // agrees in the dialog. NOT just closes the dialog,
                                            // and no photo is taken.
                                            Utils.handlePermissionRequest("isRequestedCamera");
                                            break;
                                        case 2:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                            activity.onDialogClosed();
                                            break;
                                    }
                                }
                            }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, storageInfo, "YES", null, "NOT", 10, 1, false, false);
                        }
                        break;

                }
            } catch (Exception ex) {
                // Only exceptions raised while this method runs are caught here. A listener
                // callback that runs after the method has returned is outside this try.
                Logger.logError(logTag, tag + "()->E0:" + ex.toString());
                // Besides the log line, the failure is stored as an event record tagged with this
                // method's name.
                ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "E0:" + ex.toString(), logTag, tag);
            }

        } else {
            try {
                switch (Utils.getOsType()) {
                    case -1:
                        this.openPhotoFromGallery(fromCamera);
                        break;
                    case 1: {
                        final FileChooserBridge chooser = new FileChooserBridge();
                        chooser.setMediaListener(new FileChooserBridge.MediaListener() {
                            // Shadows the method's tag, so callback log lines carry the listener
                            // name.
                            String tag = "setOnMyFileChooserListener";

                            @Override
                            public void onPermission(String path, NativePermissionRequester.PermissionStatus status) {
                                Logger.logInfo(logTag, tag + "()->permission:" + path + "->" + status);
                                switch (path) {

                                    case "android.permission.READ_EXTERNAL_STORAGE":
                                        if (status != null) {
                                            switch (status) {
                                                case REQUESTING:
                                                    chooser.setPath(path);
                                                    break;

                                                case GRANTED:
                                                    // Read access to storage is the only permission this
                                                    // route needs. Once it is granted, the picker opens
                                                    // limited to ForceSosApp.IMAGE_MIME_TYPES.
                                                    chooser.sendCommand(ForceSosApp.IMAGE_MIME_TYPES, false);
                                                    break;

                                                case NOT_GRANTED: {
                                                    String panelPermissionMessage = LocalizedTexts.getPhotoAccessMessage();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                // Falls through from case 0, so the single OK button
                                                                // closes the dialog.
                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, ForceSosApp.appTitle, panelPermissionMessage, "app_ok", null, null, 10, 1, false, false);
                                                    break;
                                                }

                                                case NOTIFICATION_ACCESS: {
                                                    String panelGalleryDialogMessage = LocalizedTexts.getStoragePermissionDialog();
                                                    dialogs.showDefault(new DialogListener() {
                                                        @Override
                                                        public void onDismiss(int source, int buttonIndex) {
                                                            switch (buttonIndex) {
                                                                case 0:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.YES");
                                                                    Logger.logInfo(logTag, tag + "()->status:" + status);
                                                                    activity.onDialogClosed();
                                                                    chooser.setOption(path, true);
                                                                    break;

                                                                case 1:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NEUTRAL");
                                                                    break;

                                                                case 2:
                                                                    Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                                                    activity.onDialogClosed();
                                                                    break;
                                                            }
                                                        }
                                                    }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelGalleryDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                                                    break;
                                                }

                                                default:
                                                    break;
                                            }
                                        }
                                        break;

                                }
                            }

                            @Override
                            public void onError(String msg) {
                                Logger.logError(logTag, tag + "()->err:" + msg);
                            }

                            @Override
                            public void onFilesChosen(String[] paths) {
                                if (paths != null) {
                                    processUserPhoto2(paths[0], fromCamera);
                                }
                            }

                        });

                        // Starts the gallery chain. Unlike the camera route, no second permission
                        // follows the grant.
                        chooser.setOption("android.permission.READ_EXTERNAL_STORAGE", false);
                        break;
                    }
                    case 2:
                        // Same shape as the camera route for type 2: with the gallery flag set the
                        // gallery opens directly, and otherwise the request waits for YES in the
                        // dialog.
                        if (Utils.isGalleryPermissionGranted2()) {
                            this.openPhotoFromGallery(fromCamera);
                        } else {
                            String panelGalleryDialogMessage = LocalizedTexts.getStoragePermissionDialog();
                            dialogs.showDefault(new DialogListener() {
                                @Override
                                public void onDismiss(int source, int buttonIndex) {
                                    switch (buttonIndex) {
                                        case 0:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.YES");

                                            activity.onDialogClosed();
                                            // Asked only after YES. NOT closes the dialog and
                                            // leaves the gallery unopened.
                                            Utils.handlePermissionRequest("isRequestedGallery");
                                            break;
                                        case 2:
                                            Logger.logInfo(logTag, tag + "()->DialogClick.NOT");
                                            activity.onDialogClosed();
                                            break;
                                    }
                                }
                            }, activity, '\ue88e', "app_iconInfoDialog", 191, headerMessage, panelGalleryDialogMessage, "YES", null, "NOT", 10, 1, false, false);
                        }
                        break;

                }
            } catch (Exception ex) {
                // The gallery route reports through logErrorWithReport, while the camera route
                // uses plain logError. Both also store the event record below.
                Logger.logErrorWithReport(logTag, true, tag + "()->E0:" + ex.toString(), tag);
                ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "E0:" + ex.toString(), logTag, tag);
            }
        }
    }

}
