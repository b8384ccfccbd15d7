/*
 * Service screen callbacks: c_2 results and actions, selection, title, message, status with a
 * code, and error, progress and page updates, plus argument-free lifecycle notices. All sixteen
 * are abstract.
 */
package com.zalratix.asistenciauniseguros.listeners;

import b.a.a.a.c_2;

public interface ServiceView {
    void onCommandResult(c_2 command);
    void onSelect(int index);
    void onTitle(String title);
    void onMessage(String text);
    void onStatusChanged(String status, int code);
    void onError(String error);
    void onProgressChanged(int progress);
    void onPageChanged(int page);
    void onAction(c_2 action);
    void onStart();
    void onFinish();
    void onPause();
    void onCancel();
    void onRefresh();
    void onRetry();
    void onClose();
}
