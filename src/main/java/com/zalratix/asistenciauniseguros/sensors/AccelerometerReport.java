/*
 * Captures one three-axis accelerometer reading and computes its magnitude once, at construction,
 * logging the raw values and the result. The values cannot change after construction, because
 * setReading is private and only the constructor calls it. The getters just return stored fields.
 */
package com.zalratix.asistenciauniseguros.sensors;

import com.zalratix.asistenciauniseguros.network.Logger;

public class AccelerometerReport {
    // region Fields --------------------------------------------------

    private double  accelX, accelY, accelZ;
    private double  tilt;
    private double  magnitude;
    private double  linearX, linearY, linearZ;

    // endregion Fields -----------------------------------------------

    // region Constructors --------------------------------------------

    public AccelerometerReport(double accelX, double accelY, double accelZ) {
        this.setReading(accelX, accelY, accelZ);
        this.tilt = 0;
    }

    // endregion Constructors -----------------------------------------

    // region Accessors / Mutators ------------------------------------

    private void setReading(double accelX, double accelY, double accelZ) {
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
        // Euclidean length of the vector. For example, (3, 4, 0) gives sqrt(9 + 16 + 0) = 5, and
        // (0, 0, 0) gives 0.
        this.magnitude = Math.sqrt(accelX*accelX + accelY*accelY + accelZ*accelZ);

        // Logs at info level on every construction, so creating one report per sample adds one log
        // line per sample.
        Logger.logInfo("AccelerometerReport", "X = " + accelX + "; Y = " + accelY + "; Z = " + accelZ + "; Magnitude = " + magnitude);
    }

    public double getMagnitude() {
        return this.magnitude;
    }

    public double getTilt() {
        return this.tilt;
    }

    public double getAccelX() { return this.accelX; }

    public double getLinearX() { return this.linearX; }

    public double getAccelY() { return this.accelY; }

    public double getLinearY() { return this.linearY; }

    public double getAccelZ() { return this.accelZ; }

    public double getLinearZ() { return this.linearZ; }

    // endregion Accessors / Mutators ---------------------------------
}
