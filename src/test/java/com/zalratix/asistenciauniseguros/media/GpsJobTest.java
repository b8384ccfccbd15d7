package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.location.Location;
import android.location.LocationManager;

import b.a.a.a.c_2;

import c.a.k.v;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.GpsListener;
import com.zalratix.asistenciauniseguros.natives.SvcPwrMngtImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The GPS service a screen starts (ForceSosApp.startGps, as the location screen does), and a refused batch of its route:
 * it takes the phone's fixes, keeps the last one in the preferences, queues the moved ones in RutaCelular with the battery
 * data, looks up the address of the last known one (58) and hands the queue to the route sender.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsJobTest
{
	private AppRun app;

	private final List<String> moves = new ArrayList<String>();

	private final List<String> lastKnown = new ArrayList<String>();

	private final GpsListener listener = new GpsListener()
	{
		@Override
		public void onLastKnownLocation(String latitude, String longitude, float accuracy)
		{
			lastKnown.add(latitude + "," + longitude);
		}

		@Override
		public void onLocationChangeByFilterAccuracy(String date, int status, String lat, String lng, String acc, String speed, String bearing, String alt)
		{
		}

		@Override
		public void onLocationChange(String date, int status, String lat, String lng, String acc, String speed, String bearing, String alt)
		{
			moves.add(lat + "," + lng);
		}

		@Override
		public void onGpsStatus(boolean enabled)
		{
		}

		@Override
		public void onGpsEvent(int event)
		{
		}

		@Override
		public void onLocationResult(c_2 locationData, LocationConfirmationScreen.LocationType type)
		{
		}
	};

	@After
	public void stop()
	{
		ForceSosApp.stopGpsService();
		app.stop();
	}

	private static LocationManager phoneGps()
	{
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return manager;
	}

	private static void fix(LocationManager manager, double latitude, double longitude)
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(8f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
	}

	@Test
	public void fixesAreKeptQueuedOnceAndTheLastKnownOneIsGeocoded() throws Exception
	{
		LocationManager gps = phoneGps();
		fix(gps, 18.4861, -69.9312);
		app = AppRun.start();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		// the battery service the GPS service reads, run by Android as the app asks, on a battery at 57 %, USB plugged
		ForceSosApp.getBatteryService();
		Application host = RuntimeEnvironment.getApplication();
		Robolectric.buildService(SvcPwrMngtImpl.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
		battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 3912);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
		host.sendBroadcast(battery);
		app.settle(200);

		ForceSosApp.startGps(listener, true, 1, 50f);
		assertTrue(app.waitFor(() -> "Santo Domingo".equals(v.e("province", "")), 5000));
		assertEquals("[18.4861,-69.9312]", lastKnown.toString());
		assertEquals("18.4861", v.e("lastLatitude", ""));
		assertEquals("DO", v.e("isoCountry", ""));
		assertEquals("Dominican Republic", v.e("country", ""));
		assertEquals(1, db.getQtyDataGps());

		fix(gps, 18.4900, -69.9400);
		assertTrue(app.waitFor(() -> db.getQtyDataGps() == 2, 3000));
		fix(gps, 18.4900, -69.9400);
		app.settle(1000);
		assertEquals("[18.49,-69.94]", moves.toString());
		assertEquals("-69.94", v.e("lastLongitude", ""));

		// the route sender got the queue; a server that knows no client refuses the batch, which stays for the next pass
		app.settle(2000);
		assertEquals(2, db.getQtyDataGps());
		c.a.h.a_2 rows = db.getRoutePointsSince(0);
		while (rows.next())
		{
			assertEquals(57, rows.c().d(7));
			assertEquals(3912, rows.c().d(8));
			assertEquals(BatteryManager.BATTERY_PLUGGED_USB, rows.c().d(9));
		}
		rows.close();
	}
}
