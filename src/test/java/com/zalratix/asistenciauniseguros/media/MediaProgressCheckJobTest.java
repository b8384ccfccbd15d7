package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertTrue;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J30's progress check: the line drops after the server stored the user photo, so the upload's answer (154) never
 * comes and the row stays sent-unconfirmed (2). After its 60-second wait the worker asks the server about the file
 * (1BFB1B69, 195); the server holds both sizes of the photo, so the app marks it sent (1) without sending it again.
 * This test waits a little over a minute of real time.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaProgressCheckJobTest
{
	private AppRun app;

	private final List<String> heard = new CopyOnWriteArrayList<String>();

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
	public void anUploadWhoseAnswerIsLostIsConfirmedByTheProgressCheck() throws Exception
	{
		app = AppRun.startLoggedIn();
		final DbHelper db = ForceSosApp.getDbHelper2("test");
		String name = "user_photo_030326_131313.jpeg";
		String path = Utils.getOrCreatedFileNamePath2("UserPhotos", name);
		try (FileOutputStream out = new FileOutputStream(path.replace("file://", "")))
		{
			android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		int photo = MediaSender.countMediaFiles(new String[] { name, path, "", "0", "1", "0", "B3716977", Utils.getFileSizeText(path), "", "", "" });
		int clientId = app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getInt("clientId");
		app.centre("action=dropUpload");

		ForceSosApp.startMediaUploadService(listener);
		assertTrue(waitFor(() -> heard.contains("ERROR_OCCURED"), 10000));
		assertTrue(app.server.holds().get("media").toString().contains(clientId + "/" + photo + "/1"));
		assertTrue(db.hasMediaFileSended() && !db.hasMediaFileToSend());

		assertTrue(waitFor(() -> heard.contains("sent:" + photo), 80000));
		assertTrue(!db.hasMediaFileSended() && !db.hasMediaFileToSend());
	}
}
