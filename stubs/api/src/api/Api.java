package api;

/*
 * API stand-in: a small working replacement for the app's backend, which can't be had. It answers every path
 * that the app calls, whatever the host (the hosts file beside it maps every host name to this machine). State
 * lives in memory and is seeded at start from seed.json; each area's endpoints are in their own class.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Api {
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	/** One request: its path groups, query/form/JSON parameters and the session behind its cookie. */
	public static class Call {
		public HttpExchange exchange;
		public String method;
		public Matcher path;
		public Map<String, String> params = new HashMap<>();
		public JsonElement json;
		public Session session;
		public int status = 200;
		public String contentType = "application/json; charset=utf-8";

		public String group(int i) {
			return path.group(i);
		}

		public String param(String name) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
			if (json != null && json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
					if (e.getKey().equalsIgnoreCase(name)) {
						return e.getValue().isJsonNull() ? null : e.getValue().getAsString();
					}
				}
			}
			return null;
		}

		/** The logged-in user of this request's session, or null. */
		public JsonObject user() {
			return session == null || session.phone == null ? null : users.get(session.phone);
		}
	}

	public static class Session {
		public String id;
		public String token;
		public String phone;
	}

	static class Route {
		Pattern pattern;
		String method;
		Handler handler;
	}

	public static final Gson GSON = new Gson();
	private static HttpsServer server;
	private static final List<Route> routes = new ArrayList<>();
	private static final Map<String, Session> sessions = new HashMap<>();
	private static final Map<String, String> sms = new HashMap<>();
	private static int sequence;
	private static final AtomicInteger busy = new AtomicInteger();
	private static volatile long lastServed;

	/** The seed file, as read at start. */
	public static JsonObject seed;
	/** Accounts by phone: mobile, password (md5), truename, emailAddr, address, entityId, promoCode, company. */
	public static Map<String, JsonObject> users = new HashMap<>();
	/**
	 * Orders placed by users: id (number), buyer and seller (phones), from ("0" supermarket, "1" shop, "2" tender),
	 * productId, productName, unit, price and total (numbers), quantity (number), storeId, status, time
	 * ("yyyy-MM-dd HH:mm:ss"); the orders endpoints add what their screens read.
	 */
	public static List<JsonObject> orders = new ArrayList<>();
	/** Follows: user (phone), type ("1" product, "2" store, "3" tendering store), id, time. */
	public static List<JsonObject> follows = new ArrayList<>();
	/**
	 * Bids on tenders: id (number), inviteId (the tender's id), seller (phone), price, quantity and total
	 * (numbers), status, time ("yyyy-MM-dd HH:mm:ss"); the tender endpoints add what their screens read.
	 */
	public static List<JsonObject> bids = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API stand-in listening on " + server.getAddress());
	}

	/** Starts a fresh stand-in (stopping a running one) with the state seeded anew. */
	public static synchronized void start() throws IOException {
		stop();
		try (Reader reader = Files.newBufferedReader(Paths.get("stubs/api/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		routes.clear();
		sessions.clear();
		sms.clear();
		users.clear();
		orders.clear();
		follows.clear();
		bids.clear();
		sequence = 1000;
		Accounts.register();
		Discover.register();
		Market.register();
		Shops.register();
		Invite.register();
		MyTenders.register();
		Orders.register();
		DataTools.register();
		// Listen where the hosts file sends the app's host names.
		InetAddress address = InetAddress.getByName("api.market.example");
		server = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", Api::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** TLS with the stand-in's own certificate (stubs/api/server.p12), which the JVM trusts through trust.p12. */
	private static SSLContext tls() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get("stubs/api/server.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "standin".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Adds a route: a regular expression on the whole path, matched without regard to case. */
	public static void route(String method, String regex, Handler handler) {
		Route route = new Route();
		route.method = method;
		route.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		route.handler = handler;
		routes.add(route);
	}

	public static synchronized int nextId() {
		return ++sequence;
	}

	/** The usual envelope: { code, message, entity }. */
	public static JsonObject reply(Object code, String message, Object entity) {
		JsonObject o = new JsonObject();
		o.add("code", GSON.toJsonTree(code));
		o.addProperty("message", message);
		o.add("entity", entity instanceof JsonElement ? (JsonElement) entity : GSON.toJsonTree(entity));
		return o;
	}

	public static JsonObject ok(Object entity) {
		return reply("1", "成功", entity);
	}

	public static JsonObject fail(Object code, String message) {
		return reply(code, message, null);
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** "Sends" an SMS code: prints it and keeps it for the phone. */
	public static synchronized String sendSms(String phone) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** The code last sent to the phone, or null. */
	public static synchronized String smsCode(String phone) {
		return sms.get(phone);
	}

	/** Checks a code against the one sent to the phone; a code is good once. */
	public static synchronized boolean checkSms(String phone, String code) {
		if (code != null && code.equals(sms.get(phone))) {
			sms.remove(phone);
			return true;
		}
		return false;
	}

	public static synchronized Session newSession() {
		Session s = new Session();
		s.id = Integer.toHexString(nextId()) + Long.toHexString(System.nanoTime());
		sessions.put(s.id, s);
		return s;
	}

	/** Page pageIndex (from 1) of pageSize items; all items when the paging is not given. */
	public static <T> List<T> page(List<T> all, String pageIndex, String pageSize) {
		long index = pageIndex == null ? 1 : Long.parseLong(pageIndex);
		long size = pageSize == null ? all.size() : Long.parseLong(pageSize);
		long from = Math.min(all.size(), Math.max(0, (index - 1) * size));
		long to = Math.min(all.size(), from + size);
		return all.subList((int) from, (int) to);
	}

	/** The time that many days from now, as "yyyy-MM-dd HH:mm:ss". */
	public static String days(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	public static String now() {
		return days(0);
	}

	/**
	 * A user's follow of an object: asks whether it is there (set null), sets it (true) or clears it (false),
	 * answering as the follow endpoints do.
	 */
	public static JsonObject follow(String phone, String type, String id, Boolean set) {
		JsonObject follow = null;
		for (JsonObject f : follows) {
			if (f.get("user").getAsString().equals(phone) && f.get("type").getAsString().equals(type)
					&& f.get("id").getAsString().equals(id)) {
				follow = f;
			}
		}
		if (set == null) {
			return ok(follow != null);
		}
		if (set && follow == null) {
			follow = new JsonObject();
			follow.addProperty("user", phone);
			follow.addProperty("type", type);
			follow.addProperty("id", id);
			follow.addProperty("time", now());
			follows.add(follow);
		} else if (!set) {
			follows.remove(follow);
		}
		return ok(true);
	}

	/** Copies of the seed's array under the key, so that changes stay in memory. */
	public static JsonArray seedArray(String key) {
		JsonArray a = seed.getAsJsonArray(key);
		return a == null ? new JsonArray() : a.deepCopy();
	}

	/** Whether no request is being served and none was for the given time. */
	public static boolean quiet(long millis) {
		return busy.get() == 0 && System.currentTimeMillis() - lastServed > millis;
	}

	private static void serve(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			answer(ex);
		} finally {
			lastServed = System.currentTimeMillis();
			busy.decrementAndGet();
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		Call call = new Call();
		call.exchange = ex;
		call.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Object result;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			parseQuery(ex.getRequestURI().getRawQuery(), call.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String trimmed = body.trim();
			if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
				call.json = JsonParser.parseString(trimmed);
			} else if (type != null && type.contains("form")) {
				parseQuery(body, call.params);
			}
			call.session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
			Route route = find(call, path);
			if (route == null) {
				call.status = 404;
				result = fail("-404", "no such path: " + path);
			} else {
				synchronized (Api.class) {
					result = route.handler.handle(call);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			call.status = 500;
			result = fail("-500", String.valueOf(e));
		}
		byte[] out = result instanceof byte[] ? (byte[]) result
				: (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", call.contentType);
		ex.sendResponseHeaders(call.status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Route find(Call call, String path) {
		for (Route r : routes) {
			Matcher m = r.pattern.matcher(path);
			if (m.matches() && (r.method == null || r.method.equalsIgnoreCase(call.method))) {
				call.path = m;
				return r;
			}
		}
		return null;
	}

	private static synchronized Session sessionOf(String cookie) {
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split("[;\n]")) {
			String p = part.trim();
			if (p.startsWith("sid=")) {
				return sessions.get(p.substring(4));
			}
		}
		return null;
	}

	/** Sets the session cookie on the answer. */
	public static void setCookie(Call call, Session s) {
		call.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + s.id + "; Path=/");
	}

	private static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}
}
