/*
 * Wraps an optional NativeFileChooser so GUI code can reach it through null-guarded calls, and
 * routes results from the native side back through static callbacks. The constructor looks the
 * chooser up once. If that lookup throws or yields null, every forwarding method does nothing and
 * the boolean ones return false. The listener fields are static, so results reach whichever
 * listeners were registered last, through any bridge instance, and they must be registered before
 * the native side reports.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.natives.NativeFileChooser;

/**
 * Puente entre la capa GUI y NativeFileChooser.
 */
public class FileChooserBridge {
    private static String TAG = "MyFileChooser";

    /**
     * Stays null when the lookup fails or throws, which is why every instance method checks it
     * before use.
     */
    private NativeFileChooser nativeChooser = null;
    /**
     * Static, so calling a setter on one bridge replaces the listener for all bridges and for the
     * static notify methods.
     */
    private static MediaListener mediaListener;
    private static FileChooserListener fileListener;
    private static ResultListener resultListener;

    // listener de resultados
    public interface FileChooserListener {
        void onFilesSelected(String[] filePaths);
        void onFilesFailed(String[] msg);
        void onError(String error);
        void onResult(String fileType, NativePermissionRequester.PermissionStatus status);
    }

    public interface ResultListener {
        void onResult(String fileType, NativePermissionRequester.PermissionStatus status);
    }
    public interface MediaListener {
        void onSelectedMedia(String[] file);
        void onError(String error);
        void onResult(String fileType, NativePermissionRequester.PermissionStatus status);
    }

    public FileChooserBridge() {
        try {
            // The cast sits inside the try, so a lookup that returns an unrelated type lands in
            // the ClassCastException branch instead of escaping the constructor.
            nativeChooser = (NativeFileChooser) c.a.t.c_2.a(NativeFileChooser.class);
            if (nativeChooser != null) {
                // Only the log text depends on this result; the chooser is kept in both cases.
                if (nativeChooser.a()) {
                    Logger.logInfo(TAG, TAG + "()->isSupported");
                } else {
                    Logger.logInfo(TAG, TAG + "()->isNotSupported");
                }
            } else {
                Logger.logInfo(TAG, TAG + "()->null");
            }
        } catch (ClassCastException ex) {
            Logger.logError(TAG, TAG + "()->E1" + ":" + ex.toString());
        } catch (Exception ex) {
            Logger.logError(TAG, TAG + "()->E2" + ":" + ex.toString());
        }
    }

    /**
     * Forwards to captureImage. True means the call was made, not that an image was captured.
     */
    public boolean startChooser() {
        boolean success = false;

        if (nativeChooser != null) {
            nativeChooser.captureImage();
            success = true;
        }
        return success;
    }

    /**
     * Passes the three values unchanged to captureVideo and returns false only when no chooser was
     * obtained.
     */
    public boolean setOptions(int mode, long sizeMB, int seconds) {
        boolean success = false;

        if (nativeChooser != null) {
            nativeChooser.captureVideo(mode, sizeMB, seconds);
            success = true;
        }
        return success;
    }

    /**
     * Forwards the path to openAppSettings and does nothing without a chooser.
     */
    public void setPath(String path) {
        if (nativeChooser != null) {
            nativeChooser.openAppSettings(path);
        }
    }

    public NativeFileChooser getNativeChooser(){
        return nativeChooser;
    }

    /**
     * Forwards to requestPermission; the permission outcome arrives later through dispatchResult.
     */
    public void setOption(String option, boolean enable) {
        if (nativeChooser != null) {
            nativeChooser.requestPermission(option, enable);
        }
    }

    public void setFileListener(FileChooserListener listener) {
        this.fileListener = listener;
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Forwards to showChooser when a chooser exists and returns false whether or not the call is
     * made.
     */
    public boolean sendCommand(String option, boolean enable) {
        if (nativeChooser != null) {
            nativeChooser.showChooser(option, enable);
        }
        return false;
    }

    // callbacks nativos
    public static void notifyFilesSelected(String[] paths) {
        if (fileListener != null) {
            fileListener.onFilesSelected(paths);
        }
    }

    public static void notifyFilesFailed(String[] message) {
        if (fileListener != null) {
            fileListener.onFilesFailed(message);
        }
    }

    /**
     * One error goes to both the media and the file listener, each only if it is registered.
     */
    public static void onError2(String error) {
        Logger.logInfo(TAG, "onError()->error:" + error);
        if (mediaListener != null) {
            mediaListener.onError(error);
        }
        if (fileListener != null) {
            fileListener.onError(error);
        }
    }

    /**
     * Sends the same option and status to up to three listeners, in media, result, file order, and
     * skips any that are unset.
     */
    public static void dispatchResult(String option, NativePermissionRequester.PermissionStatus status) {
        if (mediaListener != null) {
            mediaListener.onResult(option,status);
        }
        if (resultListener != null) {
            resultListener.onResult(option,status);
        }
        if (fileListener != null) {
            fileListener.onResult(option,status);
        }
    }

    public static void onSelectedMedia2(String[] path) {
        // Logs only the array length, or null, not the paths themselves.
        Logger.logInfo(TAG, "onSelectedMedia()->path:" + ((path == null) ? "null" : path.length));
        if (mediaListener != null) {
            mediaListener.onSelectedMedia(path);
        }
    }


}
