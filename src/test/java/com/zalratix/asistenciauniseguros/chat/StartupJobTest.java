package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/** The first start of a fresh install, from the launcher. */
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
		// p1-p3, then the policy pages p4-p7, added from the texts the registration's settings carried (localizedTexts)
		for (int page = 1; page < 7; page++)
		{
			assertNotNull(UiProbe.findByName("p" + page));
			if (page == 4)
			{
				assertNotNull(LocalizedTexts.fromDbServer("gw_info5", null));
				assertEquals(LocalizedTexts.fromDbServer("gw_info5", null), words("gw_info5"));
			}
			UiProbe.press("Next");
			app.settle(500);
		}
		assertNotNull(UiProbe.findByName("p7"));
		// the policy link opens the server's policy page in a BrowserView; its back returns to the last page
		UiProbe.press(((c.a.u.r) UiProbe.findByName("gw_info10")).getChildren().get(0));
		app.settle(500);
		assertEquals("GuiBrowser", app.formName());
		assertTrue(UiProbe.listing().contains("url=" + app.server.getBaseUrl() + "/privacy"));
		UiProbe.press(ProfileJobTestSupport.toolbar("East"));
		app.settle(500);
		assertNotNull(UiProbe.findByName("p7"));
		UiProbe.press("I agree");
		app.settle(500);
		assertEquals("GuiPhoneNumberValidation", app.formName());
		// The page uploaded the push id (AF8D45C8); the server knows no client yet, so it stays "not updated",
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

	/** the text a RichTextView on screen shows: its words joined */
	private static String words(String name)
	{
		StringBuilder text = new StringBuilder();
		for (c.a.u.o word : ((c.a.u.r) UiProbe.findByName(name)).getChildren())
		{
			text.append(text.length() > 0 ? " " : "").append(UiProbe.textOf(word));
		}
		return text.toString();
	}
}
