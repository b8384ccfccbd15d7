package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media upload service the profile screen starts on save (ForceSosApp.startMediaUploadService) posts every
 * unsent MediaFiles row under its process id (here the user photo, B3716977) to the upload address as a multipart form,
 * and marks it sent once the server answers status 1 (154).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSenderJobTest
{
	private AppRun app;

	private final UploadSteps.Heard listener = new UploadSteps.Heard();

	@After
	public void stop()
	{
		app.stop();
	}

	private JSONObject client() throws Exception
	{
		return app.centre("action=clients").getJSONArray("clients").getJSONObject(0);
	}

	@Test
	public void theUserPhotoIsUploadedUnderItsProcessIdAndMarkedSent() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int photo = UploadSteps.queueUserPhoto("user_photo_010126_101010.jpeg");

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(app.waitFor(() -> listener.heard.contains("sent:" + photo), 8000));
		assertTrue(!db.hasMediaFileToSend());
		assertTrue(app.server.holds().get("media").toString().contains(client().getInt("clientId") + "/" + photo + "/1"));
		assertEquals("user_photo_010126_101010.jpeg", client().getJSONObject("profile").getString("clientPhotoName"));
	}
}
