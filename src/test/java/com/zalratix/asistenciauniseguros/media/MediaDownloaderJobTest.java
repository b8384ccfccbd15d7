package com.zalratix.asistenciauniseguros.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The downloads of the images the screens show. The countries list's downloader (FLAG_COUNTRIES_IMPROVED, 189)
 * saves each country's flag during login and keeps its path in the flags' store the list reads; the profile screen's
 * downloader (USER_PHOTO, 190) fetches the photo the user's profile names when the phone lacks it, saves it under
 * UserPhotos and keeps it in MediaFiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDownloaderJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void flagsAndTheProfilesPhotoAreSavedWhereTheScreensReadThem() throws Exception
	{
		app = AppRun.startLoggedIn();
		for (String flag : new String[] { "DO_1", "US_2", "MX_3", "CO_4", "ES_5" })
		{
			assertTrue(flag, Utils.isFileExistInFileSystemStorage(MediaDownloader.getFlagIconPath(flag)));
		}

		// the user's photo is on the server (sent by the upload service) and the profile names it, but this phone lost it
		String name = "user_photo_040426_101010.jpeg";
		final File photo = new File(Utils.getOrCreatedFileNamePath2("UserPhotos", name));
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
			red.eraseColor(android.graphics.Color.RED);
			red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		final long size = photo.length();
		MediaSender.countMediaFiles(new String[] { name, photo.getPath(), "", "0", "1", "0", "B3716977", Utils.getFileSizeText(photo.getPath()), "", "", "" });
		final boolean[] sent = { false };
		ForceSosApp.startMediaUploadService(new MediaSender.MediaSendListener()
		{
			@Override public void onProgressUpdated(int progress) { }
			@Override public void onSendFinished(boolean isSent) { }
			@Override public void onMediaSent(int mediaId) { sent[0] = true; }
			@Override public void onStopped() { }
			@Override public void onNoMediaLeft() { }
			@Override public void onConnectionStatus(ResultCode status) { }
			@Override public void onProgressReceived(c_2 mediaFile) { }
		});
		assertTrue(app.waitFor(() -> sent[0], 8000));
		ForceSosApp.requestUserData(null);
		assertTrue(app.waitFor(() -> name.equals(ForceSosApp.getUserProfileDataByKey2("clientPhotoName")), 5000));
		assertTrue(photo.delete());

		for (c.a.u.o cmp : UiProbe.components())
		{
			if ("TitleCommand".equals(cmp.getUIID()) && cmp instanceof c.a.u.g && String.valueOf(((c.a.u.g) cmp).getIcon()).contains("ue853"))
			{
				UiProbe.press(cmp);
				break;
			}
		}
		assertTrue(app.waitFor(() -> photo.exists(), 8000));
		assertEquals(photo.getPath(), ForceSosApp.getDbHelper2("test").getMediaFileByMediaType(1).f(0).u("mediaFilePath", ""));
		// the saved file holds the server's picture, not a blank one of its size
		int pixel = android.graphics.BitmapFactory.decodeFile(photo.getPath()).getPixel(32, 32);
		assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 60);
	}
}
