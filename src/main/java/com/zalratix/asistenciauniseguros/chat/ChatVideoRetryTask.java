/*
 * Sets the preview through setPreviewVideoItem2 with a null player; ChatVideoLoader queues this
 * task when the OS type is 1 or 2.
 */
package com.zalratix.asistenciauniseguros.chat;

class ChatVideoRetryTask implements Runnable {

    final ChatVideoLoader loader;

    ChatVideoRetryTask(ChatVideoLoader q) {
        loader = q;
    }

    @Override
    public void run() {
        loader.chatScreen.setPreviewVideoItem2(loader.item, loader.container, loader.otherContainer, loader.path, null);
    }
}
