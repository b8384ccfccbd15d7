/*
 * Covers the code screen reached through PhoneFlow: a registered phone logging in and staying
 * logged in across a restart, refused codes, an unregistered phone sent to the data search, new
 * codes from Resend and Call me, and the send limit. Codes are read back from the test server with
 * smsCode, so a test can compare the pending code before and after each action.
 */
package com.zalratix.asistenciauniseguros.chat;

import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.onForm;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.shows;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.smsCode;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.toCodeScreen;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.toast;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.typeAndPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.network.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/** The code screen, its checks and routes, resend and call me, and the login it ends in. */
@RunWith(RobolectricTestRunner.class)
public class TokenValidationJobTest
{
	private AppRun app;

	@After
	public void stop()
	{
		if (app != null)
		{
			app.stop();
		}
	}

	@Test
	public void registeredPhoneLogsInAndStaysLoggedIn() throws Exception
	{
		// startLoggedIn validates AppRun.PHONE, which the server stores with the 1809 prefix; the
		// app must hold that client's id and active hash.
		app = AppRun.startLoggedIn();
		JSONObject client = PhoneFlow.serverClient(app, "1809" + AppRun.PHONE);
		assertEquals("GuiMain", app.formName());
		assertEquals(String.valueOf(client.getInt("clientId")), Utils.getClientId());
		assertEquals(client.getString("activeHash"), Utils.getClientHashId());

		// restart gives a new run, so app is reassigned and tear-down stops the new one.
		app = app.restart();
		app.settle(1500);
		assertEquals("the next start goes straight to the main screen", "GuiMain", app.formName());
	}

	@Test
	public void wrongCodesAreRefused() throws Exception
	{
		app = AppRun.start();
		PhoneFlow.registeredClient(app, "5557777", "Rosa", "rosa@example.com", "00122222222");
		toCodeScreen(app, "5557777");
		String code = smsCode(app, "5557777");

		typeAndPress(app, "12a4", "CONTINUE");
		assertTrue("not only digits", toast(app, "Invalid code"));
		// A six-digit code sure to differ from the real one, so the refusal comes from the server
		// and not from the local digits check.
		typeAndPress(app, code.equals("000000") ? "111111" : "000000", "CONTINUE");
		assertTrue("the server's wrong-code answer (60015)", toast(app, "Invalid code"));
		assertEquals("GuiTokenValidation", app.formName());
		assertEquals("0", Utils.getClientId());
		assertEquals("the code is still pending", code, smsCode(app, "5557777"));
	}

	@Test
	public void unregisteredPhoneIsAskedForItsData() throws Exception
	{
		app = AppRun.start();
		toCodeScreen(app, "5558888");
		typeAndPress(app, smsCode(app, "5558888"), "CONTINUE");
		assertTrue(onForm(app, "GuiFindUserByDataProvided"));
		assertEquals("0", Utils.getClientId());
	}

	@Test
	public void resendAndCallMeSendANewCode() throws Exception
	{
		app = AppRun.start();
		toCodeScreen(app, "5556666");
		String first = smsCode(app, "5556666");

		UiProbe.press("Resend");
		assertTrue(shows(app, "Code sent"));
		String second = smsCode(app, "5556666");
		assertNotEquals(first, second);
		// Each message is a dialog that must be closed with YES before the next button can be
		// pressed.
		PhoneFlow.pressDialogYes(app);

		UiProbe.press("Call me");
		assertTrue(shows(app, "phone call"));
		assertNotEquals(second, smsCode(app, "5556666"));
		PhoneFlow.pressDialogYes(app);
		assertEquals("GuiTokenValidation", app.formName());
	}

	@Test
	public void tooManyCodesMakeTheUserWait() throws Exception
	{
		app = AppRun.start();
		toCodeScreen(app, "5555555");
		// Four resends after the code sent on reaching the screen make five codes, so the next
		// Resend must be refused and leave the last code in place.
		for (int sent = 1; sent < 5; sent++)
		{
			UiProbe.press("Resend");
			assertTrue(shows(app, "Code sent"));
			PhoneFlow.pressDialogYes(app);
		}
		String last = smsCode(app, "5555555");
		UiProbe.press("Resend");
		assertTrue("the server's too-many-sends answer (60203)", shows(app, "exhausted the number of attempts"));
		assertEquals("no sixth code", last, smsCode(app, "5555555"));
	}
}
