// Stand-in for the assistance server's database (stubs/backend): in-memory records of what the app sends (devices,
// phones and SMS codes, clients and their profile, contacts, vehicles, addresses, events, chat, providers, media,
// ratings), plus the seed lists read from seed.json beside this file (countries, services, cities, brands, colors,
// workshops, policies, provider pool, settings).
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
	static final class Device {
		String pushId, oldAppVersion = "";
		Map<String, Object> deviceData;
	}

	static final class Client {
		int id, approval, servicesStamp;
		String phone = "", activeHash;
		Contract contract;
		final Map<String, Object> profile = new LinkedHashMap<>();
		final List<Map<String, Object>> contacts = new ArrayList<>(), vehicles = new ArrayList<>();
		final Map<String, Map<String, Object>> addresses = new LinkedHashMap<>();
		final Map<Integer, Integer> used = new HashMap<>();
		byte[] photo;
		double lat, lng;
		boolean located;
	}

	/** One login of a client on one phone: the clientHashId the app sends in its headers. */
	static final class Link {
		String hash, pushId = "";
		int clientId, servicesSeen = -1;
		boolean unlinked;
	}

	static final class Sms {
		String code, token, areaCode = "", countryId = "";
		int sent, failed;
		long since;
	}

	static final class Contract {
		String number, holderIdNumber, expires;
		int qtyAllowed;
		final List<Integer> services = new ArrayList<>();
		final Set<Integer> members = new LinkedHashSet<>();
	}

	static final class Event {
		int id, clientId, serviceType, appState;
		boolean closedByClient, closedByCentre;
		String created, ratingComment = "";
		Map<String, Object> data;
		final List<Msg> msgs = new ArrayList<>();
		final List<Object> route = new ArrayList<>();
		final Map<Integer, Agent> agents = new LinkedHashMap<>();
	}

	static final class Msg {
		int id, type, chatId, data1;
		boolean fromCentre, delivered, read;
		String text, date, data2 = "";
	}

	static final class Agent {
		int id, serviceId, initialEta, ratingSum, ratingCount;
		double lat, lng;
		boolean arrival;
		Map<String, Object> info;
	}

	final Map<String, Object> seed;
	final Map<String, Device> devices = new HashMap<>();
	final Map<Integer, Client> clients = new LinkedHashMap<>();
	final Map<String, Link> links = new HashMap<>();
	final Map<String, Sms> sms = new HashMap<>();
	final Map<String, Contract> contracts = new LinkedHashMap<>();
	final Map<Integer, Event> events = new LinkedHashMap<>();
	final Map<Integer, Agent> agents = new HashMap<>();
	/** Uploaded files by "clientId/mediaFileId/quality". */
	final Map<String, byte[]> media = new HashMap<>();
	int logLines;
	private int lastId = 1000;

	@SuppressWarnings("unchecked")
	Store(String seedText) {
		seed = (Map<String, Object>) Json.parse(seedText);
		for (Object o : list("contracts")) {
			Map<String, Object> m = Json.obj(o);
			addContract(Json.str(m, "number"), Json.str(m, "holderIdNumber"), Json.num(m, "qtyUserAllowed", 1),
					Json.str(m, "expires"), Json.arr(m.get("services")));
		}
	}

	/** Reads seed.json: -Dbackend.seed=<file>, the class path (backend/seed.json), or stubs/backend/seed.json. */
	static Store load() throws Exception {
		String prop = System.getProperty("backend.seed");
		if (prop != null)
			return new Store(Files.readString(Paths.get(prop)));
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			if (in != null)
				return new Store(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (String dir : new String[] { "stubs/backend", "../stubs/backend", "../main/stubs/backend" }) {
			Path p = Paths.get(dir, "seed.json");
			if (Files.exists(p))
				return new Store(Files.readString(p));
		}
		throw new IllegalStateException("seed.json not found (give -Dbackend.seed=<path>)");
	}

	synchronized int newId() {
		return ++lastId;
	}

	Contract addContract(String number, String holder, int qty, String expires, List<Object> services) {
		Contract c = new Contract();
		c.number = number.trim().toUpperCase();
		c.holderIdNumber = holder;
		c.qtyAllowed = qty;
		c.expires = expires;
		for (Object s : services)
			c.services.add(((Number) s).intValue());
		contracts.put(c.number, c);
		return c;
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> list(String seedKey) {
		Object v = seed.get(seedKey);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> settings() {
		return (Map<String, Object>) seed.get("settings");
	}

	Map<String, Object> find(String seedKey, String field, String value) {
		for (Map<String, Object> m : list(seedKey))
			if (Json.str(m, field).equalsIgnoreCase(value))
				return m;
		return null;
	}

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	/** The client whose mobile number is this one, written with or without the country area code. */
	Client clientByPhone(String phone) {
		String d = digits(phone);
		if (d.length() < 6)
			return null;
		for (Client c : clients.values())
			if (!c.phone.isEmpty() && (c.phone.equals(d) || c.phone.endsWith(d) || d.endsWith(c.phone)))
				return c;
		return null;
	}

	Client clientByField(String field, String value) {
		if (value == null || value.trim().isEmpty())
			return null;
		for (Client c : clients.values())
			if (Json.str(c.profile, field).trim().equalsIgnoreCase(value.trim()))
				return c;
		return null;
	}

	/** The login a request header names: its clientHashId, else the phone's push id once saved with AF8D45C8. */
	Link linkOf(Map<String, Object> header) {
		if (header == null)
			return null;
		Link l = links.get(Json.str(header, "clientHashId"));
		if (l != null)
			return l;
		String push = Json.str(header, "pushIdRequest");
		for (Link k : links.values())
			if (!push.isEmpty() && push.equals(k.pushId) && !k.unlinked)
				return k;
		return null;
	}

	Client newClient(String phone) {
		Client c = new Client();
		c.id = newId();
		c.phone = digits(phone);
		c.profile.put("clientMobilePhone", c.phone);
		clients.put(c.id, c);
		return c;
	}

	void deleteClient(Client c) {
		clients.remove(c.id);
		links.values().removeIf(l -> l.clientId == c.id);
		if (c.contract != null)
			c.contract.members.remove(c.id);
		media.keySet().removeIf(k -> k.startsWith(c.id + "/"));
	}
}
