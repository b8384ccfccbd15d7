// Stand-in for the assistance centre's web services (stubs/backend): one answer per page code the app sends
// (com.zalratix.asistenciauniseguros.api.UrlBuilder and the services that post forms), each computed from the
// Store and the request; plus the map services the app asks (geocoding, route), the privacy policy page the server
// texts link to, and the centre's own actions (chat answer, provider assignment and movement, closing an event) that
// a person at the centre would take.
package backend;

import static backend.Json.arr;
import static backend.Json.dbl;
import static backend.Json.map;
import static backend.Json.num;
import static backend.Json.obj;
import static backend.Json.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Handler {
	private final Store st;
	private final Random random = new Random();
	private int dropUploads; // the centre's dropUpload: uploads still to be stored whose connection then drops unanswered

	Handler(Store store) {
		st = store;
	}

	private static List<Object> one(Map<String, Object> row) {
		List<Object> l = new ArrayList<>();
		l.add(row);
		return l;
	}

	private static List<Object> status(int s) {
		return one(map("status", s));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String first(Map<String, Object> m, String... keys) {
		for (String k : keys)
			if (!str(m, k).isEmpty())
				return str(m, k);
		return "";
	}

	/**
	 * The answer to one request: a List (sent as the ciphered envelope), byte[] (an image), or null when the request
	 * can't be read (WSVC_ERR). upload is true for the media upload address, where p is the file's process id.
	 */
	Object answer(String page, Map<String, Object> d, boolean upload, byte[] file, String host) throws Exception {
		Map<String, Object> h = obj(d.get("headerRequest"));
		Store.Link link = st.linkOf(h);
		Store.Client c = link == null || link.unlinked ? null : st.clients.get(link.clientId);
		if (upload)
			return upload(page, d, c, file);
		switch (page) {
		case "A2AEC36C": return registerPhone(h, d, host);
		case "AF8D45C8": return savePushId(h, link, c);
		case "36E23E32": return c == null ? status(0) : one(map("status", 1, "clientId", "" + c.id, "clientHashId", link.hash));
		case "6DFFE1DE": return sendToken(obj(d.get("smsProviderData")), str(d, "smsProviderData"));
		case "C2859010": return checkToken(obj(d.get("smsProviderData")), str(d, "smsProviderData"));
		case "0B6568AB": return checkContract(obj(d.get("userDataProvided")));
		case "E27BE2DD": return findUser(obj(d.get("userDataProvided")));
		case "DCF37E67": return newClient(obj(d.get("userDataProvided")));
		case "8B2E0944": return validate(h, d, link);
		case "B98BE84E": return appSettings(c, link, h, host);
		case "FAFEA91D": return c == null ? status(0) : one(userData(c));
		case "7E69C0FB": return c == null ? new ArrayList<>() : contacts(c);
		case "43F183C0": return c == null ? new ArrayList<>() : new ArrayList<Object>(c.vehicles);
		case "AF239531": return c == null ? new ArrayList<>() : addresses(c);
		case "37F7E5C7": return c == null ? status(0) : services(c, link);
		case "0045AF91": {
			int qty = 0; // the app sends the sum of the quantities left (DbHelper.getTotalQtyOfServicesAvailable2)
			for (Map<String, Object> s : c == null ? new ArrayList<Map<String, Object>>() : st.list("services"))
				qty += num(s, "limit", 0) > 0 ? Math.max(0, num(s, "limit", 0) - c.used.getOrDefault(num(s, "serviceId", 0), 0)) : 0;
			boolean stale = c != null && (num(d, "serviceTotalQty", -1) != qty || link.servicesSeen != c.servicesStamp);
			int state = c == null ? 0 : link.hash.equals(c.activeHash) ? 1 : 3;
			return one(map("status", state, "ifRequire", stale ? 1 : 0, "serviceTotalQty", qty));
		}
		case "D25BD625": return countries(host);
		case "DAA9310F": return c == null ? status(0) : personal(c, obj(d.get("clientProfileData")));
		case "2975EE85": return c == null ? status(0) : medical(c, obj(d.get("clientProfileData")));
		case "7D4EAE54": return c == null ? status(0) : saveContacts(c, obj(d.get("clientContactsData")));
		case "75FDFBCF": return c == null ? status(0) : saveAddresses(c, obj(d.get("clientProfileData")));
		case "YOUR_API_KEY": return c == null ? status(0) : saveVehicles(c, obj(d.get("clientProfileData")));
		case "4D33780E": return c == null ? status(0) : changeAccount(c, str(d, "currentAccount"), str(d, "newAccount"));
		case "54746AC5":
			if (c == null)
				return status(0);
			c.approval = num(d, "clientApproval", 0);
			return status(1);
		case "C173B5A9":
			if (c == null)
				return status(0);
			link.unlinked = true;
			if (link.hash.equals(c.activeHash))
				c.activeHash = null;
			return status(1);
		case "01984039":
			if (c == null)
				return status(2);
			st.deleteClient(c);
			return status(1);
		case "0A1A9BBB": return cities(str(d, "textToFind"));
		case "0CA3435B":
		case "69D52244": return brands(str(d, "textToFind"));
		case "0C8BD8B1": return colors(str(d, "textToFind"));
		case "6D135A51": return c == null ? status(0) : chatFromClient(c, obj(d.get("chatMessagesData")));
		case "D672959B": return c == null ? status(0) : messages(c, num(d, "eventId", 0));
		case "48568C1F": return c == null ? status(0) : markRead(c, num(d, "msgId", 0));
		case "4DB27E9F": {
			Store.Event e = event(c, num(d, "eventId", 0));
			if (e == null)
				return status(c == null ? 0 : 2);
			e.appState = num(d, "appState", 0);
			return status(1);
		}
		case "9D8A068E": {
			Store.Event e = event(c, num(d, "eventId", 0));
			if (e == null)
				return status(c == null ? 0 : 2);
			e.closedByClient = true;
			System.out.println("[backend] event " + e.id + " closed by the client");
			return status(1);
		}
		case "F418A386": {
			Store.Event e = event(c, num(d, "eventId", 0));
			if (e == null)
				return status(c == null ? 0 : 2);
			boolean open = !e.closedByClient && !e.closedByCentre;
			return one(map("status", open ? 1 : 2, "eventId", e.id, "eventIsOpen", open, "eventStatus", eventStatus(e)));
		}
		case "452FEF40": return agentGps(c, d);
		case "24D01B56": return c == null ? status(0) : ratings(c, obj(d.get("suppliersRatingData")));
		case "74C545F1": return c == null ? status(0) : gpsRoute(c, num(d, "eventId", 0), obj(d.get("clientGpsRoute")));
		case "F32DA262": {
			Map<String, Object> logs = obj(d.get("logAppData"));
			int n = arr(logs == null ? null : logs.get("logAppData")).size();
			st.logLines += n;
			return one(map("status", 1, "qtyLogs", n));
		}
		case "1BFB1B69": return c == null ? status(0) : mediaProgress(c, num(d, "mediaFileId", 0));
		case "1F884775": {
			Map<String, Object> s = st.find("services", "serviceId", str(obj(d.get("dataRequest")), "serviceId"));
			return Wire.image(color(s == null ? "" : str(s, "iconColor"), "icon"), 96, "png");
		}
		case "E1ADDA0E":
			if (c == null)
				return null;
			return c.photo != null ? c.photo : Wire.image(color("", str(c.profile, "clientName")), 240, "jpg");
		case "A3F6A9D9": {
			Store.Agent a = st.agents.get(num(d, "agentId", 0));
			return a == null ? null : Wire.image(num(a.info, "agentColor", 0x888888), 240, "jpg");
		}
		case "D6E820EB": {
			Map<String, Object> v = c == null ? null : vehicle(c, str(d, "clientVehiclePlate"));
			if (v == null)
				return null;
			byte[] photo = st.media.get(c.id + "/plate/" + str(v, "vehiclePlate"));
			return photo != null ? photo : Wire.image(color(str(v, "vehicleColor"), str(v, "vehiclePlate")), 240, "jpg");
		}
		case "C9756DD6": {
			// the device that reports an update is known by the push id of this request from now on
			Store.Device dev = st.devices.computeIfAbsent(str(h, "pushIdRequest"), k -> new Store.Device());
			dev.pushId = str(h, "pushIdRequest");
			dev.oldAppVersion = str(d, "oldAppVersion");
			return one(map("status", 1, "oldAppVersion", str(d, "oldAppVersion"), "appVersion", str(h, "appVersion")));
		}
		case "8DC85787": {
			Map<String, Object> s = st.settings();
			int code = num(h, "appVersionCode", 0);
			return one(map("status", 1, "phoneType", str(d, "phoneType"),
					"versionStatus", code < num(s, "latestAppVersionCode", 0),
					"versionDeprecateDate", code < num(s, "minAppVersionCode", 0) ? str(s, "versionDeprecateDate") : ""));
		}
		case "58C43E7D": return workshops(c);
		default:
			// the event creation request comes with the page code its caller picks
			if (d.containsKey("serviceType") && d.containsKey("eventDateAsId"))
				return c == null ? status(0) : createEvent(c, d);
			return null;
		}
	}

	// ---------------------------------------------------------------- device, push id, SMS, login

	private List<Object> registerPhone(Map<String, Object> h, Map<String, Object> d, String host) {
		if (h == null)
			return status(0);
		Store.Device dev = new Store.Device();
		dev.pushId = str(h, "pushIdRequest");
		dev.deviceData = obj(d.containsKey("deviceData") ? d.get("deviceData") : h.get("deviceData"));
		st.devices.put(dev.pushId, dev);
		Map<String, Object> row = map("status", 1);
		row.putAll(st.settings());
		row.put("localizedTexts", localizedTexts(host));
		return one(row);
	}

	private List<Object> savePushId(Map<String, Object> h, Store.Link link, Store.Client c) {
		if (str(h, "clientHashId").isEmpty())
			return status(2);
		if (c == null)
			return status(0);
		link.pushId = str(h, "pushIdRequest");
		return status(1);
	}

	private static String[] phoneOf(Map<String, Object> spd, String raw) {
		String area = Store.digits(first(spd, "mobilePhoneNumberAreaCode", "areaCode", "countryAreaCode", "phoneAreaCode"));
		String phone = Store.digits(spd == null ? raw : first(spd, "mobilePhoneNumberPart", "mobilePhoneNumber", "phoneNumber", "phone", "to"));
		String full = phone.startsWith(area) ? phone : area + phone;
		return new String[] { area, phone, full };
	}

	private static List<Object> smsAnswer(int status, boolean ok, String message, int errorCode, Map<String, Object> db) {
		List<Object> dbStatus = new ArrayList<>();
		dbStatus.add(db);
		return one(map("status", status, "smsProviderData",
				map("success", ok, "message", message, "errors", ok ? "" : message, "error_code", errorCode), "dbStatus", dbStatus));
	}

	private List<Object> sendToken(Map<String, Object> spd, String raw) {
		String[] p = phoneOf(spd, raw);
		Map<String, Object> db = map("mobilePhoneNumberAreaCode", p[0], "mobilePhoneNumber", p[1], "mobilePhoneNumberPart", p[1]);
		if (p[1].length() < 6 || p[2].length() > 15) {
			db.put("timeToWaitByMaxIntentsRequest", 0);
			return smsAnswer(400, false, "Invalid parameter: phone number " + p[2], 60033, db);
		}
		Store.Sms s = st.sms.computeIfAbsent(p[2], k -> new Store.Sms());
		long t = System.currentTimeMillis();
		if (t - s.since > 600_000) {
			s.since = t;
			s.sent = 0;
			s.failed = 0;
		}
		int wait = (int) ((s.since + 600_000 - t) / 1000);
		db.put("timeToWaitByMaxIntentsRequest", wait);
		if (++s.sent > 5)
			return smsAnswer(429, false, "Max send attempts reached", 60203, db);
		s.code = String.format("%06d", random.nextInt(1_000_000));
		s.token = Integer.toHexString(p[2].hashCode()) + Long.toHexString(t);
		s.areaCode = p[0];
		s.countryId = first(spd, "selectedCountryId", "countryId", "countryIdInDbServer");
		String channel = first(spd, "channel").isEmpty() ? "sms" : first(spd, "channel");
		// No message leaves this stub: the six-digit code is only printed on the console. A real
		// SMS gateway would deliver it to the phone number built from the area code and number.
		System.out.println("[backend] " + channel.toUpperCase() + " to +" + p[2] + ": your verification code is " + s.code);
		db.put("selectedCountryId", num(map("v", s.countryId), "v", 0));
		db.put("mobilePhoneNumberToken", s.token);
		return smsAnswer(200, true, "Verification code sent by " + channel + " to +" + p[2], 0, db);
	}

	private List<Object> checkToken(Map<String, Object> spd, String raw) {
		String[] p = phoneOf(spd, raw);
		Store.Sms s = st.sms.get(p[2]);
		Map<String, Object> db = map("mobilePhoneNumberAreaCode", p[0], "mobilePhoneNumber", p[2], "mobilePhoneNumberPart", p[1]);
		if (s == null || s.code == null)
			return smsAnswer(404, false, "No pending verification for +" + p[2], 20404, db);
		db.put("timeToWaitByMaxIntentsRequest", (int) Math.max(0, (s.since + 600_000 - System.currentTimeMillis()) / 1000));
		if (s.failed >= 5)
			return smsAnswer(429, false, "Max check attempts reached", 60202, db);
		boolean match = false;
		for (String k : new String[] { "token", "code", "verificationCode", "smsCode", "mobilePhoneNumberCode", "mobilePhoneNumberToken" })
			match |= Store.digits(str(spd, k)).equals(s.code);
		if (!match) {
			s.failed++;
			return smsAnswer(400, false, "Invalid verification code", 60015, db);
		}
		s.code = null;
		if (!first(spd, "selectedCountryId", "countryId").isEmpty())
			s.countryId = first(spd, "selectedCountryId", "countryId");
		Store.Client c = st.clientByPhone(p[2]);
		db.put("status", c == null ? 0 : 1);
		db.put("clientId", c == null ? "0" : "" + c.id);
		db.put("isUserHaveAdditionals", c != null && c.contract != null && c.contract.members.size() > 1);
		db.put("loginFlowData", Json.write(map("showGuiFUBDP", true, "showContractNumberDialog", true)));
		db.put("selectedCountryId", num(map("v", s.countryId), "v", 0));
		db.put("mobilePhoneNumberToken", s.token);
		return smsAnswer(200, true, "approved", 0, db);
	}

	private static String phoneIn(Map<String, Object> udp) {
		Object v = udp == null ? null : udp.get("userDataMobilePhoneNumber");
		Map<String, Object> o = obj(v);
		return Store.digits(o != null ? first(o, "mobilePhoneNumber", "mobilePhoneNumberPart") : str(udp, "userDataMobilePhoneNumber"));
	}

	private static void fillProfile(Store.Client c, Map<String, Object> udp) {
		String name = (str(udp, "userDataName") + " " + str(udp, "userDataLastName")).trim();
		if (!name.isEmpty())
			c.profile.put("clientName", name);
		String[][] map = { { "userDataEmail", "clientEmail" }, { "userDataIdNumber", "clientIdNumber" },
				{ "userDataOtherPhoneNumber", "clientHomePhone" } };
		for (String[] kv : map)
			if (!str(udp, kv[0]).isEmpty())
				c.profile.put(kv[1], str(udp, kv[0]));
	}

	private String tokenOf(String phone) {
		Store.Sms s = st.sms.get(phone);
		return s == null || s.token == null ? "" : s.token;
	}

	private List<Object> checkContract(Map<String, Object> udp) {
		Store.Contract k = st.contracts.get(str(udp, "userDataInsuranceNumber").trim().toUpperCase());
		String phone = phoneIn(udp);
		Store.Client c = st.clientByPhone(phone);
		if (c == null && num(udp, "clientId", 0) > 0)
			c = st.clients.get(num(udp, "clientId", 0));
		boolean allowed = false;
		if (k != null) {
			allowed = c != null && k.members.contains(c.id) || k.members.size() < k.qtyAllowed;
			if (allowed && c == null && phone.length() >= 6)
				c = st.newClient(phone);
			if (allowed && c != null && !k.members.contains(c.id)) {
				if (c.contract != null)
					c.contract.members.remove(c.id);
				c.contract = k;
				k.members.add(c.id);
				c.servicesStamp++;
				fillProfile(c, udp);
			}
		}
		String number = c != null ? c.phone : phone;
		return one(map("status", 1, "ifContractNumberExistInDb", k != null, "userAllowed", allowed,
				"clientId", c == null ? "0" : "" + c.id, "qtyUserLogged", k == null ? "0" : "" + k.members.size(),
				"qtyUserAllowed", k == null ? "0" : "" + k.qtyAllowed, "mobilePhoneNumber", number, "mobilePhoneNumberToken", tokenOf(number)));
	}

	private List<Object> findUser(Map<String, Object> udp) {
		Store.Client c = st.clientByField("clientIdNumber", str(udp, "userDataIdNumber"));
		if (c == null)
			c = st.clientByField("clientEmail", str(udp, "userDataEmail"));
		if (c == null)
			c = st.clientByPhone(str(udp, "userDataOtherPhoneNumber"));
		boolean room = c != null && c.contract != null && c.contract.members.size() < c.contract.qtyAllowed;
		return one(map("status", 1, "ifUserHaveProfile", c != null, "ifContractPermitAditional", room,
				"mobilePhoneNumber", c == null ? phoneIn(udp) : c.phone, "mobilePhoneNumberToken", tokenOf(c == null ? phoneIn(udp) : c.phone),
				"clientId", c == null ? "0" : "" + c.id));
	}

	private List<Object> newClient(Map<String, Object> udp) {
		String phone = phoneIn(udp);
		Store.Client c = null;
		int status;
		if (udp == null || str(udp, "userDataName").trim().isEmpty() || phone.length() < 6)
			status = 0;
		else if ((c = st.clientByPhone(phone)) != null)
			status = c.activeHash != null ? 5 : 3;
		else if ((c = st.clientByField("clientEmail", str(udp, "userDataEmail"))) != null)
			status = 4;
		else if ((c = st.clientByField("clientIdNumber", str(udp, "userDataIdNumber"))) != null)
			status = 2;
		else {
			c = st.newClient(phone);
			fillProfile(c, udp);
			status = 1;
			System.out.println("[backend] new client " + c.id + " +" + c.phone);
		}
		String number = c == null ? phone : c.phone;
		return one(map("status", status, "mobilePhoneNumber", number, "clientId", c == null ? "0" : "" + c.id,
				"mobilePhoneNumberToken", tokenOf(number)));
	}

	private static boolean expired(Store.Client c) {
		return c.contract != null && c.contract.expires.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	private List<Object> validate(Map<String, Object> h, Map<String, Object> d, Store.Link link) {
		String user = str(d, "userName");
		Store.Client c;
		if (!user.isEmpty()) {
			c = st.clientByPhone(user);
			if (c == null)
				return one(map("status", 0, "clientId", "0", "clientHashId", ""));
			link = new Store.Link();
			link.hash = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(c.id);
			link.clientId = c.id;
			link.pushId = first(d, "pushId").isEmpty() ? str(h, "pushIdRequest") : first(d, "pushId");
			final String push = link.pushId;
			st.links.values().removeIf(k -> k.clientId == c.id && k.pushId.equals(push));
			st.links.put(link.hash, link);
			c.activeHash = link.hash;
			System.out.println("[backend] client " + c.id + " logged in, clientHashId " + link.hash);
		} else {
			if (link == null || (c = st.clients.get(link.clientId)) == null)
				return one(map("status", 0, "clientId", "0", "clientHashId", ""));
			if (link.unlinked)
				return one(map("status", 4, "clientId", "" + c.id, "clientHashId", link.hash));
			if (!link.hash.equals(c.activeHash))
				return one(map("status", 3, "clientId", "" + c.id, "clientHashId", link.hash));
		}
		return one(map("status", expired(c) ? 2 : 1, "clientId", "" + c.id, "clientHashId", link.hash));
	}

	// ---------------------------------------------------------------- settings and profile

	private List<Object> appSettings(Store.Client c, Store.Link link, Map<String, Object> h, String host) {
		if (c == null)
			return status(0);
		Map<String, Object> row = map("status", 1, "ifRequire", link.servicesSeen != c.servicesStamp ? 1 : 0, "clientId", "" + c.id);
		row.putAll(st.settings());
		// whether the app asking (its header's appVersionCode) is older than the latest version
		row.put("versionStatus", num(h, "appVersionCode", 0) < num(st.settings(), "latestAppVersionCode", 0));
		row.put("localizedTexts", localizedTexts(host));
		return one(row);
	}

	/** The server texts sent with the settings (status, data: key -> language -> text), their links made absolute on this server. */
	private Map<String, Object> localizedTexts(String host) {
		Map<String, Object> data = new java.util.LinkedHashMap<>();
		for (Map.Entry<String, Object> text : obj(st.seed.get("localizedTexts")).entrySet()) {
			Map<String, Object> langs = new java.util.LinkedHashMap<>();
			for (Map.Entry<String, Object> t : obj(text.getValue()).entrySet())
				langs.put(t.getKey(), String.valueOf(t.getValue()).replace("href=\"/", "href=\"http://" + host + "/"));
			data.put(text.getKey(), langs);
		}
		return map("status", true, "data", data);
	}

	/** /privacy?lang=xx: the privacy policy page the texts link to, plain HTML of the seed's policy in that language (else English). */
	String privacyPage(String lang) {
		Map<String, Object> all = obj(st.seed.get("privacyPolicy"));
		String l = all.containsKey(lang) ? lang : "en";
		Map<String, Object> p = obj(all.get(l));
		String title = html(str(p, "title"));
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html lang=\"" + l + "\"><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head>\n<body><h1>" + title + "</h1>\n");
		for (Object para : arr(p.get("paragraphs")))
			b.append("<p>").append(html(String.valueOf(para))).append("</p>\n");
		return b.append("</body></html>\n").toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private Map<String, Object> userData(Store.Client c) {
		Map<String, Object> row = map("status", 1, "clientId", "" + c.id, "clientMobilePhone", c.phone,
				"clientContractNumber", c.contract == null ? "" : c.contract.number, "clientApproval", c.approval);
		for (String k : new String[] { "clientName", "clientGender", "clientEmail", "clientBirthDay", "clientBirthMonth",
				"clientBirthYear", "clientHomePhone", "clientOfficePhone", "clientSecurityWord", "clientBloodType", "clientIsDonor",
				"clientIsHeight", "clientIsWeight", "clientMedicalCenter", "clientHeadDoctorName", "clientHeadDoctorPhone",
				"clientAllergies", "clientDiseases", "clientPhotoName", "clientIdNumber" })
			row.put(k, str(c.profile, k));
		return row;
	}

	private List<Object> personal(Store.Client c, Map<String, Object> p) {
		if (p == null)
			return status(2);
		String[][] map = { { "newNameLastName", "clientName" }, { "newUserEmail", "clientEmail" }, { "newGender", "clientGender" },
				{ "newPhoneNumberHome", "clientHomePhone" }, { "newPhoneNumberOffice", "clientOfficePhone" },
				{ "newUserKeyOk", "clientSecurityWord" } };
		for (String[] kv : map)
			if (p.containsKey(kv[0]))
				c.profile.put(kv[1], str(p, kv[0]));
		String phone = Store.digits(str(p, "newPhoneNumber"));
		if (phone.length() >= 6 && st.clientByPhone(phone) == null)
			c.phone = phone;
		c.profile.put("clientMobilePhone", c.phone);
		String[] date = str(p, "newBirthDate").split("[ T]")[0].split("-");
		if (date.length == 3) {
			c.profile.put("clientBirthYear", date[0]);
			c.profile.put("clientBirthMonth", date[1]);
			c.profile.put("clientBirthDay", date[2]);
		}
		return status(1);
	}

	private List<Object> medical(Store.Client c, Map<String, Object> p) {
		if (p == null)
			return status(2);
		String[][] map = { { "newBloodType", "clientBloodType" }, { "newIsDonor", "clientIsDonor" }, { "newHeight", "clientIsHeight" },
				{ "newWeight", "clientIsWeight" }, { "newAllergies", "clientAllergies" }, { "newDiseases", "clientDiseases" },
				{ "newMedicalHead", "clientHeadDoctorName" }, { "newMedicalHeadPhone", "clientHeadDoctorPhone" },
				{ "newMedicalCenter", "clientMedicalCenter" } };
		for (String[] kv : map)
			if (p.containsKey(kv[0]))
				c.profile.put(kv[1], str(p, kv[0]));
		return status(1);
	}

	private List<Object> contacts(Store.Client c) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> k : c.contacts) {
			// a contact who is a client too shows as such, with that client's donor flag and last position
			Store.Client other = st.clientByPhone(str(k, "contactPhone"));
			rows.add(map("contactName", str(k, "contactName"), "contactPhone", str(k, "contactPhone"),
					"contactEmail", str(k, "contactEmail"), "contactPhoneId", str(k, "contactPhoneId"),
					"contactClientId", other == null ? "0" : "" + other.id, "contactIsForceSos", other == null ? "0" : "1",
					"contactIsDonnor", other != null && "1".equals(str(other.profile, "clientIsDonor")) ? "1" : "0",
					"contactLatitude", other != null && other.located ? "" + other.lat : "0",
					"contactLongitude", other != null && other.located ? "" + other.lng : "0", "contactIsInfoChanged", "0"));
		}
		return rows;
	}

	private List<Object> saveContacts(Store.Client c, Map<String, Object> data) {
		List<Object> rows = new ArrayList<>();
		for (Object o : arr(data == null ? null : data.get("clientContactsData"))) {
			Map<String, Object> k = obj(o);
			String id = str(k, "contactPhoneId");
			c.contacts.removeIf(m -> str(m, "contactPhoneId").equals(id));
			if (!"2".equals(str(k, "ifInfoChanged")))
				c.contacts.add(map("contactPhoneId", id, "contactName", str(k, "contactName"),
						"contactEmail", str(k, "contactEmail"), "contactPhone", str(k, "contactPhoneNumber")));
			rows.add(map("status", 1, "contactPhoneId", id, "contactServerId", id));
		}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> addresses(Store.Client c) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> a : c.addresses.values()) {
			Map<String, Object> r = map("clientId", "" + c.id, "isInfoChanged", "0");
			r.putAll(a);
			rows.add(r);
		}
		return rows;
	}

	private List<Object> saveAddresses(Store.Client c, Map<String, Object> data) {
		List<Object> list = arr(data == null ? null : data.get("clientProfileData"));
		for (Object o : list) {
			Map<String, Object> a = obj(o);
			Map<String, Object> city = st.find("cities", "cityCode", str(a, "addressCityCode"));
			Map<String, Object> country = st.find("countries", "countryIso", str(a, "addressCountryCode"));
			c.addresses.put(str(a, "addressType"), map("addressType", str(a, "addressType"),
					"addressName", str(a, "addressName"), "addressCity", str(a, "addressCityName"),
					"addressCityCode", str(a, "addressCityCode"), "addressCountryCode", str(a, "addressCountryCode"),
					"addressCountry", country == null ? "" : str(country, "es"), "addressCompanyName", str(a, "addressCompanyName"),
					"addressPhone1", str(a, "addressPhone"), "addressLatitude", city == null ? "0" : str(city, "latitude"),
					"addressLongitude", city == null ? "0" : str(city, "longitude")));
		}
		return status(list.isEmpty() ? 2 : 1);
	}

	private static Map<String, Object> vehicle(Store.Client c, String plate) {
		for (Map<String, Object> v : c.vehicles)
			if (str(v, "vehiclePlate").equalsIgnoreCase(plate))
				return v;
		return null;
	}

	private List<Object> saveVehicles(Store.Client c, Map<String, Object> data) {
		List<Object> rows = new ArrayList<>();
		for (Object o : arr(data == null ? null : data.get("clientProfileData"))) {
			Map<String, Object> v = obj(o);
			String plate = str(v, "vehiclePlate");
			String old = str(v, "vehicleOldPlate").isEmpty() ? plate : str(v, "vehicleOldPlate");
			Map<String, Object> was = vehicle(c, old);
			int serverId = was == null ? st.newId() : num(was, "vehicleIdInDbServer", 0);
			c.vehicles.remove(was);
			if (!"2".equals(str(v, "ifInfoChanged"))) {
				if ("1".equals(str(v, "vehicleIsDefault")))
					for (Map<String, Object> other : c.vehicles)
						other.put("vehicleIsDefault", "0");
				c.vehicles.add(map("vehiclePlate", plate, "vehicleBrand", str(v, "vehicleBrand"),
						"vehicleModel", str(v, "vehicleModel"), "vehicleColor", str(v, "vehicleColor"),
						"vehicleYear", str(v, "vehicleYear"), "vehicleInsuranceCompany", str(v, "vehicleInsuranceCompany"),
						"vehicleInsuranceNumber", str(v, "vehicleInsuranceNumber"),
						"vehicleIsDefault", "1".equals(str(v, "vehicleIsDefault")) ? "1" : "0",
						"vehiclePhotoName", str(v, "vehiclePhotoName"), "vehicleIfInfoChanged", "0", "vehicleIdInDbServer", serverId));
				byte[] photo = st.media.remove(c.id + "/plate/" + old);
				if (photo != null)
					st.media.put(c.id + "/plate/" + plate, photo);
			}
			rows.add(map("status", 1, "clientVehicleIdInDbServer", serverId, "clientVehicleIdInDbPhone", num(v, "vehicleIdInDb", 0)));
		}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> changeAccount(Store.Client c, String current, String next) {
		if (!current.trim().equalsIgnoreCase(str(c.profile, "clientEmail").trim()))
			return status(2);
		Store.Client other = st.clientByField("clientEmail", next);
		if (!next.contains("@") || other != null && other != c)
			return status(4);
		c.profile.put("clientEmail", next.trim());
		return status(1);
	}

	private List<Object> services(Store.Client c, Store.Link link) {
		link.servicesSeen = c.servicesStamp;
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> s : st.list("services")) {
			int id = num(s, "serviceId", 0), limit = num(s, "limit", 0), used = c.used.getOrDefault(id, 0);
			boolean contracted = c.contract != null ? c.contract.services.contains(id) : num(s, "serviceDefault", 0) == 1;
			rows.add(map("serviceId", id, "serviceName", Json.write(map("es", str(s, "serviceName"))),
					"serviceQtyAvailable", limit > 0 ? "" + Math.max(0, limit - used) : "∞", "serviceUsed", used,
					"isILimitedService", limit > 0 ? 0 : 1, "serviceIconName", str(s, "serviceIconName"),
					"serviceIconVersion", str(s, "serviceIconVersion"), "serviceDefault", num(s, "serviceDefault", 0),
					"serviceShowInListApp", num(s, "serviceShowInListApp", 1), "serviceGpsModeApp", num(s, "serviceGpsModeApp", 0),
					"serviceIncludeDestination", num(s, "serviceIncludeDestination", 0),
					"serviceShowVehicleSelection", Boolean.TRUE.equals(s.get("serviceShowVehicleSelection")),
					"serviceContracted", contracted ? 1 : 0, "serviceCategoryName", str(s, "serviceCategoryName"),
					"serviceCategoryType", num(s, "serviceCategoryType", 0)));
		}
		return rows;
	}

	// ---------------------------------------------------------------- lists

	private List<Object> countries(String host) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> k : st.list("countries")) {
			Map<String, Object> r = map("countryFlagUrl", "http://" + host + "/flag/" + str(k, "countryIso") + ".png");
			r.putAll(k);
			r.remove("flagColor");
			rows.add(r);
		}
		return rows;
	}

	private static String plain(String s) {
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	private List<Object> cities(String text) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> k : st.list("cities"))
			if (plain(str(k, "cityName") + " " + str(k, "distriteName")).contains(plain(text))) {
				Map<String, Object> r = map("status", 1, "cityData", str(k, "cityName") + ", " + str(k, "distriteName")
						+ ", " + str(k, "countryName"));
				r.putAll(k);
				rows.add(r);
			}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> brands(String text) {
		List<Object> rows = new ArrayList<>();
		Object v = st.seed.get("brands");
		List<Object> all = arr(v);
		for (int k = 0; k < all.size(); k++)
			if (plain((String) all.get(k)).contains(plain(text)))
				rows.add(map("status", 1, "brandId", k + 1, "brandName", all.get(k)));
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> colors(String text) {
		List<Object> rows = new ArrayList<>();
		int id = 0;
		for (Map<String, Object> k : st.list("colors")) {
			id++;
			if (plain(str(k, "colorName")).contains(plain(text)))
				rows.add(map("status", 1, "colorId", id, "colorName", str(k, "colorName"), "colorHex", str(k, "colorHex")));
		}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> workshops(Store.Client c) {
		List<Map<String, Object>> all = new ArrayList<>(st.list("workshops"));
		if (c != null && c.located)
			all.sort((a, b) -> Double.compare(km(c.lat, c.lng, dbl(a, "locationLatitude", 0), dbl(a, "locationLongitude", 0)),
					km(c.lat, c.lng, dbl(b, "locationLatitude", 0), dbl(b, "locationLongitude", 0))));
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> w : all) {
			Map<String, Object> r = map("status", 1, "phoneNumber", str(w, "locationPhone1"));
			r.putAll(w);
			rows.add(r);
		}
		return rows;
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	private static int color(String hex, String seedText) {
		try {
			return Integer.parseInt(hex.replace("#", ""), 16);
		} catch (NumberFormatException e) {
			return (seedText.hashCode() & 0x7f7f7f) + 0x404040;
		}
	}

	// ---------------------------------------------------------------- events, chat, providers, GPS, media

	private Store.Event event(Store.Client c, int id) {
		Store.Event e = st.events.get(id);
		return c == null || e == null || e.clientId != c.id ? null : e;
	}

	private static int eventStatus(Store.Event e) {
		if (e.closedByClient || e.closedByCentre)
			return 4;
		for (Store.Agent a : e.agents.values())
			if (a.arrival)
				return 3;
		return e.agents.isEmpty() ? 1 : 2;
	}

	private List<Object> createEvent(Store.Client c, Map<String, Object> d) {
		Store.Event e = new Store.Event();
		e.id = st.newId();
		e.clientId = c.id;
		e.serviceType = num(d, "serviceType", 0);
		e.created = now();
		e.data = d;
		st.events.put(e.id, e);
		c.used.merge(e.serviceType, 1, Integer::sum);
		c.servicesStamp++;
		System.out.println("[backend] new event " + e.id + " from client " + c.id + ", service " + e.serviceType);
		return one(map("status", 1, "eventId", e.id, "eventIdOnServer", e.id, "serviceType", e.serviceType, "eventDate", e.created));
	}

	private List<Object> chatFromClient(Store.Client c, Map<String, Object> data) {
		Store.Event e = event(c, num(data, "eventId", 0));
		if (e == null)
			return status(2);
		List<Object> rows = new ArrayList<>();
		for (Object o : arr(data.get("chatMessagesData"))) {
			Map<String, Object> m = obj(o);
			Store.Msg msg = new Store.Msg();
			msg.id = st.newId();
			msg.chatId = num(m, "idChat", 0);
			msg.text = str(m, "msgChat");
			msg.date = str(m, "msgChatDate").isEmpty() ? now() : str(m, "msgChatDate");
			msg.type = num(m, "msgChatType", 0);
			e.msgs.add(msg);
			rows.add(map("status", 1, "idChat", "" + msg.chatId, "msgId", msg.id));
		}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> messages(Store.Client c, int eventId) {
		Store.Event e = event(c, eventId);
		List<Object> rows = new ArrayList<>();
		if (e != null)
			for (Store.Msg m : e.msgs)
				if (m.fromCentre && !m.delivered) {
					m.delivered = true;
					rows.add(map("status", 1, "msgId", m.id, "msgDate", m.date, "msgStatus", eventStatus(e), "msgChat", m.text,
							"msgType", m.type, "msgChatId", m.chatId, "msgData1", m.data1, "msgData2", m.data2));
				}
		return rows.isEmpty() ? status(2) : rows;
	}

	private List<Object> markRead(Store.Client c, int msgId) {
		for (Store.Event e : st.events.values())
			if (e.clientId == c.id)
				for (Store.Msg m : e.msgs)
					if (m.id == msgId) {
						m.read = true;
						return status(1);
					}
		return status(2);
	}

	private Map<String, Object> agentRow(Store.Agent a, Store.Event e) {
		double[] o = origin(e);
		double dist = o == null ? 0 : km(a.lat, a.lng, o[0], o[1]);
		int eta = a.arrival ? 0 : (int) Math.ceil(dist / 40 * 60);
		Map<String, Object> r = map("status", 1, "agentId", a.id, "agentLatitude", "" + a.lat, "agentLongitude", "" + a.lng,
				"agentAccuracy", "10", "agentSpeed", a.arrival ? "0" : "40", "agentEta", eta + " min", "agentInitialEta", a.initialEta,
				"agentCurrentEta", eta, "agentServiceId", a.serviceId, "agentArrival", a.arrival,
				"agentRating", a.ratingCount == 0 ? 0 : a.ratingSum / a.ratingCount, "agentHavePhoto", 1);
		r.putAll(a.info);
		return r;
	}

	private List<Object> agentGps(Store.Client c, Map<String, Object> d) {
		Store.Event e = event(c, num(d, "eventId", 0));
		if (e == null)
			return status(0);
		Store.Agent a = e.agents.get(num(d, "agentId", 0));
		return a == null ? status(2) : one(agentRow(a, e));
	}

	private List<Object> ratings(Store.Client c, Map<String, Object> data) {
		Store.Event e = event(c, num(data, "eventId", 0));
		if (e != null)
			e.ratingComment = str(data, "ratingComment");
		int n = 0;
		for (Object o : arr(data == null ? null : data.get("suppliersRatingData"))) {
			Store.Agent a = st.agents.get(num(obj(o), "agentId", 0));
			if (a != null) {
				a.ratingSum += num(obj(o), "rating", 0);
				a.ratingCount++;
				n++;
			}
		}
		return one(map("status", e != null || n > 0 ? 1 : 2, "qtyRatings", n));
	}

	private List<Object> gpsRoute(Store.Client c, int eventId, Map<String, Object> data) {
		List<Object> points = arr(data == null ? null : data.get("clientGpsRoute"));
		Store.Event e = event(c, eventId);
		for (Object o : points) {
			Map<String, Object> p = obj(o);
			double lat = dbl(p, "latitude", 0), lng = dbl(p, "longitude", 0);
			if (lat != 0 || lng != 0) {
				c.lat = lat;
				c.lng = lng;
				c.located = true;
			}
			if (e != null)
				e.route.add(p);
		}
		return one(map("status", points.isEmpty() ? 2 : 1, "qtyPoints", points.size()));
	}

	private List<Object> upload(String processId, Map<String, Object> d, Store.Client c, byte[] file) {
		if (c == null)
			return status(0);
		int id = num(d, "mediaFileId", 0);
		if (file == null || id <= 0)
			return one(map("status", 2, "mediaFileId", id));
		st.media.put(c.id + "/" + id + "/" + num(d, "mediaFileQuality", 1), file);
		// a photo comes at full quality only: the server keeps a small copy of it as its low-resolution version
		byte[] low = num(d, "mediaFileQuality", 1) == 1 ? Wire.lowRes(file) : null;
		if (low != null)
			st.media.putIfAbsent(c.id + "/" + id + "/0", low);
		if ("B3716977".equals(processId)) {
			c.photo = file;
			c.profile.put("clientPhotoName", str(d, "mediaFileName"));
		}
		Map<String, Object> v = vehicle(c, str(d, "clientVehiclePlate"));
		if (v != null) {
			st.media.put(c.id + "/plate/" + str(v, "vehiclePlate"), file);
			v.put("vehiclePhotoName", str(d, "mediaFileName"));
		}
		Store.Event e = event(c, num(d, "eventId", 0));
		if (e != null && d.containsKey("msgChatId")) {
			Store.Msg m = new Store.Msg();
			m.id = st.newId();
			m.chatId = num(d, "msgChatId", 0);
			m.text = str(d, "mediaFileName");
			m.date = now();
			m.data1 = num(d, "mediaFileType", 0);
			e.msgs.add(m);
		}
		System.out.println("[backend] media " + id + " (" + processId + ", " + file.length + " bytes) from client " + c.id);
		return one(map("status", 1, "mediaFileId", id));
	}

	/** True once per dropUpload for an upload just answered: its connection is closed without the answer. */
	boolean dropsAnswer(boolean upload) {
		if (!upload || dropUploads == 0)
			return false;
		dropUploads--;
		return true;
	}

	private List<Object> mediaProgress(Store.Client c, int id) {
		byte[] hr = st.media.get(c.id + "/" + id + "/1"), lr = st.media.get(c.id + "/" + id + "/0");
		if (hr == null && lr == null)
			return status(2);
		return one(map("status", 1, "mediaFileId", id, "mediaSizeHr", hr == null ? 0 : hr.length, "mediaSizeLr", lr == null ? 0 : lr.length));
	}

	// ---------------------------------------------------------------- map services (plain JSON, as the app's map calls read)

	private static double[] latLng(String text) {
		try {
			String[] ll = text.split(",");
			return new double[] { Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Map<String, Object> nearestCity(double lat, double lng) {
		Map<String, Object> best = null;
		for (Map<String, Object> k : st.list("cities"))
			if (best == null || km(lat, lng, dbl(k, "latitude", 0), dbl(k, "longitude", 0)) < km(lat, lng, dbl(best, "latitude", 0), dbl(best, "longitude", 0)))
				best = k;
		return best;
	}

	/** One geocoding result at lat,lng with the address parts of the city it lies in. */
	private static Map<String, Object> place(Map<String, Object> city, String id, String name, String address, double lat, double lng) {
		List<Object> parts = new ArrayList<>();
		String[][] comps = { { "route", str(city, "street"), str(city, "street") }, { "neighborhood", str(city, "cityName"), str(city, "cityCode") },
				{ "locality", str(city, "cityName"), str(city, "cityName") }, { "administrative_area_level_2", str(city, "cityName"), str(city, "cityName") },
				{ "administrative_area_level_1", str(city, "distriteName"), str(city, "distriteName") },
				{ "country", str(city, "countryNameEn"), str(city, "countryCode") }, { "postal_code", str(city, "postalCode"), str(city, "postalCode") } };
		for (String[] p : comps)
			parts.add(map("long_name", p[1], "short_name", p[2], "types", List.of(p[0])));
		return map("place_id", id, "name", name, "address_components", parts, "formatted_address", address,
				"geometry", map("location", map("lat", lat, "lng", lng)));
	}

	/** ?latlng=lat,lng: the address there; ?address=text[&location=lat,lng]: the seed cities and workshops matching. */
	Map<String, Object> geocode(Map<String, String> q) {
		List<Object> results = new ArrayList<>();
		// Address search here only matches the text, with accents and case dropped, as a substring
		// of the seed cities and workshops. A real geocoding service resolves any address.
		if (q.containsKey("address")) {
			String text = plain(q.get("address"));
			for (Map<String, Object> k : st.list("cities"))
				if (plain(str(k, "cityName") + " " + str(k, "distriteName") + " " + str(k, "countryName") + " " + str(k, "countryNameEn")).contains(text))
					results.add(place(k, "city-" + str(k, "cityCode"), str(k, "cityName"), str(k, "cityName") + ", " + str(k, "countryNameEn"),
							dbl(k, "latitude", 0), dbl(k, "longitude", 0)));
			for (Map<String, Object> w : st.list("workshops")) {
				double lat = dbl(w, "locationLatitude", 0), lng = dbl(w, "locationLongitude", 0);
				if (plain(str(w, "locationName") + " " + str(w, "locationAddress") + " " + str(w, "locationDescription")).contains(text))
					results.add(place(nearestCity(lat, lng), "ws-" + results.size(), str(w, "locationName"), str(w, "locationAddress"), lat, lng));
			}
			double[] near = latLng(q.getOrDefault("location", ""));
			if (near != null)
				results.sort((x, y) -> Double.compare(distance(x, near), distance(y, near)));
		} else {
			double[] at = latLng(q.getOrDefault("latlng", q.getOrDefault("lat", "") + "," + q.getOrDefault("lng", "")));
			if (at == null)
				return map("status", "INVALID_REQUEST", "error_message", "latlng must be 'lat,lng'", "results", results);
			Map<String, Object> city = nearestCity(at[0], at[1]);
			// Reverse geocoding here gives at most one result: the nearest seed city, and only if
			// it lies under 300 km away. Its address is that city's seed street, whatever the
			// exact point. A real geocoding service gives the address at the point itself.
			if (city != null && km(at[0], at[1], dbl(city, "latitude", 0), dbl(city, "longitude", 0)) < 300)
				results.add(place(city, "at-" + at[0] + "," + at[1], str(city, "street"),
						str(city, "street") + ", " + str(city, "cityName") + ", " + str(city, "countryNameEn"), at[0], at[1]));
		}
		return map("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
	}

	private static double distance(Object result, double[] to) {
		Map<String, Object> loc = obj(obj(obj(result).get("geometry")).get("location"));
		return km(dbl(loc, "lat", 0), dbl(loc, "lng", 0), to[0], to[1]);
	}

	/** ?origin=lat,lng&destination=lat,lng: a straight route in 8 steps, timed at 40 km/h (directions answer shape). */
	Map<String, Object> route(Map<String, String> q) {
		double[] a = latLng(q.getOrDefault("origin", "")), b = latLng(q.getOrDefault("destination", ""));
		if (a == null || b == null)
			return map("status", "INVALID_REQUEST", "routes", new ArrayList<>());
		List<Object> steps = new ArrayList<>();
		// A real directions service follows roads and traffic. Here the route is the great-circle
		// distance, cut into eight equal straight steps and timed at a fixed 40 km/h. For example,
		// 10 km gives 10000 m and 900 s, so each step is 1250 m and 112 s after integer division.
		int meters = (int) (km(a[0], a[1], b[0], b[1]) * 1000), secs = (int) (meters / (40 / 3.6));
		for (int i = 0; i < 8; i++)
			steps.add(map("start_location", map("lat", a[0] + (b[0] - a[0]) * i / 8, "lng", a[1] + (b[1] - a[1]) * i / 8),
					"end_location", map("lat", a[0] + (b[0] - a[0]) * (i + 1) / 8, "lng", a[1] + (b[1] - a[1]) * (i + 1) / 8),
					"distance", map("value", meters / 8), "duration", map("value", secs / 8)));
		Map<String, Object> leg = map("distance", map("text", String.format(java.util.Locale.ROOT, "%.1f km", meters / 1000.0), "value", meters),
				"duration", map("text", (secs + 59) / 60 + " min", "value", secs), "start_location", map("lat", a[0], "lng", a[1]),
				"end_location", map("lat", b[0], "lng", b[1]), "steps", steps);
		Map<String, Object> bounds = map("southwest", map("lat", Math.min(a[0], b[0]), "lng", Math.min(a[1], b[1])),
				"northeast", map("lat", Math.max(a[0], b[0]), "lng", Math.max(a[1], b[1])));
		return map("status", "OK", "routes", List.of(map("legs", List.of(leg), "bounds", bounds, "summary", "straight line")));
	}

	// ---------------------------------------------------------------- the centre's side

	private static double[] origin(Store.Event e) {
		Map<String, Object> o = obj(e.data.get("originLocation"));
		for (String[] k : new String[][] { { "latitude", "longitude" }, { "lat", "lng" }, { "lastLatitude", "lastLongitude" },
				{ "originLatitude", "originLongitude" } })
			if (o != null && dbl(o, k[0], 0) != 0)
				return new double[] { dbl(o, k[0], 0), dbl(o, k[1], 0) };
		return null;
	}

	/** The ratings the event's providers got so far: agentId -> [sum, count]. */
	private static Map<String, Object> ratingsOf(Store.Event e) {
		Map<String, Object> r = new java.util.LinkedHashMap<>();
		for (Store.Agent a : e.agents.values())
			r.put("" + a.id, List.of(a.ratingSum, a.ratingCount));
		return r;
	}

	private Store.Msg centreMsg(Store.Event e, int type, String text, String data2) {
		Store.Msg m = new Store.Msg();
		m.id = st.newId();
		m.fromCentre = true;
		m.type = type;
		m.text = text;
		m.date = now();
		m.data2 = data2;
		for (Store.Msg prev : e.msgs)
			if (!prev.fromCentre)
				m.chatId = prev.chatId;
		e.msgs.add(m);
		return m;
	}

	/**
	 * What a person at the centre does, as POST/GET /centre?action=...: events, chat (eventId, text), assign (eventId,
	 * provider index, lat, lng), move (eventId, agentId, lat, lng; without them a step towards the client), arrive,
	 * close, sms (phone: the last code sent), devices and clients (what the store holds), account (a client's account), release (a new app version), dropUpload (the next upload's answer is lost).
	 */
	Map<String, Object> centre(String action, Map<String, String> q) {
		if ("sms".equals(action)) {
			Store.Sms s = st.sms.get(Store.digits(q.get("phone")));
			if (s == null)
				for (Map.Entry<String, Store.Sms> en : st.sms.entrySet())
					if (en.getKey().endsWith(Store.digits(q.get("phone"))))
						s = en.getValue();
			return map("ok", s != null, "code", s == null ? "" : s.code);
		}
		if ("devices".equals(action)) {
			List<Object> list = new ArrayList<>();
			for (Store.Device dv : st.devices.values())
				list.add(map("pushId", dv.pushId, "deviceData", dv.deviceData));
			return map("ok", true, "devices", list);
		}
		if ("clients".equals(action)) {
			List<Object> list = new ArrayList<>();
			for (Store.Client c : st.clients.values())
				list.add(map("clientId", c.id, "phone", c.phone, "activeHash", c.activeHash, "profile", c.profile,
						"contacts", c.contacts, "vehicles", c.vehicles, "addresses", c.addresses, "approval", c.approval));
			return map("ok", true, "clients", list);
		}
		if ("events".equals(action)) {
			List<Object> list = new ArrayList<>();
			for (Store.Event e : st.events.values()) {
				List<Object> msgs = new ArrayList<>();
				for (Store.Msg m : e.msgs)
					msgs.add(map("msgId", m.id, "fromCentre", m.fromCentre, "text", m.text, "date", m.date, "read", m.read));
				list.add(map("eventId", e.id, "clientId", e.clientId, "serviceType", e.serviceType, "created", e.created,
						"status", eventStatus(e), "appState", e.appState, "routePoints", e.route.size(), "agents",
						new ArrayList<Object>(e.agents.keySet()), "messages", msgs, "request", e.data, "ratingComment", e.ratingComment,
						"ratings", ratingsOf(e)));
			}
			return map("ok", true, "events", list);
		}
		if ("dropUpload".equals(action)) {
			// the line drops on the next upload: the server stores the file, the app gets no answer
			dropUploads++;
			return map("ok", true, "dropUploads", dropUploads);
		}
		if ("release".equals(action)) {
			// a new version of the app is published (versionCode): older apps learn it with their next settings
			st.settings().put("latestAppVersionCode", Integer.parseInt(q.getOrDefault("versionCode", "0")));
			return map("ok", true);
		}
		if ("account".equals(action)) {
			// what the centre's staff change on a client's account (clientId): the policy it belongs to (contract=number),
			// services used through other channels (use=serviceId, times=n), the phone links cut (unlink=1)
			Store.Client c = st.clients.get(Integer.parseInt(q.getOrDefault("clientId", "0")));
			if (c == null)
				return map("ok", false, "error", "no client " + q.get("clientId"));
			if (q.containsKey("use")) {
				c.used.merge(Integer.parseInt(q.get("use")), Integer.parseInt(q.getOrDefault("times", "1")), Integer::sum);
				c.servicesStamp++;
			}
			Store.Contract k = st.contracts.get(q.getOrDefault("contract", "").trim().toUpperCase());
			if (k != null) {
				if (c.contract != null)
					c.contract.members.remove(c.id);
				c.contract = k;
				k.members.add(c.id);
				c.servicesStamp++;
			}
			if ("1".equals(q.get("unlink")))
				for (Store.Link l : st.links.values())
					l.unlinked |= l.clientId == c.id;
			return map("ok", true, "clientId", c.id);
		}
		Store.Event e = st.events.get(Integer.parseInt(q.getOrDefault("eventId", "0")));
		if (e == null)
			return map("ok", false, "error", "no event " + q.get("eventId"));
		Store.Agent a = e.agents.get(Integer.parseInt(q.getOrDefault("agentId", "0")));
		if (a == null && !e.agents.isEmpty())
			a = e.agents.values().iterator().next();
		double[] o = origin(e);
		if (o == null) {
			Store.Client c = st.clients.get(e.clientId);
			o = c != null && c.located ? new double[] { c.lat, c.lng } : new double[] { 18.4861, -69.9312 };
			e.data.put("originLocation", map("latitude", o[0], "longitude", o[1]));
		}
		switch (action == null ? "" : action) {
		case "chat":
			return map("ok", true, "msgId", centreMsg(e, 1, q.getOrDefault("text", ""), "").id);
		case "assign": {
			List<Map<String, Object>> pool = st.list("providers");
			a = new Store.Agent();
			a.id = st.newId();
			a.info = new java.util.LinkedHashMap<>(pool.get(Integer.parseInt(q.getOrDefault("provider", "" + e.agents.size())) % pool.size()));
			a.serviceId = e.serviceType;
			a.lat = q.containsKey("lat") ? Double.parseDouble(q.get("lat")) : o[0] + 0.02;
			a.lng = q.containsKey("lng") ? Double.parseDouble(q.get("lng")) : o[1] + 0.02;
			a.initialEta = (int) Math.ceil(km(a.lat, a.lng, o[0], o[1]) / 40 * 60);
			e.agents.put(a.id, a);
			st.agents.put(a.id, a);
			centreMsg(e, 2, str(a.info, "agentName") + " is on the way", Json.write(agentRow(a, e)));
			return map("ok", true, "agentId", a.id);
		}
		case "move":
		case "arrive":
			if (a == null)
				return map("ok", false, "error", "no provider assigned");
			if ("arrive".equals(action)) {
				a.lat = o[0];
				a.lng = o[1];
				a.arrival = true;
				centreMsg(e, 3, str(a.info, "agentName") + " has arrived", Json.write(agentRow(a, e)));
			} else if (q.containsKey("lat") && q.containsKey("lng")) {
				a.lat = Double.parseDouble(q.get("lat"));
				a.lng = Double.parseDouble(q.get("lng"));
			} else {
				a.lat += (o[0] - a.lat) / 3;
				a.lng += (o[1] - a.lng) / 3;
			}
			return map("ok", true, "agent", agentRow(a, e));
		case "close":
			e.closedByCentre = true;
			centreMsg(e, 4, q.getOrDefault("text", "Service completed"), "");
			return map("ok", true, "eventId", e.id);
		default:
			return map("ok", false, "error", "unknown action " + action);
		}
	}
}
