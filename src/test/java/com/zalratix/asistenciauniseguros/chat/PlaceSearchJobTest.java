/*
 * Starts logged in with GPS on and searches "Santiago" from the destination screen's toolbar, then
 * picks the suggested place. The DESTINATION marker must move to that place's coordinates within
 * 1e-6, and the first destination field must take its name.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;

import com.zalratix.asistenciauniseguros.AppRun;

import org.junit.Test;

import uiprobe.UiProbe;

/** A place found with the toolbar's search becomes the destination, named after the place. */
public class PlaceSearchJobTest extends AssistanceEventSteps
{
	@Test
	public void placeFoundBySearchBecomesTheDestination() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(true);
		toDestinationScreen();
		UiProbe.press(searchCommand());
		UiProbe.type(UiProbe.all(c.a.u.z0.class).get(0), "Santiago");
		until(() -> UiProbe.find("Santiago de los Caballeros") != null);
		UiProbe.press("Santiago de los Caballeros");
		// Only the latitude is polled; once it matches, the marker has moved, so the longitude is
		// asserted once.
		until(() -> Math.abs(marker("DESTINATION").getLocation().d() - 19.4517) < 1e-6);
		assertEquals(-70.6970, marker("DESTINATION").getLocation().e(), 1e-6);
		assertEquals("Santiago de los Caballeros", destinationFields().get(0).k7());
	}
}
