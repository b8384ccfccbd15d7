package com.zalratix.asistenciauniseguros;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.AssistanceServer;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

	/** The device's Wi-Fi, which the app's network checks read (NativeCallsImpl asks for a connected Wi-Fi). */
	public static void setWifi(boolean connected)
	{
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
	}

	public void settle(long millis)
	{
		UiProbe.settle(millis);
	}

	public String formName()
	{
		return UiProbe.form() == null ? null : UiProbe.form().O1();
	}

	public void stop()
	{
		activity.pause().stop().destroy();
		server.stop();
	}
}
