/*
 * Runs as a loader that hands itself to each client in the set via o(this), then blocks on a
 * semaphore until each client that returned true has released one permit through a(), or until
 * five seconds pass. B() runs this wait and always yields null. p() drains leftover permits before
 * calling i(), so a later wait starts from zero.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import androidx.loader.b.a_2;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class g extends a_2 implements com.google.android.gms.common.api.internal.r {
    private Set<com.google.android.gms.common.api.f> p;
    private Semaphore o = new Semaphore(0);

    public g(Context context, Set<com.google.android.gms.common.api.f> p) {
        super(context);
        this.p = p;
    }

    // waits up to five seconds for every client that accepted this callback
    private final Void E() {
        final Iterator<com.google.android.gms.common.api.f> iterator = p.iterator();
        int count = 0;
        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
                break;
            }
            if (iterator.next().o(this)) {
                ++count;
            }
        }
        try {
            // The boolean result is ignored, so a timeout and a full set of releases both end the
            // same way. With count 0 this returns at once.
            this.o.tryAcquire(count, 5L, TimeUnit.SECONDS);
        }
        catch (InterruptedException ex) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", ex);
            // Sets the interrupt flag again, because catching the exception cleared it, so code
            // further up the thread still sees the interrupt.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final Object B() {
        return this.E();
    }

    @Override
    public final void a() {
        this.o.release();
    }

    @Override
    protected final void p() {
        // Without draining, permits released after an earlier wait timed out would count toward
        // the next wait.
        this.o.drainPermits();
        this.i();
    }
}
