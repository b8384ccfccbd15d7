/*
 * Declares the camera capture, permission request, app-settings and file chooser operations that a
 * platform implementation provides, alongside a() from c.a.t.b_2.
 */
package com.zalratix.asistenciauniseguros.natives;

public interface NativeFileChooser extends c.a.t.b_2 {
    public void captureImage();
    public void captureVideo(int i, long l, int i1);
    @Override
    public boolean a();
    public void requestPermission(java.lang.String s, boolean b);
    public void openAppSettings(String string);
    public boolean showChooser(String string, boolean b);
}
