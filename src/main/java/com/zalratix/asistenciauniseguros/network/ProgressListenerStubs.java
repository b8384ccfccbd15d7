/*
 * Static hooks taking a ProgressListener and a row, one also a status; both bodies are empty.
 */
package com.zalratix.asistenciauniseguros.network;

public class ProgressListenerStubs {
  public static void notifyProgress(ProgressListener progressListener, int row) {
  }

  public static void notifyProgressWithStatus(ProgressListener progressListener, int row, b.a.a.a.c_2 mapType){
  }
}
