/*
 * Row progress callbacks; both default to doing nothing, so implementers override only what they
 * use.
 */
package com.zalratix.asistenciauniseguros.network;

public interface ProgressListener {
  default void onProgress(int row) { }
  default void onProgressStatus(int row, b.a.a.a.c_2 status) { }
}
