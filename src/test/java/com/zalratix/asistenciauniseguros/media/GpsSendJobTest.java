package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import b.a.a.a.c_2;

import c.a.k.v;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.listeners.GpsListener;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J41 and J33 for a logged-in user: the main screen's default GPS service finds the address of the phone's last known
 * fix (58) for the preferences the request headers read; the route queued by the location screen's GPS service is
 * posted by GpsSendService (74C545F1, 155), accepted, and deleted from RutaCelular.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsSendJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		ForceSosApp.stopGpsService();
		app.stop();
	}

	@Test
	public void theMainScreenGeocodesTheLastFixAndTheQueuedRouteIsAcceptedAndDeleted() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager gps = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(19.4517);
		fix.setLongitude(-70.697);
		fix.setAccuracy(8f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(fix);

		app = AppRun.startLoggedIn();
		assertTrue(app.waitFor(() -> "DO".equals(v.e("isoCountry", "")), 5000));
		assertEquals("19.4517", v.e("lastLatitude", ""));
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		assertEquals(0, db.getQtyDataGps());

		ForceSosApp.startGps(new GpsListener()
		{
			@Override public void onLastKnownLocation(String latitude, String longitude, float accuracy) { }
			@Override public void onLocationChangeByFilterAccuracy(String d, int s, String la, String lo, String a, String sp, String b, String al) { }
			@Override public void onLocationChange(String d, int s, String la, String lo, String a, String sp, String b, String al) { }
			@Override public void onGpsStatus(boolean enabled) { }
			@Override public void onGpsEvent(int event) { }
			@Override public void onLocationResult(c_2 locationData, LocationConfirmationScreen.LocationType type) { }
		}, true, 1, 50f);
		assertTrue(app.waitFor(() -> !app.server.holds().get("located").toString().equals("[]"), 5000));
		assertEquals("[19.4517,-70.697]", app.server.holds().get("located").toString());
		assertTrue(app.waitFor(() -> db.getQtyDataGps() == 0, 3000));
	}
}
