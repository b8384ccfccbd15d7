package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import uiprobe.UiProbe;

/**
 * A rating the rating screen could not send is kept in RatingPending; back on the main screen, applySettings starts
 * AgentRatingService, which sends it again every timeToSendRating seconds (24D01B56, 68) until the server answers
 * status 1, then deletes the row. The server here asks for a round every second.
 */
public class AgentRatingRetryJobTest extends AssistanceEventSteps
{
	@Test
	public void aKeptRatingIsSentAgainOnceTheServerAnswersAndThenDeleted() throws Exception
	{
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")
				.replace("\"timeToSendRating\": \"60\"", "\"timeToSendRating\": \"1\"");
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.getBytes("UTF-8"));
		System.setProperty("backend.seed", file.toString());
		try
		{
			toRating();
		}
		finally
		{
			System.clearProperty("backend.seed");
		}
		rate(5);
		int port = app.server.getPort();
		app.server.stop();
		UiProbe.press("Submit");
		until(() -> "GuiMain".equals(app.formName()));
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		app.settle(2500);
		assertEquals(1, db.getAllPendingRatings2().size());
		assertEquals(0, app.server.holds().get("ratings"));

		app.server.start(port);
		until(() -> !db.hasRatingPending());
		assertEquals(1, app.server.holds().get("ratings"));
	}
}
