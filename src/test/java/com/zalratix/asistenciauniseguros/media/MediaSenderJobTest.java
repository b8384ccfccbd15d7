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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J30: the media upload service the profile screen starts on save (ForceSosApp.startMediaUploadService) posts every
 * unsent MediaFiles row under its process id (here the user photo, B3716977) to the upload address as a multipart form,
 * and marks it sent once the server answers status 1 (154).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSenderJobTest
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

	private JSONObject client() throws Exception
	{
		return app.centre("action=clients").getJSONArray("clients").getJSONObject(0);
	}

	@Test
	public void theUserPhotoIsUploadedUnderItsProcessIdAndMarkedSent() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		int photo = queueUserPhoto("user_photo_010126_101010.jpeg");

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(waitFor(() -> heard.contains("sent:" + photo), 8000));
		assertTrue(!db.hasMediaFileToSend());
		assertTrue(app.server.holds().get("media").toString().contains(client().getInt("clientId") + "/" + photo + "/1"));
		assertEquals("user_photo_010126_101010.jpeg", client().getJSONObject("profile").getString("clientPhotoName"));
	}
}
