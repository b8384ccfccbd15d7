package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The profile's "Delete account" asks, re-validates the phone by SMS (112 sent, the code typed in the
 * PreferenceDialog, 119 checked), then deletes the account on the server (01984039, event 208) and wipes the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDeleteAccountJobTest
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
	public void accountDeletedAfterTheSmsCheck() throws Exception
	{
		app = AppRun.startLoggedIn();
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Security");
		app.settle(500);
		UiProbe.press("Delete account");
		app.settle(500);
		UiProbe.press("YES");
		app.settle(2500);
		assertNotNull(UiProbe.find("Insert the code received via SMS"));
		UiProbe.type(UiProbe.all(c.a.u.z0.class).get(0), app.centre("action=sms&phone=1809" + AppRun.PHONE).getString("code"));
		UiProbe.press("Continue");
		app.settle(3000);
		assertNotNull(UiProbe.find("Your account was successfully deleted from our servers."));
		assertEquals(0, app.centre("action=clients").getJSONArray("clients").length());
		UiProbe.press("OK");
		app.settle(100);
		// without a restart: the start form, then the onboarding
		assertEquals("GuiStart", app.formName());
		assertTrue(app.waitFor(() -> "GuiWelcome".equals(app.formName()), 6000));
		assertFalse(ForceSosApp.isUserAuthenticated());
	}
}
