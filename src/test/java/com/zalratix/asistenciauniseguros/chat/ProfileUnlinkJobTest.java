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
 * From the profile's security panel the user unlinks this phone (18 question, C173B5A9 to the server,
 * 21 notice); the app then stops its services, clears its database and preferences and shows GuiStart again, then the onboarding, without a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileUnlinkJobTest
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
	public void unlinkedPhoneIsWipedAndStartsOverAtOnboarding() throws Exception
	{
		app = AppRun.startLoggedIn();
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Security");
		app.settle(500);
		UiProbe.press("Unlink phone");
		app.settle(500);
		assertNotNull(UiProbe.find("Do you want to unlink your account from this phone?"));
		UiProbe.press("YES");
		app.settle(1500);
		assertNotNull(UiProbe.find("Phone unlinked successfully of your account."));
		// the server no longer holds a login for this phone
		assertTrue(app.centre("action=clients").getJSONArray("clients").getJSONObject(0).isNull("activeHash"));
		UiProbe.press("OK");
		app.settle(100);
		// without a restart: the start form, then the onboarding
		assertEquals("GuiStart", app.formName());
		assertTrue(app.waitFor(() -> "GuiWelcome".equals(app.formName()), 6000));
		assertFalse(ForceSosApp.isUserAuthenticated());
		assertEquals("", ForceSosApp.getUserData2().u("clientName", ""));
	}
}
