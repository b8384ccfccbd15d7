/*
 * Keeps a native VideoNativeCalls object, taken from c.a.t.c_2.a when built, for frame extraction
 * and duration queries. Each public method checks that the object is non-null and its a() is true,
 * removes any file: prefix from paths before handing them to native code, and logs exceptions
 * instead of throwing them, falling back to a default result.
 */
package com.zalratix.asistenciauniseguros.network;

import com.zalratix.asistenciauniseguros.natives.VideoNativeCalls;

public class NativeVideoHelper {

  private static String TAG = "NativeVideoManager";

  private VideoNativeCalls nativeVideo = null;

  public NativeVideoHelper(){
    try{
      nativeVideo =
      c.a.t.c_2.a(VideoNativeCalls.class);
      if(nativeVideo != null) {
        if(nativeVideo.a()) {
          Logger.logInfo(TAG, TAG+"()->isSupported");
        }else {
          Logger.logInfo(TAG, TAG+"()->isNotSupported");
        }
      }else{
        Logger.logInfo(TAG, TAG+"()->null");
      }
    }catch (ClassCastException ex){
      Logger.logError(TAG, TAG+"()->E1:"+ex.toString());
    }catch (Exception ex){
      Logger.logError(TAG, TAG+"()->E2:"+ex.toString());
    }
  }

  private String stripFileScheme(String path) {
    String imagePartialPath = path;
    if (imagePartialPath.startsWith("file:")) {
      // ps. extract path
      imagePartialPath = imagePartialPath.substring(5);
      while(imagePartialPath.startsWith("//")) imagePartialPath = imagePartialPath.substring(1);
    }
    return imagePartialPath;
  }

  public String extractVideoFrame(String units, int fromMillis){
    String imageVideoPreviewPath = null;
    try{
      if(nativeVideo != null) {
        if(nativeVideo.a()) {
          c.a.k.j file = new c.a.k.j(units);
          // The returned path is assigned before the native call, so it is returned even if
          // extraction throws; it keeps the form Utils.getOrCreatedFileNamePath2 gave it, while
          // native code gets it stripped.
          if(file.a()){
            // The image name is the first piece of file.c() split on "." plus ".jpeg", so names
            // sharing that first piece share one image path.
            String[] chunk = Utils.splitString(file.c(), ".");
            //  ps. local path
            imageVideoPreviewPath = Utils.getOrCreatedFileNamePath2("chatVideoFrames", chunk[0]+".jpeg");
            // ps. remover prefijo file://
            nativeVideo.extractFrameAt(stripFileScheme(units), stripFileScheme(imageVideoPreviewPath), fromMillis);
            Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()->imageVideoPreviewPath:" + imageVideoPreviewPath);
          }else{
            Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()->video not exist:"+file.b());
          }
        }else{
          Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()"+"->Native interface Not supported...");
        }
      }
    }catch (ClassCastException ex){
      Logger.logError(TAG, "getImagePathFromVideoFrameAt()->Error1:"+ex.toString());
    }catch (Exception ex){
      Logger.logError(TAG, "getImagePathFromVideoFrameAt()->Error2:"+ex.toString());
    }
    return imageVideoPreviewPath;
  }

  public long getVideoDuration3(String units){
    // Stays -1 when the native object is null, a() is false or the call throws.
    long videoDuration =-1;
    try {
      if(nativeVideo != null){
        if(nativeVideo.a()){
          videoDuration = nativeVideo.getVideoDuration(stripFileScheme(units));
          Logger.logInfo(TAG, "getVideoDuration()->videoDuration:"+videoDuration);
        }else{
          Logger.logInfo(TAG, "getVideoDuration()"+"->Native interface Not supported...");
        }
      }
    }catch (ClassCastException ex){
      Logger.logError(TAG, "getVideoDuration()->Error1:"+ex.toString());
    }catch (Exception ex){
      Logger.logError(TAG, "getVideoDuration()->Error2:"+ex.toString());
    }
    return videoDuration;
  }
}
