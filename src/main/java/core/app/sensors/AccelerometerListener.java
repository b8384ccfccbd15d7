package core.app.sensors;

/**
 * Hears the accelerometer through an AccelerometerSampler: the milliseconds since the previous
 * sample and the acceleration on the three axes (m/s2).
 */
public interface AccelerometerListener
{
	void onAccelerometerChanged(long timePassed, float x, float y, float z);
}
