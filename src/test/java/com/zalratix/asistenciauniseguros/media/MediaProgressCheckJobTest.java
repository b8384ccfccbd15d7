package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media upload's progress check: the line drops after the server stored the user photo, so the upload's answer (154) never
 * comes and the row stays sent-unconfirmed (2). After its 60-second wait the worker asks the server about the file
 * (1BFB1B69, 195); the server holds both sizes of the photo, so the app marks it sent (1) without sending it again.
 * This test waits a little over a minute of real time.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaProgressCheckJobTest
{
	private AppRun app;

	private final UploadSteps.Heard listener = new UploadSteps.Heard();

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void anUploadWhoseAnswerIsLostIsConfirmedByTheProgressCheck() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int photo = UploadSteps.queueUserPhoto("user_photo_030326_131313.jpeg");
		int clientId = app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getInt("clientId");
		app.centre("action=dropUpload");

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(app.waitFor(() -> listener.heard.contains("ERROR_OCCURED"), 10000));
		assertTrue(app.server.holds().get("media").toString().contains(clientId + "/" + photo + "/1"));
		assertTrue(db.hasMediaFileSended() && !db.hasMediaFileToSend());

		assertTrue(app.waitFor(() -> listener.heard.contains("sent:" + photo), 80000));
		assertTrue(!db.hasMediaFileSended() && !db.hasMediaFileToSend());
	}
}
