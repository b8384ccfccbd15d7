/*
 * Runs the native interfaces against a started AppRun and reads the intents they launch back
 * through Robolectric's shadows. Each test gets a fresh app from start() and ends with stop(). The
 * tests cover which class answers each interface, Utils' device facts, calls, settings and network
 * state, the camera chooser from launch to result, and the video helper fed a registered duration
 * and frame.
 */
package com.zalratix.asistenciauniseguros.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.network.FileChooserBridge;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester;
import com.zalratix.asistenciauniseguros.network.NativeVideoHelper;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import uiprobe.UiProbe;

/** The natives/* interfaces as NativeLookup pairs them, reached from the network/* helpers on the Android host. */
@RunWith(RobolectricTestRunner.class)
public class NativeInterfacesJobTest
{
	private AppRun app;

	/**
	 * The running app's activity, read once in start(); calls that start activities for a result
	 * are checked on its shadow.
	 */
	private Activity activity;

	@Before
	public void start() throws Exception
	{
		app = AppRun.start();
		activity = app.activity.get();
	}

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void deviceFactsDialerAndSettingsGoThroughNativeCalls()
	{
		// Each line pins the concrete class handed back for one interface, so swapping an
		// implementation fails here first.
		assertEquals(NativeCallsBridge.class, c.a.t.c_2.a(NativeCalls.class).getClass());
		assertEquals(CoreBridge.class, c.a.t.c_2.a(NativeFileChooser.class).getClass());
		assertEquals(PermissionBridge.class, c.a.t.c_2.a(PermissionCalls.class).getClass());
		assertEquals(PowerManagerProxy.class, c.a.t.c_2.a(VideoNativeCalls.class).getClass());
		assertEquals(PowerManagerServiceImpl.class, c.a.t.c_2.a(PowerManagerService.class).getClass());
		assertEquals(ServiceControllerImpl.class, c.a.t.c_2.a(ServiceController.class).getClass());

		assertEquals(Build.MODEL, Utils.getDeviceModel());
		assertEquals(Build.MANUFACTURER, Utils.getDeviceManufacturer());
		// The test expects 0 on the default connection and -1 once wifi is turned off.
		assertEquals(0, Utils.getNetworkType());
		assertTrue(Utils.isNetworkAvailable());

		Utils.callToCem2(UiProbe.form(), "+34 600 111 222");
		// The call is started for a result on the activity, and the number reaches the tel: URI
		// unchanged, spaces included.
		Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:+34 600 111 222"), call.getData());

		final List<Boolean> accepted = new ArrayList<>();
		// The callback gets true, and the settings screen is started from the application, so it
		// is read from the application's shadow, not the activity's.
		Utils.openLocationSettings(accepted::add);
		assertEquals(List.of(true), accepted);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		AppRun.setWifi(false);
		assertFalse(Utils.isNetworkAvailable());
		assertEquals(-1, Utils.getNetworkType());
		// mobile data alone is a network too
		AppRun.setMobileData(true);
		assertTrue(Utils.isNetworkAvailable() && Utils.isConnected());
	}

	@Test
	public void cameraPhotoComesBackToTheChooserListener()
	{
		final List<String> picked = new ArrayList<>();
		FileChooserBridge chooser = new FileChooserBridge();
		chooser.setFileListener(new FileChooserBridge.FileChooserListener()
		{
			@Override public void onFilesSelected(String[] paths) { picked.add(paths[0]); }
			@Override public void onFilesFailed(String[] msg) { picked.add("failed:" + msg[0]); }
			@Override public void onError(String error) { picked.add("error:" + error); }
			@Override public void onResult(String fileType, NativePermissionRequester.PermissionStatus status) { }
		});
		// startChooser returns true and launches the camera with an output Uri under the provider
		// authority, package name plus .provider.
		assertTrue(chooser.startChooser());
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(activity.getPackageName() + ".provider", output.getAuthority());

		// No result data is passed: the photo is expected at the EXTRA_OUTPUT location, and only
		// one callback follows.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, picked.size());
		assertTrue(picked.get(0), picked.get(0).startsWith("file:///") && output.getPath().endsWith(picked.get(0).substring(7)));
	}

	@Test
	public void videoDurationAndFrameComeFromTheRetriever() throws Exception
	{
		File video = new File(activity.getFilesDir(), "clip.mp4");
		video.createNewFile();
		DataSource source = DataSource.toDataSource(video.getAbsolutePath());
		ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "90500");
		ShadowMediaMetadataRetriever.addFrame(source, 2000, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));

		NativeVideoHelper helper = new NativeVideoHelper();
		// 90500 ms comes back as 90 s, whole seconds with the half second dropped.
		assertEquals(90, helper.getVideoDuration3("file://" + video.getAbsolutePath()));
		String frame = helper.extractVideoFrame("file://" + video.getAbsolutePath(), 2000);
		// The frame may come back as a file: URL or a plain path; either way it must name a
		// non-empty JPEG.
		File jpeg = new File(frame.startsWith("file:") ? Uri.parse(frame).getPath() : frame);
		assertTrue(frame, jpeg.length() > 0);
	}
}
