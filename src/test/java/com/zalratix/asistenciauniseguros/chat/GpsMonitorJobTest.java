package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.zalratix.asistenciauniseguros.AppRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With module 10 on, the main screen's GPS monitor turns the default GPS service on every time2 minutes while no
 * event is open (here the server says time2 = 1). The app going to background stops the GPS (fixes are no longer
 * kept); the next tick of the monitor turns it on again in background and the phone's fix is kept again.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsMonitorJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
		System.clearProperty("backend.seed");
	}

	private static void fix(LocationManager gps, double latitude, double longitude)
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(8f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(fix);
	}

	@Test
	public void theMonitorTurnsTheGpsOnAgainWhileTheAppIsInBackground() throws Exception
	{
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8").replace("\"time2\": \"5\"", "\"time2\": \"1\"");
		Matcher modules = Pattern.compile("\"moduleAppConfig\": \"([01]*)\"").matcher(seed);
		assertTrue(modules.find());
		StringBuilder config = new StringBuilder(modules.group(1));
		while (config.length() < 11)
		{
			config.append('0');
		}
		config.setCharAt(10, '1');
		seed = seed.replace(modules.group(0), "\"moduleAppConfig\": \"" + config + "\"");
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.getBytes("UTF-8"));
		System.setProperty("backend.seed", file.toString());

		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		final LocationManager gps = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(gps, 18.4861, -69.9312);
		app = AppRun.startLoggedIn();
		assertTrue(app.waitFor(() -> "18.4861".equals(c.a.k.v.e("lastLatitude", "")), 5000));

		app.activity.pause().stop();
		app.settle(500);
		fix(gps, 18.4900, -69.9400);
		app.settle(1500);
		assertEquals("18.4861", c.a.k.v.e("lastLatitude", ""));

		assertTrue(app.waitFor(() -> "18.49".equals(c.a.k.v.e("lastLatitude", "")), 75000));
	}
}
