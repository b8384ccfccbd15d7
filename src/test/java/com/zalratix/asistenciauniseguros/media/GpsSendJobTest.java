package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import c.a.k.v;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GPS for a logged-in user: the main screen's default GPS service finds the address of the phone's last known
 * fix (58) for the preferences the request headers read; it queues the fixes that follow, which GpsSendService posts
 * (74C545F1, 155) and deletes from RutaCelular once accepted.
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
	public void theMainScreenGeocodesTheLastFixAndItsRouteIsPostedAndDeleted() throws Exception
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
		AppRun.gps(true, 19.4601, -70.6987);
		assertTrue(app.waitFor(() -> "[19.4601,-70.6987]".equals(app.server.holds().get("located").toString()), 40000));
		assertTrue(app.waitFor(() -> db.getQtyDataGps() == 0, 3000));
	}
}
