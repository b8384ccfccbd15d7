/*
 * Shows an overlay holding one icon-and-text component and can close it after a countdown. It uses
 * a c.a.f.h when mode is INTERACTION and a c.a.u.t with a back command otherwise. Call setMode,
 * setCallback and setTimeoutDismiss before show12, because show12 reads the mode and the timeout
 * once. A background thread counts down to endTimeMillis and reports each second through onTick.
 * When time runs out it posts a dismiss if running is set, then calls onTimeout. cancel zeroes
 * endTimeMillis, which stops that thread and suppresses onTimeout.
 */
package com.zalratix.asistenciauniseguros.network;

import c.a.u.c0;

public class ProgressDialog {

    private static String TAG = "MyInfiniteProgressDialog";

    public static int OVERLAY_COLOR = 0x52000000;

    private c.a.u.t dialog = null;
    private int timeoutSeconds = 0;
    /**
     * Written on the caller's thread by show12 and cancel and read by the countdown thread, hence
     * volatile. A value of 0 means no deadline, or a cancelled one.
     */
    private volatile long endTimeMillis = 0;
    /**
     * Only when this is true does a timeout dismiss the dialog; onTimeout is called either way.
     */
    private volatile boolean running = false;
    private Thread timeoutThread = null;
    private c.a.f.h interactionDialog = null;
    private ProgressDialog.ProgressCallback callback = null;
    private c0 container = null;
    public DisplayMode mode = DisplayMode.INTERACTION;
    private String title = "Dialog";
    private String dialogName = "GuiInfiniteDialog";

    // --- INTERFAZ DE EVENTOS ---
    public interface ProgressCallback {
        void onTick(long secondsRemaining);  // Cada segundo
        void onTimeout();                    // Cuando termina el tiempo
        void onBack();                       // Cuando el usuario presiona "Atrás"
    }


    public static enum DisplayMode{
        DIALOG,
        INTERACTION
    }

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Example: a 5-second timeout reports about 4, 3, 2, 1, 0, because integer
                // division truncates the remaining milliseconds. A deadline of 0 skips the loop
                // entirely.
                while (System.currentTimeMillis() < endTimeMillis && endTimeMillis > 0) {
                    long remaining = (endTimeMillis - System.currentTimeMillis()) / 1000;
                    // log
                    Logger.logInfo(TAG, "rTimeOut()->timeOut: " + remaining + " Secs");
                    // avisamos al callback si existe
                    if (callback != null) {
                        callback.onTick(remaining);
                    }
                    // The deadline is checked both before and after the sleep, so a cancel ends
                    // the loop within one tick without another onTick. After the loop, a zero
                    // deadline means cancel was called, so neither the dismiss nor onTimeout runs.
                    if (endTimeMillis == 0) break;
                    Utils.sleepSeconds(1);
                    if (endTimeMillis == 0) break;
                }

                // cancelado: no es timeout
                if (endTimeMillis == 0) return;

                // timeout logico
                if (running) {
                    // The dismiss is handed to c.a.u.u.l0().p as a Runnable instead of running on
                    // this countdown thread.
                    c.a.u.u.l0().p(new Runnable() {
                        @Override
                        public void run() {
                            dismiss2();
                        }
                    });
                }
                // notificamos al callback si existe
                if (callback != null) {
                    // Runs on the countdown thread and may run before the posted dismiss has
                    // happened.
                    callback.onTimeout();
                }

            } catch (Exception ex) {
                Logger.logError(TAG,"rTimeOut()->Error:" + ex.toString());
            }
        }
    };

    public ProgressDialog(String text, String icon) {
        // The component is built once here and placed in whichever dialog show12 creates.
        container = Utils.getFontelloIconSized(text, Utils.getFontelloGlyph(icon).v(), 7, true);
    }

    // --- CERRADO INTERNO ---
    private void dismiss2() {
        // Picks the object by the current mode. Changing the mode after show12 makes this act on
        // the other field, which may be null, so nothing is closed.
        if (mode == DisplayMode.INTERACTION) {
            if (interactionDialog != null) {
                interactionDialog.Z8();
                Logger.logInfo(TAG, "dismiss()->disposing dialog...");
            }
        } else {
            if (dialog != null) {
                dialog.m9();
                Logger.logInfo(TAG, "dismiss()->disposing dialog...");
            }
        }
    }

    private void startTimeoutMonitor(){
        timeoutThread = new Thread(timeoutTask, "rTimeOut");
        timeoutThread.start();
    }

    private void stopTimeoutMonitor(){
        // Zeroing the deadline is what the countdown loop checks, so it stops at its next check.
        // The interrupt is sent as well.
        endTimeMillis = 0;
        if (timeoutThread != null) {
            timeoutThread.interrupt();
            timeoutThread = null;
            Logger.logInfo(TAG, "stopTimeOutMonitor()->stopping timeOut...");
        }
    }

    // --- API PÚBLICA ---

    public void cancel() {
        // Stops the countdown before dismissing, so a cancelled dialog does not go on to report
        // onTimeout.
        stopTimeoutMonitor();
        dismiss2();
    }

    public void setTimeoutDismiss(boolean canDismiss) {
        running = canDismiss;
    }

    public void setProgress(int value) {
        c.a.u.u.l0().W().fb(value);
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }

    public void setDialogName(String name){
        this.dialogName = name;
    }

    /**
     * The time is in seconds and only takes effect on the next show12. A value of 0 or less means
     * no countdown thread is started.
     */
    public void setCallback(ProgressCallback callback, int time) {
        this.callback = callback;
        this.timeoutSeconds = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show12() {
        // Any mode other than INTERACTION is treated as DIALOG. The assignments inside each branch
        // restate the mode that dismiss2 will later read.
        if (mode==DisplayMode.INTERACTION) {
            mode = DisplayMode.INTERACTION;
            interactionDialog = new c.a.f.h();
            interactionDialog.p9(false);
            interactionDialog.q9(true);
            interactionDialog.G5(dialogName);
            interactionDialog.E8(new c.a.u.j1.a_2(1));
            interactionDialog.P6("Center", container);

            if (interactionDialog != null) {

                if(timeoutSeconds>0) {
                    // Example: 30 seconds sets the deadline 30000 ms after the current time.
                    endTimeMillis = System.currentTimeMillis() + (timeoutSeconds * 1000);
                    // inicia monitoreo timeOut
                    startTimeoutMonitor();
                }

                Logger.logInfo(TAG, "show()->starting...");
                interactionDialog.s9(0, 0,0,0);
            }
        }else{
            mode = DisplayMode.DIALOG;
            dialog = new c.a.u.t();
            dialog.Wb(title);
            dialog.Rb(false);
            // The back command only notifies the callback. It neither dismisses the dialog nor
            // stops the countdown.
            dialog.Ra("", null, new c.a.u.g1.b_2() {
                @Override
                public void L(c.a.u.g1.a_2 ce) {
                    Logger.logInfo(TAG, "setBackCommand()->click:back");
                    if (callback != null) {
                        callback.onBack();
                    }
                }
            });
            dialog.Vb("Center");
            dialog.G5(dialogName);
            dialog.E8(new c.a.u.j1.a_2(1));
            dialog.P6("Center", container);

            if (dialog != null) {
                Logger.logInfo(TAG, "show()->timer:" + timeoutSeconds);
                if (timeoutSeconds>0) {
                    endTimeMillis = System.currentTimeMillis() + (timeoutSeconds * 1000);
                    Logger.logInfo(TAG, "show()->timerMs:" + endTimeMillis );
                    // inicia monitoreo timeOut
                    startTimeoutMonitor();
                }

                Logger.logInfo(TAG, "show()->starting...");
                dialog.nc(100, 100,100,100, false);
            }
        }
    }

}
