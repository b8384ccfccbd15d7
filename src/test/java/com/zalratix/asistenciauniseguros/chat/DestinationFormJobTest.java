package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalratix.asistenciauniseguros.AppRun;

import org.junit.Test;

import uiprobe.UiProbe;

/** A destination picked by moving the map has no name yet; the destination form refuses it without one, and with a phone number that is not all digits. */
public class DestinationFormJobTest extends AssistanceEventSteps
{
	@Test
	public void destinationPickedOnTheMapNeedsADestinationName() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(true);
		toDestinationScreen();
		UiProbe.press(uiid("glc_editDestinationLocation"));
		app.settle(300);
		map().moveCamera(new c.a.m.c_2(18.5, -69.95), 15);
		UiProbe.press(uiid("glc_acceptedLocation"));
		until(() -> UiProbe.find("Continue") != null);
		assertEquals(18.5, marker("DESTINATION").getLocation().d(), 1e-6);
		assertEquals("", destinationFields().get(0).k7());

		UiProbe.press("Continue");
		app.settle(500);
		assertEquals("SELECT YOUR DESTINATION", UiProbe.form().getTitle());
		assertNotNull("still Continue, not REQUEST SERVICE", UiProbe.find("Continue"));
		assertNull(UiProbe.find("REQUEST SERVICE"));

		// named, but with a phone number that is not all digits: refused as well
		UiProbe.type(destinationFields().get(0), "Casa");
		UiProbe.type(destinationFields().get(1), "80A-555");
		UiProbe.press("Continue");
		app.settle(500);
		assertEquals("SELECT YOUR DESTINATION", UiProbe.form().getTitle());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}
}
