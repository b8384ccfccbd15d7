/*
 * Checks that log lines queued through ForceSosApp.insertLogEventFull are posted to the stub
 * server and then leave the local store. It also checks that a line queued while Wi-Fi is off
 * stays queued until the network is back, then goes out with the next one. Each test starts the
 * app against a copy of the stub server's seed with a one-second send interval, so several passes
 * fit inside the waits used here.
 */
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

/** The log lines the app queues in LogEventos are posted (F32DA262, 147) and deleted once the server accepts them. */
@RunWith(RobolectricTestRunner.class)
public class SendLogJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
		// System properties are JVM-wide, so clearing the seed path keeps later tests on the
		// default seed.
		System.clearProperty("backend.seed");
	}

	/** The app started against a server whose settings ask for a pass of the senders every second. */
	private static AppRun startWithFastSenders() throws Exception
	{
		// The replace changes the interval only if the seed holds that exact key and spacing;
		// otherwise the copy is the same as the original.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8")
				.replace("\"timeToSendGps\": \"30\"", "\"timeToSendGps\": \"1\"");
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.getBytes("UTF-8"));
		System.setProperty("backend.seed", file.toString());
		return AppRun.start();
	}

	@Test
	public void queuedLinesArePostedAndDeleted() throws Exception
	{
		app = startWithFastSenders();
		app.settle(1000);
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		// The baseline is taken after the first settle, so the later checks measure only the lines
		// this test adds.
		int before = (Integer) app.server.holds().get("logLines");

		ForceSosApp.insertLogEventFull("0", "0", "0", "3", "gps off", "MainGui", "checkGps");
		ForceSosApp.insertLogEventFull("0", "0", "0", "3", "no answer", "ChatScreen", "send");

		assertTrue(app.waitFor(() -> db.getQtyLogData() == 0, 8000));
		// This is a lower bound: any other line posted in the same window also raises the server's
		// count.
		assertTrue((Integer) app.server.holds().get("logLines") >= before + 2);
	}

	@Test
	public void aLineLoggedWithoutNetworkIsKeptAndGoesWithTheNextOne() throws Exception
	{
		app = startWithFastSenders();
		app.settle(1000);
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		AppRun.setWifi(false);
		// Lets passes run with the network already off before the baseline is read.
		app.settle(2500);
		int before = (Integer) app.server.holds().get("logLines");

		ForceSosApp.insertLogEventFull("0", "0", "0", "3", "gps off", "MainGui", "checkGps");
		app.settle(2500);
		// One row left and an unchanged server count show that the offline pass neither sent the
		// line nor dropped it.
		assertEquals(1, db.getQtyLogData());
		assertEquals(before, app.server.holds().get("logLines"));

		AppRun.setWifi(true);
		ForceSosApp.insertLogEventFull("0", "0", "0", "3", "gps on", "MainGui", "checkGps");
		assertTrue(app.waitFor(() -> db.getQtyLogData() == 0, 8000));
		// Exactly two more: the kept line and the new one, each counted once by the server.
		assertEquals(before + 2, app.server.holds().get("logLines"));
	}
}
