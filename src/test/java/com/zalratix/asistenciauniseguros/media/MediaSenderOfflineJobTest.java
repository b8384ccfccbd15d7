package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J30 without network: the upload service tells its listener ERROR_CONNECTION, keeps the photo queued and waits for
 * the network; it tells RESTABLISHED_CONNECTION once the network is back (the photo goes on the next pass).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSenderOfflineJobTest
{
	private AppRun app;

	private final List<String> heard = new ArrayList<String>();

	private final MediaSender.MediaSendListener listener = new MediaSender.MediaSendListener()
	{
		@Override public void onProgressUpdated(int progress) { }
		@Override public void onSendFinished(boolean isSent) { }
		@Override public void onMediaSent(int mediaId) { heard.add("sent:" + mediaId); }
		@Override public void onStopped() { }
		@Override public void onNoMediaLeft() { }
		@Override public void onConnectionStatus(ResultCode status) { heard.add("" + status); }
		@Override public void onProgressReceived(c_2 mediaFile) { }
	};

	@After
	public void stop()
	{
		app.stop();
	}

	/** A photo in the app's UserPhotos folder, queued as the profile screen's saveUserPhoto queues a first photo. */
	private static int queueUserPhoto(String name) throws Exception
	{
		String path = Utils.getOrCreatedFileNamePath2("UserPhotos", name);
		try (FileOutputStream out = new FileOutputStream(path.replace("file://", "")))
		{
			android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return MediaSender.countMediaFiles(new String[] { name, path, "", "0", "1", "0", "B3716977", Utils.getFileSizeText(path), "", "", "" });
	}

	private boolean waitFor(Callable<Boolean> done, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (!done.call() && System.currentTimeMillis() < end)
		{
			app.settle(100);
		}
		return done.call();
	}

	@Test
	public void withoutNetworkThePhotoWaitsAndTheListenerHearsWhenTheNetworkReturns() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int photo = queueUserPhoto("user_photo_020226_202020.jpeg");
		AppRun.setWifi(false);

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(waitFor(() -> heard.contains("ERROR_CONNECTION"), 5000));
		assertTrue(db.hasMediaFileToSend());
		assertEquals("[]", app.server.holds().get("media").toString());

		AppRun.setWifi(true);
		assertTrue(waitFor(() -> heard.contains("RESTABLISHED_CONNECTION"), 5000));
		assertTrue(!heard.contains("sent:" + photo));
	}
}
