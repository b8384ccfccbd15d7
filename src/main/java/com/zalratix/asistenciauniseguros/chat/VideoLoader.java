/*
 * Reads the video at path, prepares a player from it with the "video/mp4" type, and queues a
 * VideoShowTask that hands the player and path to ChatScreen.showVideo. A null stream is reported
 * as Error2 and an IOException as E5; in both cases no task is queued.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.codename1.media.d_2;
import com.codename1.media.e_2;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.io.IOException;
import java.io.InputStream;

class VideoLoader implements Runnable {

    final ChatScreen chatScreen;
    final String methodName;
    final String path;

    VideoLoader(ChatScreen this$0, String p1, String name) {
        chatScreen = this$0;
        path = p1;
        methodName = name;
    }

    @Override
    public void run() {
        try {
            InputStream is = c.a.k.k.g().o(path);
            if (is != null) {
                d_2 mp = e_2.b(is, "video/mp4", null);
                mp.w();
                mp.K("nativeControlsVisible", false);
                // ChatVideoLoader makes the same three setup calls before it hands its player on.
                mp.M(10);
                Logger.logInfo(ChatScreen.logTag, methodName + "()->video ready...");
                c.a.u.u.l0().p(new VideoShowTask(this, mp));
            } else {
                Logger.logErrorReport(ChatScreen.logTag, true, "pushId", "0", "0", "4", "Error2 opening video...", ChatScreen.logTag, methodName);
            }
        } catch (IOException e) {
            Logger.logErrorReport(ChatScreen.logTag, true, "pushId", "0", "0", "4", "E5:" + e.toString(), ChatScreen.logTag, methodName);
        }
    }
}
