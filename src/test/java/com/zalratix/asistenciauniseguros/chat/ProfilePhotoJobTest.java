package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uiprobe.UiProbe;

/**
 * On Android: in edit mode the user photo's "From gallery" asks for READ_EXTERNAL_STORAGE (granted), opens the
 * system picker, and the picked media-store photo becomes the new user photo; saving queues it under B3716977 and the
 * media upload service sends it to the server. "From camera" asks WRITE_EXTERNAL_STORAGE then CAMERA (both granted),
 * opens the camera app and its shot, moved out of the capture file, becomes the new user photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoJobTest
{
	private AppRun app;

	@After
	public void tearDown()
	{
		if (app != null)
		{
			app.stop();
		}
	}

	@Test
	public void galleryPhotoIsStoredAndUploadedOnSave() throws Exception
	{
		Activity activity = choosePhotoFrom("From gallery", Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// the user picks a photo of the device's media store
		byte[] photo = jpeg();
		File picked = new File(activity.getCacheDir(), "42.jpeg");
		Files.write(picked.toPath(), photo);
		app.pick(picked);
		app.settle(500);
		File shown = new File(RuntimeEnvironment.getApplication().getFilesDir(), "UserPhotos/new_user_photo.jpeg");
		assertArrayEquals(photo, Files.readAllBytes(shown.toPath()));

		UiProbe.press(ProfileJobTestSupport.toolbar("East"));
		app.settle(500);
		UiProbe.press("YES");
		app.settle(3000);
		assertEquals("GuiMain", app.formName());
		b.a.a.a.c_2 queued = ForceSosApp.getDbHelper2("test").getMediaFileByMediaType(1).b(0);
		assertEquals("B3716977", queued.u("mediaFileProcessId", ""));
		String name = queued.u("mediaFileName", "");
		assertTrue(name, name.startsWith("user_photo_"));
		JSONObject client = app.centre("action=clients").getJSONArray("clients").getJSONObject(0);
		assertEquals(name, client.getJSONObject("profile").getString("clientPhotoName"));
		assertTrue(app.server.holds().get("media").toString().contains(client.getInt("clientId") + "/" + queued.u("mediaFileId", "") + "/1"));
	}

	@Test
	public void cameraShotBecomesTheUserPhoto() throws Exception
	{
		Activity activity = choosePhotoFrom("From camera", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera app writes its shot into the file the app asked for
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File shot = new File(new File(new File(activity.getCacheDir(), "intent_files"), "" + activity.getTitle()), output.getLastPathSegment());
		byte[] photo = jpeg();
		Files.write(shot.toPath(), photo);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		app.settle(500);
		File shown = new File(activity.getFilesDir(), "UserPhotos/new_user_photo.jpeg");
		assertArrayEquals(photo, Files.readAllBytes(shown.toPath()));
		assertFalse(shot.exists());
	}

	/** Logged in, opens the profile in edit mode and picks the given source of the photo's dialog. */
	private Activity choosePhotoFrom(String source, String... granted) throws Exception
	{
		app = AppRun.startLoggedIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Do click to change photo");
		app.settle(500);
		UiProbe.press(source);
		app.settle(500);
		return app.activity.get();
	}

	private static byte[] jpeg()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
