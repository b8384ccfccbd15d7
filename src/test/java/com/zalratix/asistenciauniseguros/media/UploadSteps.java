package com.zalratix.asistenciauniseguros.media;

import b.a.a.a.c_2;

import com.zalratix.asistenciauniseguros.network.ServiceListener.ResultCode;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the media upload tests share: the user photo queued as the profile queues it, and a listener that notes what it hears. */
final class UploadSteps
{
	private UploadSteps()
	{
	}

	/** A photo in the app's UserPhotos folder, queued as the profile screen's saveUserPhoto queues a first photo. */
	static int queueUserPhoto(String name) throws Exception
	{
		String path = Utils.getOrCreatedFileNamePath2("UserPhotos", name);
		try (FileOutputStream out = new FileOutputStream(path.replace("file://", "")))
		{
			android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return MediaSender.countMediaFiles(new String[] { name, path, "", "0", "1", "0", "B3716977", Utils.getFileSizeText(path), "", "", "" });
	}

	/** The upload service's listener: "sent:<mediaId>" for each file sent, and each connection status by name. */
	static final class Heard implements MediaSender.MediaSendListener
	{
		final List<String> heard = new CopyOnWriteArrayList<String>();

		@Override public void onProgressUpdated(int progress) { }
		@Override public void onSendFinished(boolean isSent) { }
		@Override public void onMediaSent(int mediaId) { heard.add("sent:" + mediaId); }
		@Override public void onStopped() { }
		@Override public void onNoMediaLeft() { }
		@Override public void onConnectionStatus(ResultCode status) { heard.add("" + status); }
		@Override public void onProgressReceived(c_2 mediaFile) { }
	}
}
