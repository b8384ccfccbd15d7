/*
 * Reaches the rating screen through the shared event steps and presses Submit with nothing rated:
 * a toast refuses it and the form stays. After a rating of 4 and a comment, the server's stored
 * event must hold both, and the local database must have no agent assigned.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalratix.asistenciauniseguros.ForceSosApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import uiprobe.UiProbe;

/** The rating is refused until every provider is rated, then sent with its comment (68). */
public class RatingJobTest extends AssistanceEventSteps
{
	@Test
	public void everyProviderIsRatedBeforeTheRatingGoes() throws Exception
	{
		toRating();
		UiProbe.press("Submit");
		app.settle(50);
		assertEquals("You must set provider rating...", UiProbe.toast());
		assertEquals("GuiRatingProviders", app.formName());

		rate(4);
		UiProbe.type(UiProbe.all(c.a.u.y0.class).get(0), "Fast and kind");
		UiProbe.press("Submit");
		until(() -> "GuiMain".equals(app.formName()));
		JSONObject event = event();
		assertEquals("Fast and kind", event.getString("ratingComment"));
		// The ratings object is keyed by the agent id as text, so the first id of the agents array
		// is turned into a string.
		JSONArray rating = event.getJSONObject("ratings").getJSONArray("" + event.getJSONArray("agents").getInt(0));
		assertEquals(1, rating.getInt(1));
		assertEquals(4, rating.getInt(0));
		assertFalse(ForceSosApp.getDbHelper2("test").isThereAgentAssigned());
	}
}
