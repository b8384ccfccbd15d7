/*
 * Connects the app to Android's camera, document picker, runtime permission and app-settings
 * screens, reporting outcomes asynchronously through FileChooserBridge and, for permissions,
 * through NativePermissionRequester as well. Each flow builds an Intent, passes a result callback
 * (an anonymous p) to the Codename One activity or AndroidNativeUtil, then launches with its own
 * request code: 1 for photos, 2 for videos, 7 for settings and chooserRequestCode for the picker.
 * Camera flows choose an output file path under the cache directory, pass it to w.h().k under a
 * key before launch and fetch it back in the callback, because the camera's result Intent is never
 * read for the path. Picked URIs become local paths through resolveImagePath, which copies the
 * content into a file when needed.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import c.a.k.w;
import c.a.u.j;
import c.a.u.u;
import c.a.v.m;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.impl.android.f;
import com.codename1.impl.android.p;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.SecurePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class OverlayItem {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String TAG = "MyNativeFileChooserImpl";

    /**
     * Request code for the document chooser; the chooser callback accepts a result only when its
     * code equals this value, which is distinct from the codes 1, 2 and 7 used by the camera and
     * settings flows here.
     */
    private int chooserRequestCode = 10;

    /**
     * Convierte una ruta de archivo absoluta a URI file://
     */
    private String toFileUri(String path) {
        if (path == null) return null;
        if (path.startsWith("/")) return "file://" + path;
        return path;
    }

    /**
     * Elimina del MediaStore la primera entrada posterior a imageId cuya ruta coincide con path.
     */
    private void removeMediaEntry(String imageId, String path) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Images.ImageColumns._ID
        };

        // Only rows with an _id above the id recorded before the camera was launched are
        // candidates, newest first, so entries older than the capture are never touched.
        String where = "_id>?";
        String[] selectionArgs = {imageId};
        String sortOrder = "_id DESC";

        ContentResolver cr = f.U7().getContentResolver();

        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, sortOrder);

        // Nothing is deleted unless more than one newer row exists; with exactly one new row, or
        // none, the loop is skipped and the cursor is just closed.
        if (cursor.getCount() > 1) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                // Rows are matched by their DATA path against the camera's output file; only the
                // first match, which is the newest, is deleted before the loop stops.
                if (data.contentEquals(path)) {
                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{Long.toString(id)});
                    break;
                }
            }

        }
        cursor.close();

    }

    /**
     * Obtiene la ruta absoluta a partir de un URI.
     * 1. Intenta resolver via columna _DATA del MediaStore.
     * 2. Si no hay ruta o el URI es content, copia el stream a un archivo local.
     */
    private String resolveImagePath(Uri uri) {

        String filePath = null;
        Activity activity = AndroidNativeUtil.getActivity();
        String scheme = uri.getScheme();
        String[] projection = {MediaStore.Images.Media.DATA};
        // First attempt: ask the provider for the DATA column of this URI; a null cursor or an
        // empty result leaves filePath null.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex;
            columnIndex = cursor.getColumnIndex(projection[0]);
            filePath = cursor.getString(columnIndex);
        }
        if (cursor != null) cursor.close();

        // Content URIs are always copied, even when DATA returned a path, and the copy's path
        // replaces that path; other schemes are copied only when no DATA path was found.
        if (filePath == null || "content".equals(scheme)) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in != null) {
                    File saved;
                    String path = new File(uri.toString()).getName();
                    if (path != null) {
                        String pdir = j.e();
                        //Verify if the directory end with / or not
                        if (pdir.endsWith("/")) {
                            // Dropping one trailing slash keeps the joined path free of a doubled
                            // separator, e.g. directory "X/" plus name "42" gives "X/42".
                            pdir = pdir.substring(0, pdir.length() - 1);
                        }

                        //Create the absolute path of the image to be stored.
                        String fp = pdir + File.separatorChar + path;
                        saved = new File(stripFileScheme(fp));
                        FileOutputStream fos = new FileOutputStream(saved);
                        //Create a buffer for the data to be stored
                        byte[] buffer = new byte[1024];
                        int offset;

                        // Copies in 1024-byte chunks until read signals the end of the stream with
                        // -1.
                        while ((offset = in.read(buffer)) > -1) {
                            fos.write(buffer, 0, offset);
                        }

                        fos.close();
                        filePath = fp;
                        in.close();
                    }
                }
            } catch (Exception e2) {
                // Any failure while opening, copying or closing is only logged; the method then
                // returns filePath as it stood at the failure, which may be the DATA path or null.
                Logger.logError(TAG, "getImageFilePath()->E0:"+e2.toString());
            }
        }

        return filePath;
    }

    public boolean isAvailable()
    {
        // Unconditionally reports true; nothing about the device is checked.
        return true;
    }

    /**
     * Obtiene el ID mas reciente de la galeria (para identificar la imagen recien capturada).
     */
    private String latestImageId() {
        String[] projection = {MediaStore.Images.ImageColumns._ID};
        int id = 0;

        ContentResolver cr = f.U7().getContentResolver();

        // Sorted by _ID descending, so the first row holds the highest id among external images.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns._ID +" DESC");

        if (cursor.moveToFirst()) {

            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

            cursor.close();
        }
        // An empty gallery leaves id at 0 and returns "0", so the later _id>? filter then matches
        // every image.
        return id+"";

    }


    public void captureImage2() {

        try {

            CodenameOneActivity activity = (CodenameOneActivity) AndroidNativeUtil.getActivity();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //Create the file where the photo will be stored
            File file = createMediaFile(false);
            // Only the parent directory is created here; the file itself is left for the camera
            // app to write.
            file.getParentFile().mkdirs();
            // setWritable(true, false) makes the directory writable for all users, not only the
            // owner.
            file.getParentFile().setWritable(true, false);

            // The authority must equal packageName + ".provider" as declared for a FileProvider in
            // the manifest, and the file must lie under a path that provider exposes; otherwise
            // getUriForFile throws and the outer catch only logs.
            Uri uri = FileProvider.getUriForFile(f.U7(), f.U7().getPackageName() + ".provider", file);
            String filePath;
            String imageId;

           
            filePath = file.getAbsolutePath();
            // The newest gallery id is taken before launch so that removeMediaEntry can later look
            // only at rows the capture added.
            imageId = latestImageId();
            // The absolute path and that id are joined as "path;id" and passed to w.h().k under
            // "imageUri"; the callback reads element 0 as the path and element 1 as the id, so
            // this order must stay.
            w.h().k("imageUri", filePath+";"+imageId);
            

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // From Lollipop on, the platform carries the read/write grant for the EXTRA_OUTPUT URI
            // along with the capture intent; older releases need it granted explicitly to every
            // package whose activity can handle the intent.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                List<ResolveInfo> resInfoList = f.U7().getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    f.U7().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // The callback is given to activity.q before the launch; it treats request code 1 with
            // result -1 (Activity.RESULT_OK) as success and every other pair, including other
            // request codes, as a cancellation reported with null.
            activity.q(new p() {
                @Override
                public void a(int requestCode, int resultCode, Intent result3) {

                    try {

                        Logger.logInfo(TAG, "onActivityResult3()->result3:"+requestCode+","+resultCode+","+(result3==null?"NULL":result3));

                        if (requestCode == 1 && resultCode == -1) {

                            try {

                                String annotation3 = (String) w.h().j("imageUri");

                                // m.e receives the stored string and ";", and its elements 0 and 1
                                // are read as path and image id; a missing or malformed value
                                // throws here and is reported through notifyFilesFailed.
                                Vector vector = m.e(annotation3, ";");

                                String filePath = (String) vector.get(0);
                                String imageId = (String) vector.get(1);

                                w.h().e("imageUri");

                                // Runs before the path is converted, since it compares the
                                // MediaStore DATA column with the plain absolute path.
                                removeMediaEntry(imageId, filePath);

                                filePath = toFileUri(filePath);
                                
                                
                                Logger.logInfo(TAG, "onActivityResult3()->filePath:" + filePath);
                                FileChooserBridge.notifyFilesSelected(new String[]{filePath});
                            }catch (Exception e3) {
                                Logger.logError(TAG, "onActivityResult3()->E0:" + e3.toString());
                                FileChooserBridge.notifyFilesFailed(new String[]{e3.toString()});
                            }

                        } else {
                            // A cancelled or failed capture is answered with no paths.
                            Logger.logInfo(TAG, "onActivityResult3"+"()->selection canceled");
                            FileChooserBridge.notifyFilesSelected(null);
                        }
                    }catch (Exception e3) {
                        Logger.logError(TAG, "onActivityResult3()->E0:" + e3.toString());
                        FileChooserBridge.notifyFilesFailed(new String[]{e3.toString()});
                    }
                }
            });

            // Request code 1 is the value the callback checks for a successful capture.
            activity.startActivityForResult(intent, 1);

        } catch (Exception err) {
            // Failures while preparing or launching are only logged; FileChooserBridge is not
            // notified from this catch.
            Logger.logInfo(TAG, "captureImage()->err:"+err.toString());
        }

    }

    public void captureVideo2(int videoQuality, long sizeLimit, int durationLimit) {

        try {

            CodenameOneActivity activity = (CodenameOneActivity) AndroidNativeUtil.getActivity();
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            // A negative quality leaves the camera's default; MediaStore defines 0 for low and 1
            // for high quality.
            if (videoQuality > -1) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            }
            // EXTRA_SIZE_LIMIT is in bytes and is sent only when positive, so 0 requests no limit.
            if (sizeLimit > 0) {
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
            }
            // EXTRA_DURATION_LIMIT is in seconds and is likewise omitted for 0 or negative values.
            if (durationLimit > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
            }

            //Create the file where the video will be stored
            File file = createMediaFile(true);
            file.getParentFile().mkdirs();
            file.getParentFile().setWritable(true, false);

            Uri uri = FileProvider.getUriForFile(f.U7(), f.U7().getPackageName() + ".provider", file);
            String filePath;

            filePath = file.getAbsolutePath();

            // Only the absolute path is passed to w.h().k under "videoUri"; unlike photos, no
            // gallery id is recorded and no MediaStore cleanup follows.
            w.h().k("videoUri", filePath);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                List<ResolveInfo> resInfoList = f.U7().getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    f.U7().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            activity.q(new p() {
                @Override
                public void a(int requestCode, int resultCode, Intent result3) {

                    try {

                        Logger.logInfo(TAG, "onActivityResult3()->result3:"+requestCode+","+resultCode+","+(result3==null?"NULL":result3));


                        // Request code 2 with RESULT_OK is success; any other pair falls through
                        // to the null report below.
                        if (requestCode == 2 && resultCode == -1) {

                            try {


                                String filePath = (String) w.h().j("videoUri");

                                w.h().e("videoUri");
                                
                                Logger.logInfo(TAG, "onActivityResult3()->filePath:" + filePath);
                                FileChooserBridge.onSelectedMedia2(new String[]{filePath});
                            }catch (Exception e3) {
                                Logger.logError(TAG, "onActivityResult3()->E0:" + e3.toString());
                                FileChooserBridge.notifyFilesFailed(new String[]{e3.toString()});
                            }

                        } else {
                            Logger.logInfo(TAG, "onActivityResult3"+"()->selection canceled");
                            // As with photo capture, a cancelled or failed video capture reports
                            // null to the bridge.
                            FileChooserBridge.onSelectedMedia2(null);
                        }
                    }catch (Exception e3) {
                        Logger.logError(TAG, "onActivityResult3()->E0:" + e3.toString());
                        FileChooserBridge.notifyFilesFailed(new String[]{e3.toString()});
                    }
                }
            });

            // Launched with request code 2, the value the callback above checks.
            activity.startActivityForResult(intent, 2);

        } catch (Exception err) {
            // As with photos, launch errors are only logged.
            Logger.logInfo(TAG, "captureVideo()->err:"+err.toString());
        }
    }

    public void openAppSettings2(final String permission) {

        Activity activity = AndroidNativeUtil.getActivity();

        try {

            // Builds an intent for this app's details page in system settings, identified by a
            // package: URI.
            Intent intent3 = new Intent();
            intent3.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent3.addCategory(Intent.CATEGORY_DEFAULT);
            intent3.setData(Uri.parse("package:" + activity.getPackageName()));
            // These flags run the settings screen in its own task, keep it out of history and
            // leave it out of the recents list.
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent3.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            ((CodenameOneActivity) AndroidNativeUtil.getActivity()).s(true);


            // Only request code 7 is acted on; the result code and intent are ignored, and the
            // outcome is read from the permission status itself.
            AndroidNativeUtil.startActivityForResult(intent3, 7, new p() {
                @Override
                public void a(int requestCode, int resultCode, Intent result4) {

                    if (requestCode == 7) {

                        // The status is read again on return, so a permission granted in settings
                        // is reported as GRANTED and anything else, including no change, as
                        // NOT_GRANTED.
                        int status = androidx.core.content.a_2.a(activity, permission);

                        Logger.logInfo(TAG, "enablePermissionByAppSettings()->status:" + (status == PackageManager.PERMISSION_GRANTED ? "PERMISSION_GRANTED" : "PERMISSION_DENIED"));
                        if (status == PackageManager.PERMISSION_GRANTED) {
                            notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.GRANTED);
                        } else {
                            notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.NOT_GRANTED);
                        }

                    }

                }
            });


        } catch (Exception err3) {
            // Errors are only logged and no permission status is reported.
            Logger.logError(TAG, "enablePermissionByAppSettings()->err:" + err3.toString());
        }
    }

   
    public void requestNativeSinglePermission2(final String permission, final boolean forceAsk) {

        try {

            int api = Build.VERSION.SDK_INT;

            Logger.logInfo(TAG, "requestNativeSinglePermission()->api:" + api);


            // Runtime permission requests exist only from Android 6.0 (API 23, M); below that the
            // method logs and reports nothing.
            if (api >= Build.VERSION_CODES.M) {


                Activity activity = AndroidNativeUtil.getActivity();

                Logger.logInfo(TAG, "requestNativeSinglePermission()->permission:" + permission);
                Logger.logInfo(TAG, "requestNativeSinglePermission()->activity  :" + (activity != null ? "OK" : "null"));
                int status;

                status = androidx.core.content.a_2.a(activity, permission);

                // Only a permission not yet granted goes through the request logic; otherwise
                // GRANTED is reported at once.
                if (status != PackageManager.PERMISSION_GRANTED) {

                    // isPermissionRequested reads SecurePrefs with default true, and the request
                    // branch below stores false under the same key before asking.
                    boolean iFRP = isPermissionRequested(permission);

                    // neverAsk holds shouldShowRequestPermissionRationale, which Android returns
                    // as true after an earlier denial without "don't ask again", and false before
                    // the first request or after a permanent denial.
                    boolean neverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                    Logger.logInfo(TAG, "requestNativeSinglePermission()->neverAsk:" + neverAsk);
                    Logger.logInfo(TAG, "requestNativeSinglePermission()->forceAsk:" + forceAsk);
                    Logger.logInfo(TAG, "requestNativeSinglePermission()->iFRP    :" + iFRP);


                    // Without forceAsk no dialog is shown, and the caller only learns
                    // NOTIFICATION_ACCESS.
                    if (!forceAsk) {

                        Logger.logInfo(TAG, "requestNativeSinglePermission()->NOTIFICATION_ACCESS:" + permission);
                        notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.NOTIFICATION_ACCESS);

                    } else if (forceAsk && neverAsk || iFRP) {

                        ((CodenameOneActivity) AndroidNativeUtil.getActivity()).r(true);

                        // The condition above groups as (forceAsk && neverAsk) || iFRP, and
                        // forceAsk is already true here, so it reduces to neverAsk || iFRP. Trace:
                        // on the first call iFRP is true, so the dialog shows and false is stored;
                        // after a plain denial neverAsk is true and the dialog shows again; after
                        // a permanent denial both are false and REQUESTING is reported without a
                        // dialog.
                        SecurePrefs.putBoolean(permission, false);

                        // The outcome is read back from the status below rather than from a
                        // permission result callback.
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);


                        // The runnable given to u.l0().C0 polls the activity's k() every 50 ms
                        // until it returns false, then logs; an interrupt is printed and polling
                        // continues.
                        u.l0().C0(new Runnable() {
                            @Override
                            public void run() {

                                while (((CodenameOneActivity) AndroidNativeUtil.getActivity()).k()) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Logger.logInfo(TAG, "requestNativeSinglePermission()->user press some button:" + permission);
                            }
                        });


                        // After the C0 call returns, the status is checked once more and reported
                        // as GRANTED or NOT_GRANTED.
                        status = androidx.core.content.a_2.a(activity, permission);

                        Logger.logInfo(TAG, "requestNativeSinglePermission()->status:" + (status == PackageManager.PERMISSION_GRANTED ? "PERMISSION_GRANTED" : "PERMISSION_DENIED"));
                        if (status == PackageManager.PERMISSION_GRANTED) {
                            notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.GRANTED);
                        } else {
                            notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.NOT_GRANTED);
                        }


                    } else {

                        // Reached only with forceAsk, no rationale and the stored flag already
                        // false; no dialog is shown and REQUESTING is reported.
                        notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.REQUESTING);
                        Logger.logInfo(TAG, "requestNativeSinglePermission()->REQUESTING:" + permission);

                    }
                } else {

                    Logger.logInfo(TAG, "requestNativeSinglePermission()->" + permission + ":" + "PERMISSION_GRANTED");
                    notifyPermissionState(permission, NativePermissionRequester.PermissionStatus.GRANTED);

                }

            } else {
                Logger.logInfo(TAG, "requestNativeSinglePermission()->is not necessary request permission...");
            }

        } catch (Exception err4) {
            Logger.logError(TAG, "requestNativeSinglePermission()->err:" + err4.toString());
        }

    }

   
    public boolean showNativeChooser2(String mimeType, final boolean multiple) {

        CodenameOneActivity activity = (CodenameOneActivity) AndroidNativeUtil.getActivity();

        try {

            Logger.logInfo(TAG, "showNativeChooser"+"()->opening native chooser...");

            // Intent.setType clears any data URI set earlier, so the INTERNAL_CONTENT_URI given
            // here does not reach the picker; only the action, type and extras do.
            final Intent galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);

            if (mimeType.contains(",")) {

                // First type goes to setType, the rest to EXTRA_MIME_TYPES
                String[] types = mimeType.split(",");
                
                String[] mimeTypes = new String[types.length - 1];
                
                for(int i=1;i< types.length;i++) {
                    mimeTypes[i-1]=types[i];
                }
                
                galleryIntent.setType(types[0]);
                galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                
            }else {
                galleryIntent.setType(mimeType);
            }
            
            
            // Multiple selection is requested only when multiple is true; pickers then answer
            // through ClipData.
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,multiple);
            
            
            
            activity.q(new p() {
                @Override
                public void a(int requestCode3, int resultCode, Intent result) {

                    String filePath = null;
                    
                    try {

                        Logger.logInfo(TAG, "onActivityResult"+"()->result2:"+requestCode3+","+resultCode+","+(result!=null?"OK":"NULL"));

                        // A result counts only with the chooser's own request code, RESULT_OK and
                        // a non-null intent; anything else is reported as null.
                        if (requestCode3 == chooserRequestCode && resultCode == Activity.RESULT_OK && result != null) {

                            ClipData clipData;
                            Uri uri;

                            clipData = result.getClipData();
                            uri = result.getData();

                            // ClipData is checked before getData, so multi-selection results take
                            // this branch even when getData is also set.
                            if (clipData != null) {

                                Logger.logInfo(TAG, "onActivityResult"+"()->MULTIPLE MEDIA SELECTED");
                                
                                int n_files = clipData.getItemCount();
                                
                                String[] selectedPaths = null;
                                
                                if (n_files > 0) {
                                    selectedPaths = new String[n_files];
                                    // Each slot gets the resolved path, which can itself be null;
                                    // an item with a null URI leaves its slot null, so the array
                                    // length always equals the item count.
                                    for (int i=0;i < n_files; i++) {
                                        uri = clipData.getItemAt(i).getUri();
                                        if (uri != null) {
                                            Logger.logInfo(TAG, "onActivityResult()->uri:" + uri.toString());
                                            filePath = resolveImagePath(uri);
                                            Logger.logInfo(TAG, "onActivityResult()->path["+i+"]:" + filePath);
                                            selectedPaths[i]=filePath;
                                        }else {
                                            Logger.logInfo(TAG, "onActivityResult"+"()->uri:null");
                                        }
                                    }
                                    if (n_files > 0) {
                                        Logger.logInfo(TAG, "onActivityResult()->filePath:" + n_files);
                                        FileChooserBridge.onSelectedMedia2(selectedPaths);
                                    }else {
                                        FileChooserBridge.onSelectedMedia2(null);
                                        Logger.logInfo(TAG, "onActivityResult"+"()->selectedPaths:0");
                                    }
                                } else {
                                    FileChooserBridge.onSelectedMedia2(null);
                                    Logger.logInfo(TAG, "onActivityResult"+"()->selectedPaths:0");
                                }
                                
                            } else if (uri != null) {

                                Logger.logInfo(TAG, "onActivityResult"+"()->SINGLE MEDIA SELECTED");
                                
                                // A single URI is resolved the same way; if no path can be
                                // produced, the bridge gets null rather than an error.
                                filePath = resolveImagePath(uri);
                                if (filePath != null) {
                                    Logger.logInfo(TAG, "onActivityResult()->filePath:" + filePath);
                                    FileChooserBridge.onSelectedMedia2(new String[]{filePath});
                                } else {
                                    Logger.logError(TAG, "onActivityResult" + "()->Error filePath:null");
                                    FileChooserBridge.onSelectedMedia2(null);
                                }

                            } else {
                                Logger.logError(TAG, "onActivityResult"+"()->null ClipData");
                                FileChooserBridge.onSelectedMedia2(null);
                            }

                        } else {
                            Logger.logInfo(TAG, "onActivityResult"+"()->selection canceled");
                            FileChooserBridge.onSelectedMedia2(null);
                        }
                    }catch (Exception e){
                        Logger.logError(TAG, "onActivityResult()->E0:" + e.toString());
                        FileChooserBridge.notifyFilesFailed(new String[]{e.toString()});
                    }
                }
            });

            // The picker is wrapped in a system chooser titled "Select Picture" and launched with
            // chooserRequestCode, matching the check in the callback.
            activity.startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), chooserRequestCode);

          
        }catch(Exception err5){
            Logger.logError(TAG, "showNativeChooser()->E0:"+err5.toString());
            // Failures before launch, such as a null mimeType, are reported as failures carrying
            // the exception text.
            FileChooserBridge.notifyFilesFailed(new String[]{err5.toString()});
        }


        // Always returns false; selections arrive later through FileChooserBridge.
        return false;
    }

    /**
     * Builds output file paths for camera captures inside the app cache; it creates only the
     * directory, never the file itself.
     */
    private static class IntentFileFactory {

        /**
         * Returns the output file for a new photo/video to be taken with the camera.
         *
         * @param isVideo True for a video, false for a photo.
         * @param activity The activity whose title names the output directory.
         * @return The media file.
         */
        public static File getOutputFile(boolean isVideo, Activity activity) {
            activity.getComponentName();
            // The activity's title becomes the subdirectory name.
            return createOutputFile(isVideo, activity, activity.getTitle());
        }



        public static File createOutputFile(boolean isVideo, Context context, CharSequence title) {

            // Files go under <cacheDir>/intent_files/<title>; a null title becomes the text "null"
            // through string concatenation.
            File outputDirectory = new File(new File(f.U7().getCacheDir(), "intent_files"), "" + title);

            // Returns null when the directory is missing and cannot be made; callers then fail on
            // getParentFile() inside their try, which only logs.
            if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
                Log.d(u.l0().s0("AppName", "CodenameOne"), "failed to create directory");
                return null;
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile;
            if (!isVideo) {
                // Names use a per-second timestamp, IMG_yyyyMMdd_HHmmss.jpg or
                // VID_yyyyMMdd_HHmmss.mp4, so two captures in the same second under the same title
                // map to the same file.
                mediaFile = new File(outputDirectory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            } else {
                mediaFile = new File(outputDirectory.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            }

            return mediaFile;
        }

    }

    /**
     * Crea el archivo destino para la imagen/video capturado.
     */
    private File createMediaFile(boolean video) {
        // Prefers the current activity for the directory name; without one it falls back to the
        // fixed title "Video", which is used for photos as well.
        if (AndroidNativeUtil.getActivity() != null) {
            return IntentFileFactory.getOutputFile(video, AndroidNativeUtil.getActivity());
        } else {
            return IntentFileFactory.createOutputFile(video, f.U7(), "Video");
        }
    }

    private boolean isPermissionRequested(String permission)
    {
        // The default is true; the permission request above writes false under the same key before
        // asking.
        return SecurePrefs.getBoolean(permission, true);
    }

    private String stripFileScheme(String s)
    {
        if(s.startsWith("file://"))
            return s.substring(7);
        if(s.startsWith("file:/"))
            return s.substring(5);
        return s;
    }

     private void notifyPermissionState(String permission, NativePermissionRequester.PermissionStatus status) {
        // Each status goes to FileChooserBridge first and then to NativePermissionRequester, with
        // the same permission and value.
        FileChooserBridge.dispatchResult(permission, status);
        NativePermissionRequester.notifyPermissionStatus(permission, status);
    }

    
}
