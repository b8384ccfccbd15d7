/*
 * Declares the video calls: reading a video's duration by path and saving the frame at a given
 * time to an image file.
 */
package com.zalratix.asistenciauniseguros.natives;

public interface VideoNativeCalls extends c.a.t.b_2 {
    long getVideoDuration(String videoPath);
    void extractFrameAt(String videoPath, String destImagePath, int frameTime);
}
