/*
 * Drives one chat exchange through the UI and checks each step against the centre's record of the
 * event. The typed message is stored as not from the centre, the reply sent through app.centre
 * appears and gets marked read, and closing the event returns to GuiMain with status 4.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

import uiprobe.UiProbe;

/** The event's chat with the centre (sent, received, marked read, app state), then the client closes the event. */
public class ChatJobTest extends AssistanceEventSteps
{
	@Test
	public void chatWithTheCentreThenTheClientClosesTheEvent() throws Exception
	{
		startInChat();
		UiProbe.type("tfChatMessage", "Need help");
		UiProbe.press("btnSendMessage");
		app.settle(1000);
		JSONObject sent = message(event(), "Need help");
		assertFalse(sent.getBoolean("fromCentre"));
		assertEquals(1, event().getInt("appState"));

		app.centre("action=chat&eventId=" + eventId() + "&text=On+our+way");
		until(() -> UiProbe.find("On our way") != null);
		// The read flag is awaited only after the reply is on screen, so a timeout here points at
		// the read mark rather than at delivery.
		until(() -> read(message(event(), "On our way")));

		UiProbe.press("Close event");
		app.settle(300);
		UiProbe.press("YES");
		until(() -> "GuiMain".equals(app.formName()));
		assertEquals(4, event().getInt("status"));
	}
}
