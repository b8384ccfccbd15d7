package com.zalratix.asistenciauniseguros;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import backend.AssistanceServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import uiprobe.UiProbe;

/**
 * Starts the app as the launcher does: the server stand-in on a free loopback port, the app's server setting pointed
 * at it, then ForceSosAppStub through its lifecycle. settle() lets the main looper run (its clock goes ten times faster
 * than the wall clock, so the app's timers fire) while the server's answers arrive.
 */
public final class AppRun
{
	public final AssistanceServer server;

	public final ActivityController<ForceSosAppStub> activity;

	private AppRun(AssistanceServer server)
	{
		this.server = server;
		setMobileData(false);
		setWifi(true);
		UiProbe.setLooperIdler(() -> shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS));
		activity = Robolectric.buildActivity(ForceSosAppStub.class).setup();
		settle(100);
	}

	public static AppRun start() throws Exception
	{
		AssistanceServer server = new AssistanceServer();
		server.start(0);
		System.setProperty("forcesos.server", server.getBaseUrl());
		return new AppRun(server);
	}

	/** The device's Wi-Fi, which the app's network checks read (NativeCallsImpl asks for a connected Wi-Fi or mobile data). */
	public static void setWifi(boolean connected)
	{
		setNetwork(ConnectivityManager.TYPE_WIFI, connected);
	}

	/** The device's mobile data (off on the test device unless a test turns it on). */
	public static void setMobileData(boolean connected)
	{
		setNetwork(ConnectivityManager.TYPE_MOBILE, connected);
	}

	private static void setNetwork(int type, boolean connected)
	{
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo active = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(connected ? info : active != null && active.getType() != type ? active : null);
		shadowOf(manager).setNetworkInfo(type, info);
	}

	/** The device's GPS (and network location) on with a fix at latitude, longitude, or off. */
	public static void gps(boolean on, double latitude, double longitude)
	{
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		if (on)
		{
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setAccuracy(8);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
		}
	}

	/**
	 * The user answers the gallery, document chooser or camera that the app opened last with this image: the camera
	 * app writes it into the file the app asked for; a picker gives it as a row of the device's media store.
	 */
	public void pick(File image) throws Exception
	{
		Activity screen = activity.get();
		ShadowActivity.IntentForResult asked = null;
		for (ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult(); next != null; next = shadowOf(screen).getNextStartedActivityForResult())
		{
			asked = next;
		}
		if (asked == null)
		{
			throw new IllegalStateException("no gallery, chooser or camera is open");
		}
		byte[] bytes = Files.readAllBytes(image.toPath());
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()))
		{
			// a file:// Uri, or the FileProvider's content://<authority>/root/<path>
			Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.write(new File("file".equals(output.getScheme()) ? output.getPath() : output.getPath().substring("/root".length())).toPath(), bytes);
			shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
			return;
		}
		ContentResolver resolver = screen.getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
		Uri picked = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(bytes));
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	public void settle(long millis)
	{
		UiProbe.settle(millis);
	}

	/** Lets the app run until done holds or millis pass; whether it holds then. */
	public boolean waitFor(Callable<Boolean> done, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (!done.call() && System.currentTimeMillis() < end)
		{
			settle(100);
		}
		return done.call();
	}

	/**
	 * What a person at the assistance centre does or sees, through the server stand-in's /centre endpoint, e.g.
	 * "action=devices", "action=clients", "action=events", "action=sms&phone=...", "action=assign&eventId=...".
	 */
	public JSONObject centre(String query) throws Exception
	{
		try (InputStream in = new URL(server.getBaseUrl() + "/centre?" + query).openStream())
		{
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The phone number startLoggedIn() registers and logs in (area code 1809 picked from the countries list). */
	public static final String PHONE = "5551234";

	/**
	 * Starts the app and logs a registered user in as a user does: a client with the phone +1809 PHONE is created on
	 * the server through its own new-client page (DCF37E67), then onboarding Next x6 and I agree, the area code picked from the
	 * countries list, the number typed, CHECK, the code-sent dialog's OK, the SMS code (read from the centre) typed,
	 * CONTINUE; the app logs in and shows GuiMain.
	 */
	public static AppRun startLoggedIn() throws Exception
	{
		AppRun app = start();
		String user = "{\"headerRequest\":{},\"userDataProvided\":{\"userDataName\":\"Ana\",\"userDataLastName\":\"Diaz\","
				+ "\"userDataEmail\":\"ana@example.com\",\"userDataIdNumber\":\"00111111111\",\"userDataMobilePhoneNumber\":\"1809" + PHONE + "\"}}";
		new URL(app.server.getBaseUrl() + "/post?p=DCF37E67&d=" + java.net.URLEncoder.encode(user, "UTF-8")).openStream().close();
		app.settle(1500);
		for (int i = 0; i < 6; i++)
		{
			UiProbe.press("Next");
			app.settle(800);
		}
		UiProbe.press("I agree");
		app.settle(800);
		UiProbe.press("gpnv_ta_areaCode");
		app.settle(1500);
		UiProbe.press("1809");
		app.settle(800);
		UiProbe.type(UiProbe.all(c.a.u.y0.class).get(0), PHONE);
		UiProbe.press("CHECK");
		app.settle(2000);
		for (c.a.u.g button : UiProbe.all(c.a.u.g.class))
		{
			if ("cds_btnYes".equals(button.getUIID()))
			{
				UiProbe.press(button);
				break;
			}
		}
		app.settle(1500);
		UiProbe.type(UiProbe.all(c.a.u.y0.class).get(0), app.centre("action=sms&phone=1809" + PHONE).getString("code"));
		UiProbe.press("CONTINUE");
		for (int i = 0; i < 20 && !"GuiMain".equals(app.formName()); i++)
		{
			app.settle(500);
		}
		if (!"GuiMain".equals(app.formName()))
		{
			throw new IllegalStateException("login did not reach GuiMain:\n" + UiProbe.listing());
		}
		return app;
	}

	public String formName()
	{
		return UiProbe.form() == null ? null : UiProbe.form().O1();
	}

	/** Closes the app as the user does (the activity stopped and destroyed) and starts it again against the same server. */
	public AppRun restart()
	{
		activity.pause().stop().destroy();
		return new AppRun(server);
	}

	public void stop()
	{
		activity.pause().stop().destroy();
		server.stop();
	}
}
