/*
 * Picks a workshop as destination and checks the map and form before the request: the DESTINATION
 * marker position, a drawn route and the prefilled name. Continue then leads to CONFIRM YOUR
 * LOCATION, and REQUEST SERVICE opens GuiChat with service type 1.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uiprobe.UiProbe;

/** The destination picked from the workshops list (58C43E7D), its marker and route, then the origin confirmed and the service requested. */
public class DestinationJobTest extends AssistanceEventSteps
{
	@Test
	public void workshopPickedAsDestinationThenTheServiceIsRequested() throws Exception
	{
		toWorkshopDestination();
		c.a.i.p.i destination = marker("DESTINATION");
		assertEquals(18.472, destination.getLocation().d(), 1e-6);
		assertEquals(-69.939, destination.getLocation().e(), 1e-6);
		// Any map object with a non-null path counts as the route, whatever its shape or position.
		assertTrue("the route is drawn", map().getMapObjects().stream().anyMatch(o -> o.getPath() != null));
		assertEquals("Taller Central", destinationFields().get(0).k7());

		UiProbe.press("Continue");
		app.settle(500);
		assertEquals("CONFIRM YOUR LOCATION", UiProbe.form().getTitle());
		UiProbe.press("REQUEST SERVICE");
		until(() -> "GuiChat".equals(app.formName()));
		assertEquals(1, event().getInt("serviceType"));
	}
}
