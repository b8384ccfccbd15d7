/*
 * Static helpers for the app's screens and services, grouped by section: localized texts, strings
 * and phone numbers, JSON checks, ciphered request data, streams, files and images, icons and list
 * items, dialogs, toasts and notifications, map markers and routes, timers, ids and device data,
 * network and permission checks, and background watchers. Many public methods only forward to one
 * worker such as getText, icon, item, slider, scaleImage, findComponentByName,
 * handlePermissionRequest or watch, so changing a worker changes all of its forwarders. Device
 * queries first try the NativeCalls or PermissionCalls implementation and otherwise fall back to
 * the Android Context from ForceSosApp.getSharedInstance; with no Context they answer false, null,
 * -1 or a default. The only shared state is the activity counter with the Application it watches,
 * and the GLYPHS map that ToastManager reads back through glyphOf. Route lookups and watchers run
 * on their own threads and report through callbacks.
 */
package com.zalratix.asistenciauniseguros.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.chat.LocationConfirmationScreen;
import com.zalratix.asistenciauniseguros.model.provider.ProgressHolder;
import com.zalratix.asistenciauniseguros.natives.NativeCalls;
import com.zalratix.asistenciauniseguros.natives.PermissionCalls;
import com.zalratix.asistenciauniseguros.network.permissions.RequestCallback;
import com.zalratix.asistenciauniseguros.spinner.SizedRow;
import com.zalratix.asistenciauniseguros.state.ReportHolder;

/**
 * The app's static helpers: texts, client and push ids, device data, dates and timers, network
 * and permission checks (through the natives), files and images, icons, list items, dialogs and
 * toasts, maps and the ciphered encoding of the data sent to the server.
 */
public class Utils
{
	private static final String TAG = "Utils";

	/** The key text the request path ciphers with (placeholder kept as the response path names it). */
	private static final String DATA_KEY = "CHANGE_ME_3DES_KEY";

	/** What the device answers for a value it does not have. */
	private static final String NO_DATA = "NO_DATA";

	/**
	 * Keys of the stored values: client id, hash id, push id and device id go through pref and
	 * setPref, while the registered flag, native flag, native level and screen state go straight
	 * to c.a.k.v calls; the two partner keys are only read in this class.
	 */
	private static final String KEY_CLIENT_ID = "clientId";
	private static final String KEY_HASH_ID = "hashId";
	private static final String KEY_PUSH_ID = "pushId";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_APP_REGISTERED = "appRegistered";
	private static final String KEY_NATIVE_FLAG = "nativeFlag";
	private static final String KEY_NATIVE_LEVEL = "nativeLevel";
	private static final String KEY_SCREEN_STATE = "screenState";
	private static final String KEY_PARTNER_CODE = "partnerCode";
	private static final String KEY_PARTNER_NAME = "partnerName";

	/** Milliseconds between two looks of the watchers (network back, event closed, app in front). */
	private static final long WATCH_PERIOD = 1000;

	/**
	 * -1 means no start or stop has been seen since watchLifecycle registered. isMinimized treats
	 * only 0 as minimized, so -1 reads as "in the foreground".
	 */
	private static volatile int startedActivities = -1;
	/** The Application whose activities startedActivities counts (a new one, e.g. a new test's, is watched afresh). */
	private static volatile Object lifecycleWatched = null;

	/**
	 * Only static members, so no instance is ever made.
	 */
	private Utils()
	{
	}

	// ======================================================================= nested types

	public static enum CipherAlgorithm
	{
		/**
		 * encryptText, decryptText and decryptWithKey take this as a parameter; the cipher they
		 * run is DESede whatever is passed.
		 */
		_3DES
	}

	/**
	 * Layouts of formatSeconds. For 3725 seconds (1 h 2 min 5 s) they give "1h", "1h2m", "1h2m",
	 * "01:02:05" and "62:05", in declaration order.
	 */
	public static enum TimerFormat
	{
		EVERY_1S_1M_1H,
		EVERY_1S_1M15S_1H30M,
		EVERY_1S_1M_1H1M,
		NORMAL_HH_MM_SS,
		NORMAL_1M_1S
	}

	/** Date layouts of getCurrentDate3, as TimestampLog.getCurrentDate2 writes the same constants (12-hour clock). */
	public static enum DateFormat
	{
		DDMMYY_HHMMSS("ddMMyyyy_hhmmss"),
		YYYY_MM_DD_HHMMSS("yyyy-MM-dd hh:mm:ss a");

		private final String pattern;

		DateFormat(String pattern)
		{
			this.pattern = pattern;
		}

		public String getPattern()
		{
			return pattern;
		}
	}

	/** Told once the app comes back to the foreground (true) after addBooleanCallback. */
	public interface BooleanCallback
	{
		void onChanged(boolean foreground);
	}

	/** Told once the network is back after registerConnectionCallback. */
	public interface ConnectionCallback
	{
		void onComplete();
	}

	/** Told once the network is back after waitForNetwork. */
	public interface NetworkListener
	{
		void onNetworkRestored();
	}

	/** Told whether the app may show notifications after openNotificationSettings. */
	public interface NotificationStatusListener
	{
		void onResult(boolean enabled);
	}

	/** Told whether the user accepted after openLocationSettings. */
	public interface AcceptCallback
	{
		void onAccepted(boolean accepted);
	}

	/** Told whether a call was placed. */
	public interface CompleteCallback
	{
		void onComplete(boolean done);
	}

	/** Route between two points, as getMapRouteData reports it. */
	public interface ResultCallback
	{
		/**
		 * route calls the ResultCallback methods on its own worker thread, in this order on
		 * success: onResultCode(DATA_OK), onRoutePoints, onRouteBounds, onRouteCalculated. Note
		 * that onRouteCalculated takes duration before distance, the opposite order of
		 * RouteListener.onRouteDetails.
		 */
		void onRouteCalculated(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 duration, b.a.a.a.c_2 distance);

		void onRouteBounds(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 distance);

		void onRoutePoints(c.a.m.c_2[] points, b.a.a.a.c_2 distance);

		/**
		 * Heard when the answer has no route ("NO_ROUTE") or cannot be read as expected; a failed
		 * connection comes through onResultCode with ERROR_CONNECTION instead.
		 */
		void onRouteError(String error);

		void onResultCode(ServiceListener.ResultCode code, String message);
	}

	/** Route between two points, as requestRoute reports it. */
	public interface RouteListener
	{
		/**
		 * On success route calls onConnectionStatus(DATA_OK), onRoutePoints, onRouteReady and
		 * onRouteDetails in that order, all on the route thread rather than the UI thread.
		 */
		void onRouteDetails(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 distance, b.a.a.a.c_2 duration);

		void onRouteReady(c.a.m.c_2[] points, c.a.m.a_2 bounds, b.a.a.a.c_2 distance);

		void onRoutePoints(c.a.m.c_2[] points, b.a.a.a.c_2 distance);

		void onError(String error);

		void onConnectionStatus(ServiceListener.ResultCode code, String message);
	}

	// ======================================================================= host access

	private static android.content.Context context()
	{
		// Any failure reaching the shared instance is logged and reads as "no host". Callers treat
		// a null Context as that case: getOsType answers -1, hasPermission answers false and
		// filesDir falls back to the temporary folder.
		try
		{
			Object app = ForceSosApp.getSharedInstance();
			if (app instanceof android.content.Context)
			{
				return (android.content.Context) app;
			}
		}
		catch (Throwable ex)
		{
			Logger.logError(TAG, "context()->Error:" + ex.toString());
		}
		return null;
	}

	private static NativeCalls nativeCalls()
	{
		try
		{
			// The object found is used only when it is a NativeCalls and its a() check answers
			// true; otherwise null comes back and each caller takes its own fallback (the host,
			// Build fields, NO_DATA, false, or nothing at all).
			Object n = c.a.t.c_2.a(NativeCalls.class);
			if (n instanceof NativeCalls && ((NativeCalls) n).a())
			{
				return (NativeCalls) n;
			}
		}
		catch (Throwable ex)
		{
			Logger.logError(TAG, "nativeCalls()->Error:" + ex.toString());
		}
		return null;
	}

	private static PermissionCalls permissionCalls()
	{
		try
		{
			// Same lookup and check as nativeCalls, for the permission natives.
			Object n = c.a.t.c_2.a(PermissionCalls.class);
			if (n instanceof PermissionCalls && ((PermissionCalls) n).a())
			{
				return (PermissionCalls) n;
			}
		}
		catch (Throwable ex)
		{
			Logger.logError(TAG, "permissionCalls()->Error:" + ex.toString());
		}
		return null;
	}

	private static boolean hasPermission(String permission)
	{
		android.content.Context ctx = context();
		if (ctx == null)
		{
			return false;
		}
		// Asks the host directly, so the answer holds only for the permission named; with no
		// Context the answer is false.
		return ctx.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	private static String pref(String key, String defaultValue)
	{
		return c.a.k.v.e(key, defaultValue);
	}

	private static void setPref(String key, String value)
	{
		c.a.k.v.l(key, value);
	}

	// ======================================================================= texts

	/** The text of the key in the current language (the framework's localization bundle), else the default. */
	public static String getText(String key, String defaultText)
	{
		try
		{
			// Whatever the lookup answers null for, or any Throwable it raises, ends in
			// defaultText, so callers always get at least their default back.
			String text = c.a.u.l1.j.j().t(key, defaultText);
			return text == null ? defaultText : text;
		}
		catch (Throwable ex)
		{
			return defaultText;
		}
	}

	/** As getText; with capitalize true the first letter is upper case. */
	public static String getText(String key, String defaultText, boolean capitalize)
	{
		// Capitalizing happens after the lookup, so a translated text also has its first character
		// upper-cased.
		String text = getText(key, defaultText);
		return capitalize ? capitalize(text) : text;
	}

	/**
	 * From here to s0 every method forwards unchanged: the two-argument forms return getText(key,
	 * defaultText) and the three-argument forms return getText(key, defaultText, capitalize).
	 */
	public static String getTextOrDefault(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getLocalString(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getLocalized(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getLocalizedString(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getLocalizedString(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getLocalizedText(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getLocalizedText(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getLocalizedMessage(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getString(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getStringOrDefault(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getStringOrDefaultSafe(String key, String defaultText, boolean capitalize)
	{
		// The result is null only when defaultText is null and no text was found; that case
		// becomes "" here, so callers can append to it without checks.
		String text = getText(key, defaultText, capitalize);
		return text == null ? "" : text;
	}

	public static String getTranslation(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String getTranslation(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getTextFormatted(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getTextWithFlag(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getTitleText(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getDefaultLabel(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String getDefaultText(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String localize(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String localizedText(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String translate(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	public static String translateLabel(String key, String defaultText, boolean capitalize)
	{
		return getText(key, defaultText, capitalize);
	}

	public static String s0(String key, String defaultText)
	{
		return getText(key, defaultText);
	}

	// ======================================================================= strings

	public static String capitalize(String text)
	{
		// Only the first character changes: "hola mundo" gives "Hola mundo". Null and "" come back
		// as they are. toUpperCase uses the device's default locale.
		if (text == null || text.length() == 0)
		{
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	public static String truncate(String text, int max)
	{
		// Cuts to max characters and appends "...": ("abcdef", 3) gives "abc...". A negative max
		// keeps no characters, so ("abc", -1) gives "...". Null text, or text no longer than max,
		// is returned unchanged.
		if (text == null || text.length() <= max)
		{
			return text;
		}
		return text.substring(0, Math.max(0, max)) + "...";
	}

	/**
	 * Joins with a newline only when both parts have text; if either is null or empty the other
	 * comes back alone, and two empty parts give "".
	 */
	public static String joinText(String first, String second)
	{
		if (first == null || first.length() == 0)
		{
			return second == null ? "" : second;
		}
		if (second == null || second.length() == 0)
		{
			return first;
		}
		return first + "\n" + second;
	}

	public static String replaceAllOccurrences(String text, String target, String replacement)
	{
		// String.replace matches literally, not as a regular expression. An empty target would
		// insert the replacement between every character, which is why it returns the text
		// unchanged instead. A null replacement removes the target.
		if (text == null || target == null || target.length() == 0)
		{
			return text;
		}
		return text.replace(target, replacement == null ? "" : replacement);
	}

	/**
	 * The separator is matched literally and empty parts are kept, trailing ones too: ("a,,b,",
	 * ",") gives ["a", "", "b", ""]. A null or empty separator gives the whole text as one
	 * element, and null text gives an empty array.
	 */
	public static String[] splitString(String text, String separator)
	{
		if (text == null)
		{
			return new String[0];
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int at;
		while (separator != null && separator.length() > 0 && (at = text.indexOf(separator, start)) >= 0)
		{
			parts.add(text.substring(start, at));
			start = at + separator.length();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}

	/** A stable number for a text (its button id): the text's hash code. */
	public static int computeStringChecksum(String text)
	{
		// String.hashCode is fixed by the language for a given text, so the same text gives the
		// same id on every run; different texts can still share a number.
		return text == null ? 0 : text.hashCode();
	}

	public static boolean containsQuotedValue(String text, String name)
	{
		// Looks for the name wrapped in double quotes anywhere in the text, so it matches a JSON
		// key or a string value alike.
		return text != null && name != null && text.contains("\"" + name + "\"");
	}

	public static boolean isDigitsOnly(String text)
	{
		// The pattern allows zero characters, so "" answers true; null answers false.
		return text != null && text.matches("[0-9]*");
	}

	public static boolean isLettersOnly(String text)
	{
		// \p{L} accepts letters of any script, so "José Pérez" passes while "R2D2" or "" fail.
		return text != null && text.length() > 0 && text.matches("[\\p{L} ]+");
	}

	public static boolean isValidEmail(String text)
	{
		return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	public static boolean isValidName(String text)
	{
		// At least two characters after trimming, made only of letters, spaces, dots, apostrophes
		// and hyphens: "O'Neil" passes, "A" and "Ana3" fail.
		return text != null && text.trim().length() > 1 && text.matches("[\\p{L} .'-]+");
	}

	public static boolean isValidPhoneNumber(String text)
	{
		// The length counts a leading + as well: "+1 555 0100" normalizes to "+15550100", 9
		// characters, so it is accepted; anything that normalizes to fewer than 7 or more than 15
		// characters is rejected.
		String digits = normalizePhoneNumber(text);
		return digits != null && digits.length() >= 7 && digits.length() <= 15;
	}

	/** Only the digits (and a leading +) of a phone number. */
	public static String normalizePhoneNumber(String phone)
	{
		if (phone == null)
		{
			return null;
		}
		// A + is kept only while nothing has been appended yet, so it survives only as the very
		// first kept character: "(+52) 55-1234" gives "+52551234", while "12+34" gives "1234".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < phone.length(); i++)
		{
			char c = phone.charAt(i);
			if (Character.isDigit(c) || (c == '+' && sb.length() == 0))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String cleanPhoneNumber(String phone)
	{
		String n = normalizePhoneNumber(phone);
		// Unlike normalizePhoneNumber, null becomes "" here, so formatPhoneNumber never sees null.
		return n == null ? "" : n.replace("+", "");
	}

	/** Groups the digits of a phone number in threes and fours joined by the separator. */
	public static String formatPhoneNumber(String phone, String separator)
	{
		// Groups of three are cut off while more than four digits remain, and the last four or
		// fewer stay together. With "-", "5512345678" gives "551-234-5678" and "12345" gives
		// "123-45"; four digits or fewer come back ungrouped.
		String digits = cleanPhoneNumber(phone);
		if (digits.length() <= 4)
		{
			return digits;
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (digits.length() - i > 4)
		{
			sb.append(digits, i, i + 3).append(separator);
			i += 3;
		}
		sb.append(digits.substring(i));
		return sb.toString();
	}

	public static String padTwoDigits(int value)
	{
		// Pads only 0 to 9: 7 gives "07", while -3 gives "-3" and 123 gives "123".
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	public static String formatYear(int year)
	{
		return String.valueOf(year);
	}

	// ======================================================================= JSON

	public static boolean isJsonValid(String text)
	{
		// True when the text parses as either an object ({...}) or an array ([...]).
		return isJson(text) || isJsonArray(text);
	}

	public static boolean isValidJson(String text)
	{
		return isJsonValid(text);
	}

	public static boolean isJson(String text)
	{
		// The prefix check on the trimmed text skips the parse for text that cannot be an object;
		// any exception from the b.a.a.a.c_2 constructor then means false.
		if (text == null || !text.trim().startsWith("{"))
		{
			return false;
		}
		try
		{
			new b.a.a.a.c_2(text);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public static boolean isJsonArray(String text)
	{
		// Same check as isJson, for text starting with "[" and built with b.a.a.a.a_2.
		if (text == null || !text.trim().startsWith("["))
		{
			return false;
		}
		try
		{
			new b.a.a.a.a_2(text);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public static boolean isJsonArrayString(String text)
	{
		return isJsonArray(text);
	}

	/**
	 * A part of a geocoder answer: the component whose "types" holds the given type, its field
	 * (long_name / short_name); "" when absent.
	 */
	public static String getAddressComponent(b.a.a.a.c_2 address, String type, String field)
	{
		try
		{
			if (address == null)
			{
				return "";
			}
			b.a.a.a.a_2 components = address.i("address_components") ? address.e("address_components") : null;
			if (components == null)
			{
				return address.u(type, "");
			}
			// The first component whose types match wins. The type is searched with its quotes, so
			// "locality" does not match a component whose only type is "sublocality". Any
			// exception is logged and ends in "".
			for (int i = 0; i < components.d(); i++)
			{
				b.a.a.a.c_2 component = components.f(i);
				b.a.a.a.a_2 types = component.i("types") ? component.e("types") : null;
				if (types != null && types.toString().contains("\"" + type + "\""))
				{
					return component.u(field, "");
				}
			}
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "getAddressComponent()->Error:" + ex.toString());
		}
		return "";
	}

	/** The address text of a location entry ("address" or "name"), prefixed by its type. */
	public static String buildAddress(LocationConfirmationScreen.LocationType type, String locationJson)
	{
		try
		{
			b.a.a.a.c_2 data = new b.a.a.a.c_2(locationJson);
			String address = data.u("address", data.u("name", ""));
			return type == null ? address : address;
		}
		catch (Exception ex)
		{
			// Text that cannot be parsed is returned as it came in, so a plain address string
			// passes through unchanged.
			return locationJson;
		}
	}

	// ======================================================================= cipher and encoding

	private static byte[] key24(String key)
	{
		// DESede needs a 24-byte key, so the UTF-8 bytes of the key text are copied into a 24-byte
		// array. A text of 30 bytes keeps its first 24, and a text of 16 bytes is followed by 8
		// zero bytes.
		byte[] k = new byte[24];
		byte[] given = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(given, 0, k, 0, Math.min(given.length, 24));
		return k;
	}

	private static byte[] tripleDes(int mode, byte[] data, String key) throws Exception
	{
		// ECB uses no IV and PKCS5 padding always adds between 1 and 8 bytes, so the output is the
		// next multiple of 8: 5 input bytes give 8, and 8 input bytes give 16.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key24(key), "DESede"));
		return cipher.doFinal(data);
	}

	/** Base64(3DES(UTF-8 text)); null when it cannot be ciphered. */
	public static String encryptText(String text, String key, CipherAlgorithm algorithm)
	{
		// Null text gives null. A failure is logged and also gives null, so callers must check
		// before sending. Five UTF-8 bytes become 8 cipher bytes and then 12 Base64 characters.
		if (text == null)
		{
			return null;
		}
		try
		{
			return java.util.Base64.getEncoder().encodeToString(tripleDes(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key));
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "encryptText()->Error:" + ex.toString());
			return null;
		}
	}

	/** The reverse of encryptText; null when the text is not such a cipher. */
	public static String decryptText(String base64, String key, CipherAlgorithm algorithm)
	{
		if (base64 == null)
		{
			return null;
		}
		try
		{
			// The text is trimmed before decoding. Bad Base64, a wrong key and bad padding all end
			// silently in null, without logging.
			byte[] data = java.util.Base64.getDecoder().decode(base64.trim());
			return new String(tripleDes(Cipher.DECRYPT_MODE, data, key), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static String decryptWithKey(String base64, String key, CipherAlgorithm algorithm)
	{
		return decryptText(base64, key, algorithm);
	}

	/**
	 * The data part of a request: bytes = UTF-8(text); ciphered (3DES) when encrypt; s = Base64 of
	 * the bytes when base64, else the text; URL-encoded when urlEncode.
	 */
	public static String encodeData(String text, boolean encrypt, boolean base64, boolean urlEncode)
	{
		try
		{
			// Null text is treated as "". The steps run in a fixed order: cipher with DATA_KEY,
			// then Base64, then URL-encode. With all three flags set, the '+', '/' and '=' of
			// Base64 become %2B, %2F and %3D. Any failure is logged and gives "".
			byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
			if (encrypt)
			{
				bytes = tripleDes(Cipher.ENCRYPT_MODE, bytes, DATA_KEY);
			}
			String s = base64 ? java.util.Base64.getEncoder().encodeToString(bytes) : text;
			if (urlEncode && s != null)
			{
				s = URLEncoder.encode(s, "UTF-8");
			}
			return s;
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "encodeData()->Error:" + ex.toString());
			return "";
		}
	}

	// ======================================================================= streams

	public static String readStreamToString(InputStream in)
	{
		// The stream is not closed here, so the caller owns it; route closes it with
		// try-with-resources. Null in gives null out.
		if (in == null)
		{
			return null;
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KB at a time until read returns no bytes (0 or -1).
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			// The bytes are decoded only once the stream is fully read, so a multi-byte character
			// split across two reads still decodes correctly. An IOException is logged and gives
			// null.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		catch (IOException ex)
		{
			Logger.logError(TAG, "readStreamToString()->Error:" + ex.toString());
			return null;
		}
	}

	public static String readStringAnswer(InputStream in)
	{
		// Same as readStreamToString, with surrounding whitespace and line breaks removed.
		String s = readStreamToString(in);
		return s == null ? null : s.trim();
	}

	public static String readText(InputStream in)
	{
		if (in == null)
		{
			return null;
		}
		try
		{
			// Decodes while reading through an InputStreamReader. The stream is left open, and an
			// IOException is logged and gives null.
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) > 0)
			{
				sb.append(buffer, 0, n);
			}
			return sb.toString();
		}
		catch (IOException ex)
		{
			Logger.logError(TAG, "readText()->Error:" + ex.toString());
			return null;
		}
	}

	// ======================================================================= files

	private static File filesDir()
	{
		// With a Context this is the app's internal files folder; without one it is a folder
		// "appfiles" under the JVM temporary folder, which this method does not create.
		android.content.Context ctx = context();
		if (ctx != null)
		{
			return ctx.getFilesDir();
		}
		return new File(System.getProperty("java.io.tmpdir"), "appfiles");
	}

	private static File fileOf(String path)
	{
		if (path == null)
		{
			return null;
		}
		String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
		File f = new File(p);
		return f.isAbsolute() ? f : new File(filesDir(), p);
	}

	/** The path of a file in the given folder of the app's files (the folder is made when missing). */
	public static String getOrCreatedFileNamePath2(String folder, String fileName)
	{
		// A null folder means filesDir itself. For example ("ServicesIcons", "12_3.png") gives
		// <files>/ServicesIcons/12_3.png, and the folder is created first when it is missing.
		File dir = new File(filesDir(), folder == null ? "" : folder);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return new File(dir, fileName == null ? "" : fileName).getAbsolutePath();
	}

	public static boolean fileExists(String path)
	{
		File f = fileOf(path);
		return f != null && f.exists();
	}

	public static boolean isFileExist(String path)
	{
		return fileExists(path);
	}

	public static boolean isFileReady(String path)
	{
		File f = fileOf(path);
		// Stricter than fileExists: the path must name a regular file of at least one byte, so
		// folders and empty files answer false.
		return f != null && f.isFile() && f.length() > 0;
	}

	public static boolean isIconFileExists(String path)
	{
		return isFileReady(path);
	}

	public static boolean isFileExistInFileSystemStorage(String path)
	{
		return fileExists(path);
	}

	/** Deletes a file; 0 when deleted, -1 when not. */
	public static int deleteFile(String path)
	{
		File f = fileOf(path);
		// -1 covers a null path, a missing file and a delete that fails alike.
		return f != null && f.exists() && f.delete() ? 0 : -1;
	}

	private static void deleteTree(File f)
	{
		// Children are deleted before their parent because File.delete removes a folder only when
		// it is empty. A missing or null file ends the recursion.
		if (f == null || !f.exists())
		{
			return;
		}
		File[] children = f.listFiles();
		if (children != null)
		{
			for (File c : children)
			{
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Deletes a folder of the app's files with all it holds. */
	public static void deleteDirectory(String folder)
	{
		deleteTree(new File(filesDir(), folder));
	}

	public static void deleteFolder(String folder)
	{
		deleteDirectory(folder);
	}

	public static void deleteStorage(String folder)
	{
		deleteDirectory(folder);
	}

	/** Moves a file into a folder of the app's files under a new name; the new path, or null. */
	public static String moveFile(String path, String newName, String folder)
	{
		File from = fileOf(path);
		// The target path is built, and its folder created, before the source is checked, so the
		// folder exists even when null is returned.
		String target = getOrCreatedFileNamePath2(folder, newName);
		if (from == null || !from.exists())
		{
			return null;
		}
		File to = new File(target);
		// An existing target is deleted first, because Files.copy without REPLACE_EXISTING would
		// throw FileAlreadyExistsException, and renameTo onto an existing file may fail.
		if (to.exists())
		{
			to.delete();
		}
		if (from.renameTo(to))
		{
			return target;
		}
		// When renameTo fails, for example across file systems, the file is copied and the source
		// then deleted. An IOException is logged and gives null.
		try
		{
			java.nio.file.Files.copy(from.toPath(), to.toPath());
			from.delete();
			return target;
		}
		catch (IOException ex)
		{
			Logger.logError(TAG, "moveFile()->Error:" + ex.toString());
			return null;
		}
	}

	/** The file's size as text ("0 B", "12.3 KB", "1.2 MB"). */
	public static String getFileSizeText(String path)
	{
		File f = fileOf(path);
		// A missing file counts as 0 bytes. For example 1023 bytes give "1023 B", 1536 bytes give
		// "1.5 KB" and 3145728 bytes give "3.0 MB". Locale.US keeps the decimal point as '.'.
		long size = f != null && f.exists() ? f.length() : 0;
		if (size < 1024)
		{
			return size + " B";
		}
		if (size < 1024 * 1024)
		{
			return String.format(Locale.US, "%.1f KB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
	}

	/** The file's bytes in Base64, or "" when it cannot be read. */
	public static String getBase64FileFromPath2(String path)
	{
		File f = fileOf(path);
		try
		{
			if (f != null && f.exists())
			{
				// Reads the whole file into memory before encoding it. A missing file or an
				// IOException gives "".
				return java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(f.toPath()));
			}
		}
		catch (IOException ex)
		{
			Logger.logError(TAG, "getBase64FileFromPath2()->Error:" + ex.toString());
		}
		return "";
	}

	// ======================================================================= images

	public static c.a.u.c0 loadImage(String path)
	{
		// A path that names no regular file gives null before c.a.u.c0.j is called; otherwise j
		// receives the absolute path.
		if (path == null || !fileOf(path).isFile())
		{
			return null;
		}
		File f = fileOf(path);
		return c.a.u.c0.j(f != null ? f.getAbsolutePath() : path);
	}

	public static c.a.u.c0 loadBitmap(String path)
	{
		return loadImage(path);
	}

	public static c.a.u.c0 q0(String path)
	{
		return loadImage(path);
	}

	/** Writes the image's picture as a JPEG or PNG file of the image's size at the path; 0 when written, -1 when not. */
	public static int saveImage(c.a.u.c0 image, String format, String path)
	{
		if (image == null || path == null)
		{
			return -1;
		}
		File f = fileOf(path);
		try
		{
			// Creates the parent folders so that FileOutputStream can open the target.
			if (f.getParentFile() != null)
			{
				f.getParentFile().mkdirs();
			}
			// PNG is chosen when the format contains "png" in any case, and every other format is
			// written as JPEG; the quality is 90.
			boolean png = format != null && format.toLowerCase().contains("png");
			byte[] data = image.getImageData();
			// Uses the bytes from getImageData when there are any, otherwise decodes the file at
			// image.getSource(). A picture that cannot be decoded ends in the catch and gives -1.
			android.graphics.Bitmap picture = data != null ? android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length)
					: android.graphics.BitmapFactory.decodeFile(fileOf(image.getSource()).getPath());
			// The bitmap is scaled to image.G() by image.x(), each at least 1, before it is
			// written.
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createScaledBitmap(picture, Math.max(1, image.G()), Math.max(1, image.x()), true);
			java.io.FileOutputStream out = new java.io.FileOutputStream(f);
			try
			{
				bitmap.compress(png ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			finally
			{
				out.close();
			}
			return 0;
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "saveImage()->Error:" + ex.toString());
			return -1;
		}
	}

	/** As saveImage; an existing file is kept unless overwrite. */
	public static void saveImage(c.a.u.c0 image, String format, String path, boolean overwrite)
	{
		// The int result of saveImage is dropped, so callers of this form cannot tell whether the
		// file was written.
		if (!overwrite && fileExists(path))
		{
			return;
		}
		saveImage(image, format, path);
	}

	public static void storeImageInFileSystem(c.a.u.c0 image, String format, String path, boolean overwrite)
	{
		saveImage(image, format, path, overwrite);
	}

	/** The image scaled to width x height (a side of 0 or less keeps the aspect), turned by angle degrees. */
	public static c.a.u.c0 scaleImage(c.a.u.c0 image, String format, int width, int height, int angle, String path, boolean keepAspect)
	{
		if (image == null)
		{
			return null;
		}
		// With keepAspect, or when either side is 0 or less, the sizes come from iw = image.G()
		// and ih = image.x(). Take iw 400 and ih 200: (0, 100) gives w = 400*100/200 = 200; (100,
		// -1) gives h = 200*100/400 = 50; (300, 300) gives side = min(300*200/400, 300) = 150, so
		// 300x150 fits the box; both sides 0 or less keep 400x200. Integer division truncates.
		int w = width;
		int h = height;
		if (keepAspect || w <= 0 || h <= 0)
		{
			int iw = Math.max(1, image.G());
			int ih = Math.max(1, image.x());
			if (w <= 0 && h > 0)
			{
				w = iw * h / ih;
			}
			else if (h <= 0 && w > 0)
			{
				h = ih * w / iw;
			}
			else if (w > 0 && h > 0)
			{
				int side = Math.min(w * ih / iw, h);
				h = side;
				w = iw * side / ih;
			}
			else
			{
				w = iw;
				h = ih;
			}
		}
		// Each side is raised to at least 1 before V is called.
		c.a.u.c0 scaled = image.V(Math.max(1, w), Math.max(1, h));
		// Only positive angles that are not whole turns rotate the image; getScaledImage2 passes
		// -1, so it never rotates.
		if (angle > 0 && angle % 360 != 0)
		{
			scaled = scaled.R(angle);
		}
		return scaled;
	}

	public static c.a.u.c0 getScaledImage(c.a.u.c0 image, String format, int width, int height, int angle, String path, boolean keepAspect)
	{
		return scaleImage(image, format, width, height, angle, path, keepAspect);
	}

	public static c.a.u.c0 getScaledImage3(c.a.u.c0 image, String format, int width, int height, int angle, String path, boolean keepAspect)
	{
		return scaleImage(image, format, width, height, angle, path, keepAspect);
	}

	public static c.a.u.c0 scalePhoto(c.a.u.c0 image, String format, int width, int height, int angle, String path, boolean keepAspect)
	{
		return scaleImage(image, format, width, height, angle, path, keepAspect);
	}

	/** Reads an image from the stream and scales it. */
	public static c.a.u.c0 getScaledImage2(InputStream in, String format, int width, int height, String path, boolean keepAspect)
	{
		try
		{
			// The result is written to path, replacing any file already there, when a non-empty
			// path is given. An IOException from reading the stream is logged and gives null.
			c.a.u.c0 image = scaleImage(c.a.u.w.l0(in), format, width, height, -1, path, keepAspect);
			if (image != null && path != null && !path.isEmpty())
			{
				saveImage(image, format, path, true);
			}
			return image;
		}
		catch (IOException ex)
		{
			Logger.logError(TAG, "getScaledImage2()->Error:" + ex.toString());
			return null;
		}
	}

	public static c.a.u.c0 createScaledImage(InputStream in, String format, int width, int height, String path, boolean keepAspect)
	{
		return getScaledImage2(in, format, width, height, path, keepAspect);
	}

	/** A photo ready to show: no larger than the display's width. */
	public static c.a.u.c0 preparePhoto(c.a.u.c0 photo)
	{
		if (photo == null)
		{
			return null;
		}
		// The limit is at least 1. A photo whose G() is over the limit is scaled to that width,
		// with the other side derived through keepAspect: G 2000 and x 1500 with a limit of 1080
		// give 1080x810.
		int max = Math.max(1, c.a.u.u.l0().c0());
		return photo.G() > max ? scaleImage(photo, "jpeg", max, -1, -1, null, true) : photo;
	}

	/** The photo cut to width x height (the round mask of the framework is drawn by the view). */
	public static c.a.u.c0 maskPhoto(int width, int height, c.a.u.c0 photo)
	{
		if (photo == null)
		{
			return null;
		}
		// Only resizes, to width x height with each side at least 1; null stays null.
		return photo.V(Math.max(1, width), Math.max(1, height));
	}

	/** The provider's photo (read from the path when no image is given) sized to width x height. */
	public static c.a.u.c0 applyRoundMask2(boolean round, boolean scale, String path, c.a.u.c0 image, int width, int height)
	{
		// A file at path takes priority over the given image. When neither gives an image, the
		// given image (possibly null) comes back. When round or scale is set, the result goes
		// through maskPhoto at width x height.
		c.a.u.c0 img = image;
		if (path != null && fileExists(path))
		{
			img = loadImage(path);
		}
		if (img == null)
		{
			return image;
		}
		return scale || round ? maskPhoto(width, height, img) : img;
	}

	/** A side in pixels scaled down so that the larger side is at most size. */
	public static int scaleDown(int width, int height, int size)
	{
		// Returns the first side scaled by size/larger: (800, 600, 400) gives 400, and with the
		// sides swapped (600, 800, 400) gives 300. When the larger side already fits, or is 0
		// (which would divide by zero), width is returned unchanged.
		int larger = Math.max(width, height);
		if (larger <= size || larger == 0)
		{
			return width;
		}
		return width * size / larger;
	}

	/** Whether images must be made on the UI thread (only where the framework runs without a host). */
	public static boolean useUiThreadForImages()
	{
		// True only when there is no host Context, since isOsUnknown is true exactly when
		// getOsType is -1.
		return isOsUnknown();
	}

	// ======================================================================= icons

	private static c.a.u.l1.g style(String uiid)
	{
		try
		{
			// Any failure gives null; getFontelloGlyph turns that into a new style, so icons still
			// get built.
			return c.a.u.l1.j.j().g(uiid);
		}
		catch (Throwable ex)
		{
			return null;
		}
	}

	/** The glyphs of the icons made here, for those that show an icon by its glyph (the toast bar). */
	private static final java.util.Map<c.a.u.c0, String> GLYPHS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<c.a.u.c0, String>());

	/** The first glyph of an icon made here, the zero char for other images. */
	static char glyphOf(c.a.u.c0 image)
	{
		// Returns the first character of the registered glyph text, or '\0' for images not made
		// through glyphImage. The map holds its keys weakly, so an icon's entry goes away once the
		// icon is no longer referenced, and the synchronized wrapper serializes puts and gets from
		// different threads.
		String g = image == null ? null : GLYPHS.get(image);
		return g != null && g.length() > 0 ? g.charAt(0) : '\0';
	}

	private static c.a.u.y glyphImage(String glyphs, c.a.u.l1.g style)
	{
		// The glyph text is recorded only when it is non-null, so icons built from null answer
		// '\0' in glyphOf.
		c.a.u.y image = new c.a.u.y(glyphs, style);
		if (glyphs != null)
		{
			GLYPHS.put(image, glyphs);
		}
		return image;
	}

	/** An icon of the icon font: the glyph drawn in the style of the UIID. */
	private static c.a.u.y icon(String glyphs, String uiid)
	{
		return glyphImage(glyphs, style(uiid));
	}

	private static c.a.u.y icon(char glyph, String uiid)
	{
		return icon(String.valueOf(glyph), uiid);
	}

	/**
	 * From here through labelFromLocaleValue every method returns icon(glyph, uiid), so each
	 * builds a new image and records its glyph.
	 */
	public static c.a.u.y createNamedCharIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createIconImage(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createActiveIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createDisabledIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createPressedIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y createSelectedLeftIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y fontImageFromChar(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.c0 iconImageFromChar(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.c0 getIcon(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y labelFromFont(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y labelFromLocale(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	public static c.a.u.y labelFromResource(char glyph, String uiid)
	{
		return icon(glyph, uiid);
	}

	/** The icon of the glyph in the UIID's style; the label is what the icon stands for. */
	public static c.a.u.y labelFromLocaleValue(char glyph, String uiid, String label)
	{
		return icon(glyph, uiid);
	}

	/** The style of a UIID, whose foreground colour colours the icons. */
	public static c.a.u.l1.g getFontelloGlyph(String uiid)
	{
		// Never returns null: a style that cannot be found is replaced by a new c.a.u.l1.g.
		c.a.u.l1.g s = style(uiid);
		return s != null ? s : new c.a.u.l1.g();
	}

	public static c.a.u.l1.g getStyle(String uiid)
	{
		return getFontelloGlyph(uiid);
	}

	public static c.a.u.l1.g getNormalStyle(String uiid)
	{
		return getFontelloGlyph(uiid);
	}

	public static c.a.u.l1.g getStyleByCode(String uiid)
	{
		return getFontelloGlyph(uiid);
	}

	private static c.a.u.y sizedIcon(String glyphs, int color, int sizeMm)
	{
		// A new style carries the colour through O0. A positive sizeMm is passed to c.a.u.j.b, and
		// the image is set through T to that square side (at least 1). A size of 0 or less leaves
		// the image as built.
		c.a.u.l1.g s = new c.a.u.l1.g();
		s.O0(color);
		c.a.u.y image = glyphImage(glyphs, s);
		if (sizeMm > 0)
		{
			int side = Math.max(1, c.a.u.j.b((float) sizeMm));
			image.T(side, side);
		}
		return image;
	}

	/** The glyphs in the colour, sized sizeMm millimetres. */
	public static c.a.u.y getFontelloIconSized(String glyphs, int color, int sizeMm, boolean square)
	{
		return sizedIcon(glyphs, color, sizeMm);
	}

	public static c.a.u.y getFontelloIcon2(String glyphs, int color, int percent, int sizeMm, boolean square)
	{
		// The size is scaled by percent, with percent at least 1: sizeMm 5 at 60 percent gives
		// 300/100 = 3. sizeMm 5 at percent 0 counts as 1 percent, which gives 5/100 = 0, so
		// sizedIcon leaves the size as built.
		return sizedIcon(glyphs, color, sizeMm * Math.max(percent, 1) / 100);
	}

	public static c.a.u.y iconImageFromText(String glyphs, String uiid, int sizeMm, boolean square)
	{
		c.a.u.l1.g s = getFontelloGlyph(uiid);
		// The colour passed on is the value v() returns from the UIID's style.
		return sizedIcon(glyphs, s.v(), sizeMm);
	}

	/** The glyphs in the UIID's style. */
	public static c.a.u.y getFontelloIconByName(String glyphs, String uiid, boolean square)
	{
		return icon(glyphs, uiid);
	}

	/** Sets the button's icon from the file when it is there, else keeps the given placeholder. */
	public static c.a.u.c0 setIconFromPathOrUrl2(CtmButton button, c.a.u.c0 placeholder, int id, int version, String url)
	{
		c.a.u.c0 image = placeholder;
		// The file name is "<id>_<version>.png" in ServicesIcons, so id 12 version 3 looks for
		// 12_3.png. A missing or empty file keeps the placeholder; a new version number means a
		// different file.
		String path = getOrCreatedFileNamePath2("ServicesIcons", id + "_" + version + ".png");
		if (isFileReady(path))
		{
			image = loadImage(path);
		}
		return image;
	}

	// ======================================================================= components

	/** The first component named so in the container's tree, or null. */
	public static c.a.u.o findComponentByName(c.a.u.r container, String name)
	{
		if (container == null || name == null)
		{
			return null;
		}
		// Depth-first in child order, descending into each child before its next sibling; the
		// container itself is not compared. If child B is a container holding "x" and the later
		// child C is also named "x", B's child is found.
		for (int i = 0; i < container.G7(); i++)
		{
			c.a.u.o c = container.E7(i);
			if (c != null && name.equals(c.O1()))
			{
				return c;
			}
			if (c instanceof c.a.u.r)
			{
				c.a.u.o found = findComponentByName((c.a.u.r) c, name);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static c.a.u.o findComponent(c.a.u.r container, String name)
	{
		return findComponentByName(container, name);
	}

	public static c.a.u.o findChildByName(String name, c.a.u.r container)
	{
		return findComponentByName(container, name);
	}

	public static boolean containsComponent(c.a.u.r container, String name)
	{
		return findComponentByName(container, name) != null;
	}

	public static boolean isPresent(c.a.u.x0 tabs, String name)
	{
		return findComponentByName(tabs, name) != null;
	}

	public static boolean isIndexInRange(c.a.u.r container, int index)
	{
		// Rejects a null container as well as indexes below 0 or at or past G7().
		return container != null && index >= 0 && index < container.G7();
	}

	public static boolean isIndexExistInContainer2(c.a.u.r container, int index)
	{
		return isIndexInRange(container, index);
	}

	public static boolean isIndexInRange(SizedRow row, int index)
	{
		return isIndexInRange((c.a.u.r) row, index);
	}

	public static void setVisible(c.a.u.r container, boolean visible)
	{
		if (container != null)
		{
			container.z5(!visible, !visible);
		}
	}

	public static void setVisible(c.a.f.a_2 accordion, boolean visible)
	{
		if (accordion != null)
		{
			accordion.z5(!visible, !visible);
		}
	}

	/** An item of a list: the button named by key, with icon, secondary icon and up to four lines. */
	private static CtmMultiButton item(String uiid, char icon, String iconUiid, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4)
	{
		CtmMultiButton button = new CtmMultiButton(uiid);
		button.G5(uiid);
		if (uiid != null)
		{
			button.i6(uiid);
		}
		// The icons are added only for a real glyph, not for '\0' or CtmMultiButton.separator, so
		// callers pass either of those to leave an icon out.
		if (icon != '\0' && icon != CtmMultiButton.separator)
		{
			button.r(icon(icon, iconUiid));
		}
		if (secondIcon != '\0' && secondIcon != CtmMultiButton.separator)
		{
			button.c9(icon(secondIcon, secondUiid));
		}
		button.i9(line1 == null ? "" : line1);
		if (uiid1 != null)
		{
			button.m9(uiid1);
		}
		button.j9(line2 == null ? "" : line2);
		button.k9(line3 == null ? "" : line3);
		button.l9(line4 == null ? "" : line4);
		if (uiid2 != null)
		{
			button.n9(uiid2);
		}
		if (uiid3 != null)
		{
			button.o9(uiid3);
		}
		if (uiid4 != null)
		{
			button.p9(uiid4);
		}
		try
		{
			// The four lines are also stored in the button's data, with null stored as "", so
			// readers of getData always find all four keys. A failure there is logged and the
			// button is still returned.
			b.a.a.a.c_2 data = button.getData();
			data.x("line1", line1 == null ? "" : line1);
			data.x("line2", line2 == null ? "" : line2);
			data.x("line3", line3 == null ? "" : line3);
			data.x("line4", line4 == null ? "" : line4);
		}
		catch (b.a.a.a.b_2 ex)
		{
			Logger.logError(TAG, "item()->Error:" + ex.toString());
		}
		return button;
	}

	public static CtmMultiButton createNotificationMessage(String uiid, char icon, String iconUiid, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4, boolean wrap)
	{
		return item(uiid, icon, iconUiid, secondIcon, secondUiid, line1, line2, line3, line4, uiid1, uiid2, uiid3, uiid4);
	}

	public static CtmMultiButton buildCompactForm(String uiid, char icon, String iconUiid, String iconPosition, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4, boolean wrap)
	{
		return item(uiid, icon, iconUiid, secondIcon, secondUiid, line1, line2, line3, line4, uiid1, uiid2, uiid3, uiid4);
	}

	public static CtmMultiButton createMultiButton(String uiid, char icon, String iconUiid, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4, boolean wrap, boolean visible)
	{
		// Same item, hidden when visible is false.
		CtmMultiButton b = item(uiid, icon, iconUiid, secondIcon, secondUiid, line1, line2, line3, line4, uiid1, uiid2, uiid3, uiid4);
		b.z5(!visible, !visible);
		return b;
	}

	public static CtmMultiButton buildValidatedForm(String uiid, char icon, String iconUiid, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4, boolean wrap, boolean secondVisible)
	{
		// When secondVisible is false the second icon becomes '\0', so item leaves it out.
		return item(uiid, icon, iconUiid, secondVisible ? secondIcon : '\0', secondUiid, line1, line2, line3, line4, uiid1, uiid2, uiid3, uiid4);
	}

	public static c.a.f.i createFloatingButton(String uiid, char icon, String iconUiid, char secondIcon, String secondUiid,
			String line1, String line2, String line3, String line4, String uiid1, String uiid2, String uiid3, String uiid4, boolean wrap, boolean visible)
	{
		return createMultiButton(uiid, icon, iconUiid, secondIcon, secondUiid, line1, line2, line3, line4, uiid1, uiid2, uiid3, uiid4, wrap, visible);
	}

	/** A slider (progress/rating bar) of the UIID. */
	private static c.a.u.v0 slider(String uiid)
	{
		// A null uiid leaves the slider with its default UIID and name.
		c.a.u.v0 s = new c.a.u.v0();
		if (uiid != null)
		{
			s.i6(uiid);
			s.G5(uiid);
		}
		return s;
	}

	public static c.a.u.v0 buildRouteLayers(String uiid)
	{
		return slider(uiid);
	}

	public static c.a.u.v0 createStyledView(char glyph, boolean editable, String iconUiid, String uiid)
	{
		return slider(uiid);
	}

	public static c.a.u.v0 createViewWithImage(boolean editable, boolean infinite, char thumb, String thumbUiid, String uiid)
	{
		return slider(uiid);
	}

	/** How many columns of the label's width fit in the given width. */
	public static int calculateColumnCount(String uiid, String text, int width)
	{
		// textWidth estimates a width. With a line height of 40, "Hola" takes 40*4/2 = 80, so a
		// width of 400 fits 5 columns; null or empty text counts as 1 column.
		int textWidth = textWidth(uiid, text);
		return Math.max(1, textWidth == 0 ? 1 : width / textWidth);
	}

	/** How many lines of the given width the text takes. */
	public static int calculatePageCount(String uiid, String text, int width)
	{
		int textWidth = textWidth(uiid, text);
		// Rounds up: a textWidth of 250 over a width of 100 gives (250+99)/100 = 3 lines. A width
		// of 0 or less, or empty text, gives 1.
		return Math.max(1, width <= 0 ? 1 : (textWidth + width - 1) / width);
	}

	private static int textWidth(String uiid, String text)
	{
		c.a.u.l1.g s = getFontelloGlyph(uiid);
		// Each character counts as half a line height. The line height is L() of the style's w()
		// when that exists, otherwise c.a.u.j.b(3f).
		int lineHeight = s.w() != null ? s.w().L() : c.a.u.j.b(3f);
		return text == null ? 0 : lineHeight * text.length() / 2;
	}

	public static void setMapInteractive(c.a.u.r map, boolean interactive)
	{
		// Only a MapBridge takes the flag; any other container, or null, is left as it is.
		if (map instanceof MapBridge)
		{
			((MapBridge) map).setInteractive(interactive);
		}
	}

	/** The toolbar page and style after the device's notch (no notch on this host: as given). */
	public static ReportHolder setNotchBarByModel3(c.a.u.z page, c.a.u.l1.g style, String tip)
	{
		// Only page and style go into the holder; on this host they are returned as given.
		ReportHolder holder = new ReportHolder();
		holder.setPage(page);
		holder.setHandler(style);
		return holder;
	}

	public static void setGlobalToolbar(boolean on)
	{
		setPref("globalToolbar", String.valueOf(on));
	}

	/** The name of the form shown now is the given one. */
	public static boolean isShowingFormByName2(String name)
	{
		// Compares name with O1() of the object W() returns; false when either of them is null.
		c.a.u.z form = c.a.u.u.l0().W();
		return form != null && name != null && name.equals(form.O1());
	}

	// ======================================================================= dialogs and toasts

	public static ProgressDialog createProgressDialog(ProgressDialog.ProgressCallback callback, String glyph, String iconUiid, int seconds,
			ProgressDialog.DisplayMode mode, int overlayColor, boolean timeoutDismiss, String name)
	{
		// The callback and seconds are set together through setCallback, and the name is set only
		// when one is given.
		ProgressDialog dialog = new ProgressDialog(glyph, iconUiid);
		dialog.setCallback(callback, seconds);
		dialog.setMode(mode);
		dialog.setTimeoutDismiss(timeoutDismiss);
		if (name != null)
		{
			dialog.setDialogName(name);
		}
		return dialog;
	}

	/** The progress dialog set up to be shown (the caller shows it with show12). */
	public static ProgressDialog showProgressDialog(ProgressDialog.ProgressCallback callback, String glyph, String iconUiid, int seconds,
			ProgressDialog.DisplayMode mode, int overlayColor, boolean timeoutDismiss, String name)
	{
		return createProgressDialog(callback, glyph, iconUiid, seconds, mode, overlayColor, timeoutDismiss, name);
	}

	/** A toast over the screen with the text and icon glyph for timeout ms. */
	public static ToastManager2 showToast(ProgressScreen screen, String text, String glyph, int timeout, boolean persistent)
	{
		// The text and timeout go to the ToastManager2 singleton's showQuickInfo, and the same
		// singleton is returned.
		ToastManager2 toast = ToastManager2.getInstance2();
		toast.showQuickInfo(text, timeout);
		return toast;
	}

	public static void showNotificationOnStatusBar2(String id, String title, String textKey, String bodyKey, int delay, int a, int b,
			Object c, Object d)
	{
		android.content.Context ctx = context();
		if (ctx == null)
		{
			return;
		}
		try
		{
			android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// Creating a channel that already exists leaves it in place apart from its name, so
			// this can run on every call. The title falls back to "App".
			String channel = "app_events";
			nm.createNotificationChannel(new android.app.NotificationChannel(channel, title == null ? "App" : title,
					android.app.NotificationManager.IMPORTANCE_DEFAULT));
			android.app.Notification n = new android.app.Notification.Builder(ctx, channel)
					.setSmallIcon(android.R.drawable.ic_dialog_info)
					.setContentTitle(getText(textKey, title))
					.setContentText(getText(bodyKey, bodyKey))
					.build();
			int notificationId = 1;
			try
			{
				// A numeric id is used as it is ("42" gives 42). Other texts use their hash code
				// ("abc" gives 96354), and null makes parseInt throw, which gives 1. Notifying
				// twice with the same id replaces the earlier notification.
				notificationId = Integer.parseInt(id);
			}
			catch (NumberFormatException ex)
			{
				notificationId = id == null ? 1 : id.hashCode();
			}
			nm.notify(notificationId, n);
		}
		catch (RuntimeException ex)
		{
			Logger.logError(TAG, "showNotificationOnStatusBar2()->Error:" + ex.toString());
		}
	}

	// ======================================================================= maps

	/** A marker on the map: the glyph icon at the point, with its text and tap listener (an earlier marker is removed). */
	private static c.a.i.p.i marker(c.a.i.p map, c.a.i.p.i previous, c.a.u.g1.b_2 listener, c.a.u.c0 icon, String text,
			double latitude, double longitude)
	{
		// With no map there is nothing to place and null comes back. The previous marker goes to
		// G9 before Y8 adds the new one, so repeated calls leave only one marker.
		if (map == null)
		{
			return null;
		}
		if (previous != null)
		{
			map.G9(previous);
		}
		return map.Y8(icon, new c.a.m.c_2(latitude, longitude), text, null, listener);
	}

	public static c.a.i.p.i placeMarker(c.a.i.p map, c.a.i.p.i previous, c.a.u.g1.b_2 listener, char glyph, String uiid, String text,
			double latitude, double longitude, boolean center)
	{
		// Centring passes -1 as the zoom.
		c.a.i.p.i m = marker(map, previous, listener, icon(glyph, uiid), text, latitude, longitude);
		if (center)
		{
			centerMap(map, latitude, longitude, -1);
		}
		return m;
	}

	public static c.a.i.p.i placeLastLocationMarker(c.a.i.p map, c.a.i.p.i previous, c.a.u.g1.b_2 listener, char glyph, String uiid,
			String text, double latitude, double longitude, boolean center, boolean confirmed)
	{
		return placeMarker(map, previous, listener, glyph, uiid, text, latitude, longitude, center);
	}

	public static ProgressHolder setMarkerInMapWithView(c.a.i.p map, ProgressHolder previous, c.a.u.g1.b_2 listener, char glyph,
			c.a.u.l1.g style, String title, String labelUiid, double latitude, double longitude, boolean zoom, int zoomLevel,
			boolean addPath, boolean clickable)
	{
		// The listener is attached only when the marker is clickable. Marker and map come back in
		// a ProgressHolder, whose getIndicator the next call uses as the marker to remove.
		c.a.i.p.i m = marker(map, previous != null ? previous.getIndicator() : null, clickable ? listener : null,
				glyphImage(String.valueOf(glyph), style), title, latitude, longitude);
		if (zoom)
		{
			centerMap(map, latitude, longitude, zoomLevel);
		}
		return new ProgressHolder(m, map);
	}

	public static c.a.i.p.i addPathToMap2(c.a.i.p map, c.a.i.p.i previous, c.a.m.c_2[] points, c.a.m.a_2 bounds, int color, int width,
			boolean fit)
	{
		// A null map or point list returns null before anything is removed. The earlier path is
		// removed, colour and width are set through J9 and K9 before Z8 draws the points, and the
		// bounds go to k9 only when given.
		if (map == null || points == null)
		{
			return null;
		}
		if (previous != null)
		{
			map.G9(previous);
		}
		map.J9(color);
		map.K9(width);
		c.a.i.p.i path = map.Z8(points);
		if (bounds != null)
		{
			map.k9(bounds);
		}
		return path;
	}

	/** Centres the map (its camera is framed on the one point). */
	public static void centerMap(c.a.i.p map, double latitude, double longitude, int zoom)
	{
		if (map == null)
		{
			return;
		}
		// The bounds are made of the one point twice.
		c.a.m.c_2 p = new c.a.m.c_2(latitude, longitude);
		map.k9(new c.a.m.a_2(p, p));
		map.u8();
	}

	public static void moveMapCamera(c.a.i.p map, double latitude, double longitude, int zoom, boolean center)
	{
		centerMap(map, latitude, longitude, zoom);
	}

	private static void route(final String url, final String apiKey, final c.a.m.c_2 from, final c.a.m.c_2 to, final RouteListener rl,
			final ResultCallback rc)
	{
		// Runs on a new thread named "route", so every callback below runs on that thread and a UI
		// change must be handed to the UI thread by the listener.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Adds the parameters after "&" when the url already has a query and after "?"
					// otherwise. Only the key is URL-encoded; the coordinates come from d() and
					// e() of each point.
					String u = url + (url.contains("?") ? "&" : "?") + "origin=" + from.d() + "," + from.e() + "&destination=" + to.d() + ","
							+ to.e() + "&key=" + URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8");
					java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(u).openConnection();
					con.setConnectTimeout(15000);
					con.setReadTimeout(15000);
					String answer;
					// A failed connection, a timeout after 15 s, or an HTTP error status
					// (getInputStream throws for those) all end in the IOException branch.
					try (InputStream in = con.getInputStream())
					{
						answer = readStreamToString(in);
					}
					finally
					{
						con.disconnect();
					}
					b.a.a.a.c_2 json = new b.a.a.a.c_2(answer);
					b.a.a.a.a_2 routes = json.e("routes");
					// An empty route list is reported as "NO_ROUTE" and no success callback runs.
					if (routes.d() == 0)
					{
						fail("NO_ROUTE");
						return;
					}
					b.a.a.a.c_2 r = routes.f(0);
					b.a.a.a.c_2 leg = r.e("legs").f(0);
					b.a.a.a.a_2 steps = leg.e("steps");
					List<c.a.m.c_2> pts = new ArrayList<c.a.m.c_2>();
					// Only the first route and its first leg are read. The first step adds its
					// start point, then each step adds its end point, so 3 steps give 4 points.
					for (int i = 0; i < steps.d(); i++)
					{
						b.a.a.a.c_2 s = steps.f(i);
						if (i == 0)
						{
							pts.add(coord(s.f("start_location")));
						}
						pts.add(coord(s.f("end_location")));
					}
					c.a.m.c_2[] points = pts.toArray(new c.a.m.c_2[0]);
					c.a.m.a_2 bounds = new c.a.m.a_2(coord(r.f("bounds").f("southwest")), coord(r.f("bounds").f("northeast")));
					b.a.a.a.c_2 distance = leg.f("distance");
					b.a.a.a.c_2 duration = leg.f("duration");
					// Both listener kinds get the same results; each is told only when it was
					// given.
					if (rl != null)
					{
						rl.onConnectionStatus(ServiceListener.ResultCode.DATA_OK, "");
						rl.onRoutePoints(points, distance);
						rl.onRouteReady(points, bounds, distance);
						rl.onRouteDetails(points, bounds, distance, duration);
					}
					if (rc != null)
					{
						rc.onResultCode(ServiceListener.ResultCode.DATA_OK, "");
						rc.onRoutePoints(points, distance);
						rc.onRouteBounds(points, bounds, distance);
						rc.onRouteCalculated(points, bounds, duration, distance);
					}
				}
				catch (IOException ex)
				{
					// Connection failures go only through the status callbacks with
					// ERROR_CONNECTION; onError and onRouteError are not called.
					if (rl != null)
					{
						rl.onConnectionStatus(ServiceListener.ResultCode.ERROR_CONNECTION, ex.toString());
					}
					if (rc != null)
					{
						rc.onResultCode(ServiceListener.ResultCode.ERROR_CONNECTION, ex.toString());
					}
				}
				catch (Exception ex)
				{
					// Any other failure, such as a missing "legs", "bounds" or "lat" entry in the
					// answer, is passed to fail with its text.
					fail(ex.toString());
				}
			}

			private void fail(String error)
			{
				if (rl != null)
				{
					rl.onError(error);
				}
				if (rc != null)
				{
					rc.onRouteError(error);
				}
			}
		}, "route").start();
	}

	private static c.a.m.c_2 coord(b.a.a.a.c_2 point) throws b.a.a.a.b_2
	{
		// Reads the "lat" and "lng" entries of the point; a missing one throws b.a.a.a.b_2 up to
		// the route thread's catch.
		return new c.a.m.c_2(point.c("lat"), point.c("lng"));
	}

	/** Asks the route service for the route between two points; the listener hears the answer. */
	public static void requestRoute(String url, String apiKey, c.a.m.c_2 from, c.a.m.c_2 to, RouteListener listener)
	{
		// Only the RouteListener hears this request; getMapRouteData below is the same request
		// heard by a ResultCallback.
		route(url, apiKey, from, to, listener, null);
	}

	public static void getMapRouteData(String url, String apiKey, c.a.m.c_2 from, c.a.m.c_2 to, ResultCallback callback)
	{
		route(url, apiKey, from, to, null, callback);
	}

	// ======================================================================= dates and timers

	public static String getCurrentDate3(DateFormat format)
	{
		// Locale.US keeps digits and the AM/PM marker the same on every device; the time zone is
		// the device's default.
		return new SimpleDateFormat(format.getPattern(), Locale.US).format(new Date());
	}

	public static Date parseDate(String text, String pattern)
	{
		try
		{
			// Any failure, including a null text or pattern, is logged and gives null.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "parseDate()->Error:" + ex.toString());
			return null;
		}
	}

	/** Seconds as text in the format (the same rules as the provider's ETA text). */
	private static String formatSeconds(TimerFormat format, long seconds)
	{
		// Negative seconds count as 0. With 3725 s: hours 1, minutes 2, secs 5. A null format
		// gives "".
		long s = Math.max(0, seconds);
		long hours = s / 3600;
		long minutes = (s % 3600) / 60;
		long secs = s % 60;
		if (format == null)
		{
			return "";
		}
		switch (format)
		{
			case EVERY_1S_1M_1H:
				return hours > 0 ? hours + "h" : minutes > 0 ? minutes + "m" : secs + "s";
			case EVERY_1S_1M15S_1H30M:
				return hours > 0 ? hours + "h" + minutes + "m" : minutes > 0 ? minutes + "m" + secs + "s" : secs + "s";
			case EVERY_1S_1M_1H1M:
				return hours > 0 ? hours + "h" + minutes + "m" : minutes > 0 ? minutes + "m" : secs + "s";
			case NORMAL_HH_MM_SS:
				return padTwoDigits((int) hours) + ":" + padTwoDigits((int) minutes) + ":" + padTwoDigits((int) secs);
			case NORMAL_1M_1S:
			default:
				// NORMAL_1M_1S and any unlisted format count whole minutes without hours, so 3725
				// s gives "62:05".
				return padTwoDigits((int) (s / 60)) + ":" + padTwoDigits((int) secs);
		}
	}

	private static b.a.a.a.c_2 timer(TimerFormat format, long seconds)
	{
		b.a.a.a.c_2 t = new b.a.a.a.c_2();
		try
		{
			t.x("tf", formatSeconds(format, seconds));
			// "cs" holds the seconds cast to int. A failure is logged and the object is returned
			// with whatever was set.
			t.x("cs", Integer.valueOf((int) seconds));
		}
		catch (b.a.a.a.b_2 ex)
		{
			Logger.logError(TAG, "timer()->Error:" + ex.toString());
		}
		return t;
	}

	/** {"tf": the seconds formatted, "cs": the seconds}. */
	public static b.a.a.a.c_2 formatTimeSpan(TimerFormat format, int seconds)
	{
		return timer(format, seconds);
	}

	/** {"tf": the time since start (ms) formatted, "cs": those seconds}. */
	public static b.a.a.a.c_2 getTimerState(TimerFormat format, long startMillis)
	{
		// Integer division drops the part second: a start 90500 ms ago gives 90 s, which
		// NORMAL_1M_1S shows as "01:30".
		return timer(format, (System.currentTimeMillis() - startMillis) / 1000);
	}

	public static String formatElapsedSince(TimerFormat format, Date start)
	{
		return formatSeconds(format, start == null ? 0 : (System.currentTimeMillis() - start.getTime()) / 1000);
	}

	/** Years since the given birth year, as text. */
	public static String getRemainingCount(int year)
	{
		// The current year minus year, never below 0, so a year in the future gives "0".
		int now = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		return String.valueOf(Math.max(0, now - year));
	}

	public static void sleepSeconds(int seconds)
	{
		try
		{
			Thread.sleep(seconds * 1000L);
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag so the caller's own loop or wait can still see it; the
			// sleep ends early.
			Thread.currentThread().interrupt();
		}
	}

	public static double roundDouble(double value, int decimals)
	{
		// BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68 under HALF_UP
		// instead of using the binary value just below 2.675. Negative decimals count as 0.
		return java.math.BigDecimal.valueOf(value).setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).doubleValue();
	}

	public static float roundFloat(float value, int decimals)
	{
		// Float.toString is used for the same reason: 1.005f becomes "1.005" and rounds to 1.01.
		return new java.math.BigDecimal(Float.toString(value)).setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).floatValue();
	}

	// ======================================================================= ids and device data

	/** The client code the server gave this user ("0" until there is one). */
	public static String getClientId()
	{
		return pref(KEY_CLIENT_ID, "0");
	}

	/** The name of the screen showing now (the callers compare it with a form name such as "GuiCountriesList"). */
	public static String getCurrentUserId()
	{
		c.a.u.z form = c.a.u.u.l0().W();
		return form == null ? null : form.O1();
	}

	public static void saveUserCode(String code)
	{
		setPref(KEY_CLIENT_ID, code);
	}

	/** The client's hash id, kept URL-encoded in the preferences. */
	public static String getClientHashId() throws java.io.UnsupportedEncodingException
	{
		// saveUserHashId stores the URL-encoded form and this decodes it, so "a+b/c" is stored as
		// "a%2Bb%2Fc" and read back unchanged.
		return java.net.URLDecoder.decode(pref(KEY_HASH_ID, ""), "UTF-8");
	}

	public static String getHashId()
	{
		try
		{
			// The UTF-8 charset always exists in Java, so the catch only returns the stored text
			// undecoded.
			return getClientHashId();
		}
		catch (java.io.UnsupportedEncodingException ex)
		{
			return pref(KEY_HASH_ID, "");
		}
	}

	public static void saveUserHashId(String hashId)
	{
		try
		{
			// A null hash id is stored as "".
			setPref(KEY_HASH_ID, URLEncoder.encode(hashId == null ? "" : hashId, "UTF-8"));
		}
		catch (java.io.UnsupportedEncodingException ex)
		{
			setPref(KEY_HASH_ID, hashId);
		}
	}

	public static boolean isUserAuthenticated()
	{
		// True only when the client id is non-empty and not "0", so saving "0" through
		// saveUserCode makes it false again.
		String id = getClientId();
		return id != null && id.length() > 0 && !"0".equals(id);
	}

	public static boolean isAuthenticated()
	{
		return isUserAuthenticated();
	}

	public static boolean isAppRegistered()
	{
		return c.a.k.v.g(KEY_APP_REGISTERED, false);
	}

	public static void setAppRegistered(boolean registered)
	{
		c.a.k.v.m(KEY_APP_REGISTERED, registered);
	}

	/** This installation's id, made once. */
	public static String getDeviceId()
	{
		// Made on the first call as a random UUID without hyphens (32 hex characters) and stored;
		// later calls return the stored id until the stored values are cleared.
		String id = pref(KEY_DEVICE_ID, null);
		if (id == null || id.length() == 0)
		{
			id = UUID.randomUUID().toString().replace("-", "");
			setPref(KEY_DEVICE_ID, id);
		}
		return id;
	}

	public static String getDeviceCode()
	{
		return getDeviceId();
	}

	public static String getDeviceIdText()
	{
		return getDeviceId();
	}

	public static String getDeviceIdPrefix()
	{
		String id = getDeviceId();
		// The first 8 characters, or the whole id when shorter.
		return id.substring(0, Math.min(8, id.length()));
	}

	public static String getLogPrefix()
	{
		return getDeviceIdPrefix() + ":";
	}

	/** The push id of this device (the one the push service gave, else the installation id). */
	public static String getPushIdValue()
	{
		String id = pref(KEY_PUSH_ID, null);
		// A missing or empty push id falls back to the installation id, so this never returns
		// null.
		return id == null || id.length() == 0 ? getDeviceId() : id;
	}

	public static String getPushImei2()
	{
		return getPushIdValue();
	}

	/** A new id for one request: the device id, the time and a random part. */
	public static String generateRequestPushId()
	{
		// The device id prefix, the current milliseconds and a random number from 0 to 999 are
		// concatenated without separators, so the length of the result varies.
		return getDeviceIdPrefix() + System.currentTimeMillis() + (int) (Math.random() * 1000);
	}

	/** The id of the requests made without a fresh one: the device's push id. */
	public static String generateRequestPushIdFixed()
	{
		return getPushIdValue();
	}

	public static String getDeviceManufacturer()
	{
		NativeCalls n = nativeCalls();
		String m = n != null ? n.getManufacturer() : null;
		// Build.MANUFACTURER is used when there are no natives or they answer null.
		return m != null ? m : android.os.Build.MANUFACTURER;
	}

	public static String getDeviceModel()
	{
		NativeCalls n = nativeCalls();
		String m = n != null ? n.getModel() : null;
		return m != null ? m : android.os.Build.MODEL;
	}

	public static String getDeviceInfo()
	{
		// "<manufacturer>:<model>:<OS release>", each part from the methods above or from Build.
		return getDeviceManufacturer() + ":" + getDeviceModel() + ":" + android.os.Build.VERSION.RELEASE;
	}

	public static String getOperator()
	{
		NativeCalls n = nativeCalls();
		String o = n != null ? n.getSimOperatorName() : null;
		// NO_DATA also covers a device without natives.
		return o == null || o.length() == 0 ? NO_DATA : o;
	}

	public static String getNoDataMarker()
	{
		return NO_DATA;
	}

	/** The OS version the app runs on. */
	public static String getVersionNameApp2()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getAppVersionName()
	{
		android.content.Context ctx = context();
		try
		{
			if (ctx != null)
			{
				// "1.0" is returned when there is no Context, when the package lookup fails, or
				// when versionName is null.
				String v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
				if (v != null)
				{
					return v;
				}
			}
		}
		catch (Exception ex)
		{
			Logger.logError(TAG, "getAppVersionName()->Error:" + ex.toString());
		}
		return "1.0";
	}

	public static String getAppVersion()
	{
		return getAppVersionName();
	}

	/** -1 no host (simulator), 1 Android, 2 iOS. */
	public static int getOsType()
	{
		// 1 with a host Context and -1 without; this method never returns 2.
		return context() != null ? 1 : -1;
	}

	public static int getOs()
	{
		return getOsType();
	}

	public static int getPlatformType()
	{
		return getOsType();
	}

	public static boolean isOsUnknown()
	{
		return getOsType() == -1;
	}

	public static boolean isIosDevice()
	{
		return getOsType() == 2;
	}

	public static int getScreenOrientationFlag()
	{
		android.content.Context ctx = context();
		// Configuration.orientation: 1 portrait, 2 landscape, 0 undefined; 0 also when there is no
		// Context.
		return ctx != null ? ctx.getResources().getConfiguration().orientation : 0;
	}

	public static String getPartnerCode()
	{
		return pref(KEY_PARTNER_CODE, "");
	}

	public static String getPartnerName()
	{
		return pref(KEY_PARTNER_NAME, "");
	}

	/** The rating now kept (the stored value, 0 when none). */
	public static int getCurrentValue()
	{
		return c.a.k.v.c("currentRating", 0);
	}

	// ======================================================================= screens and native state

	public static void setNativeFlag(int flag)
	{
		c.a.k.v.i(KEY_NATIVE_FLAG, flag);
	}

	public static void setNativeLevel(int level)
	{
		c.a.k.v.i(KEY_NATIVE_LEVEL, level);
	}

	public static void setScreenState(int state)
	{
		c.a.k.v.i(KEY_SCREEN_STATE, state);
	}

	/**
	 * setActiveScreen, goToScreen and onScreenShown all store the state exactly as setScreenState
	 * does.
	 */
	public static void setActiveScreen(int state)
	{
		setScreenState(state);
	}

	public static void goToScreen(int state)
	{
		setScreenState(state);
	}

	public static void onScreenShown(int state)
	{
		setScreenState(state);
	}

	public static void setKeyboardType(int state)
	{
		// Without natives the keyboard state is not passed on anywhere.
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			n.setKeyboardState(state);
		}
	}

	public static void setScreenAlwaysOn(boolean on)
	{
		c.a.k.v.m("screenAlwaysOn", on);
	}

	/** Reads the settings the native side keeps for the app into the preferences. */
	public static void readNativeAppSettings()
	{
		// Stores a snapshot taken at call time through the natives or host fallbacks; later
		// changes need another call.
		c.a.k.v.m("pushEnabled", isPushNotificationEnable2());
		c.a.k.v.m("gpsEnabled", isGpsEnabled());
	}

	/** Starts the app's background services (the GPS sending service). */
	public static void startBackgroundServices()
	{
		ForceSosApp.startDefaultGpsService();
	}

	/** Calls the number through the phone. */
	public static void callToCem2(c.a.u.z form, String phoneNumber)
	{
		// Nothing happens without natives or a number.
		NativeCalls n = nativeCalls();
		if (n != null && phoneNumber != null)
		{
			n.callNumber(phoneNumber);
		}
	}

	// ======================================================================= network

	private static android.net.NetworkInfo activeNetwork()
	{
		// Null with no Context or no connectivity service.
		android.content.Context ctx = context();
		if (ctx == null)
		{
			return null;
		}
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Whether the device is on a network (asked through the natives, else the host). */
	public static boolean isConnected()
	{
		// The natives are asked first. Without them the host's active network decides, and with no
		// network info the answer is isOsUnknown: true with no host at all, false on a device with
		// no active network.
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			return n.isNetworkConnected();
		}
		android.net.NetworkInfo info = activeNetwork();
		return info != null ? info.isConnected() : isOsUnknown();
	}

	public static boolean isNetworkAvailable()
	{
		NativeCalls n = nativeCalls();
		// Without natives this is the same as isConnected.
		return n != null ? n.isNetworkAvailable() : isConnected();
	}

	public static boolean isOnNetwork()
	{
		return isConnected();
	}

	/** The type of the active network (ConnectivityManager's TYPE_*), -1 with none. */
	public static int getActiveNetWork()
	{
		android.net.NetworkInfo info = activeNetwork();
		// ConnectivityManager types, for example TYPE_MOBILE 0 and TYPE_WIFI 1. A network that
		// exists but is not connected also gives -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static int getActiveNetWork2()
	{
		return getActiveNetWork();
	}

	/** The natives' network code: -1 failure, 0 wifi, 1-15 mobile subtypes, 16 other. */
	public static int getNetworkType()
	{
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			return n.getNetworkType();
		}
		// Without natives only three codes come out: wifi gives 0, no network gives -1, and any
		// other connected type, mobile data included, gives 16.
		int type = getActiveNetWork();
		return type == android.net.ConnectivityManager.TYPE_WIFI ? 0 : type < 0 ? -1 : 16;
	}

	public static int getNetType()
	{
		return getNetworkType();
	}

	public static boolean isOnWifiNetwork()
	{
		// Code 0 means wifi in both the native and the fallback codes.
		return getNetworkType() == 0;
	}

	public static boolean isGpsEnabled()
	{
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			// Without natives only the GPS provider counts; the network location provider is not
			// looked at.
			return n.isGpsEnabled();
		}
		android.content.Context ctx = context();
		if (ctx == null)
		{
			return false;
		}
		android.location.LocationManager lm = (android.location.LocationManager) ctx.getSystemService(android.content.Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	public static boolean isGpsActive()
	{
		return isGpsEnabled();
	}

	public static boolean isBluetoothEnabled()
	{
		NativeCalls n = nativeCalls();
		// False without natives.
		return n != null && n.isBluetoothEnabled();
	}

	public static boolean isPushNotificationEnable2()
	{
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			// Without natives the host's notification setting for the app decides; false with no
			// Context.
			return n.isPushNotificationEnabled();
		}
		android.content.Context ctx = context();
		if (ctx == null)
		{
			return false;
		}
		android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		return nm != null && nm.areNotificationsEnabled();
	}

	// ======================================================================= permissions

	public static boolean isLocationPermissionGranted()
	{
		PermissionCalls p = permissionCalls();
		// The permission natives are asked first; otherwise the host checks ACCESS_FINE_LOCATION.
		return p != null ? p.hasLocationPermission() : hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean isCameraPermissionGranted2()
	{
		PermissionCalls p = permissionCalls();
		return p != null ? p.hasCameraPermission() : hasPermission(android.Manifest.permission.CAMERA);
	}

	public static boolean isContactsPermissionGranted2()
	{
		PermissionCalls p = permissionCalls();
		return p != null ? p.hasContactsPermission() : hasPermission(android.Manifest.permission.READ_CONTACTS);
	}

	public static boolean isGalleryPermissionGranted2()
	{
		// No native path. Either the newer READ_MEDIA_IMAGES or the older READ_EXTERNAL_STORAGE
		// counts as granted.
		return hasPermission(android.Manifest.permission.READ_MEDIA_IMAGES) || hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	private static String permissionOf(String flag)
	{
		// Matched by substring in this order, case-sensitive: "isRequestedCamera" gives CAMERA,
		// "camera" gives null, and a flag naming two of these gets the first match.
		if (flag == null)
		{
			return null;
		}
		if (flag.contains("Camera"))
		{
			return android.Manifest.permission.CAMERA;
		}
		if (flag.contains("Contacts"))
		{
			return android.Manifest.permission.READ_CONTACTS;
		}
		if (flag.contains("Gallery"))
		{
			return android.Manifest.permission.READ_MEDIA_IMAGES;
		}
		if (flag.contains("Location"))
		{
			return android.Manifest.permission.ACCESS_FINE_LOCATION;
		}
		return null;
	}

	/** Asks the permission the flag names ("isRequestedCamera", ...) through the natives, once per flag. */
	public static void handlePermissionRequest(String flag)
	{
		String permission = permissionOf(flag);
		if (permission == null)
		{
			return;
		}
		// The stored flag records whether the permission was asked before. The first request
		// passes true as the second argument to requestPermission and later ones pass false. The
		// flag is set even without natives, so a later call with natives still passes false.
		boolean asked = c.a.k.v.g(flag, false);
		NativeCalls n = nativeCalls();
		if (n != null)
		{
			n.requestPermission(permission, !asked);
		}
		c.a.k.v.m(flag, true);
	}

	public static void checkRequestedPermission(String flag, RequestCallback callback)
	{
		handlePermissionRequest(flag);
	}

	/** Asks the permission of the flag (the listener declares nothing to hear). */
	public static void executeWithCallback(String flag, IosPermissionRequester.PermissionListener listener)
	{
		handlePermissionRequest(flag);
	}

	/** Opens the host's notification settings, then tells the callback whether notifications are on. */
	public static void openNotificationSettings(final NotificationStatusListener callback)
	{
		android.content.Context ctx = context();
		if (ctx != null)
		{
			try
			{
				// Opens the app's notification page of the host's settings; NEW_TASK is needed
				// because the Context may not be an Activity.
				android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
				intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				// Registered before the settings screen opens, so the app's stop is counted and
				// isMinimized can see it.
				watchLifecycle();
				ctx.startActivity(intent);
				if (callback != null)
				{
					// A one-element array lets the anonymous condition keep state between polls.
					// left latches true once the app is seen minimized, and the condition holds
					// only when the app is in front again afterwards, so the callback waits for
					// the return from settings.
					final boolean[] left = new boolean[1];
					watch("openNotificationSettings", null, new java.util.concurrent.Callable<Boolean>()
					{
						public Boolean call()
						{
							left[0] = left[0] || isMinimized();
							return Boolean.valueOf(left[0] && !isMinimized());
						}
					}, new Runnable()
					{
						public void run()
						{
							// The callback is handed to c.a.u.j.a rather than run on the watcher
							// thread.
							c.a.u.j.a(new Runnable()
							{
								public void run()
								{
									callback.onResult(isPushNotificationEnable2());
								}
							});
						}
					});
				}
				return;
			}
			catch (RuntimeException ex)
			{
				Logger.logError(TAG, "openNotificationSettings()->Error:" + ex.toString());
			}
		}
		// Reached only with no Context or when opening settings failed; the callback then hears
		// the current state at once.
		if (callback != null)
		{
			callback.onResult(isPushNotificationEnable2());
		}
	}

	/** Opens the host's location settings; accepted when they could be opened. */
	public static void openLocationSettings(AcceptCallback callback)
	{
		NativeCalls n = nativeCalls();
		// Accepted only when the natives answer "0"; without natives the answer is false.
		String result = n != null ? n.openLocationSettings() : null;
		if (callback != null)
		{
			callback.onAccepted("0".equals(result));
		}
	}

	// ======================================================================= watchers

	private static void watchLifecycle()
	{
		android.content.Context ctx = context();
		// Registers at most once per Application. A different Application object starts a fresh
		// count at -1, while the same one returns at once.
		if (ctx == null || !(ctx.getApplicationContext() instanceof android.app.Application) || ctx.getApplicationContext() == lifecycleWatched)
		{
			return;
		}
		lifecycleWatched = ctx.getApplicationContext();
		startedActivities = -1;
		((android.app.Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks()
		{
			public void onActivityCreated(android.app.Activity a, android.os.Bundle b)
			{
			}

			public void onActivityStarted(android.app.Activity a)
			{
				// Starting from -1 counts as starting from 0: -1 becomes 1 and 2 becomes 3.
				startedActivities = Math.max(startedActivities, 0) + 1;
			}

			public void onActivityResumed(android.app.Activity a)
			{
			}

			public void onActivityPaused(android.app.Activity a)
			{
			}

			public void onActivityStopped(android.app.Activity a)
			{
				// Never below 0: with the count at -1 (an activity already started before
				// registration), one stop gives 0, which isMinimized reads as minimized.
				startedActivities = Math.max(startedActivities - 1, 0);
			}

			public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b)
			{
			}

			public void onActivityDestroyed(android.app.Activity a)
			{
			}
		});
	}

	/** Whether the app is in the background (minimized): no activity of it is started. */
	public static boolean isMinimized()
	{
		// Registers the watcher when needed. With no Context, or before any start or stop, the
		// count is -1 and the answer is false.
		watchLifecycle();
		return startedActivities == 0;
	}

	/** Runs a watcher thread: when the condition holds, tells the callback and wakes the threads waiting on lock. */
	private static void watch(final String name, final Object lock, final java.util.concurrent.Callable<Boolean> condition, final Runnable then)
	{
		// Checks the condition at once and then every WATCH_PERIOD (1 s) until it holds, then runs
		// then on the watcher thread. A failure in the condition or in then is logged, and the
		// lock is still notified, so waiters wake. An interrupt returns without notifying. Daemon,
		// so it never keeps the process alive.
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (!condition.call().booleanValue())
					{
						Thread.sleep(WATCH_PERIOD);
					}
					if (then != null)
					{
						then.run();
					}
				}
				catch (InterruptedException ex)
				{
					return;
				}
				catch (Exception ex)
				{
					Logger.logError(TAG, name + "()->Error:" + ex.toString());
				}
				if (lock != null)
				{
					synchronized (lock)
					{
						lock.notifyAll();
					}
				}
			}
		}, name);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Holds no state, so one instance serves every network watcher.
	 */
	private static final java.util.concurrent.Callable<Boolean> NETWORK_BACK = new java.util.concurrent.Callable<Boolean>()
	{
		public Boolean call()
		{
			return Boolean.valueOf(isConnected());
		}
	};

	public static void registerConnectionCallback(Object lock, final ConnectionCallback callback)
	{
		// Waiters holding lock in wait() wake after the callback ran; a null callback only wakes
		// them.
		watch("registerConnectionCallback", lock, NETWORK_BACK, callback == null ? null : new Runnable()
		{
			public void run()
			{
				callback.onComplete();
			}
		});
	}

	public static void waitForNetwork(Object lock, final NetworkListener listener)
	{
		// Same as registerConnectionCallback, with the NetworkListener heard instead.
		watch("waitForNetwork", lock, NETWORK_BACK, listener == null ? null : new Runnable()
		{
			public void run()
			{
				listener.onNetworkRestored();
			}
		});
	}

	public static void monitorReadyConnection(Object lock)
	{
		// No callback: only wakes the threads waiting on lock once isConnected answers true.
		watch("monitorReadyConnection", lock, NETWORK_BACK, null);
	}

	/** Wakes the threads waiting on lock once no assistance event is running. */
	public static void monitorEventIsClosed(Object lock, final String tag)
	{
		// The condition holds once hasData answers false. A failing lookup, such as a null helper,
		// is logged and also ends the watch and wakes the waiters.
		watch("monitorEventIsClosed", lock, new java.util.concurrent.Callable<Boolean>()
		{
			public Boolean call() throws Exception
			{
				return Boolean.valueOf(!ForceSosApp.getDbHelper2(tag).hasData());
			}
		}, null);
	}

	/** Wakes the threads waiting on lock once the app is in the foreground again; the callback hears it. */
	public static void addBooleanCallback(Object lock, final BooleanCallback callback)
	{
		// The callback always receives true, because it runs only once the app is in front.
		watch("addBooleanCallback", lock, new java.util.concurrent.Callable<Boolean>()
		{
			public Boolean call()
			{
				return Boolean.valueOf(!isMinimized());
			}
		}, callback == null ? null : new Runnable()
		{
			public void run()
			{
				callback.onChanged(true);
			}
		});
	}
}
