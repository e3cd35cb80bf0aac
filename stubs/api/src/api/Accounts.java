package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** API stand-in: accounts (log in, register, reset and change the password, profile, certification) and the app version. */
class Accounts {
	/** Phones whose registration SMS code checked out, waiting for Register/Step3. */
	static Set<String> verifiedPhones = new HashSet<>();
	/** Reset tokens (issued by ResetPwd/Step2) → phone; a token is good once. */
	static Map<String, String> resetTokens = new HashMap<>();

	static void register() {
		verifiedPhones.clear();
		resetTokens.clear();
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
			Api.Session s = call.session == null ? Api.newSession() : call.session;
			// The app reads Set-Cookie from every answer to this POST, a refusal too.
			Api.setCookie(call, s);
			if (u == null || s.token == null
					|| !Api.md5(u.get("password").getAsString() + s.token).equals(call.param("Password"))) {
				return Api.fail("-1", "用户名或密码错误");
			}
			s.phone = u.get("mobile").getAsString();
			s.token = null;
			return Api.ok(profile(u));
		});
		Api.route("GET", "/api/version/android", call -> Api.ok(Api.seed.get("version")));

		// Registration: SMS code to a new phone, check it, then the account with md5(password) and invite code.
		Api.route("GET", "/api/Users/Register/Step1/([^/]+)", call -> {
			if (Api.users.containsKey(call.group(1))) {
				return Api.fail("-10", "该手机号已注册");
			}
			Api.sendSms(call.group(1));
			return Api.reply("1", "验证码已发送", null);
		});
		Api.route("GET", "/api/Users/Register/Step2/([^/]+)/([^/]+)", call -> {
			if (!Api.checkSms(call.group(1), call.group(2))) {
				return Api.fail("-202", "验证码错误或已失效");
			}
			verifiedPhones.add(call.group(1));
			return Api.reply("1", "验证成功", null);
		});
		// message "1" asks the app for an invite code (none was given).
		Api.route("POST", "/api/Users/Register/Step3", call -> {
			String phone = call.param("Mobile");
			String password = call.param("password");
			if (phone == null || !verifiedPhones.remove(phone) || Api.users.containsKey(phone) || password == null) {
				return Api.fail("-1", "注册失败");
			}
			String promo = call.param("PromoCode") == null ? "" : call.param("PromoCode");
			JsonObject u = new JsonObject();
			u.addProperty("mobile", phone);
			u.addProperty("password", password);
			u.addProperty("entityId", String.valueOf(Api.nextId()));
			u.addProperty("truename", "");
			u.addProperty("emailAddr", "");
			u.addProperty("address", "");
			u.addProperty("promoCode", promo);
			Api.users.put(phone, u);
			return Api.reply("1", promo.isEmpty() ? "1" : "注册成功", null);
		});
		Api.route("POST", "/api/users/SubmitPromo", call -> {
			JsonObject u = Api.users.get(call.param("UserName"));
			if (u == null) {
				return Api.fail("-1", "用户不存在");
			}
			u.addProperty("promoCode", call.param("PromoCode"));
			return Api.ok(null);
		});

		// Password reset (also the change while logged in): SMS code to a known phone, a token for it, the new hash.
		Api.route("GET", "/api/Users/ResetPwd/Step1/([^/]+)", call -> {
			if (!Api.users.containsKey(call.group(1))) {
				return Api.fail("-1", "该手机号未注册");
			}
			Api.sendSms(call.group(1));
			return Api.reply("1", "验证码已发送", null);
		});
		Api.route("GET", "/api/Users/ResetPwd/Step2/([^/]+)/([^/]+)", call -> {
			if (!Api.checkSms(call.group(1), call.group(2))) {
				return Api.fail("-210", "验证码错误或已失效");
			}
			String token = Api.md5(call.group(1) + Api.nextId() + System.nanoTime());
			resetTokens.put(token, call.group(1));
			return Api.ok(token);
		});
		Api.route("POST", "/api/Users/ResetPwd/Step3", call -> {
			String phone = call.param("Mobile");
			String password = call.param("newpwd");
			if (phone == null || password == null || !phone.equals(resetTokens.get(call.param("Token")))) {
				return Api.fail("-1", "验证已失效，请重新获取验证码");
			}
			resetTokens.remove(call.param("Token"));
			Api.users.get(phone).addProperty("password", password);
			return Api.reply("1", "密码修改成功", null);
		});

		// The app names the user by Mobile only (no cookie).
		Api.route("POST", "/api/Users/ChangeInfo", call -> {
			JsonObject u = Api.users.get(call.param("Mobile"));
			if (u == null) {
				return Api.fail("-1", "用户不存在");
			}
			u.addProperty("emailAddr", call.param("EmailAddr"));
			u.addProperty("truename", call.param("Truename"));
			u.addProperty("address", call.param("Address"));
			return Api.ok(profile(u));
		});

		Api.route("GET", "/api/users/verifiedcompany", call -> company(call) == null
				? Api.fail("-240", "未认证") : Api.ok(true));
		Api.route("GET", "/api/users/verifiedcompanyinfo", call -> company(call) == null
				? Api.fail("-240", "未认证") : Api.ok(company(call)));
	}

	/** The logged-in user's company, or null when not logged in or not verified. */
	static JsonObject company(Api.Call call) {
		JsonObject u = call.user();
		return u == null ? null : u.getAsJsonObject("company");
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
