package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The log upload with an answer that is not the server's envelope (the address answers an image): the log upload counts the batch
 * as not sent, keeps the lines and sends them on a later pass once the answer is right again.
 */
@RunWith(RobolectricTestRunner.class)
public class SendLogCorruptAnswerJobTest
{
	private AppRun app;

	private String postAddress;

	@After
	public void stop()
	{
		ForceSosApp.postRequestUrl = postAddress;
		app.stop();
		System.clearProperty("backend.seed");
	}

	@Test
	public void linesAnsweredWithACorruptAnswerAreKeptAndSentOnALaterPass() throws Exception
	{
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")
				.replace("\"timeToSendGps\": \"30\"", "\"timeToSendGps\": \"1\"");
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.getBytes("UTF-8"));
		System.setProperty("backend.seed", file.toString());
		app = AppRun.start();
		app.settle(1000);
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int before = (Integer) app.server.holds().get("logLines");

		postAddress = ForceSosApp.postRequestUrl;
		ForceSosApp.postRequestUrl = app.server.getBaseUrl() + "/flag/DO.png";
		ForceSosApp.insertLogEventFull("0", "0", "0", "3", "gps off", "MainGui", "checkGps");
		app.settle(3000);
		assertTrue(db.getQtyLogData() >= 1);
		assertEquals(before, app.server.holds().get("logLines"));

		ForceSosApp.postRequestUrl = postAddress;
		assertTrue(app.waitFor(() -> db.getQtyLogData() == 0, 8000));
		assertTrue((Integer) app.server.holds().get("logLines") >= before + 1);
	}
}
