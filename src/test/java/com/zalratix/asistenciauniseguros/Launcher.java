package com.zalratix.asistenciauniseguros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The program's start (README): runs the app under Robolectric against the server stand-in and prints the form now
 * shown. Steps to take after the start come from -Dsteps, separated by ';':
 * "press:<target>", "long:<target>" (a long press), "type:<target>=<text>" (a target is a name, a text, a label before
 * its field or a UIID, "#n" picking the n-th match), "slide:<target>=<value>" (a tap where the value lies on a
 * slider), "tab:<title>", "wait:<ms>", "sms:<phone>" (the code the server
 * stand-in last sent to that phone, typed into the first editable field), "centre:<query>" (what a person at the centre
 * does, its values given plain, its answer printed), "gps:<lat>,<lng>" or "gps:off", "pick:<image file>" (answers the gallery, chooser or
 * camera) and "choose:<value>" (answers the next native picker: a date as yyyy-mm-dd, or an item's text).
 * Surefire's plain run leaves this class out (its name matches no test pattern); the README's start command names it.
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
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
			else if (step.startsWith("long:"))
			{
				UiProbe.longPress(what);
			}
			else if (step.startsWith("type:"))
			{
				UiProbe.type(what.substring(0, what.indexOf('=')), what.substring(what.indexOf('=') + 1));
			}
			else if (step.startsWith("slide:"))
			{
				UiProbe.slide(what.substring(0, what.indexOf('=')), Integer.parseInt(what.substring(what.indexOf('=') + 1)));
			}
			else if (step.startsWith("tab:"))
			{
				UiProbe.pickTab(what);
			}
			else if (step.startsWith("sms:"))
			{
				String code = app.centre("action=sms&phone=" + what).getString("code");
				for (c.a.u.y0 field : UiProbe.all(c.a.u.y0.class))
				{
					if (field.s7() && field.isEnabled())
					{
						UiProbe.type(field, code);
						break;
					}
				}
			}
			else if (step.startsWith("centre:"))
			{
				StringBuilder query = new StringBuilder();
				for (String pair : what.split("&"))
				{
					int eq = pair.indexOf('=') + 1;
					query.append(query.length() > 0 ? "&" : "").append(pair, 0, eq).append(java.net.URLEncoder.encode(pair.substring(eq), "UTF-8"));
				}
				System.out.println("== centre answers " + app.centre(query.toString()).toString(2));
			}
			else if (step.startsWith("gps:"))
			{
				String[] fix = what.split(",");
				AppRun.gps(!"off".equals(what), fix.length > 1 ? Double.parseDouble(fix[0]) : 0, fix.length > 1 ? Double.parseDouble(fix[1]) : 0);
			}
			else if (step.startsWith("pick:"))
			{
				app.pick(new java.io.File(what));
			}
			else if (step.startsWith("choose:"))
			{
				UiProbe.choose(what.matches("\\d{4}-\\d{2}-\\d{2}") ? new java.text.SimpleDateFormat("yyyy-MM-dd").parse(what) : what);
			}
			app.settle(step.startsWith("wait:") ? Long.parseLong(what) : 1500);
			System.out.println("== after " + step);
			System.out.println(UiProbe.listing());
		}
		app.stop();
	}
}
