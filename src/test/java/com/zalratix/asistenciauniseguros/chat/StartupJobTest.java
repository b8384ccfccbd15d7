package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalratix.asistenciauniseguros.AppRun;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/** J1, J2, J3, J5: the first start of a fresh install, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		app.stop();
	}

	@Test
	public void freshInstallRegistersTheDeviceAndWalksTheOnboardingToPhoneValidation() throws Exception
	{
		app = AppRun.start();
		assertEquals("GuiStart", app.formName());
		JSONArray devices = app.centre("action=devices").getJSONArray("devices");
		assertEquals(1, devices.length());
		assertEquals(android.os.Build.MODEL, devices.getJSONObject(0).getJSONObject("deviceData").getString("deviceModel"));

		app.settle(1000);
		assertEquals("GuiWelcome", app.formName());
		for (int page = 0; page < 3; page++)
		{
			UiProbe.press("Next");
			app.settle(500);
		}
		assertEquals("GuiPhoneNumberValidation", app.formName());
		// J3: the page uploaded the push id (AF8D45C8); the server knows no client yet, so it stays "not updated",
		// as MainGui reads it later.
		assertFalse(c.a.k.v.g("pushIdUpdated", true));
	}

	@Test
	public void skipOnTheFirstPageGoesStraightToPhoneValidation() throws Exception
	{
		app = AppRun.start();
		app.settle(1000);
		UiProbe.press("Skip");
		app.settle(500);
		assertEquals("GuiPhoneNumberValidation", app.formName());
	}
}
