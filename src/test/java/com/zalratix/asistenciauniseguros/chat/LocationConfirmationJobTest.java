/*
 * Confirms the location offered by GuiLocationConfirmation and checks that the opened event
 * carries it. The ME marker and the question text are checked before Yes. The event's
 * originLocation must then hold the same coordinates and the full address shown in the question,
 * and its serviceType must be 4.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;

import org.json.JSONObject;
import org.junit.Test;

import uiprobe.UiProbe;

/** The location confirmed on the map (GPS fix, its address) goes with the event as its origin. */
public class LocationConfirmationJobTest extends AssistanceEventSteps
{
	@Test
	public void confirmedLocationGoesWithTheEventAsItsOrigin() throws Exception
	{
		app = AppRun.startLoggedIn();
		gps(true);
		openService("Ambulancia");
		assertEquals("GuiLocationConfirmation", app.formName());
		assertTrue(textOf(uiid("glc_confirmationQuestion")).contains("Avenida Winston Churchill, Santo Domingo"));
		c.a.i.p.i me = marker("ME");
		assertEquals(LAT, me.getLocation().d(), 1e-6);
		assertEquals(LNG, me.getLocation().e(), 1e-6);

		UiProbe.press("Yes");
		until(() -> "GuiChat".equals(app.formName()));
		JSONObject event = event();
		assertEquals(4, event.getInt("serviceType"));
		// originLocation is a JSON string nested inside the request object, so it is parsed a
		// second time before its fields can be read.
		JSONObject origin = new JSONObject(event.getJSONObject("request").getString("originLocation"));
		assertEquals(LAT, origin.getDouble("latitude"), 1e-6);
		assertEquals(LNG, origin.getDouble("longitude"), 1e-6);
		assertEquals("Avenida Winston Churchill, Santo Domingo, Dominican Republic", origin.getString("address"));
	}
}
