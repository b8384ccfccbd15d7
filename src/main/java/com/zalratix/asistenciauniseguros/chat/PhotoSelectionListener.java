/*
 * Receives a media selection and saves it on a separate thread named "insertingNewPhotos", so the
 * two-second pauses in PhotoInsertTask do not hold up the caller. The source, type and resend flag
 * given to the constructor apply to every file of every selection.
 */
package com.zalratix.asistenciauniseguros.chat;

class PhotoSelectionListener implements MediaPicker.SelectionListener {

    final ChatScreen chatScreen;
    final ChatScreen.MediaSource mediaSource;
    final ChatScreen.MediaType mediaType;
    final boolean resend;

    PhotoSelectionListener(ChatScreen this$0, ChatScreen.MediaSource src, ChatScreen.MediaType type, boolean resend2) {
        chatScreen = this$0;
        mediaSource = src;
        mediaType = type;
        resend = resend2;
    }

    @Override
    public void onSelectedMedia(String msg, String[] files) {
        ChatScreen.clockTimer.pb();
        new Thread(new PhotoInsertTask(this, files, "onSelectedMedia", msg), "insertingNewPhotos").start();
    }
}
