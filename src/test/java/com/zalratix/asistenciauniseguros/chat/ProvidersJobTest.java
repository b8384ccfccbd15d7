/*
 * Drives an assistance event into the chat and has the test server's centre assign a provider at
 * set coordinates. The providers screen must then show the provider's name, an hh:mm:ss elapsed
 * timer and two map markers, the user's and the provider's. A later move by the centre must carry
 * the provider's marker to the new coordinates.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uiprobe.UiProbe;

/** A provider assigned by the centre is listed and followed on the map (184). */
public class ProvidersJobTest extends AssistanceEventSteps
{
	@Test
	public void assignedProviderIsFollowedOnTheMap() throws Exception
	{
		startInChat();
		app.centre("action=assign&eventId=" + eventId() + "&provider=0&lat=18.5&lng=-69.9");
		until(() -> UiProbe.find("Carlos Méndez is on the way") != null);
		UiProbe.press("Providers");
		app.settle(1000);
		assertEquals("GuiProviders", app.formName());
		assertEquals("Carlos Méndez", textOf(UiProbe.find("providerName")));
		assertTrue(textOf(uiid("gc_lbElapsedTimer")).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(LAT, marker("ME").getLocation().d(), 1e-6);
		assertEquals(18.5, marker("Carlos Méndez").getLocation().d(), 1e-6);

		app.centre("action=move&eventId=" + eventId() + "&lat=18.49&lng=-69.92");
		UiProbe.press("icLocation");
		// Polling, not a direct assert, gives the move time to reach the app after the location
		// icon is pressed; the second coordinate is checked only once the first has changed.
		until(() -> Math.abs(marker("Carlos Méndez").getLocation().d() - 18.49) < 1e-6);
		assertEquals(-69.92, marker("Carlos Méndez").getLocation().e(), 1e-6);
	}
}
