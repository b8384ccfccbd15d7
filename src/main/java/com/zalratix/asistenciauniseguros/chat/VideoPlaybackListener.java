/*
 * Toggles chat video playback on each event. The given player's E decides which branch runs, but
 * the start, pause and seek calls go to the shared chatScreen.mediaPlayer, and the resume position
 * is kept in chatScreen.counter. Starting switches the cell to the play icons and registers a
 * VideoStartedTask, which later resets the state and shows the pause icons. Pausing stores the
 * position, resets with false and shows the pause icons.
 */
package com.zalratix.asistenciauniseguros.chat;

import c.a.u.c0;

import com.codename1.media.d_2;
import com.codename1.media.e_2;
import com.zalratix.asistenciauniseguros.network.CtmButton;
import com.zalratix.asistenciauniseguros.network.Logger;

class VideoPlaybackListener implements c.a.u.g1.b_2 {

    final ChatScreen chatScreen;
    final d_2 player;
    final String methodName;
    final CtmButton button;
    final c0 playFirst;
    final c0 playSecond;
    final c0 pauseFirst;
    final c0 pauseSecond;
    final c.a.u.r container;

    VideoPlaybackListener(ChatScreen this$0, d_2 mp, String method, CtmButton btn, c0 play1, c0 play2, c0 pause1, c0 pause2, c.a.u.r cont) {
        chatScreen = this$0;
        player = mp;
        methodName = method;
        button = btn;
        playFirst = play1;
        playSecond = play2;
        pauseFirst = pause1;
        pauseSecond = pause2;
        container = cont;
    }

    @Override
    public void L(c.a.u.g1.a_2 ev) {
        try {
            if (player != null) {
                if (!player.E()) {
                    Logger.logInfo(ChatScreen.logTag, methodName + "()->playing video...");
                    // The position is read back from mediaPlayer.j; zero or a negative value such
                    // as -1 seeks to 0, while 4500 seeks to 4500.
                    chatScreen.counter = chatScreen.mediaPlayer.j();
                    if (chatScreen.counter > 0) {
                        chatScreen.mediaPlayer.M(chatScreen.counter);
                    } else {
                        chatScreen.mediaPlayer.M(0);
                    }
                    chatScreen.mediaPlayer.z();
                    chatScreen.startVideoProgress();
                    chatScreen.configureCell(button, playFirst, playSecond);
                    e_2.a(chatScreen.mediaPlayer, new VideoStartedTask(this));
                } else {
                    Logger.logInfo(ChatScreen.logTag, methodName + "()->pausing video...");
                    chatScreen.mediaPlayer.k();
                    chatScreen.counter = chatScreen.mediaPlayer.j();
                    chatScreen.resetMediaState(false);
                    chatScreen.configureCell(button, pauseFirst, pauseSecond);
                }
                // Runs after either branch; a null player skips both the toggle and this call, and
                // any exception is reported as E5.
                container.u8();
            }
        } catch (Exception e) {
            Logger.logErrorReport(ChatScreen.logTag, true, "pushId", "0", "0", "4", "E5:" + e.toString(), ChatScreen.logTag, methodName);
        }
    }
}
