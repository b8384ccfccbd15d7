/*
 * Builds the request strings the app sends to its backend. Each public getUrl method fills a c_2
 * with a headerRequest from one of the three header builders at the bottom, adds its own fields,
 * and passes the c_2's toString text through Utils.encodeData. For most endpoints the result is
 * appended to the buildBaseUrl prefix, made of a ForceSosApp base URL and a fixed page code; a few
 * return the encoded payload alone and leave the address to the caller. The header builders embed
 * getDeviceDataAsJson2, so every request carries device details read from Utils, CarrierInfo and
 * static readers. Almost every method logs its own failures and returns "", null or a bare prefix,
 * so callers must check the result; getUrlToCreateEventInCem2 and getUrlWorkShopsList2 instead let
 * b_2 through.
 */
package com.zalratix.asistenciauniseguros.api;

import b.a.a.a.b_2;
import b.a.a.a.c_2;

import c.a.u.u;
import c.a.l.d_2;
import c.a.k.v;
import telephony.CarrierInfo;

import com.zalratix.asistenciauniseguros.ForceSosApp;
import com.zalratix.asistenciauniseguros.media.EventService;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

import java.io.UnsupportedEncodingException;

public class UrlBuilder {
	/**
	 * Passed as the first argument to every Logger call in this class, and also to
	 * ForceSosApp.getDbHelper2 wherever the database helper is fetched.
	 */
	private static String LOG_TAG = "UrlBuilder";
	/**
	 * Sent as the appId field by all three header builders. Being static and not final, a change
	 * to it affects every request built after the change.
	 */
	private static String APP_ID = "YOUR_APP_ID";

	/**
	 * Chooses where getHeaderRequestAsJsonForMode gets pushIdRequest: FULL from
	 * Utils.getPushImei2, FIXED from Utils.generateRequestPushIdFixed, GENERATED from
	 * Utils.generateRequestPushId. Some methods pass FULL: switching or saving the push id,
	 * creating a client and registering a phone. Others pass GENERATED: the service check,
	 * countries, cars, contacts, secure locations and account deletion.
	 */
	public enum PushIdMode {
		FULL, FIXED, GENERATED
	}

	/**
	 * Every member is static, so an instance holds no state and none is needed to call the
	 * builders.
	 */
	public UrlBuilder() {
	}

	// Builds "<baseUrl>?p=<pageCode>&d=" so the encoded data can be appended
	private static StringBuilder buildBaseUrl(String baseUrl, String pageCode) {
		// Worked example: baseUrl "B" and pageCode "P" give "B?p=P&d=". Neither argument is
		// escaped here, so both are used exactly as given.
		return new StringBuilder().append(baseUrl).append("?").append("p=")
				.append(pageCode).append("&d=");
	}

	/**
	 * Header-only request built in FULL mode, so pushIdRequest is the value from
	 * Utils.getPushImei2 rather than a generated id. Any exception is logged and "" is returned.
	 */
	public static String getUrlToSwitchPushIdToHashId2() {
		String url = "";
		try {
			// The page code becomes the p parameter. Every builder in this class uses a different
			// literal, so a new endpoint copied from an existing method needs its own code.
			String pageCode = "36E23E32";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.FULL));
			// Prefixed builders pass true for all three encodeData flags. The builders that return
			// the bare payload differ in the last flag.
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlSwitchPushIdToHashId()->url: "
					+ url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlSwitchPushIdToHashId()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Same payload as getUrlToSwitchPushIdToHashId2: header only, in FULL mode. Only the page code
	 * differs, and on failure the result is "".
	 */
	public static String getUrlSavePushId2() {
		String url = "";
		try {
			String pageCode = "AF8D45C8";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.FULL));

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG,
					"getUrlSavePushId()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlSavePushId()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Adds the event id and the current battery level, both as text. The two catch blocks both
	 * return "" and differ only in the E0/E1 marker, which separates unchecked failures from
	 * checked ones. An empty battery array, for example, makes batt[0] throw and is logged as E0.
	 */
	public static String getUrlToCheckMessage2(int msgId) {
		String url = "";
		try {
			String pageCode = "D672959B";
			Integer[] batt = EventService.getBatteryData2();
			// The level is not null-checked. The "" + concatenation below turns a null level into
			// the text "null", whereas getUrlToCreateEventInCem2 maps null to 0.
			Integer batteryLevel = batt[0];
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", "" + msgId);
			jsonData.x("battLevel", "" + batteryLevel);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToCheckMessage()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckMessage()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckMessage()->E1:" + e.toString());

		}

		return url;
	}

	/**
	 * Addressed to ForceSosApp.sendTokenUrl instead of postRequestUrl. The return re-reads the
	 * builder rather than a local string, so an encoding failure after buildBaseUrl hands the
	 * caller the prefix ending in "&d=" with no payload, not "".
	 */
	public static String getUrlSendTokenToPhoneNumber2(String data) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "6DFFE1DE";
			urlParts = buildBaseUrl(ForceSosApp.sendTokenUrl, pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("smsProviderData", data);
			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			// This local only feeds the log line; the value returned below comes from urlParts
			// again.
			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlSendTokenToPhoneNumber()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlSendTokenToPhoneNumber()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlSendTokenToPhoneNumber()->E1:" + e.toString());
		}
		return urlParts.toString();
	}

	/**
	 * Same pattern as getUrlSendTokenToPhoneNumber2, but addressed to ForceSosApp.checkTokenUrl
	 * with its own page code. The caller's text goes in unchanged as smsProviderData, and a
	 * failure after the prefix returns the prefix alone.
	 */
	public static String getUrlToCheckPhoneNumberToken2(String data) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "C2859010";
			urlParts = buildBaseUrl(ForceSosApp.checkTokenUrl, pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("smsProviderData", data);
			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlToCheckPhoneNumberToken()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckPhoneNumberToken()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckPhoneNumberToken()->E1:" + e.toString());

		}
		return urlParts.toString();

	}

	/**
	 * The caller's c_2 is put in as the text returned by its toString under userDataProvided, not
	 * as the object itself. A null argument throws NullPointerException at that toString; it is
	 * logged as E0 and "" is returned.
	 */
	public static String getUrlToCheckInsuranceNumber2(c_2 jsonData) {
		String url = "";
		try {
			String pageCode = "0B6568AB";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonHeaders = new c_2();
			jsonHeaders.x("headerRequest", getHeaderRequestAsJson());
			jsonHeaders.x("userDataProvided", jsonData.toString());
			url = urlParts.append(
					Utils.encodeData(jsonHeaders.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToCheckInsuranceNumber()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckInsuranceNumber()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckInsuranceNumber()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Same shape as getUrlToCheckMessage2, but the id arrives as a String and is sent under msgId.
	 * "" + msgId turns a null id into the text "null" instead of failing.
	 */
	public static String getUrlToMarkMessageAsReaded2(String msgId) {
		String url = "";
		try {
			String pageCode = "48568C1F";
			Integer[] batt = EventService.getBatteryData2();
			Integer batteryLevel = batt[0];
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("msgId", "" + msgId);
			jsonData.x("battLevel", "" + batteryLevel);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToMarkMessageAsReaded()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToMarkMessageAsReaded()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToMarkMessageAsReaded()->E1:" + e.toString());

		}

		return url;
	}

	/**
	 * Sends the event id and the app state, each converted to text with "" +, together with the
	 * standard header.
	 */
	public static String getUrlToSetAppState(int msgId, int appState) {
		String url = "";
		try {
			String pageCode = "4DB27E9F";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", "" + msgId);
			jsonData.x("appState", "" + appState);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToMarkMessageAsReaded()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToMarkMessageAsReaded()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToMarkMessageAsReaded()->E1:" + e.toString());

		}

		return url;
	}

	/**
	 * Pairs the caller's previous version string with the header, whose appVersion holds the
	 * current value from Utils.getAppVersionName. Unlike most builders it writes no success log.
	 */
	public static String getUrlToReportAppVersionUpdated2(String oldAppVersion) {
		String url = "";
		try {
			String pageCode = "C9756DD6";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("oldAppVersion", oldAppVersion);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlToReportAppVersionUpdated()->Error:"
					+ e.toString());
		}
		return url;
	}

	/**
	 * Puts the caller's text under clientProfileData. The medical and personal information
	 * builders use the same key and shape, so only the page code tells the three requests apart.
	 */
	public static String getUrlToSetClientSecureLocation2(String data) {
		String url = "";
		try {
			String pageCode = "75FDFBCF";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientProfileData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlToSetClientSecureLocation()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToSetClientSecureLocation()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToSetClientSecureLocation()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Returns only the encoded payload: there is no buildBaseUrl prefix, no page code, and the
	 * last encodeData flag is false. The caller must supply the address.
	 */
	public static String getUrlToSetClientVehicles2(
			String clientProfileDataAndMediaToDownload) {
		String url = "";
		try {
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientProfileData", clientProfileDataAndMediaToDownload);
			// The "" + prefix turns a null result from encodeData into the text "null" rather than
			// returning null.
			url = "" + Utils.encodeData(jsonData.toString(), true, true, false);

			Logger.logInfo(LOG_TAG, "getUrlToSetClientVehicles()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToSetClientVehicles()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToSetClientVehicles()->E1:" + e.toString());
		}
		return url;
	}

	/**
	 * Synchronized on the UrlBuilder class, so concurrent callers run this method one at a time
	 * while reading the pending chat data. It returns null both when nothing is pending and when
	 * an exception is caught, because url starts as null.
	 */
	public static synchronized String getUrlToSendChatMessage2() {
		String url = null;
		String pageCode = "6D135A51";
		try {
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			// The header, including its device data, is built before the pending data is checked,
			// so that work happens even when the method then returns null.
			jsonData.x("headerRequest", getHeaderRequestAsJson());

			String data = ForceSosApp.getDbHelper2(LOG_TAG).getPendingMessageChat2();
			Logger.logInfo(LOG_TAG, "getUrlToSendChatMessage()->chatMessageData: "
					+ data);

			// A null from the database helper ends the method before any encoding, so callers must
			// treat null as nothing to send.
			if (data == null) {
				return null;
			}

			jsonData.x("chatMessagesData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlToSendChatMessage()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToSendChatMessage()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToSendChatMessage()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Same layout as getUrlToSetClientSecureLocation2: the caller's text under clientProfileData,
	 * with a distinct page code.
	 */
	public static String getUrlToSetClientMedicalInformation2(String data) {
		String url = "";
		try {
			String pageCode = "2975EE85";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientProfileData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlClientMedicalInformation()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlClientMedicalInformation()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlClientMedicalInformation()->E1:"
					+ e.toString());
		}

		return url;
	}

	/**
	 * Third builder using the clientProfileData key. It is distinguished only by its page code and
	 * returns "" on failure.
	 */
	public static String getUrlToSetClientPersonalInformation2(String data) {
		String url = "";
		try {
			String pageCode = "DAA9310F";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientProfileData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG,
					"getUrlClientPersonalInformation()->url: " + url);

		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlClientPersonalInformation()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlClientPersonalInformation()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Encodes a caller-built c_2 exactly as given and adds no header. Unlike the other
	 * bare-payload builders, it passes true as the last encodeData flag. A null argument fails at
	 * toString, is logged as E0, and "" is returned.
	 */
	public static String getUrlToRequestMediaProgressFile(c_2 jsonData) {
		String url = "";
		try {
			url = "" + Utils.encodeData(jsonData.toString(), true, true, true);
			Logger.logInfo(LOG_TAG,
					"getUrlToRequestMediaProgressFile()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToRequestMediaProgressFile()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToRequestMediaProgressFile()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Same as getUrlToRequestMediaProgressFile except the last encodeData flag is false. The
	 * caller's c_2 must already carry whatever header the request needs.
	 */
	public static String getUrlToSendMediaFile2(c_2 jsonData) {
		String url = "";
		try {
			url = "" + Utils.encodeData(jsonData.toString(), true, true, false);
			Logger.logInfo(LOG_TAG, "getUrlToSendMediaFile()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToSendMediaFile()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToSendMediaFile()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Gathers event details from ForceSosApp state and the database helper, logs each one, and
	 * returns the encoded payload alone: urlParts starts empty and no prefix is added. There is no
	 * try block, so a b_2 or any runtime failure reaches the caller.
	 */
	public static String getUrlToCreateEventInCem2(String eventType)
			throws b_2 {
		StringBuilder urlParts = new StringBuilder();

		// Index 0 is read straight from the battery array. A null element becomes 0 below: null
		// gives battLevel "0", while 57 gives "57".
		Integer batteryLevel = EventService.getBatteryData2()[0];
		Integer batteryLevel2 = 0;
		if (batteryLevel != null) {
			batteryLevel2 = (int) batteryLevel;
		}

		// Origin, destination and vehicle data are taken as their toString text. A null from any
		// of these getters throws NullPointerException here, before anything is logged.
		String originLocation = ForceSosApp.getOriginLocation().toString();
		String destinationLocation = ForceSosApp.getDestinationLocation()
				.toString();
		String vehicleData = ForceSosApp.getSelectedVehicleData2().toString();

		// The event date value from the database helper is sent unchanged as eventDateAsId.
		String datAsId = ForceSosApp.getDbHelper2(LOG_TAG).getEventDateBase64();

		// If the vehicle text contains a quoted photoBase64 entry, the vehicle object is fetched a
		// second time, B is called on it with that key, and its new toString text replaces
		// vehicleData. Both the log and the payload then use that replaced text.
		if (Utils.containsQuotedValue(vehicleData, "photoBase64")) {
			c_2 vehicleNoPhoto = ForceSosApp.getSelectedVehicleData2();
			vehicleNoPhoto.B("photoBase64");
			vehicleData = vehicleNoPhoto.toString();
		}

		Logger.logInfo(LOG_TAG,
				"---------------------------------------------------");
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem" + "()->EventData");
		Logger.logInfo(LOG_TAG,
				"---------------------------------------------------");
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->serviceType      :"
				+ eventType);
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->battLevel        :"
				+ batteryLevel2);
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->vehicleData      :"
				+ vehicleData);
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->originLocation   :"
				+ originLocation);
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->destinationLoc   :"
				+ destinationLocation);
		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->eventDateAsId    :"
				+ datAsId);
		Logger.logInfo(LOG_TAG,
				"---------------------------------------------------");

		c_2 jsonData = new c_2();
		jsonData.x("headerRequest", getHeaderRequestAsJson());
		jsonData.x("serviceType", eventType);
		jsonData.x("battLevel", "" + batteryLevel2);
		jsonData.x("vehicleData", vehicleData);
		jsonData.x("originLocation", originLocation);
		jsonData.x("destinationLocation", destinationLocation);
		jsonData.x("eventDateAsId", datAsId);

		// doEncode is true, so !doEncode passes false as the last encodeData flag. This is the
		// same value the other bare-payload builders pass.
		boolean doEncode = true;
		String url = urlParts.append(
				Utils.encodeData(jsonData.toString(), true, true, !doEncode))
				.toString();

		Logger.logInfo(LOG_TAG, "getUrlToCreateEventInCem()->url: " + url);

		return url;
	}

	/**
	 * Search request with textToFind. It returns the builder text, so a failure after buildBaseUrl
	 * yields the prefix ending in "&d=" rather than null or "". getUrlToFindBrand2 sends the same
	 * field under a different page code and returns "" on failure.
	 */
	public static String getUrlToFindBrandNullable(String data) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "0CA3435B";
			urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("textToFind", data);
			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlToFindBrand()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToFindBrand()->Error:" + e.toString());
		}

		return urlParts.toString();
	}

	/**
	 * The caller's event id string goes in unchanged, whereas getUrlToCheckIfEventOpenInCem2 takes
	 * an int and converts it with "" +.
	 */
	public static String getUrlToCloseEvent2(String data) {
		String url = "";
		try {
			String pageCode = "9D8A068E";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToCloseEvent()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG, "getUrlToCloseEvent()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlToCloseEvent()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Caller text goes under clientContactsData alongside the standard header; failures return "".
	 */
	public static String getUrlToSetClientContacts2(String data) {
		String url = "";
		try {
			String pageCode = "7D4EAE54";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientContactsData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlClientContacts()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlClientContacts()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlClientContacts()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Addressed to ForceSosApp.downloadMediaUrl. Parameters map by position: data1 to
	 * clientVehicleIdInDbPhone, data2 to clientVehiclePlate, data3 to clientVehiclePhotoName.
	 * Callers must keep that order, because all three are Strings and a swap compiles silently.
	 */
	public static String getUrlToGetClientVehiclePhoto2(String data1,
			String data2, String data3) {
		String url = "";
		try {
			String pageCode = "D6E820EB";

			StringBuilder urlParts = buildBaseUrl(
					ForceSosApp.downloadMediaUrl, pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("clientVehiclePlate", data2);
			jsonData.x("clientVehiclePhotoName", data3);
			jsonData.x("clientVehicleIdInDbPhone", data1);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlToGetClientVehiclePhoto()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToGetClientVehiclePhoto()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToGetClientVehiclePhoto()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Uses the FULL header, like the push id builders, and nests the caller's user text under
	 * userDataProvided. It returns the builder text, so a failure after the prefix leaves only
	 * "...&d=".
	 */
	public static String getUrlToCreateNewClient2(String userData) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "DCF37E67";
			urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.FULL));

			jsonData.x("userDataProvided", userData);

			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlCreateNewUser()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlCreateNewUser()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlCreateNewUser()->E1:" + e.toString());
		}

		return urlParts.toString();
	}

	/**
	 * The caller's c_2 is embedded as its toString text. A null userData throws at that call, is
	 * logged as E0, and gives "".
	 */
	public static String getUrlToCheckIfUserExistWithThisDataIdDb2(c_2 userData) {
		String url = "";
		try {
			String pageCode = "E27BE2DD";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("userDataProvided", userData.toString());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlToCheckIfUserExistWithThisDataIdDb()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckIfUserExistWithThisDataIdDb()->E0:"
							+ e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckIfUserExistWithThisDataIdDb()->E1:"
							+ e.toString());
		}

		return url;
	}

	/**
	 * The int id is converted with "" +, e.g. 42 is sent as "42".
	 */
	public static String getUrlToCheckIfEventOpenInCem2(int eventId) {
		String url = "";
		try {
			String pageCode = "F418A386";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", "" + eventId);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlCheckIfEventOpenInCem()->url: "
					+ url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlCheckIfEventOpenInCem()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlCheckIfEventOpenInCem()->E1:" + e.toString());
		}
		return url;
	}

	/**
	 * Uses a GENERATED header plus a second, top-level deviceData. getDeviceDataAsJson2 therefore
	 * runs twice, once inside the header, and each run reads its own deviceDate. serviceTotalQty
	 * is the count from the database helper, sent as text.
	 */
	public static String getUrlToCheckIfRequireToDownLoadServices2() {
		String url = "";
		try {
			String pageCode = "0045AF91";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));
			jsonData.x("deviceData", getDeviceDataAsJson2());
			jsonData.x("serviceTotalQty", ""
					+ ForceSosApp.getDbHelper2(LOG_TAG).getTotalQtyOfServicesAvailable2());

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlToCheckIfRequireToDownLoadServices()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToCheckIfRequireToDownLoadServices()->Error:"
							+ e.toString());
		}

		return url;
	}

	/**
	 * clientApproval goes in through v as the int itself, while most numeric fields in this class
	 * are first turned into text with "" +.
	 */
	public static String getUrlClientApproval2(int approval) {
		String url = "";
		try {
			String pageCode = "54746AC5";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.v("clientApproval", approval);

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlClientApproval()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlClientApproval()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * data1 is sent as currentAccount and data2 as newAccount, so swapped arguments swap the
	 * fields. It returns the builder text, so a failure after buildBaseUrl leaves only the prefix.
	 */
	public static String getUrlToUpdateAccount2(String data1, String data2) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "4D33780E";
			urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("currentAccount", data1);
			jsonData.x("newAccount", data2);
			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlToUpdateAccount()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToUpdateAccount()->Error:" + e.toString());
		}
		return urlParts.toString();
	}

	/**
	 * Header-only request with the default generated push id; it returns "" on failure.
	 */
	public static String getUrlToUnlinkPhoneFromAccount2() {
		String url = "";
		try {
			String pageCode = "C173B5A9";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlToUnlinkPhoneFromAccount()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlToUnlinkPhoneFromAccount()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToUnlinkPhoneFromAccount()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * url starts as null, so any caught exception returns null rather than "". The header is built
	 * in GENERATED mode.
	 */
	public static String getUrlToDeleteClientAccount2() {
		String url = null;
		try {
			String pageCode = "01984039";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG,
					"getUrlToDeleteClientAccount()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToDeleteClientAccount()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Same pattern as getUrlToFindBrandNullable, with its own page code; a failure after the
	 * prefix returns the prefix alone.
	 */
	public static String getUrlToFindCitiesNullable(String data) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "0A1A9BBB";
			urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("textToFind", data);

			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlToFindCities()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToFindCities()->Error:" + e.toString());
		}

		return urlParts.toString();
	}

	/**
	 * Third textToFind search sharing the prefix-return behaviour of the other Nullable builders.
	 */
	public static String getUrlToFindColorNullable(String data) {
		StringBuilder urlParts = null;
		try {
			String pageCode = "0C8BD8B1";
			urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("textToFind", data);

			urlParts.append(Utils.encodeData(jsonData.toString(), true, true,
					true));

			String url = urlParts.toString();
			Logger.logInfo(LOG_TAG, "getUrlToFindColor()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToFindColor()->Error:" + e.toString());
		}

		return urlParts.toString();
	}

	/**
	 * Returns "" on failure instead of the bare prefix that getUrlToFindBrandNullable gives.
	 */
	public static String getUrlToFindBrand2(String data) {
		String url = "";
		try {
			String pageCode = "69D52244";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("textToFind", data);

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlToFindBrand()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlToFindBrand()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * FULL header (push id from Utils.getPushImei2) plus a top-level deviceData block, so the
	 * device details are collected twice for one request.
	 */
	public static String getUrlToRegisterNewPhone2() {
		String url = "";
		try {
			String pageCode = "A2AEC36C";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.FULL));
			jsonData.x("deviceData", getDeviceDataAsJson2());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlNewDownload()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlNewDownload()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * phoneType is Utils.getOsType as text. It is the same value the embedded device data sends
	 * through v as deviceOsType.
	 */
	public static String getUrlToCheckAppStatus2() {
		String url = "";
		try {
			String pageCode = "8DC85787";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("phoneType", "" + Utils.getOsType());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlCheckAppVersion()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlCheckAppVersion()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlCheckAppVersion()->E1:" + e.toString());

		}

		return url;
	}

	/**
	 * GENERATED header plus a top-level deviceData, matching
	 * getUrlToCheckIfRequireToDownLoadServices2 apart from the service count field.
	 */
	public static String getUrlJsonDataCountries2() {
		String url = "";
		try {
			String pageCode = "D25BD625";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));
			jsonData.x("deviceData", getDeviceDataAsJson2());

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlJsonDataCountries()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlJsonDataCountries()->Error:" + e.toString());
		}
		return url;
	}

	/**
	 * Header-only request that writes no success log.
	 */
	public static String getUrlAppSettings2() {
		String url = "";
		try {
			String pageCode = "B98BE84E";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlAppSettings()->Error:" + e.toString());
		}
		return url;
	}

	/**
	 * validateType and serviceType go in through v as ints, with serviceType under the key
	 * eventType. userName, password and pushId are passed as given. No success log is written, so
	 * this method does not log the string that holds the password.
	 */
	public static String getUrlCheckAssistanceUser2(int validateType,
			int serviceType, String userName, String password, String pushId) {
		String url = "";
		try {
			String pageCode = "8B2E0944";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("deviceData", getDeviceDataAsJson2());
			jsonData.v("validateType", validateType);
			jsonData.v("eventType", serviceType);
			jsonData.x("userName", userName);
			jsonData.x("password", password);
			jsonData.x("pushId", pushId);

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlCheckAssistanceUser()->Error:" + e.toString());
		}
		return url;
	}

	/**
	 * All three ints are converted to text. appScreenStatus is sent as screenStatus and serviceId
	 * as agentServiceId, so the server-side names differ from the parameter names.
	 */
	public static String getUrlRequestAgentGps2(String agentId,
			int appScreenStatus, int eventId, int serviceId) {
		String url = "";
		try {
			String pageCode = "452FEF40";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("agentId", agentId);
			jsonData.x("screenStatus", "" + appScreenStatus);
			jsonData.x("eventId", "" + eventId);
			jsonData.x("agentServiceId", "" + serviceId);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlRequestAgentGps()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlRequestAgentGps()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlRequestAgentGps()->E1:" + e.toString());
		}
		return url;
	}

	/**
	 * Caller text goes under suppliersRatingData alongside the standard header.
	 */
	public static String getUrlSuppliersRating2(String data) {
		String url = "";
		try {
			String pageCode = "24D01B56";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("suppliersRatingData", data);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlSuppliersRating()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getUrlSuppliersRating()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlSuppliersRating()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Header-only request that writes no success log and returns "" on failure.
	 */
	public static String getUrUserData2() {
		String url = "";
		try {
			String pageCode = "FAFEA91D";
			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlUserData()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * The header comes from getHeaderRequestAsJsonWithFlag(true), so pushIdRequest is the value
	 * from Utils.generateRequestPushIdFixed. The service id and icon version are placed in a
	 * second c_2, whose toString text becomes dataRequest. The request goes to downloadMediaUrl.
	 */
	public static String getUrlIconService2(int serviceId, int iconVersion) {
		String url = "";
		try {
			String pageCode = "1F884775";

			StringBuilder urlParts = buildBaseUrl(
					ForceSosApp.downloadMediaUrl, pageCode);


			c_2 jsonData = new c_2();
			boolean useFixedPhoneId = true;
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonWithFlag(useFixedPhoneId));

			c_2 data = new c_2();
			data.x("serviceId", "" + serviceId);
			data.x("iconVersion", "" + iconVersion);
			jsonData.x("dataRequest", data.toString());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlIconService()->Error:" + e.toString());
		}
		return url;
	}

	public static String getUrlUserCars2() {
		// The cars, contacts and secure locations builders all start from null and use a GENERATED
		// header, so a caught failure returns null rather than "".
		String url = null;
		try {
			String pageCode = "43F183C0";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlUserCars()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getUrlUserCars()->Error:" + e.toString());
		}

		return url;
	}

	public static String getUrlUserContacts2() {
		String url = null;
		try {
			String pageCode = "7E69C0FB";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));

			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlUserContacts()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlUserContacts()->Error:" + e.toString());
		}

		return url;
	}

	public static String getUrlUserSecureLocations2() {
		String url = null;
		try {
			String pageCode = "AF239531";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest",
					getHeaderRequestAsJsonForMode(PushIdMode.GENERATED));
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
			Logger.logInfo(LOG_TAG, "getUrlUserSecureLocations()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlUserSecureLocations()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Header-only request with the default generated push id; it returns "" on failure.
	 */
	public static String getUrlUserServices2() {
		String url = "";
		try {
			String pageCode = "37F7E5C7";

			StringBuilder urlParts = buildBaseUrl(ForceSosApp.postRequestUrl,
					pageCode);
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlUserServices()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Header-only request addressed to downloadMediaUrl rather than postRequestUrl.
	 */
	public static String getUrlDwnUserPhoto2() {
		String url = "";
		try {
			String pageCode = "E1ADDA0E";
			StringBuilder urlParts = buildBaseUrl(
					ForceSosApp.downloadMediaUrl, pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlDwnUserPhoto()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Addressed to downloadMediaUrl, with the caller's agentId passed unchanged.
	 */
	public static String getUrlProviderPhoto2(String agentId) {
		String url = "";
		try {
			String pageCode = "A3F6A9D9";

			StringBuilder urlParts = buildBaseUrl(
					ForceSosApp.downloadMediaUrl, pageCode);

			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("agentId", agentId);
			url = urlParts.append(
					Utils.encodeData(jsonData.toString(), true, true, true))
					.toString();

			Logger.logInfo(LOG_TAG, "getUrlProviderPhoto()->url: " + url);
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getUrlProviderPhoto()->Error:" + e.toString());
		}

		return url;
	}

	/**
	 * Collects the device block that every header embeds. All values are read before the try
	 * block, so a failure in those reads propagates to the caller instead of being logged here.
	 * Only a b_2 raised while filling the c_2 is caught, and then null is returned.
	 */
	public static String getDeviceDataAsJson2() {
		int osType = Utils.getOsType();

		String languageCode = d_2.d().e();
		String deviceManufacturer = Utils.getDeviceManufacturer();
		String deviceModel = Utils.getDeviceModel();
		String deviceOsVersion = Utils.getVersionNameApp2();
		String deviceOperatorName = Utils.getOperator();
		// The SIM serial field carries Utils.getNoDataMarker() rather than a value read from the
		// device.
		String deviceSimSerial = Utils.getNoDataMarker();

		String deviceMcc = CarrierInfo.getMcc();
		String deviceMnc = CarrierInfo.getMnc();

		// The country falls back to CarrierInfo.getCountryIso() only when the v.e lookup gives
		// exactly the empty string. A stored non-empty value wins over the carrier's country.
		String deviceCountryIso = v.e("isoCountry", "");
		if (deviceCountryIso.equals("")) {
			deviceCountryIso = CarrierInfo.getCountryIso();
		}

		String deviceCity = v.e("province", "");

		String neighborthood = v.e("locationByIp", "");

		boolean isAppRegistered = Utils.isAppRegistered();

		int width = u.l0().c0();
		int height = u.l0().e0();
		// Width and height are joined with "x", e.g. 1080 and 1920 give "1080x1920".
		String resolution = width + "x" + height;
		int dpiY = u.l0().b0();

		// Read on every call, so two device blocks built for the same request can carry different
		// timestamps.
		String deviceDate = Utils.getCurrentDate3(Utils.DateFormat.YYYY_MM_DD_HHMMSS);

		String json = null;
		try {
			c_2 jsonData = new c_2();

			jsonData.x("deviceManufacturer", deviceManufacturer);
			jsonData.x("deviceModel", deviceModel);
			jsonData.x("deviceOsVersion", deviceOsVersion);
			jsonData.x("deviceOperatorName", deviceOperatorName);
			jsonData.x("deviceSimSerial", deviceSimSerial);
			jsonData.x("deviceLanguage", languageCode);
			jsonData.x("deviceMcc", deviceMcc);
			jsonData.x("deviceMnc", deviceMnc);
			jsonData.v("deviceOsType", osType);
			jsonData.x("deviceCountryIso", deviceCountryIso);
			jsonData.x("deviceCity", deviceCity);
			jsonData.x("neighborthood", neighborthood);
			jsonData.y("deviceIsRegistered", isAppRegistered);
			jsonData.x("deviceResolution", resolution);
			jsonData.v("deviceDpi", dpiY);
			jsonData.x("deviceDate", deviceDate);

			json = jsonData.toString();
			Logger.logInfo(LOG_TAG, "getDeviceDataAsJson()->url:" + json);
		} catch (b_2 e) {
			// This failure goes to Logger.logErrorRemote, while every other catch in this class
			// uses logError.
			Logger.logErrorRemote(LOG_TAG, "getDeviceDataAsJson",
					"error1:" + e.toString());
		}

		return json;
	}

	/**
	 * Builds the same "?p=...&d=..." shape as buildBaseUrl, but by plain concatenation. There is
	 * no try block, so a b_2 or a runtime failure reaches the caller instead of yielding "".
	 */
	public static String getUrlWorkShopsList2() throws b_2 {
		String pageCode = "58C43E7D";
		String baseUrl = ForceSosApp.postRequestUrl;
		c_2 json = new c_2();
		json.x("headerRequest", getHeaderRequestAsJson());

		String encodedData = Utils.encodeData(json.toString(), true, true, true);

		String url = baseUrl + "?p=" + pageCode + "&d=" + encodedData;
		Logger.logInfo(LOG_TAG, "getUrlWorkShopsList()->url: " + url);
		return url;
	}

	/**
	 * Bare payload (last encodeData flag false) that combines the header, the event id as text,
	 * the caller's log text, and a second top-level deviceData block.
	 */
	public static String getLogAppData2(int eventId, String logAppData) {
		String url = "";
		try {
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", "" + eventId);
			jsonData.x("logAppData", logAppData);
			jsonData.x("deviceData", getDeviceDataAsJson2());

			url = "" + Utils.encodeData(jsonData.toString(), true, true, false);

			Logger.logInfo(LOG_TAG, "getLogAppData()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG, "getLogAppData()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG, "getLogAppData()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * The event id arrives as a String and is sent unchanged, unlike the int in getLogAppData2.
	 * The result is a bare payload with no prefix.
	 */
	public static String getClientGpsRouteData2(String eventId,
			String clientGpsRoute) {
		String url = "";
		try {
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("eventId", eventId);
			jsonData.x("clientGpsRoute", clientGpsRoute);
			url = "" + Utils.encodeData(jsonData.toString(), true, true, false);

			Logger.logInfo(LOG_TAG, "getClientGpsRouteData()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getClientGpsRouteData()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getClientGpsRouteData()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * The caller's c_2 is passed to x itself under data, not as its toString text as in
	 * getUrlToCheckInsuranceNumber2 and getUrlIconService2.
	 */
	public static String getDataToRequest2(c_2 clientGpsRouteData) {
		String url = "";
		try {
			c_2 jsonData = new c_2();
			jsonData.x("headerRequest", getHeaderRequestAsJson());
			jsonData.x("data", clientGpsRouteData);
			url = "" + Utils.encodeData(jsonData.toString(), true, true, false);

			Logger.logInfo(LOG_TAG, "getDataToRequest()->url: " + url);
		} catch (RuntimeException e) {
			Logger.logError(LOG_TAG,
					"getDataToRequest()->E0:" + e.toString());
		} catch (Exception e) {
			Logger.logError(LOG_TAG,
					"getDataToRequest()->E1:" + e.toString());
		}

		return url;
	}

	/**
	 * Default header: pushIdRequest from Utils.generateRequestPushId, then the client hash id,
	 * version name, two fixed version literals, APP_ID and a device block. It returns null when
	 * b_2 or UnsupportedEncodingException is caught. Any other exception propagates to the calling
	 * builder's catch.
	 */
	public static String getHeaderRequestAsJson() {
		String json = null;

		try {
			String pushId = Utils.generateRequestPushId();
			String appVersionName = Utils.getAppVersionName();
			String clientHashId = Utils.getClientHashId();

			c_2 jsonData = new c_2();
			jsonData.x("clientHashId", clientHashId);
			jsonData.x("pushIdRequest", pushId);
			jsonData.x("appVersion", appVersionName);
			// appVersionCode and appDbVersion are literals repeated in all three header builders,
			// so a change must be made in each one.
			jsonData.x("appVersionCode", "272");
			jsonData.x("appDbVersion", "299");
			jsonData.x("appId", UrlBuilder.APP_ID);
			jsonData.x("deviceData", getDeviceDataAsJson2());

			json = jsonData.toString();
			Logger.logInfo(LOG_TAG, "getUrHeaderRequestAsJson()->url:" + json);
		} catch (b_2 e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error1:"
					+ e.toString());
		} catch (UnsupportedEncodingException e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error2:"
					+ e.toString());
		}

		return json;
	}

	/**
	 * Same fields as getHeaderRequestAsJson. When the flag is true, generateRequestPushId still
	 * runs first and its result is then replaced by the value from generateRequestPushIdFixed.
	 */
	public static String getHeaderRequestAsJsonWithFlag(boolean useFixedPhoneId) {
		String json = null;

		try {
			String pushId = Utils.generateRequestPushId();
			if (useFixedPhoneId) {
				pushId = Utils.generateRequestPushIdFixed();
			}

			String appVersionName = Utils.getAppVersionName();
			String clientHashId = Utils.getClientHashId();

			c_2 jsonData = new c_2();
			jsonData.x("clientHashId", clientHashId);
			jsonData.x("pushIdRequest", pushId);
			jsonData.x("appVersion", appVersionName);
			jsonData.x("appVersionCode", "272");
			jsonData.x("appDbVersion", "299");
			jsonData.x("appId", UrlBuilder.APP_ID);
			jsonData.x("deviceData", getDeviceDataAsJson2());

			json = jsonData.toString();
			Logger.logInfo(LOG_TAG, "getUrHeaderRequestAsJson()->url:" + json);
		} catch (b_2 e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error1:"
					+ e.toString());
		} catch (UnsupportedEncodingException e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error2:"
					+ e.toString());
		}

		return json;
	}

	/**
	 * 
	 * @param pushIdMode
	 *            0->FULL 1->FIXED 2->GENERATED
	 */
	public static String getHeaderRequestAsJsonForMode(PushIdMode pushIdMode) {
		// A null mode skips the switch and leaves pushIdRequest as the empty string. Each of the
		// three constants has its own case, so no current constant reaches default.
		String json = null;

		try {
			String pushId = "";
			if (pushIdMode != null) {
				switch (pushIdMode) {
				case FULL:
					// FULL is the only header path in this class that takes its push id from
					// Utils.getPushImei2.
					pushId = Utils.getPushImei2();
					break;
				case FIXED:
					pushId = Utils.generateRequestPushIdFixed();
					break;
				case GENERATED:
					pushId = Utils.generateRequestPushId();
					break;
				default:
					pushId = Utils.generateRequestPushId();
					break;
				}
			}

			String appVersionName = Utils.getAppVersionName();
			String clientHashId = Utils.getClientHashId();

			c_2 jsonData = new c_2();
			jsonData.x("clientHashId", clientHashId);
			jsonData.x("pushIdRequest", pushId);
			jsonData.x("appVersion", appVersionName);
			jsonData.x("appVersionCode", "272");
			jsonData.x("appDbVersion", "299");
			jsonData.x("appId", UrlBuilder.APP_ID);
			jsonData.x("deviceData", getDeviceDataAsJson2());

			json = jsonData.toString();

			// Unlike the other two header builders, this one also logs the mode it was given.
			Logger.logInfo(LOG_TAG,
					"getUrHeaderRequestAsJson()->pushIdMode:" + pushIdMode);
			Logger.logInfo(LOG_TAG, "getUrHeaderRequestAsJson()->url       :"
					+ json);
		} catch (b_2 e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error1:"
					+ e.toString());
		} catch (UnsupportedEncodingException e) {
			Logger.logError(LOG_TAG, "getUrHeaderRequestAsJson()->error2:"
					+ e.toString());
		}

		return json;
	}

}
