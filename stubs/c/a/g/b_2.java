// Stand-in for the framework's Contact (obfuscated c.a.g.b_2): a contact of the phone's address
// book, read from Android's ContactsContract by a(): id, display name and phone numbers keyed by
// type ("mobile", "home", "work", "other").
package c.a.g;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

	private final String id;
	private final String displayName;
	private String primaryPhoneNumber;
	private final Hashtable<String, String> phoneNumbers = new Hashtable<>();

	private b_2(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	/**
	 * Every contact of the address book (Display's getAllContacts hands on here); with
	 * withNumbers only those that have a phone number. Null when the address book cannot be read
	 * (no READ_CONTACTS permission).
	 */
	public static b_2[] a(boolean withNumbers) {
		ContentResolver resolver = com.codename1.impl.android.f.U7().getContentResolver();
		Map<String, b_2> contacts = new LinkedHashMap<>();
		try {
			Cursor people = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null,
					ContactsContract.Contacts.DISPLAY_NAME + " ASC");
			if (people == null) {
				return null;
			}
			try {
				while (people.moveToNext()) {
					String id = people.getString(0);
					contacts.put(id, new b_2(id, people.getString(1)));
				}
			} finally {
				people.close();
			}
			Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.IS_PRIMARY}, null, null, null);
			if (phones != null) {
				try {
					while (phones.moveToNext()) {
						b_2 contact = contacts.get(phones.getString(0));
						String number = phones.getString(1);
						if (contact == null || number == null) {
							continue;
						}
						contact.phoneNumbers.put(typeName(phones.getInt(2)), number);
						if (contact.primaryPhoneNumber == null || phones.getInt(3) != 0) {
							contact.primaryPhoneNumber = number;
						}
					}
				} finally {
					phones.close();
				}
			}
		} catch (SecurityException ex) {
			return null;
		}
		List<b_2> out = new ArrayList<>();
		for (b_2 contact : contacts.values()) {
			if (!withNumbers || !contact.phoneNumbers.isEmpty()) {
				out.add(contact);
			}
		}
		return out.toArray(new b_2[0]);
	}

	private static String typeName(int type) {
		switch (type) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				return "mobile";
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				return "home";
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
				return "work";
			default:
				return "other";
		}
	}

	/** getDisplayName() */
	public String b() {
		return displayName;
	}

	/** getId() */
	public String f() {
		return id;
	}

	/** getPhoneNumbers(): type to number */
	public Hashtable g() {
		return phoneNumbers;
	}

	/** the mobile number, null when there is none */
	public String h() {
		return phoneNumbers.get("mobile");
	}

	/** getPrimaryPhoneNumber() */
	public String i() {
		return primaryPhoneNumber;
	}
}
