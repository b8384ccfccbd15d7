package com.zalratix.asistenciauniseguros.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.network.NativePermissionRequester.PermissionStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Permissions through NativePermissionRequester and NativeCalls on Android, as the profile asks for contacts and the
 * location screen for the position: a first ask only reports the permission missing, a forced ask shows the
 * system's prompt whose answer comes back, a second forced ask after a denial is left to the app's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NativePermissionRequesterTest
{
	private AppRun app;

	private final List<String> heard = new ArrayList<>();

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void contactsAskedDeniedThenLeftToTheAppAndLocationGranted() throws Exception
	{
		app = AppRun.start();
		String contacts = Manifest.permission.READ_CONTACTS;
		String location = Manifest.permission.ACCESS_FINE_LOCATION;

		assertEquals(List.of(contacts + ":NOTIFICATION_ACCESS"), ask(contacts, false, null));
		assertEquals(List.of(contacts + ":NOT_GRANTED"), ask(contacts, true, false));
		assertEquals(List.of(contacts + ":REQUESTING"), ask(contacts, true, null));
		assertEquals(List.of(location + ":GRANTED"), ask(location, true, true));
		// once granted, no prompt
		assertEquals(List.of(location + ":GRANTED"), ask(location, false, null));
	}

	/** asks as the screens do; answer: the user's choice on the system's prompt, null when no prompt is expected */
	private List<String> ask(final String permission, boolean force, final Boolean answer) throws Exception
	{
		heard.clear();
		NativePermissionRequester requester = new NativePermissionRequester();
		requester.setStatusListener(new NativePermissionRequester.PermissionStatusListener()
		{
			@Override
			public void onNativePermissionStatus(NativePermissionRequester request, String p, PermissionStatus status)
			{
			}

			@Override
			public void onPermissionStatus(String p, PermissionStatus status)
			{
				heard.add(p + ":" + status);
			}
		});
		final Activity activity = app.activity.get();
		if (answer != null)
		{
			new Thread(() -> answer(activity, permission, answer)).start();
		}
		requester.requestNativePermission2(permission, force);
		app.settle(200);
		return new ArrayList<>(heard);
	}

	/** the system's permission screen: once the app's request shows it, the user's choice comes back as Android delivers it */
	static void answer(Activity activity, String permission, boolean grant)
	{
		ShadowActivity.IntentForResult prompt = null;
		for (int i = 0; i < 100 && prompt == null; i++)
		{
			sleep(50);
			prompt = shadowOf(activity).getNextStartedActivityForResult();
		}
		if (grant)
		{
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		}
		Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { permission })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
						new int[] { grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, result);
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
