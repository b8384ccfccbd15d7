package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zalratix.asistenciauniseguros.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Once a user is logged in, the main screen starts the collision detection; the phone's accelerometer
 * readings are scored by its model and a score that marks a collision reaches the main screen's collision listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CollisionDetectorJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void accelerometerReadingsAreScoredAndReachTheMainScreen() throws Exception
	{
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		app = AppRun.startLoggedIn();
		app.settle(500);
		ShadowLog.clear();

		long t = 1_000_000_000L;
		for (float[] reading : new float[][] { { 0.1f, 9.7f, 0.4f }, { 14.5f, -3.2f, 22.8f } })
		{
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(reading).setTimestamp(t += 100_000_000L).build());
		}
		List<Double> scores = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GuiMain"))
		{
			if (item.msg.startsWith("onCollisionDetected()->probability:"))
			{
				scores.add(Double.valueOf(item.msg.substring(item.msg.indexOf(':') + 1)));
			}
		}
		// the phone lying still scores near 0 and is no collision; the hard jolt that follows is one
		assertEquals(1, scores.size());
		assertTrue("a collision's probability: " + scores.get(0), scores.get(0) > 0.5 && scores.get(0) <= 1);
	}
}
