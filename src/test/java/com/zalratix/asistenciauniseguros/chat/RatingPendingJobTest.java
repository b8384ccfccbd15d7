/*
 * Rates and comments as in the sent case, then cuts the simulated Wi-Fi and stops the test server
 * before Submit; the app still returns to GuiMain, and exactly one rating must be waiting in the
 * pending table.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import org.junit.Test;

import uiprobe.UiProbe;

/** A rating that cannot be sent is kept (RatingPending) for the retry. */
public class RatingPendingJobTest extends AssistanceEventSteps
{
	@Test
	public void ratingThatCannotBeSentIsKeptForLater() throws Exception
	{
		toRating();
		rate(4);
		UiProbe.type(UiProbe.all(c.a.u.y0.class).get(0), "It's fine");
		AppRun.setWifi(false);
		app.server.stop();
		UiProbe.press("Submit");
		until(() -> "GuiMain".equals(app.formName()));
		assertEquals(1, ForceSosApp.getDbHelper2("test").getAllPendingRatings2().size());
	}
}
