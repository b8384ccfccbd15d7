/*
 * Opens the profile of a logged-in user and checks the accordion items, the fields loaded from the
 * server and the About screen's links. It also checks that edits in each part are saved on back
 * and reach the test server's client record with local change flags cleared. openProfile presses
 * the right toolbar button, and editProfile goes through ProfileJobTestSupport.editProfile and
 * opens one item. client() reads the server's first client; field and toolbar forward to
 * ProfileJobTestSupport.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uiprobe.UiProbe;

/**
 * The profile from the main screen of a logged-in user: the toolbar's profile button opens
 * UserProfileScreen, which loads its data from the server (46, 16, 85); edits made in edit mode are saved through the
 * 186 "save changes?" dialog and sent by one background service per changed part.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest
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
	public void profileButtonOpensTheAccordionLoadedFromTheServer() throws Exception
	{
		openProfile();
		assertEquals("GuiUserProfile", app.formName());
		List<String> items = new ArrayList<>();
		// Collects V8() of each c.a.f.i whose O1() is "gup_itemPreference", in component order;
		// List equality is order-sensitive, so a reordered accordion also fails.
		for (c.a.f.i item : UiProbe.all(c.a.f.i.class))
		{
			if ("gup_itemPreference".equals(item.O1()))
			{
				items.add(item.V8());
			}
		}
		assertEquals(List.of("Personal Information", "Medical Information", "My vehicles", "Emergency contacts", "Addresses",
				"Security", "About this app"), items);
		UiProbe.press("Personal Information");
		app.settle(500);
		// the user data (16) the server holds for the logged-in client
		assertEquals("Ana Diaz", field("Full Name").k7());
		assertEquals("ana@example.com", field("Account id").k7());
	}

	@Test
	public void aboutShowsVersionDataSecurityAndPrivacyPolicy() throws Exception
	{
		openProfile();
		UiProbe.press("About this app");
		app.settle(300);
		// Compared with the version computed at runtime rather than a fixed string.
		assertEquals(com.zalratix.asistenciauniseguros.network.Utils.getAppVersion(), field("Version").k7());
		UiProbe.press("Data security");
		app.settle(800);
		assertEquals("GuiDataSecurity", app.formName());
		// its text and policy link come from the server's texts (localizedTexts); the link opens the server's policy page
		assertFalse(((c.a.u.r) UiProbe.findByName("gw_info9")).getChildren().isEmpty());
		UiProbe.press(((c.a.u.r) UiProbe.findByName("gw_info11")).getChildren().get(0));
		app.settle(800);
		assertEquals("GuiBrowser", app.formName());
		// The browser's target is checked through the screen listing text, against the test
		// server's base URL plus "/privacy".
		assertTrue(UiProbe.listing().contains("url=" + app.server.getBaseUrl() + "/privacy"));
		// Each press of the right toolbar button goes back one form: browser, then data security,
		// then the profile.
		UiProbe.press(toolbar("East"));
		app.settle(800);
		assertEquals("GuiDataSecurity", app.formName());
		UiProbe.press(toolbar("East"));
		app.settle(800);
		assertEquals("GuiUserProfile", app.formName());
		UiProbe.press("privacy policy");
		app.settle(800);
		// the welcome screen in its policy-only mode: "Back" where onboarding has "Skip", and the policy pages p4-p7;
		// Next on the last one closes it
		assertEquals("GuiWelcome", app.formName());
		assertTrue(UiProbe.find("Back") != null && UiProbe.find("Skip") == null);
		// Four Next presses, on pages p4 to p7; the one on p7 closes the policy view and returns
		// to the profile.
		for (int page = 4; page <= 7; page++)
		{
			assertNotNull(UiProbe.findByName("p" + page));
			UiProbe.press("Next");
			app.settle(500);
		}
		assertEquals("GuiUserProfile", app.formName());
	}

	@Test
	public void personalInfoSavedOnBackReachesTheServer() throws Exception
	{
		editProfile("Personal Information");
		UiProbe.type(field("Full Name"), "Ana Maria Diaz");
		UiProbe.press(field("Gender"));
		app.settle(300);
		UiProbe.press("Female");
		app.settle(300);
		assertEquals("Female", field("Gender").k7());
		// the birth date from the phone's date picker: the field shows its year
		UiProbe.choose(new java.util.GregorianCalendar(1990, java.util.Calendar.MAY, 17).getTime());
		UiProbe.press(field("Age"));
		app.settle(300);
		assertEquals("1990", field("Age").k7());
		ProfileJobTestSupport.saveOnBack(app);
		JSONObject profile = client().getJSONObject("profile");
		assertEquals("Ana Maria Diaz", profile.getString("clientName"));
		// The server stores the gender as the code "2" after "Female" was picked.
		assertEquals("2", profile.getString("clientGender"));
		assertEquals("1990-5-17", profile.getString("clientBirthYear") + "-" + profile.getString("clientBirthMonth") + "-"
				+ profile.getString("clientBirthDay"));
		assertEquals("Ana Maria Diaz", ForceSosApp.getUserData2().u("clientName", ""));
	}

	@Test
	public void backWithoutChangesLeavesWithoutTheSaveQuestion() throws Exception
	{
		editProfile("Personal Information");
		UiProbe.press(toolbar("East"));
		app.settle(500);
		// With nothing edited, the right toolbar button leaves straight for GuiMain with no save
		// question.
		assertEquals("GuiMain", app.formName());
		assertNull(UiProbe.find("Do you want to save changes?"));
	}

	@Test
	public void medicalInfoIsSentWithThePersonalInfo() throws Exception
	{
		editProfile("Personal Information");
		UiProbe.type(field("Full Name"), "Ana Maria Diaz");
		// Switching to another accordion item keeps the typed name, and one save sends both parts.
		UiProbe.press("Medical Information");
		app.settle(300);
		UiProbe.type(field("Height (ft)"), "5");
		UiProbe.type(field("Allergies or Illness"), "Penicillin");
		ProfileJobTestSupport.saveOnBack(app);
		JSONObject profile = client().getJSONObject("profile");
		assertEquals("5", profile.optString("clientIsHeight"));
		assertEquals("Penicillin", profile.optString("clientAllergies"));
	}

	@Test
	public void homeAddressIsSentWithThePersonalInfo() throws Exception
	{
		editProfile("Personal Information");
		UiProbe.type(field("Full Name"), "Ana Maria Diaz");
		UiProbe.press("Addresses");
		app.settle(300);
		UiProbe.press(field("Home Address"));
		app.settle(500);
		assertEquals("Home location", UiProbe.form().getTitle());
		UiProbe.type(field("*City"), "Santo");
		app.settle(800);
		// the city search (0A1A9BBB) answers in a picker under the field
		UiProbe.press("Santo Domingo, Distrito Nacional, República Dominicana");
		app.settle(300);
		assertEquals("Santo Domingo", field("*City").k7());
		UiProbe.type(field("*Address"), "Avenida Churchill 101");
		UiProbe.type(field("*Phone"), "8095550111");
		// The home location form is saved through its own question first; saveOnBack then saves
		// the whole profile, so two saves happen.
		UiProbe.press(toolbar("West"));
		app.settle(500);
		assertTrue(UiProbe.find("Do you want to save changes?") != null);
		UiProbe.press("YES");
		app.settle(800);
		ProfileJobTestSupport.saveOnBack(app);
		JSONObject home = client().getJSONObject("addresses").getJSONObject("0");
		assertEquals("Avenida Churchill 101", home.getString("addressName"));
		assertEquals("8095550111", home.getString("addressPhone1"));
		assertEquals("SDQ", home.getString("addressCityCode"));
		// A cleared address flag shows that the address sync finished.
		assertFalse(ForceSosApp.getDbHelper2("test").isThereChangesInSecureLocation2());
	}

	@Test
	public void addedVehicleIsPostedAndItsChangeFlagCleared() throws Exception
	{
		editProfile("My vehicles");
		UiProbe.press("ADD VEHICLE");
		app.settle(500);
		UiProbe.type("tf_plate", "A123456");
		UiProbe.type("tf_brand", "Toyota");
		UiProbe.type("tf_model", "Corolla");
		UiProbe.type("tf_color", "Rojo");
		UiProbe.type("tf_year", "2018");
		UiProbe.press("SAVE");
		app.settle(800);
		ProfileJobTestSupport.saveOnBack(app);
		JSONObject vehicle = client().getJSONArray("vehicles").getJSONObject(0);
		assertEquals("A123456", vehicle.getString("vehiclePlate"));
		assertEquals("Corolla", vehicle.getString("vehicleModel"));
		assertFalse(ForceSosApp.getDbHelper2("test").isThereChangesInVehiclesData2());
	}

	// ---- helpers -------------------------------------------------------------------------------------

	private void openProfile() throws Exception
	{
		app = AppRun.startLoggedIn();
		app.settle(1000);
		UiProbe.press(toolbar("East"));
		app.settle(1500);
	}

	/** opens the profile, turns edit mode on (the toolbar's left button) and opens an accordion item */
	private void editProfile(String item) throws Exception
	{
		app = AppRun.startLoggedIn();
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press(item);
		app.settle(500);
	}

	private JSONObject client() throws Exception
	{
		// Reads only the first client; each test expects the server to hold the logged-in user
		// alone.
		return app.centre("action=clients").getJSONArray("clients").getJSONObject(0);
	}

	/**
	 * Thin delegate kept so tests can write field(...) directly.
	 */
	private static c.a.u.y0 field(String label)
	{
		return ProfileJobTestSupport.field(label);
	}

	private static c.a.u.o toolbar(String side)
	{
		return ProfileJobTestSupport.toolbar(side);
	}
}
