/*
 * Samples one phone sensor and hands each reading to the registered listeners, keeping the
 * SensorManager registration tied to the listener list: the first listener added registers the
 * sensor and the list becoming empty unregisters it. The SensorManager is looked up lazily from
 * the app's shared instance, when that instance is a Context. Each event's nanosecond timestamp
 * becomes milliseconds since the previous event. The listener list is copied under the lock, so
 * callbacks run without holding it.
 */
package core.app.sensors;

import java.util.ArrayList;
import java.util.List;

import com.zalratix.asistenciauniseguros.ForceSosApp;

/**
 * Samples a motion sensor of the phone (android.hardware.SensorManager) at a given period and
 * hands each sample to its listeners. The sensor is registered while there is a listener.
 */
public class AccelerometerSampler implements android.hardware.SensorEventListener
{
	private final int sensorType;
	private final int periodUs;
	private final List<AccelerometerListener> listeners = new ArrayList<AccelerometerListener>();
	private android.hardware.SensorManager sensorManager = null;
	/**
	 * Zero means no earlier sample; it is reset on each registration so the first sample
	 * afterwards reports 0 ms passed.
	 */
	private long lastTimestampNs = 0;

	private AccelerometerSampler(int sensorType, int periodUs)
	{
		this.sensorType = sensorType;
		this.periodUs = periodUs;
	}

	/**
	 * A sampler of the sensor type (android.hardware.Sensor.TYPE_*, 1 = accelerometer) every
	 * periodUs microseconds.
	 */
	public static AccelerometerSampler create(int sensorType, int periodUs)
	{
		return new AccelerometerSampler(sensorType, periodUs);
	}

	private android.hardware.SensorManager manager()
	{
		// Cached once found; while the shared instance is not a Context this stays null and
		// addListener registers nothing.
		if (sensorManager == null)
		{
			Object app = ForceSosApp.getSharedInstance();
			if (app instanceof android.content.Context)
			{
				sensorManager = (android.hardware.SensorManager) ((android.content.Context) app)
						.getSystemService(android.content.Context.SENSOR_SERVICE);
			}
		}
		return sensorManager;
	}

	public synchronized void addListener(AccelerometerListener listener)
	{
		if (listener == null || listeners.contains(listener))
		{
			return;
		}
		listeners.add(listener);
		// Only the first listener registers the sensor; later listeners share that registration.
		if (listeners.size() == 1)
		{
			android.hardware.SensorManager sm = manager();
			android.hardware.Sensor sensor = sm != null ? sm.getDefaultSensor(sensorType) : null;
			// With no sensor of this type the listener stays in the list but never receives
			// samples.
			if (sensor != null)
			{
				lastTimestampNs = 0;
				sm.registerListener(this, sensor, periodUs);
			}
		}
	}

	public synchronized void removeListener(AccelerometerListener listener)
	{
		listeners.remove(listener);
		if (listeners.isEmpty() && sensorManager != null)
		{
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(android.hardware.SensorEvent event)
	{
		if (event == null || event.values == null || event.values.length < 3)
		{
			return;
		}
		// Integer division truncates, e.g. timestamps 1,000,000,000 and 1,020,500,000 ns give 20
		// ms.
		long passedMs = lastTimestampNs == 0 ? 0 : (event.timestamp - lastTimestampNs) / 1000000L;
		lastTimestampNs = event.timestamp;
		List<AccelerometerListener> copy;
		synchronized (this)
		{
			// A copy lets a listener add or remove listeners from its callback without disturbing
			// this loop.
			copy = new ArrayList<AccelerometerListener>(listeners);
		}
		for (AccelerometerListener l : copy)
		{
			l.onAccelerometerChanged(passedMs, event.values[0], event.values[1], event.values[2]);
		}
	}

	@Override
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy)
	{
	}
}
