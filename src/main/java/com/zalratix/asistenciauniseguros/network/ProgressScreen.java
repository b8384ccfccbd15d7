/*
 * A screen that runs its completion listener from its za override, unless cancelProgress has
 * cleared the listener first; ub only passes the size on to the superclass.
 */
package com.zalratix.asistenciauniseguros.network;

public class ProgressScreen extends c.a.u.z {
    /**
     * Null unless assigned; za checks it, so a cleared listener makes completion a no-op.
     */
    private CompletionListener completionListener = null;

    public static interface CompletionListener {
        public void onComplete();
    }

    public ProgressScreen() {
    }

    /**
     * Drops the pending completion listener, so a later za() does nothing.
     */
    public void cancelProgress() {
        completionListener = null;
    }

    @Override
    protected void ub(int w, int h) {
        super.ub(w, h);
    }

    @Override
    protected void za() {
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

}
