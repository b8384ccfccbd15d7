/*
 * Listens to accelerometer samples and keeps a sliding window of the most recent 50 readings.
 * After each new reading it scores the window with a quadratic logistic model to estimate the
 * chance of a collision. start3 registers with the sampler and stop3 removes it, and the static
 * running flag guards both. Each onAccelerometerChanged call pushes the reading, recomputes eight
 * mean features over the window and evaluates the model. It calls the DistanceListener with the
 * probability only when that probability exceeds 0.5.
 */
package com.zalratix.asistenciauniseguros.media;

import java.util.LinkedList;

import core.app.math.MathUtils;
import core.app.sensors.AccelerometerListener;
import core.app.sensors.AccelerometerSampler;

import com.zalratix.asistenciauniseguros.sensors.AccelerometerReport;
import com.zalratix.asistenciauniseguros.listeners.DistanceListener;
import com.zalratix.asistenciauniseguros.network.Logger;

public class CollisionDetectorService implements AccelerometerListener {
    private static String TAG = "SvcCollisionDetector";
    /**
     * Static, so it is shared by all instances: while one instance is registered, register on
     * another does nothing.
     */
    private static volatile boolean running = false;
    /**
     * The eight means are per-window averages filled by computeFeatureAverages: A is magnitude, B
     * is tilt, C/E/G are acceleration X/Y/Z, and D/F/H are linear X/Y/Z.
     */
    private double meanA;
    private double meanB;
    private double meanC;
    private double meanD;
    private double meanE;
    private double meanF;
    private double meanG;
    private double meanH;
    private DistanceListener listener;
    private boolean first;
    /**
     * Window length; once it is reached, each new sample evicts the oldest one.
     */
    private int maxSamples = 50;
    private double probability;
    private LinkedList<AccelerometerReport> samples;
    private AccelerometerSampler scheduler;

    public CollisionDetectorService(DistanceListener accValListener) {
        this.meanC = 0.0d;
        this.meanE = 0.0d;
        this.meanG = 0.0d;
        this.meanD = 0.0d;
        this.meanF = 0.0d;
        this.meanH = 0.0d;
        this.meanA = 0.0d;
        this.meanB = 0.0d;
        this.first = true;
        this.probability = 0.0d;
        try {
            if (this.samples == null) {
                this.samples = new LinkedList<>();
            }
            if (accValListener != null) {
                this.listener = accValListener;
            }
            running = false;
            // If anything above throws, scheduler stays null, so register and unregister only
            // toggle running.
            this.scheduler = AccelerometerSampler.create(1, 100000);
        } catch (Exception e) {
            Logger.logError(TAG, "SvcCollisionDetector()->Error:" + e.toString());
        }
    }

    public void start3() {
        try {
            Logger.logInfo(TAG, "start" + "()->starting SvcCollisionDetector...");
            register();
        } catch (Exception e) {
            // Undoes a partial start: register sets running before adding the listener, so a
            // failure there would otherwise leave running true.
            stop3();
            Logger.logError(TAG, "start()->Error:" + e.toString());
        }
    }

    public void stop3() {
        try {
            Logger.logInfo(TAG, "stop" + "()");
            Logger.logInfo(TAG, "stop" + "()->stopping SvcCollisionDetector...");
            unregister();
        } catch (Exception e) {
            Logger.logError(TAG, "stop()->Error:" + e.toString());
        }
    }

    public synchronized boolean isActive() {
        return running;
    }

    @Override
    public void onAccelerometerChanged(long timePassed, float accX, float accY, float accZ) {
        if (this.first) {
            this.first = false;
        }
        AccelerometerReport accelerometerReport = new AccelerometerReport(accX, accY, accZ);
        // push adds at the head and removeLast drops the tail, so the head is always the newest;
        // with 50 stored, the 51st reading removes the oldest first and the size stays 50.
        if (this.samples.size() >= this.maxSamples) {
            this.samples.removeLast();
        }
        this.samples.push(accelerometerReport);
        if (evaluateCollision(this.samples, this)) {
            // Fires only on a positive decision; probabilities at or below 0.5 are computed and
            // stored but not reported.
            this.listener.onDistanceChanged(this.probability);
        }
    }

    public void computeFeatureAverages() {
        // Sums start from zero each time, so the means describe only the current window; when
        // called from onAccelerometerChanged, a sample has just been pushed, so size is at least
        // 1.
        resetFeatures();
        int size = this.samples.size();
        for (AccelerometerReport accelerometerReport : this.samples) {
            this.meanC += accelerometerReport.getAccelX();
            this.meanE += accelerometerReport.getAccelY();
            this.meanG += accelerometerReport.getAccelZ();
            this.meanD += accelerometerReport.getLinearX();
            this.meanF += accelerometerReport.getLinearY();
            this.meanH += accelerometerReport.getLinearZ();
            this.meanA += accelerometerReport.getMagnitude();
            this.meanB += accelerometerReport.getTilt();
        }
        double d = size;
        this.meanC /= d;
        this.meanE /= d;
        this.meanG /= d;
        this.meanD /= d;
        this.meanF /= d;
        this.meanH /= d;
        this.meanA /= d;
        this.meanB /= d;
    }

    private void resetFeatures() {
        this.meanC = 0.0d;
        this.meanE = 0.0d;
        this.meanG = 0.0d;
        this.meanD = 0.0d;
        this.meanF = 0.0d;
        this.meanH = 0.0d;
        this.meanA = 0.0d;
        this.meanB = 0.0d;
    }

    // Quadratic logistic model over the averaged sample features
    private static boolean evaluateCollision(LinkedList<AccelerometerReport> samples, CollisionDetectorService se) {
        // Refreshes the means from the instance's samples; the model then combines a constant, the
        // eight means and all 36 squared or pairwise products of them.
        se.computeFeatureAverages();
        double d = se.meanC;
        double d2 = se.meanE;
        double d3 = se.meanG;
        double d4 = se.meanD;
        double d5 = se.meanF;
        double d6 = se.meanH;
        double d7 = se.meanA;
        double d8 = se.meanB;
        double sigmoid = sigmoid(((-32.623028d) * d) + (-0.553622d) + ((-29.670415d) * d2) + (1.195915d * d3) + ((-0.132086d) * d4) + ((-0.946015d) * d5) + (0.536011d * d6) + (2.196297d * d7) + (2.016285d * d8) + ((-2.676141d) * d * d) + (2.345598d * d * d2) + ((-0.148161d) * d * d3) + (6.882124d * d * d4) + ((-4.942602d) * d * d5) + (9.228965d * d * d6) + (2.866319d * d * d7) + (d * (-3.066299d) * d8) + ((-1.939212d) * d2 * d2) + (0.630274d * d2 * d3) + (18.591739d * d2 * d4) + ((-0.183095d) * d2 * d5) + (0.827651d * d2 * d6) + (2.901897d * d2 * d7) + (d2 * (-11.039032d) * d8) + ((-0.03403d) * d3 * d3) + ((-0.269539d) * d3 * d4) + ((-1.147531d) * d3 * d5) + (0.78135d * d3 * d6) + ((-0.175752d) * d3 * d7) + (d3 * 1.859986d * d8) + ((-5.4591d) * d4 * d4) + ((-0.166125d) * d4 * d5) + (2.292203d * d4 * d6) + ((-1.113929d) * d4 * d7) + (d4 * 0.954483d * d8) + ((-3.840658d) * d5 * d5) + (1.834887d * d5 * d6) + ((-0.635084d) * d5 * d7) + (d5 * 2.881455d * d8) + ((-6.653018d) * d6 * d6) + (1.281889d * d6 * d7) + (d6 * (-0.158207d) * d8) + ((-0.236128d) * d7 * d7) + ((-0.380275d) * d7 * d8) + ((-0.801228d) * d8 * d8));
        Logger.logInfo(TAG, "Probability = " + sigmoid + " is > 0.5 = " + (sigmoid > 0.5d));
        // Stored on the instance so onAccelerometerChanged can pass it to the listener.
        se.probability = sigmoid;
        return sigmoid > 0.5d;
    }

    public static double sigmoid(double val) {
        try {
            // Logistic function 1/(1+e^-x): an input of 0 gives exactly 0.5, which is not above
            // the threshold, so the model sum must be positive to report; any exception yields 0.
            return 1.0d / (MathUtils.exp(val * (-1.0d)) + 1.0d);
        } catch (Exception e) {
            Logger.logError(TAG, "sigmoid()->Error: " + e.getMessage());
            return 0.0d;
        }
    }

    private void register() {
        if (!running) {
            running = true;
            AccelerometerSampler sampler = this.scheduler;
            if (sampler != null) {
                sampler.addListener(this);
            }
        }
    }

    private void unregister() {
        if (running) {
            running = false;
            AccelerometerSampler sampler = this.scheduler;
            if (sampler != null) {
                sampler.removeListener(this);
            }
        }
    }
}
