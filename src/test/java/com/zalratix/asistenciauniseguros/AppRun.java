package com.zalratix.asistenciauniseguros;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AssistanceServer;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
