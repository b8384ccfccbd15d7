/*
 * Opens the account change form from the profile's Account id field, types one e-mail into both
 * fields and saves with the left toolbar button and YES. The test then reads the server's stored
 * client e-mail. A well-formed address changes it; a malformed address, or Wi‑Fi turned off,
 * leaves it unchanged and shows a toast. Both changeEmail overloads share one path, and the
 * one-argument form keeps Wi‑Fi on.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The profile's e-mail field opens AccountChangeGui; the new e-mail typed twice is saved through the 186
 * question and sent to the server (4D33780E, event 98), which changes the account; a malformed e-mail, or no network,
 * is refused on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountChangeJobTest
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
	public void newEmailTypedTwiceChangesTheAccount() throws Exception
	{
		changeEmail("ana.new@example.com");
		// Gives the background send time to reach the server before the record is read.
		app.settle(2000);
		assertEquals("ana.new@example.com", app.centre("action=clients").getJSONArray("clients").getJSONObject(0)
				.getJSONObject("profile").getString("clientEmail"));
		assertEquals("ana.new@example.com", ForceSosApp.getUserData2().u("clientEmail", ""));
	}

	@Test
	public void malformedEmailIsRefusedOnThePhone() throws Exception
	{
		changeEmail("ana.new@example");
		assertEquals("Invalid email", UiProbe.toast());
		// The server still holds the starting address, so the refused change never left the phone.
		assertEquals("ana@example.com", app.centre("action=clients").getJSONArray("clients").getJSONObject(0)
				.getJSONObject("profile").getString("clientEmail"));
	}

	@Test
	public void withoutNetworkTheChangeIsNotSent() throws Exception
	{
		changeEmail("ana.new@example.com", false);
		assertEquals("Internet connection it required", UiProbe.toast());
		AppRun.setWifi(true);
		assertEquals("ana@example.com", app.centre("action=clients").getJSONArray("clients").getJSONObject(0)
				.getJSONObject("profile").getString("clientEmail"));
	}

	private void changeEmail(String email) throws Exception
	{
		changeEmail(email, true);
	}

	private void changeEmail(String email, boolean wifi) throws Exception
	{
		app = AppRun.startLoggedIn();
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Personal Information");
		app.settle(500);
		UiProbe.press(ProfileJobTestSupport.field("Account id"));
		app.settle(800);
		// Confirms the Account id field really opened the change form before anything is typed
		// into it.
		assertEquals("ACCOUNT CHANGE", UiProbe.form().getTitle());
		UiProbe.type(ProfileJobTestSupport.field("*New account"), email);
		UiProbe.type(ProfileJobTestSupport.field("*Repeat new acccount"), email);
		UiProbe.press(ProfileJobTestSupport.toolbar("West"));
		app.settle(500);
		assertNotNull(UiProbe.find("Do you want to save changes?"));
		// Wi‑Fi is switched only after the form and its question were reached, so just the step
		// started by YES sees the chosen network state.
		AppRun.setWifi(wifi);
		UiProbe.press("YES");
		app.settle(150);
	}
}
