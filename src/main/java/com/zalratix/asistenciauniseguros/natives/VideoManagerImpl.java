/*
 * Reads video files with MediaMetadataRetriever, returning a duration in seconds or saving one
 * frame as a JPEG. Both methods do their work inside a Runnable passed to f.C8, release the
 * retriever in a finally block, and log failures instead of throwing.
 */
package com.zalratix.asistenciauniseguros.natives;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.codename1.impl.android.f;
import com.zalratix.asistenciauniseguros.network.Logger;

public class VideoManagerImpl {

  private static String TAG = "NativeVideoManagerIntImpl";

  public long getVideoDuration2(String videoPath) {
    // One-element array so the Runnable can set the result; -1 stays when the duration tag is
    // missing, reading fails, or the Runnable has not run by the time f.C8 returns.
    final long[] result = {-1};
    f.C8(new Runnable() {
      @Override
      public void run() {
        try {
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
          retriever.setDataSource(videoPath);
          String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          if (timeString != null) {
            // The duration tag is in milliseconds and integer division truncates, e.g. "125900"
            // becomes 125 seconds.
            result[0] = Long.parseLong(timeString) / 1000;
          }
          } finally {
            retriever.release();
          }
        } catch (Exception ex) {
          Logger.logError(TAG, "getVideoDuration()->E3:" + ex.toString());
        }
      }
    });
    return result[0];
  }

  /**
   * Writes destImagePath, replacing any existing file; nothing is returned, so failures show only
   * in the log.
   */
  public void extractFrameAt(final String videoPath, final String destImagePath, final int frameTime) {
    f.C8(new Runnable() {
      @Override
      public void run() {
        try {
          Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()->videoPath:" + videoPath);
          Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()->frameTime:" + frameTime);

          String url = new File(videoPath).getAbsolutePath();
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
          retriever.setDataSource(url);
          // The time argument is in microseconds, so 2000000 asks for a frame near the two-second
          // mark; as an int, frameTime tops out at 2147483647, about 35.8 minutes.
          Bitmap frame = retriever.getFrameAtTime(frameTime);
          if (frame != null) {
            File destAPIImage =new File(destImagePath);
            FileOutputStream out = new FileOutputStream(destAPIImage);
            // Quality 100 is the highest JPEG setting.
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
          } else {
            Logger.logInfo(TAG, "getImagePathFromVideoFrameAt()->frame:null");
          }
          } finally {
            retriever.release();
          }
        } catch (IllegalArgumentException ex) {
          Logger.logError(TAG, "getImagePathFromVideoFrameAt()->E0:" + ex.toString());
        } catch (FileNotFoundException ex) {
          Logger.logError(TAG, "getImagePathFromVideoFrameAt()->E1:" + ex.toString());
        } catch (IOException ex) {
          Logger.logError(TAG, "getImagePathFromVideoFrameAt()->E2:" + ex.toString());
        } catch (Exception ex) {
          Logger.logError(TAG, "getImagePathFromVideoFrameAt()->E3:" + ex.toString());
        }
      }
    });
  }

  public boolean isAvailable() {
    return true;
  }

}
