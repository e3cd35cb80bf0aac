package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** API stand-in: accounts (log in, register, reset and change the password, profile, certification) and the app version. */
class Accounts {
	static void register() {
		for (JsonElement e : Api.seedArray("users")) {
			JsonObject u = e.getAsJsonObject();
			Api.users.put(u.get("mobile").getAsString(), u);
		}
		// GET issues the token that the password hash is salted with, on a new session cookie.
		Api.route("GET", "/api/Users/Login", call -> {
			Api.Session s = Api.newSession();
			s.token = Integer.toHexString(Api.nextId() * 7919);
			Api.setCookie(call, s);
			return Api.ok(s.token);
		});
		// POST checks Password = md5(md5(password) + token) against the token of the cookie's session.
		Api.route("POST", "/api/Users/Login", call -> {
			JsonObject u = Api.users.get(call.param("UserName"));
			Api.Session s = call.session;
			if (u == null || s == null || s.token == null
					|| !Api.md5(u.get("password").getAsString() + s.token).equals(call.param("Password"))) {
				return Api.fail("-1", "用户名或密码错误");
			}
			s.phone = u.get("mobile").getAsString();
			s.token = null;
			Api.setCookie(call, s);
			return Api.ok(profile(u));
		});
		Api.route("GET", "/api/version/android", call -> Api.ok(Api.seed.get("version")));
	}

	/** The user as login answers it. */
	static JsonObject profile(JsonObject u) {
		JsonObject p = new JsonObject();
		for (String key : new String[] { "mobile", "emailAddr", "truename", "address", "entityId" }) {
			p.add(key, u.get(key));
		}
		p.addProperty("userName", u.get("mobile").getAsString());
		JsonObject company = u.getAsJsonObject("company");
		p.addProperty("isVerified", company == null ? "0" : "2");
		p.addProperty("ownerCompanyName", company == null ? "" : company.get("componyName").getAsString());
		return p;
	}
}
