package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalratix.asistenciauniseguros.AppRun;

import org.junit.Test;

import uiprobe.UiProbe;

/** A service asked for with the GPS off asks to turn it on; no location screen, no event. */
public class LocationGpsOffJobTest extends AssistanceEventSteps
{
	@Test
	public void serviceWithTheGpsOffAsksToTurnItOn() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(false);
		openService("Ambulancia");
		assertNotNull("the GPS-off dialog:\n" + UiProbe.listing(), UiProbe.find("Gps disable"));
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}
}
