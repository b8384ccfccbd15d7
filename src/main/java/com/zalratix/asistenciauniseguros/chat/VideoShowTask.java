/*
 * Logs, then passes the player made by VideoLoader, together with that loader's path, to
 * ChatScreen.showVideo; the method name in the log also comes from the loader.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.codename1.media.d_2;
import com.zalratix.asistenciauniseguros.network.Logger;

class VideoShowTask implements Runnable {

    final d_2 player;
    final VideoLoader loader;

    VideoShowTask(VideoLoader q, d_2 mp) {
        loader = q;
        player = mp;
    }

    @Override
    public void run() {
        Logger.logInfo(ChatScreen.logTag, loader.methodName + "()->showing video...");
        loader.chatScreen.showVideo(player, loader.path);
    }
}
