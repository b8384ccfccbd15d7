/*
 * Runs the main screen of a logged-in user under Robolectric, one AppRun per test, driving taps
 * through UiProbe. Each outcome is checked against the current form, the app's local DbHelper and
 * the stub server's centre view of events and clients. Account states such as a contract, an
 * unlinked account or a login on another phone are set on the server before the tap that triggers
 * the check. loggedIn can swap settings in the server's seed before start, and stop ends the run
 * after each test.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.database.DbHelper;
import com.zalratix.asistenciauniseguros.localization.LocalizedTexts;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * From the main screen of a logged-in user: the services list, the subscription check before each event, the
 * SOS event, the call to the centre and the services catalogue check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest
{
	/**
	 * Set by each test and reassigned by app.restart in one of them, so stop always shuts down the
	 * run that is current.
	 */
	private AppRun app;

	@After
	public void stop()
	{
		// JUnit makes a fresh instance per test, so app is still null when loggedIn threw; the
		// check keeps a NullPointerException from being reported on top of that failure.
		if (app != null)
		{
			app.stop();
		}
	}

	@Test
	public void profileButtonOpensTheProfileWhoseSettingsBringTheNewVersionWarningBackOnTheMainScreen() throws Exception
	{
		app = loggedIn();
		assertNotNull(uiid("gm_btnEvents_1"));
		assertNotNull(uiid("gm_btnCall"));
		assertNotNull(uiid("gm_cntBgnBrand"));
		// The newer release is published first; the warning is expected only after the profile
		// round trip, on the way back to GuiMain.
		assertTrue(app.centre("action=release&versionCode=300").getBoolean("ok"));
		// Title buttons carry no text, so they are found by UIID plus the glyph their icon
		// reports.
		UiProbe.press(uiid("TitleCommand", "ue853"));
		app.settle(1500);
		assertEquals("GuiUserProfile", app.formName());
		UiProbe.press(uiid("TitleCommand", "ue5c4"));
		app.settle(1500);
		assertNotNull(UiProbe.findByText("A new version of the app is available. Please update it (2027-06-30)"));
		UiProbe.press("OK");
		app.settle(500);
		assertEquals("GuiMain", app.formName());
	}

	@Test
	public void sosTapListsTheServicesAndTheChosenOneOpensTheAssistanceChat() throws Exception
	{
		app = loggedIn();
		gps(true);
		account("contract=POL-1001");
		UiProbe.press(uiid("gm_btnEvents_1"));
		app.settle(2500);
		assertEquals("GuiServicesList", app.formName());
		// the policy's five services, downloaded again when the check (187) found the catalogue changed
		for (String name : new String[] { "Grúa", "Cambio de neumático", "Paso de corriente", "Ambulancia", "Médico a domicilio" })
		{
			assertNotNull(name, UiProbe.findByText(name));
		}
		// A non-empty icon path that names an existing file shows the icon was really downloaded,
		// not just recorded.
		DbHelper db = ForceSosApp.getDbHelper2("test");
		String icon = db.getServiceIconPath(5);
		assertTrue("icon of service 5 downloaded: " + icon, icon.length() > 0 && new File(icon).isFile());

		pressService("Médico a domicilio");
		app.settle(2000);
		assertEquals("GuiLocationConfirmation", app.formName());
		UiProbe.press("Yes");
		settleUntil(() -> "GuiChat".equals(app.formName()), 10000);
		assertEquals("GuiChat", app.formName());
		assertEquals("Médico a domicilio", UiProbe.form().getTitle());
		assertEquals(5, lastServerEvent().getInt("serviceType"));
		// The server's newest event and the local last event type must agree on the chosen
		// service.
		assertEquals(5, db.getLastEventType2());
	}

	@Test
	public void serviceWithAVehicleAsksForTheVehicleThenTheLocationAndSendsTheVehicle() throws Exception
	{
		app = loggedIn();
		gps(true);
		account("contract=POL-1001");
		// the user's car, as the profile's vehicle form keeps it
		ForceSosApp.getDbHelper2("test").insertVehicle(new String[] { "", "Toyota", "A123456", "Rojo", "2020", "Corolla", "Seguros X", "P-1", "",
				"1", "0", "", "" });
		UiProbe.press(uiid("gm_btnEvents_1"));
		app.settle(2500);
		pressService("Cambio de neumático");
		app.settle(1500);
		UiProbe.press("A123456");
		app.settle(2000);
		assertEquals("GuiLocationConfirmation", app.formName());
		UiProbe.press("Yes");
		settleUntil(() -> "GuiChat".equals(app.formName()), 10000);
		assertEquals("GuiChat", app.formName());
		JSONObject event = lastServerEvent();
		assertEquals(2, event.getInt("serviceType"));
		assertTrue(event.getJSONObject("request").getString("vehicleData").contains("A123456"));
	}

	@Test
	public void limitedServiceWithNoneLeftAsksBeforeRequestingIt() throws Exception
	{
		app = loggedIn();
		gps(true);
		// the client used the three tows of the plan through the centre's phone line
		account("use=1&times=3");
		UiProbe.press(uiid("gm_btnEvents_1"));
		app.settle(2500);
		pressService("Grúa");
		app.settle(1000);
		// With every tow used, the finished-service dialog comes before the location screen; NOT
		// keeps the list and sends no event.
		assertNotNull(UiProbe.findByText(LocalizedTexts.getFinishedServiceTitle()));
		UiProbe.press("NOT");
		app.settle(500);
		assertEquals("GuiServicesList", app.formName());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}

	@Test
	public void sosLongPressOpensTheSosEventWhichIsResumedAtTheNextStart() throws Exception
	{
		app = loggedIn();
		gps(true);
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		settleUntil(() -> "GuiChat".equals(app.formName()), 10000);
		assertEquals("GuiChat", app.formName());
		assertEquals(1, lastServerEvent().getInt("serviceType"));
		assertEquals(1, ForceSosApp.getDbHelper2("test").getLastEventType2());

		// restart returns a new AppRun, so the field is reassigned for the lambda and for stop.
		// The open event is resumed into GuiChat, and the server still lists exactly one event.
		app = app.restart();
		settleUntil(() -> "GuiChat".equals(app.formName()), 10000);
		assertEquals("GuiChat", app.formName());
		assertEquals(1, app.centre("action=events").getJSONArray("events").length());
	}

	/** An event asked for without a client hash id first swaps the push id for it (107), then goes on. */
	@Test
	public void sosWithoutAHashIdGetsItFromTheServerThenOpensTheEvent() throws Exception
	{
		app = loggedIn();
		// An empty stored hash id forces the path in which the app first gets one from the server.
		com.zalratix.asistenciauniseguros.network.Utils.saveUserHashId("");
		gps(true);
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		// the event opened on the server: its id kept, so the next test's start finds it closed there
		settleUntil(() ->
		{
			// getEventIdOnServer2 declares IOException, which a BooleanSupplier cannot throw; a
			// failure counts as not done and polling goes on.
			try
			{
				return ForceSosApp.getDbHelper2("test").getEventIdOnServer2() > 0;
			}
			catch (java.io.IOException e)
			{
				return false;
			}
		}, 10000);
		assertEquals("GuiChat", app.formName());
		// The hash the server marks active for its first client must equal the one the app saved.
		String serverHash = app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getString("activeHash");
		assertEquals(serverHash, com.zalratix.asistenciauniseguros.network.Utils.getHashId());
	}

	@Test
	public void callButtonDialsTheCentreWhenOfflineAndOpensACallEventWhenOnline() throws Exception
	{
		app = loggedIn();
		gps(true);
		// Offline, the call button starts a dial intent and stays on GuiMain; with Wi-Fi back the
		// same button opens an event of type 7.
		AppRun.setWifi(false);
		UiProbe.press(uiid("gm_btnCall"));
		app.settle(1000);
		// getNextStartedActivity consumes the intent, unlike peekNextStartedActivity used further
		// down.
		Intent call = shadowOf(app.activity.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18095550100", call.getDataString());
		assertEquals("GuiMain", app.formName());

		AppRun.setWifi(true);
		UiProbe.press(uiid("gm_btnCall"));
		settleUntil(() -> "GuiChat".equals(app.formName()), 10000);
		assertEquals("GuiChat", app.formName());
		assertEquals(7, lastServerEvent().getInt("serviceType"));
	}

	@Test
	public void sosWithTheGpsOffAsksToTurnItOnAndRequestsNothingWhenDeclined() throws Exception
	{
		app = loggedIn();
		gps(false);
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		app.settle(1000);
		assertNotNull(UiProbe.findByText(LocalizedTexts.getEnableGpsDialogText()));
		UiProbe.press("NOT");
		app.settle(500);
		assertEquals("GuiMain", app.formName());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
		// Declining leaves nothing behind, neither on the server nor in the local database.
		assertFalse(ForceSosApp.getDbHelper2("test").hasData());
	}

	@Test
	public void sosWhenTheCentreCannotBeReachedCountsDownToACallToTheCentre() throws Exception
	{
		// time5: the failed checks allowed before the user is told (1: the first)
		app = loggedIn("\"time5\": \"3\"", "\"time5\": \"1\"");
		gps(true);
		// With the stub server stopped, the app's requests fail and the countdown is driven.
		app.server.stop();
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		settleUntil(() -> UiProbe.findByText(LocalizedTexts.getDataConnectionFailedMessage()) != null, 15000);
		assertNotNull(UiProbe.findByText(LocalizedTexts.getDataConnectionFailedMessage()));
		// Right after the message no call may be started yet; the dial is expected only once the
		// countdown ends, waited for up to 20 s.
		assertNull(shadowOf(app.activity.get()).peekNextStartedActivity());
		settleUntil(() -> shadowOf(app.activity.get()).peekNextStartedActivity() != null, 20000);
		Intent call = shadowOf(app.activity.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18095550100", call.getDataString());
		assertFalse(ForceSosApp.getDbHelper2("test").hasData());
	}

	@Test
	public void expiredSubscriptionShowsTheSupportContactsAndEndsTheSession() throws Exception
	{
		app = loggedIn();
		gps(true);
		account("contract=POL-0999");
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		app.settle(3000);
		assertNotNull(UiProbe.findByText(LocalizedTexts.getExpiredSubscriptionText()));
		assertNotNull(UiProbe.findByText(LocalizedTexts.getContactUsText() + "\nsupport@assistance.example\n18095550100"));
		assertFalse(ForceSosApp.getDbHelper2("test").hasServicesToShowInList());
		UiProbe.press("OK");
		app.settle(500);
		// OK ends the session: the login-completed flag is cleared and no event was requested.
		assertFalse(ForceSosApp.isCompletedLoginRequestedStatus2());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}

	@Test
	public void unlinkedAccountWipesTheDataAndRestartsTheApp() throws Exception
	{
		app = loggedIn();
		gps(true);
		account("unlink=1");
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		app.settle(3000);
		// The unlink wipes the services and the login state and restarts the app at GuiWelcome.
		assertEquals("GuiWelcome", app.formName());
		assertFalse(ForceSosApp.getDbHelper2("test").hasServicesToShowInList());
		assertFalse(ForceSosApp.isCompletedLoginRequestedStatus2());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}

	@Test
	public void accountLoggedInOnAnotherPhoneWarnsAndKeepsTheData() throws Exception
	{
		app = loggedIn();
		gps(true);
		otherPhoneLogsIn();
		UiProbe.longPress(uiid("gm_btnEvents_1"));
		app.settle(3000);
		assertNotNull(UiProbe.findByText(LocalizedTexts.getPhoneNotLinkedMessage()));
		// Cancel keeps the services, the login flag and GuiMain; the next test presses OK instead
		// and the phone is unlinked.
		UiProbe.press("Cancel");
		app.settle(500);
		assertEquals("GuiMain", app.formName());
		assertTrue(ForceSosApp.getDbHelper2("test").hasServicesToShowInList());
		assertTrue(ForceSosApp.isCompletedLoginRequestedStatus2());
		assertEquals(0, app.centre("action=events").getJSONArray("events").length());
	}

	@Test
	public void servicesCheckOnAnAccountLoggedInElsewhereUnlinksThisPhoneWhenTheUserAgrees() throws Exception
	{
		app = loggedIn();
		gps(true);
		otherPhoneLogsIn();
		// A short tap, unlike the long press above, goes through the services list check, which
		// meets the same warning.
		UiProbe.press(uiid("gm_btnEvents_1"));
		app.settle(3000);
		assertNotNull(UiProbe.findByText(LocalizedTexts.getPhoneNotLinkedMessage()));
		UiProbe.press("OK");
		app.settle(1500);
		assertEquals("GuiWelcome", app.formName());
		assertFalse(ForceSosApp.getDbHelper2("test").hasServicesToShowInList());
		assertFalse(ForceSosApp.isCompletedLoginRequestedStatus2());
	}

	// ---- helpers -------------------------------------------------------------------------------------

	/**
	 * A logged-in user on the main screen (AppRun.startLoggedIn), against a server whose seed has the given text
	 * pairs (what, by what) replaced, e.g. one of its settings.
	 */
	private static AppRun loggedIn(String... seedEdits) throws Exception
	{
		if (seedEdits.length > 0)
		{
			String seed = Files.readString(Paths.get("stubs/backend/seed.json"));
			// Arguments are taken in pairs, so an odd last one is ignored. Each pair replaces
			// every match of its first text, applied in order on the whole seed.
			for (int i = 0; i + 1 < seedEdits.length; i += 2)
			{
				seed = seed.replace(seedEdits[i], seedEdits[i + 1]);
			}
			Path file = Files.createTempFile("seed", ".json");
			Files.writeString(file, seed);
			// The property is set only for the duration of startLoggedIn; clearing it in finally
			// keeps later runs on the default seed even when the start fails.
			System.setProperty("backend.seed", file.toString());
		}
		try
		{
			return AppRun.startLoggedIn();
		}
		finally
		{
			System.clearProperty("backend.seed");
		}
	}

	/** What the centre's staff change on the logged-in client's account (/centre?action=account). */
	private void account(String change) throws Exception
	{
		// The account's client is the first one the server lists. change is appended as raw query
		// text, so its values must already be URL-safe.
		int clientId = app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getInt("clientId");
		assertTrue(app.centre("action=account&clientId=" + clientId + "&" + change).getBoolean("ok"));
	}

	private JSONObject lastServerEvent() throws Exception
	{
		JSONArray events = app.centre("action=events").getJSONArray("events");
		// The newest event is the last in the array; an empty list makes getJSONObject(-1) throw
		// JSONException.
		return events.getJSONObject(events.length() - 1);
	}

	/** The same account logs in on another phone: that phone's login request (8B2E0944) to the server. */
	private void otherPhoneLogsIn() throws Exception
	{
		// The same user name and password with a different push id stand for a second device.
		JSONObject d = new JSONObject().put("headerRequest", new JSONObject().put("pushIdRequest", "another-phone"))
				.put("validateType", 0).put("eventType", 0).put("userName", "1809" + AppRun.PHONE)
				.put("password", "1809" + AppRun.PHONE).put("pushId", "another-phone");
		try (InputStream in = new URL(app.server.getBaseUrl() + "/post?p=8B2E0944&d=" + URLEncoder.encode(d.toString(), "UTF-8")).openStream())
		{
			// The body is read and discarded only so the request runs to completion.
			in.readAllBytes();
		}
	}

	/** A tap on a row of the services list: it lands on the row's button, layered over its texts. */
	private static void pressService(String name)
	{
		// Walks a chain starting at the matched label, checking each c.a.u.r on it for a child
		// with the row-button UIID, which gets the press. When no label matches, or the chain ends
		// without that child, the form listing goes into the exception.
		for (c.a.u.o row = UiProbe.findByText(name); row != null; row = row.X1())
		{
			if (row instanceof c.a.u.r)
			{
				for (c.a.u.o child : ((c.a.u.r) row).getChildren())
				{
					if ("gsl_bgnServiceItem".equals(child.getUIID()))
					{
						UiProbe.press(child);
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no service row " + name + ":\n" + UiProbe.listing());
	}

	/** The first button on screen with this UIID whose icon is this glyph (as the icon names itself, e.g. "ue853"). */
	private static c.a.u.o uiid(String uiid, String glyph)
	{
		for (c.a.u.o cmp : UiProbe.components())
		{
			// The icon is matched through its string form, so any icon whose text contains the
			// glyph name qualifies; the first in UiProbe's order wins.
			if (uiid.equals(cmp.getUIID()) && cmp instanceof c.a.u.h0 && String.valueOf(((c.a.u.h0) cmp).getIcon()).contains(glyph))
			{
				return cmp;
			}
		}
		throw new IllegalStateException("no " + uiid + " with " + glyph + " on screen:\n" + UiProbe.listing());
	}

	/** The first component on screen with this UIID (the main screen's buttons carry no name). */
	private static c.a.u.o uiid(String uiid)
	{
		for (c.a.u.o cmp : UiProbe.components())
		{
			// Only the UIID is compared; with several matches the first in UiProbe's order is
			// returned.
			if (uiid.equals(cmp.getUIID()))
			{
				return cmp;
			}
		}
		throw new IllegalStateException("no " + uiid + " on screen:\n" + UiProbe.listing());
	}

	/** The device's GPS on (with a fix in Santo Domingo) or off. */
	private static void gps(boolean on)
	{
		AppRun.gps(on, 18.4861, -69.9312);
	}

	private void settleUntil(BooleanSupplier done, long millis)
	{
		// Runs at most millis/100 settle steps of 100 ms, stopping early once done holds; 10000
		// gives up to 100 steps. It returns silently on timeout, so callers assert the form
		// themselves afterwards.
		for (long i = 0; i < millis / 100 && !done.getAsBoolean(); i++)
		{
			app.settle(100);
		}
	}
}
