/*
 * Drives the app through onboarding to the phone-number form with Robolectric and checks three
 * outcomes. A picked area code plus a number gets a six-digit SMS code and leads on to
 * GuiTokenValidation. Input the screen or server refuses leaves no code on the server. A number
 * already validated skips the SMS after a restart. PhoneFlow's static helpers do the pressing,
 * typing and waiting.
 */
package com.zalratix.asistenciauniseguros.chat;

import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.onForm;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.pickCountry;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.shows;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.smsCode;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.toast;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.typeAndPress;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.waitFor;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.walkOnboarding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/** The phone number screen after the onboarding, its countries list and its checks. */
@RunWith(RobolectricTestRunner.class)
public class PhoneValidationJobTest
{
	/**
	 * Null until a test starts a run; the third test replaces it with the restarted run, so stop()
	 * ends whichever run is current.
	 */
	private AppRun app;

	@After
	public void stop()
	{
		// If AppRun.start() throws, app stays null, and calling stop() would raise a
		// NullPointerException that hides the real failure.
		if (app != null)
		{
			app.stop();
		}
	}

	@Test
	public void pickedCountryAndNumberGetAnSmsCode() throws Exception
	{
		app = AppRun.start();
		walkOnboarding(app);
		assertEquals("GuiPhoneNumberValidation", app.formName());

		// The countries come from the server with their names, and their flags are downloaded in place of the placeholder
		UiProbe.press("gpnv_ta_areaCode");
		assertTrue(shows(app, "Dominican Republic"));
		// The country row is located by its dialing-code text; if the found component is not a
		// c.a.f.i, the cast fails the test.
		c.a.f.i dominican = (c.a.f.i) UiProbe.findByText("1809");
		// Polls for up to 5000 ms; on timeout the screen listing becomes the failure message.
		assertTrue(UiProbe.listing(), waitFor(app, () -> !(dominican.R8() instanceof c.a.u.y), 5000));
		UiProbe.press(dominican);
		assertTrue(onForm(app, "GuiPhoneNumberValidation"));
		assertEquals("1809", ((c.a.f.i) UiProbe.find("gpnv_ta_areaCode")).V8());

		// The code is sent to that number and the code-sent dialog leads to the code screen
		typeAndPress(app, "5551234", "CHECK");
		assertTrue(shows(app, "Code sent"));
		String message = UiProbe.textOf(UiProbe.findByText("Your number is being verified"));
		// Keeps only the digits of the dialog's first line, so a formatted number such as "+1
		// (809) 555-1234" reduces to "18095551234", proving the area code was prefixed to the
		// typed digits.
		assertEquals("the number the code went to", "18095551234", message.split("\n")[0].replaceAll("[^0-9]", ""));
		// smsCode is asked with the local digits only, not the full number.
		assertEquals(6, smsCode(app, "5551234").length());
		PhoneFlow.pressDialogYes(app);
		assertTrue(onForm(app, "GuiTokenValidation"));
	}

	@Test
	public void numbersTheScreenRefusesSendNoSms() throws Exception
	{
		app = AppRun.start();
		walkOnboarding(app);

		typeAndPress(app, "5551234", "CHECK");
		assertTrue("no area code picked", toast(app, "Select your area code"));

		pickCountry(app, "1809");
		typeAndPress(app, "555-12a4", "CHECK");
		assertTrue("not only digits", toast(app, "Invalid phone number"));
		// The server reports no code for the full number, so the malformed input never reached it.
		assertFalse(app.centre("action=sms&phone=18095551234").getBoolean("ok"));

		typeAndPress(app, "123", "CHECK");
		assertTrue("the server's invalid-number answer (60033)", toast(app, "Invalid phone number"));
		assertEquals("GuiPhoneNumberValidation", app.formName());
		assertFalse(app.centre("action=sms&phone=1809123").getBoolean("ok"));
	}

	@Test
	public void validatedNumberSkipsTheSmsNextTime() throws Exception
	{
		app = AppRun.start();
		PhoneFlow.toCodeScreen(app, "5550000");
		typeAndPress(app, smsCode(app, "5550000"), "CONTINUE");
		assertTrue(onForm(app, "GuiFindUserByDataProvided"));

		app = app.restart();
		walkOnboarding(app);
		assertTrue(UiProbe.listing(), onForm(app, "GuiFindUserByDataProvided"));
		// An empty result from smsCode in the restarted run shows that no code was issued for the
		// number.
		assertEquals("no new code was sent", "", smsCode(app, "5550000"));
	}
}
