/*
 * Saves each selected media file and adds it to the chat list one file at a time, then calls
 * sendMediaFiles once. The source, type and resend flag come from the PhotoSelectionListener that
 * started it.
 */
package com.zalratix.asistenciauniseguros.chat;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.Logger;

class PhotoInsertTask implements Runnable {

    final PhotoSelectionListener listener;
    final String[] files;
    final String title;
    final String methodName;

    PhotoInsertTask(PhotoSelectionListener q, String[] filePaths, String method, String msg) {
        listener = q;
        files = filePaths;
        methodName = method;
        title = msg;
    }

    @Override
    public void run() {
        if (files != null) {
            for (String pathToSave : files) {
                try {
                    Logger.logInfo(ChatScreen.logTag, methodName + "()->pathToSave:" + pathToSave);
                    // A false result stops the loop, but sendMediaFiles still runs; with three
                    // files and a false on the second, the third file is skipped.
                    if (!listener.chatScreen.saveMediaFileAndInsertInChatList2(files.length, title, pathToSave, listener.mediaSource, listener.mediaType, listener.resend)) {
                        break;
                    }
                    // The 2000 ms pause also follows the last file, and an exception here or in
                    // the save is only logged before the loop moves on to the next file.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error3968 adding photo:" + e.toString(), ChatScreen.logTag, methodName);
                } catch (Exception e2) {
                    ForceSosApp.insertLogEventFull("pushId", "0", "0", "4", "Error396638 adding photo:" + e2.toString(), ChatScreen.logTag, methodName);
                }
            }
            listener.chatScreen.sendMediaFiles();
        }
    }
}
