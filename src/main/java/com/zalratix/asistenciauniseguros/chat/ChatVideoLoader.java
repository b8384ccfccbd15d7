/*
 * Chooses how a chat video preview is built, based on the platform type from Utils.getOsType. For
 * -1 it reads the video at path, prepares a player and queues a ChatVideoAttachTask with it. For 1
 * or 2 it queues a ChatVideoRetryTask, which passes a null player instead. Both tasks read this
 * loader's fields, so those fields must keep the values given to the constructor.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.codename1.media.d_2;
import com.codename1.media.e_2;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Utils;
import com.zalratix.asistenciauniseguros.network.Logger;

import java.io.IOException;
import java.io.InputStream;

class ChatVideoLoader implements Runnable {

    final ChatScreen chatScreen;
    final b.a.a.a.c_2 item;
    final c.a.u.r container;
    final c.a.u.r otherContainer;
    final String path;

    ChatVideoLoader(ChatScreen this$0, b.a.a.a.c_2 item2, c.a.u.r p1, c.a.u.r old, String p3) {
        chatScreen = this$0;
        item = item2;
        container = p1;
        otherContainer = old;
        path = p3;
    }

    @Override
    public void run() {
        int os = Utils.getOsType();
        // Any type other than -1, 1 or 2 (say 3) does nothing at all: no preview is set and
        // nothing is logged.
        if (os != -1) {
            // on these platforms the preview is set without a preloaded player
            if (os == 1 || os == 2) {
                c.a.u.u.l0().p(new ChatVideoRetryTask(this));
            }
        } else {
            try {
                // A null stream or a null player leaves the item without a preview, and both cases
                // are logged and reported, while an IOException is only logged.
                InputStream is = c.a.k.k.g().o(path);
                if (is != null) {
                    d_2 mp = e_2.b(is, "video/mp4", null);
                    if (mp != null) {
                        mp.w();
                        mp.K("nativeControlsVisible", false);
                        mp.M(10);
                        c.a.u.u.l0().p(new ChatVideoAttachTask(this, mp));
                    } else {
                        Logger.logError(ChatScreen.logTag, "setChatItemByMsgType()->Error2553 adding video...");
                        ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error2553 adding video...", ChatScreen.logTag, "setChatItemByMsgType");
                    }
                } else {
                    Logger.logError(ChatScreen.logTag, "setChatItemByMsgType()->Error1962 adding video...");
                    ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error22252 adding video...", ChatScreen.logTag, "setChatItemByMsgType");
                }
            } catch (IOException ioe) {
                Logger.logError(ChatScreen.logTag, "setChatItemByMsgType()->Error289:" + ioe.toString());
            }
        }
    }
}
