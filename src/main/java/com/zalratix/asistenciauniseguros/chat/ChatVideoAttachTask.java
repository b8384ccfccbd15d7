/*
 * Passes a player prepared by ChatVideoLoader to ChatScreen.setPreviewVideoItem2, reading the chat
 * item, both containers and the path back from that loader's fields.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.codename1.media.d_2;

class ChatVideoAttachTask implements Runnable {

    final ChatVideoLoader loader;
    final d_2 player;

    ChatVideoAttachTask(ChatVideoLoader q, d_2 mp) {
        loader = q;
        player = mp;
    }

    @Override
    public void run() {
        loader.chatScreen.setPreviewVideoItem2(loader.item, loader.container, loader.otherContainer, loader.path, player);
    }
}
