/*
 * Runs a background thread that repeatedly sends stored pending ratings to the server through
 * RatingSender objects, then sleeps for a configured number of seconds. start6 and stop7 create
 * and interrupt that thread through startThread and stopThread, and the static running flag guards
 * both, so only one worker exists while it is set. pendingCount rises for each send issued and
 * falls in the listener's onSend callback. The loop stops itself once the database reports nothing
 * pending or sends are still outstanding.
 */
package com.zalratix.asistenciauniseguros.media;

import c.a.k.v;
import c.a.u.c0;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.ratings.RatingCallback;
import com.zalratix.asistenciauniseguros.ratings.RatingSender;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.IOException;

public class AgentRatingService {
    private static String TAG = "SvcSendAgentRating";
    /**
     * Static and volatile so the worker loop sees the write made by stopThread and exits at its
     * next check; being static, it is shared by every instance.
     */
    private static volatile boolean running = false;
    private RatingCallback ratingListener;
    private int pendingCount = 0;
    private Thread worker = null;
    private final Runnable workerTask = new Runnable() {
        String threadName = "rSendingAgentRatingToServer";

        @Override
        public void run() {
            try {
                while (AgentRatingService.running && AgentRatingService.running) {
                    // Stops the service either when the database has no pending rating or when
                    // pendingCount shows sends still waiting for onSend; a new batch is read only
                    // when both checks pass.
                    if (!AgentRatingService.this.hasRatingPending() || AgentRatingService.this.hasPendingRatings()) {
                        Logger.logInfo(AgentRatingService.TAG, this.threadName + "()-> No rating to send. Stopping service...");
                        AgentRatingService.this.stopThread();
                    } else {
                        for (RatingSender ratingSender : ForceSosApp.getDbHelper2(AgentRatingService.TAG).getAllPendingRatings2()) {
                            // Counted before each send, and matched by the decrement in the
                            // listener's onSend.
                            AgentRatingService.this.pendingCount++;
                            ratingSender.sendRatingWith(AgentRatingService.this.ratingListener);
                        }
                        // Reads the timeToSendRating setting with a default of 30 seconds; a
                        // non-numeric value throws NumberFormatException, which ends the loop.
                        int sleepTime = Integer.parseInt(c.a.k.v.e("timeToSendRating", "30"));
                        Logger.logInfo(AgentRatingService.TAG, this.threadName + "()->timeToSendRating:" + sleepTime);
                        Utils.sleepSeconds(sleepTime);
                    }
                }
            } catch (IOException e) {
                Logger.logError(AgentRatingService.TAG, this.threadName + "()->Error:" + e.toString());
            } catch (NumberFormatException e2) {
                Logger.logError(AgentRatingService.TAG, this.threadName + "()->Error:" + e2.toString());
            }
        }
    };

    public AgentRatingService() {
        initialize(null);
    }

    private void initialize(c0 widget) {
        try {
            ForceSosApp.getDbHelper2(TAG);
            this.ratingListener = new RatingCallback() {
                @Override
                public void onSend(boolean sent, RatingSender ratingMsg) {
                    // Every reported send lowers the count, whether it succeeded or not, since the
                    // sent flag is not checked.
                    AgentRatingService.this.pendingCount--;
                }

                @Override
                public void onLocalSave(boolean sent, RatingSender ratingMsg, Exception error) {
                }
            };
            String value = "" + Utils.getCurrentValue();
            running = false;
        } catch (Exception e) {
            Logger.logError(TAG, "SvcSendAgentRating()->Error:" + e.toString());
        }
    }

    public void start6() {
        try {
            Logger.logInfo(TAG, "start" + "()->starting " + TAG);
            startThread();
        } catch (Exception e) {
            Logger.logError(TAG, "start()->Error:" + e.toString());
        }
    }

    public void stop7() {
        try {
            Logger.logInfo(TAG, "stop" + "()");
            Logger.logInfo(TAG, "stop" + "()->stopping SvcSendAgentRating...");
            stopThread();
        } catch (Exception e) {
            Logger.logError(TAG, "stop()->Error:" + e.toString());
        }
    }

    private void startThread() {
        // A second start while running is ignored, so only one worker thread is created per
        // running period.
        if (!running) {
            running = true;
            this.worker = new Thread(this.workerTask, TAG);
            this.worker.start();
        }
    }

    private void stopThread() {
        // Clearing running ends the loop at its next check; dropping the thread reference lets
        // startThread create a fresh thread later.
        running = false;
        if (this.worker != null) {
            this.worker.interrupt();
            this.worker = null;
        }
    }

    public synchronized boolean hasPendingRatings() {
        return this.pendingCount > 0;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean hasRatingPending() {
        boolean result = false;
        try {
            // Any failure in the database lookup is logged and reported as no pending rating,
            // which makes the worker stop.
            result = ForceSosApp.getDbHelper2(TAG).hasRatingPending();
        } catch (Exception e) {
            Logger.logError(TAG, "isThereRatingPending()->Error:" + e.toString());
        }
        return result;
    }
}
