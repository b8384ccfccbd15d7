/*
 * VideoPlaybackListener registers this task with e_2.a when playback starts. When run, it logs the
 * value of mediaPlayer.p, passes itself to e_2.d, then calls resetMediaState with true and puts
 * the pause icons back on the cell.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.codename1.media.e_2;
import com.zalratix.asistenciauniseguros.network.Logger;

// Completion handler: unregisters itself and restores the initial video controls
class VideoStartedTask implements Runnable {

    final VideoPlaybackListener listener;

    VideoStartedTask(VideoPlaybackListener q) {
        listener = q;
    }

    @Override
    public void run() {
        Logger.logInfo(ChatScreen.logTag, listener.methodName + "()->videoLenght:" + listener.chatScreen.mediaPlayer.p());
        e_2.d(listener.chatScreen.mediaPlayer, this);
        listener.chatScreen.resetMediaState(true);
        listener.chatScreen.configureCell(listener.button, listener.pauseFirst, listener.pauseSecond);
        Logger.logInfo(ChatScreen.logTag, listener.methodName + "()->setting intial status video...");
    }
}
