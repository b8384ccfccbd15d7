/*
 * Exercises the profile's emergency contacts against the test server. One contact is picked from a
 * stub address-book provider. One is deleted by long press while the server is down, and the
 * deletion goes through once the server returns. Eleven are inserted straight into the local
 * database and synced by the contacts service. Each test ends by reading the server's client
 * record and the local change flags.
 */
package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zalratix.asistenciauniseguros.AppRun;
import com.zalratix.asistenciauniseguros.ForceSosApp;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uiprobe.UiProbe;

/**
 * Emergency contacts picked from the phone's address book (READ_CONTACTS granted; the address book is a
 * content provider on ContactsContract's authority) or deleted with a long press (90), then sent in batches by
 * SendUserContactsService (7D4EAE54, event 153) when the profile is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileContactsJobTest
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

	/** The phone's address book: one contact with a mobile number. */
	public static class AddressBook extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The cursor takes the caller's projection as its columns, so each row must supply
			// exactly one value per requested column in that order; a length mismatch makes addRow
			// throw IllegalArgumentException.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Phone-number queries get the id, the number, TYPE_MOBILE and 1; every other URI gets
			// the id and display name. Both rows share id "7", so the app can join the name to the
			// number.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
			{
				cursor.addRow(new Object[] { "7", "8095550199", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, 1 });
			}
			else
			{
				cursor.addRow(new Object[] { "7", "Luis Perez" });
			}
			return cursor;
		}

		/**
		 * Writes do nothing and return null or zero; the flow under test only reads the address
		 * book.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactPickedFromThePhoneReachesTheServer() throws Exception
	{
		pickPhoneContact();
		JSONArray contacts = app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getJSONArray("contacts");
		assertEquals(1, contacts.length());
		assertEquals("Luis Perez", contacts.getJSONObject(0).getString("contactName"));
		assertEquals("8095550199", contacts.getJSONObject(0).getString("contactPhone"));
		assertFalse(ForceSosApp.getDbHelper2("test").isThereChangesInEmergencyContacts2());
	}

	@Test
	public void longPressedContactIsDeletedOnTheServerAndThePhone() throws Exception
	{
		pickPhoneContact();
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Emergency contacts");
		app.settle(500);
		UiProbe.longPress("gup_cntBgnItemEmergencyContact");
		app.settle(800);
		assertNotNull(UiProbe.find("Luis Perez"));
		UiProbe.press("YES");
		app.settle(800);
		// the server is down when the deletion is first sent: it is sent again once the server is back
		c.a.k.v.l("timeToSendGps", "1");
		// The port is kept so the server comes back at the same address the app already uses.
		int port = app.server.getPort();
		app.server.stop();
		UiProbe.press(ProfileJobTestSupport.toolbar("East"));
		app.settle(500);
		UiProbe.press("YES");
		// The first deletion send happens while the server is stopped; waitFor then polls up to
		// 10000 ms after the restart for the server's list to empty.
		app.settle(2000);
		app.server.start(port);
		assertTrue(app.waitFor(() -> app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getJSONArray("contacts").length() == 0, 10000));
		assertFalse(ForceSosApp.getDbHelper2("test").isThereEmergencyContacts());
	}

	@Test
	public void contactsBeyondOneBatchReachTheServer() throws Exception
	{
		app = AppRun.startLoggedIn();
		c.a.k.v.l("timeToSendGps", "1");
		// Inserts 11 contacts, i = 10 to 20, each with its own name, number and id (c10 to c20),
		// matching the count asserted at the end.
		for (int i = 10; i <= 20; i++)
		{
			ForceSosApp.getDbHelper2("test").insertContact(new String[] { "", "0", "Contact " + i, "80955500" + i, "", "0", "0", "", "", "c" + i, "1" });
		}
		ForceSosApp.startContactsSyncService(null);
		// Waits up to 30000 ms for the local change flag to clear before counting what the server
		// holds.
		assertTrue(app.waitFor(() -> !ForceSosApp.getDbHelper2("test").isThereChangesInEmergencyContacts2(), 30000));
		assertEquals(11, app.centre("action=clients").getJSONArray("clients").getJSONObject(0).getJSONArray("contacts").length());
	}

	/** the phone's address book holds Luis Perez; the user adds him from it in the profile and saves */
	private void pickPhoneContact() throws Exception
	{
		app = AppRun.startLoggedIn();
		// Registering the stub on ContactsContract.AUTHORITY and granting READ_CONTACTS before the
		// picker opens routes the app's contact queries to AddressBook.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		app.settle(1000);
		ProfileJobTestSupport.editProfile(app);
		UiProbe.press("Emergency contacts");
		app.settle(500);
		UiProbe.press("Add new contact");
		app.settle(1500);
		// The title count of 1 shows that the stub's single row was read.
		assertEquals("CONTACTS(1)", UiProbe.form().getTitle());
		UiProbe.press("Luis Perez");
		app.settle(1000);
		ProfileJobTestSupport.saveOnBack(app);
	}
}
