package com.zalratix.asistenciauniseguros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The program's start (README): runs the app under Robolectric against the server stand-in and prints the form now
 * shown. Steps to take after the start come from -Dsteps, separated by ';': "press:<name or text>",
 * "type:<name or text>=<text>", "tab:<title>", "wait:<ms>". Surefire's plain run leaves this class out (its name
 * matches no test pattern); the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void run() throws Exception
	{
		// The person at the launcher has granted what the app asks for: nobody answers a permission prompt here.
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
				android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_MEDIA_IMAGES);
		AppRun app = AppRun.start();
		System.out.println(UiProbe.listing());
		app.settle(1500);
		System.out.println("== after the splash");
		System.out.println(UiProbe.listing());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";"))
		{
			if (step.isEmpty())
			{
				continue;
			}
			String what = step.substring(step.indexOf(':') + 1);
			if (step.startsWith("press:"))
			{
				UiProbe.press(what);
			}
			else if (step.startsWith("type:"))
			{
				UiProbe.type(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
			}
			else if (step.startsWith("tab:"))
			{
				UiProbe.pickTab(what);
			}
			app.settle(step.startsWith("wait:") ? Long.parseLong(what) : 1500);
			System.out.println("== after " + step);
			System.out.println(UiProbe.listing());
		}
		app.stop();
	}
}
