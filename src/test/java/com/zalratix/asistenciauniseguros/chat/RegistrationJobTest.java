/*
 * Walks phone numbers through the code screen into the registration branches and checks, through
 * Utils.getClientId, which client the app ends logged in as, "0" where none. toContractDialog
 * stops at the contract-number question, toFindUserScreen at the data search and toNewUserScreen
 * at the new-user form. Each test builds its server state with PhoneFlow first.
 */
package com.zalratix.asistenciauniseguros.chat;

import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.fill;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.joinContract;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.onForm;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.pressDialogYes;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.shows;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.smsCode;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.toCodeScreen;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.toast;
import static com.zalratix.asistenciauniseguros.chat.PhoneFlow.typeAndPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;
import com.zalratix.asistenciauniseguros.network.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/** The contract number check, the search of a user by personal data and the new user form. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest
{
	/**
	 * Null until a test starts the app, which is why stop() checks it before stopping.
	 */
	private AppRun app;

	@After
	public void stop()
	{
		if (app != null)
		{
			app.stop();
		}
	}

	/** A phone whose contract has another member: after the code the app asks for the contract number. */
	private void toContractDialog() throws Exception
	{
		app = AppRun.start();
		joinContract(app, "5551111", "POL-1001");
		joinContract(app, "5552222", "POL-1001");
		toCodeScreen(app, "5551111");
		typeAndPress(app, smsCode(app, "5551111"), "CONTINUE");
		assertTrue(shows(app, "insurance policy number"));
	}

	/** An unregistered phone after its code: the find-user-by-data screen. */
	private void toFindUserScreen(String number) throws Exception
	{
		toCodeScreen(app, number);
		typeAndPress(app, smsCode(app, number), "CONTINUE");
		assertTrue(onForm(app, "GuiFindUserByDataProvided"));
	}

	/** An unregistered phone whose data nobody has: find-user screen, "NOT" to the contract question, the new user form. */
	private void toNewUserScreen(String number) throws Exception
	{
		toFindUserScreen(number);
		// Data matching no registered client leads to the contract question, and NOT skips it to
		// GuiNewUser.
		fill("Marta", "Ruiz", "00144444444", "marta@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(shows(app, "Do you know your service contract number?"));
		UiProbe.press("NOT");
		assertTrue(onForm(app, "GuiNewUser"));
	}

	@Test
	public void rightContractNumberLogsIn() throws Exception
	{
		toContractDialog();
		fill("POL-1001");
		UiProbe.press("Continue");
		assertTrue(onForm(app, "GuiMain"));
		// The login must be the server's client for the first joined phone, which the server keeps
		// with the 1809 prefix.
		assertEquals(String.valueOf(PhoneFlow.serverClient(app, "18095551111").getInt("clientId")), Utils.getClientId());
	}

	@Test
	public void wrongContractNumberTwiceRetriedLeadsToNewUser() throws Exception
	{
		toContractDialog();
		// Each of two wrong numbers gets an error dialog and, after YES, the question again; the
		// third wrong entry goes to the new-user form with no client id.
		for (int attempt = 0; attempt < 2; attempt++)
		{
			fill("POL-9999");
			UiProbe.press("Continue");
			assertTrue(shows(app, "Invalid insurance policy number"));
			pressDialogYes(app);
			assertTrue("asked again", shows(app, "insurance policy number"));
		}
		fill("POL-9999");
		UiProbe.press("Continue");
		assertTrue(onForm(app, "GuiNewUser"));
		assertEquals("0", Utils.getClientId());
	}

	@Test
	public void fullContractShowsTheUserLimit() throws Exception
	{
		toContractDialog();
		// A third phone joins POL-1002 only now; entering that contract shows a message with a
		// phone number and leaves no login.
		joinContract(app, "5554444", "POL-1002");
		fill("POL-1002");
		UiProbe.press("Continue");
		assertTrue(shows(app, "18095550100"));
		assertEquals("0", Utils.getClientId());
	}

	@Test
	public void userFoundByDataLogsInAsThatUser() throws Exception
	{
		app = AppRun.start();
		PhoneFlow.registeredClient(app, "5559999", "Luis", "luis@example.com", "00133333333");
		toFindUserScreen("5553333");

		// A missing first name, then a malformed e-mail, are each refused by toast while the form
		// stays put.
		fill(null, "Gomez", "00133333333", "luis@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(toast(app, "Full name"));
		fill("Luis", null, null, "luis@example");
		UiProbe.press("CONTINUE");
		assertTrue(toast(app, "Invalid email"));
		assertEquals("GuiFindUserByDataProvided", app.formName());

		// With the e-mail corrected the data match the client of 5559999, so the app logs in as
		// that client, not as the phone typed.
		fill(null, null, null, "luis@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(onForm(app, "GuiMain"));
		assertEquals(String.valueOf(PhoneFlow.serverClient(app, "18095559999").getInt("clientId")), Utils.getClientId());
	}

	@Test
	public void userFoundOnAContractWithRoomIsAskedForTheContract() throws Exception
	{
		app = AppRun.start();
		joinContract(app, "5559999", "POL-1001");
		toFindUserScreen("5553333");
		// The fifth value is the contract member's phone; the empty id number is refused first,
		// and once filled the app asks for the contract number instead of logging in.
		fill("Luis", "Gomez", "", "luis@example.com", "18095559999");
		UiProbe.press("CONTINUE");
		assertTrue(toast(app, "Id number"));
		fill(null, null, "00133333333");
		UiProbe.press("CONTINUE");
		assertTrue(shows(app, "Please, insert the service contract number"));
	}

	@Test
	public void unknownUserRegistersAsNewUser() throws Exception
	{
		app = AppRun.start();
		PhoneFlow.registeredClient(app, "5559999", "Luis", "luis@example.com", "00133333333");
		toNewUserScreen("5553333");

		// The empty last name is refused first, then an e-mail already used by Luis is refused by
		// the server; only a free e-mail creates the client.
		fill("Marta", "", "00144444444", "luis@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(toast(app, "Last name"));
		fill(null, "Ruiz");
		UiProbe.press("CONTINUE");
		assertTrue("the e-mail of another client (status 4)", toast(app, "Email not available"));
		assertEquals("GuiNewUser", app.formName());

		fill(null, null, null, "marta@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(onForm(app, "GuiMain"));
		JSONObject marta = PhoneFlow.serverClient(app, "18095553333");
		assertEquals("Marta Ruiz", marta.getJSONObject("profile").getString("clientName"));
		assertEquals(String.valueOf(marta.getInt("clientId")), Utils.getClientId());
	}

	@Test
	public void newUserRefusalsOfTheFormAndTheServer() throws Exception
	{
		app = AppRun.start();
		toNewUserScreen("5553333");
		fill(null, null, null, "marta@");
		UiProbe.press("CONTINUE");
		assertTrue(toast(app, "Invalid email"));

		// meanwhile the phone got a client of its own, logged in on another phone: the account is active (status 5)
		PhoneFlow.registeredClient(app, "5553333", "Otro", "otro@example.com", "00166666666");
		// Logging that client in through the raw request makes its account active elsewhere, so
		// the next attempt ends in an alert with no login.
		PhoneFlow.serverRequest(app, "8B2E0944", "{\"headerRequest\":{},\"userName\":\"18095553333\",\"password\":\"18095553333\"}");
		fill(null, null, null, "marta@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(shows(app, LocalizedTexts.getAlertTitle()));
		assertEquals("0", Utils.getClientId());
	}

	@Test
	public void newUserWithAKnownIdNumberLogsInAsItsOwner() throws Exception
	{
		app = AppRun.start();
		PhoneFlow.registeredClient(app, "5559999", "Luis", "luis@example.com", "00133333333");
		toNewUserScreen("5553333");
		// An id number already held by Luis makes the new-user form log in as his client instead
		// of creating one for 5553333.
		fill(null, null, "00133333333", "marta@example.com");
		UiProbe.press("CONTINUE");
		assertTrue(onForm(app, "GuiMain"));
		assertEquals(String.valueOf(PhoneFlow.serverClient(app, "18095559999").getInt("clientId")), Utils.getClientId());
	}
}
