package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media upload without network: the upload service tells its listener ERROR_CONNECTION, keeps the photo queued and waits for
 * the network; it tells RESTABLISHED_CONNECTION once the network is back (the photo goes on the next pass).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSenderOfflineJobTest
{
	private AppRun app;

	private final UploadSteps.Heard listener = new UploadSteps.Heard();

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void withoutNetworkThePhotoWaitsAndTheListenerHearsWhenTheNetworkReturns() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int photo = UploadSteps.queueUserPhoto("user_photo_020226_202020.jpeg");
		AppRun.setWifi(false);

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(app.waitFor(() -> listener.heard.contains("ERROR_CONNECTION"), 5000));
		assertTrue(db.hasMediaFileToSend());
		assertEquals("[]", app.server.holds().get("media").toString());

		AppRun.setWifi(true);
		assertTrue(app.waitFor(() -> listener.heard.contains("RESTABLISHED_CONNECTION"), 5000));
		assertTrue(!listener.heard.contains("sent:" + photo));
	}
}
