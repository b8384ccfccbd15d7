package com.zalratix.asistenciauniseguros.network;

public interface ProgressListener {
  void onProgress(int row);
  void onProgressStatus(int row, b.a.a.a.c_2 status);
}
