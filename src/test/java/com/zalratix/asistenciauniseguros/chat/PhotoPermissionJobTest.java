package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalratix.asistenciauniseguros.AppRun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import uiprobe.UiProbe;

/**
 * On Android, as the chat's photo editor asks for storage: "add more" first reports that the
 * permission is missing (explanation dialog, PermissionDialogListener); its YES asks the system, whose
 * answer opens the document chooser (whose pick joins the editor) or shows the denial notice
 * (PermissionDeniedListener).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPermissionJobTest
{
	private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void grantedStorageOpensTheChooserAndThePickedPhotoJoinsTheEditor() throws Exception
	{
		List<Intent> started = askThroughTheExplanationDialog(true);
		assertEquals(2, started.size());
		Intent chooser = started.get(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent documents = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
		assertEquals(true, documents.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

		// the user picks a photo of the device's media store: the app copies it and the editor shows both photos
		ContentResolver resolver = app.activity.get().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "42.png");
		resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Uri picked = Uri.parse("content://media/external/images/media/42");
		shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(png()));
		Intent result = new Intent();
		result.setClipData(ClipData.newRawUri("", picked));
		shadowOf(app.activity.get()).receiveResult(chooser, Activity.RESULT_OK, result);
		app.settle(300);
		assertTrue(UiProbe.form().getTitle(), UiProbe.form().getTitle().endsWith("(2)"));
		assertEquals(2, count("gpve_btnMiniPhoto"));
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "42").length() > 0);
	}

	@Test
	public void deniedStorageShowsTheNoticeAndOpensNothing() throws Exception
	{
		assertEquals(1, askThroughTheExplanationDialog(false).size());
		assertNotNull(UiProbe.find("You must allow access in order to use this feature."));
		UiProbe.press("OK");
		app.settle(300);
		assertEquals(PhotoViewerEditor.TAG, app.formName());
	}

	/** opens the photo editor as the chat does, presses "add more", says YES, and answers the system's prompt */
	private List<Intent> askThroughTheExplanationDialog(final boolean grant) throws Exception
	{
		app = AppRun.start();
		app.settle(1000);
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
		Files.write(photo.toPath(), png());
		new PhotoViewerEditor(PhotoViewerEditor.PhotoViewerMode.EDIT, "Photos", UiProbe.form(), new String[] { "file://" + photo.getAbsolutePath() },
				null).show();
		app.settle(300);
		UiProbe.press(byUiid("gpve_iconAddMoreMedia"));
		app.settle(300);
		final Activity activity = app.activity.get();
		shadowOf(activity).getNextStartedActivity();
		// the system's permission screen: the user's choice arrives while the request waits for it
		new Thread(() -> answer(activity, grant)).start();
		UiProbe.press("YES");
		app.settle(300);
		assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		List<Intent> started = new ArrayList<>();
		for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity())
		{
			started.add(0, next);
		}
		// first the system's permission screen
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.get(0).getAction());
		return started;
	}

	/** once the system's permission screen shows, the user's choice comes back as Android delivers it */
	private static void answer(Activity activity, boolean grant)
	{
		ShadowActivity.IntentForResult prompt = null;
		for (int i = 0; i < 100 && prompt == null; i++)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				return;
			}
			prompt = shadowOf(activity).getNextStartedActivityForResult();
		}
		if (grant)
		{
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		}
		Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { STORAGE })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
						new int[] { grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, result);
	}

	private static byte[] png()
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private static int count(String uiid)
	{
		int n = 0;
		for (c.a.u.o cmp : UiProbe.components())
		{
			if (uiid.equals(cmp.getUIID()))
			{
				n++;
			}
		}
		return n;
	}

	private static c.a.u.o byUiid(String uiid)
	{
		for (c.a.u.o cmp : UiProbe.components())
		{
			if (uiid.equals(cmp.getUIID()))
			{
				return cmp;
			}
		}
		throw new IllegalStateException(uiid + " not on screen:\n" + UiProbe.listing());
	}
}
