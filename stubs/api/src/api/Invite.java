package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * API stand-in: daily tenders (issue 7). Tendering stores, their companies and tenders come from seed key "invite";
 * so do a few bids (into Api.bids) and follows of tendering stores (into Api.follows, type "3").
 *
 * Records, as other areas may read them:
 * - companies: id (owner's entityId for a seeded user), owner (phone), componyName, componyAddr, businessMode,
 *   mainIndustry, summary, logoUri.
 * - stores (tendering stores): id, name, companyId, owner (phone), bizScope (a market category's name), province and
 *   city (market area names), logoUri.
 * - tenders: id (number), storeId, owner (the store owner's phone), productName, quantity (number), unit,
 *   deliveryArea, description, summary, startTime and endTime ("yyyy-MM-dd HH:mm:ss", seeded as days from now),
 *   status ("40" open for bids, "30" not started, "20" ended, "10" terminated). bidCount(t) and dealCount(t) count
 *   its bids in Api.bids (all, and those with status "60").
 * - bids (Api.bids): id, inviteId (the tender's id), seller (phone), price, quantity, total, status ("40" when
 *   placed; "10" refused, "30" cancelled, "50" ordered, "60" deal), time; a seeded deal also has orderId, and orderTime
 *   and closeDealTime seeded as orderDays and dealDays from now.
 */
class Invite {
	static List<JsonObject> companies = new ArrayList<>();
	static List<JsonObject> stores = new ArrayList<>();
	static List<JsonObject> tenders = new ArrayList<>();

	static void register() {
		JsonObject invite = Api.seed.getAsJsonObject("invite");
		companies = list(invite.getAsJsonArray("companies"));
		stores = list(invite.getAsJsonArray("stores"));
		tenders = list(invite.getAsJsonArray("tenders"));
		for (JsonObject t : tenders) {
			t.addProperty("owner", store(t.get("storeId").getAsString()).get("owner").getAsString());
			t.addProperty("startTime", Api.days(t.remove("start").getAsInt()));
			t.addProperty("endTime", Api.days(t.remove("end").getAsInt()));
		}
		for (JsonObject b : list(invite.getAsJsonArray("bids"))) {
			b.addProperty("total", number(b.get("price").getAsBigDecimal().multiply(b.get("quantity").getAsBigDecimal())));
			b.addProperty("time", Api.days(b.remove("days").getAsInt()));
			if (b.has("orderDays")) {
				b.addProperty("orderTime", Api.days(b.remove("orderDays").getAsInt()));
				b.addProperty("closeDealTime", Api.days(b.remove("dealDays").getAsInt()));
			}
			Api.bids.add(b);
		}
		for (JsonObject f : list(invite.getAsJsonArray("follows"))) {
			f.addProperty("type", "3");
			f.addProperty("time", Api.days(-1));
			Api.follows.add(f);
		}

		// The market's areas and categories, as {name, id, city: [{name, id}]} and {name, id}.
		Api.route("GET", "/api/InviteBid/getAllAreaName", call -> {
			JsonArray provinces = new JsonArray();
			for (JsonElement e : Api.seed.getAsJsonObject("market").getAsJsonArray("areas")) {
				JsonObject p = nameId(e.getAsJsonObject());
				JsonArray cities = new JsonArray();
				for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
					cities.add(nameId(c.getAsJsonObject()));
				}
				p.add("city", cities);
				provinces.add(p);
			}
			return Api.ok(provinces);
		});
		Api.route("GET", "/api/InviteBid/BusinessScope", call -> {
			JsonArray scopes = new JsonArray();
			for (JsonElement e : Api.seed.getAsJsonObject("market").getAsJsonArray("categories")) {
				scopes.add(nameId(e.getAsJsonObject()));
			}
			return Api.ok(scopes);
		});

		// JSON body: bizScope, province, city (names, "" = any), orderBy ("字母顺序", "成交量", "关注度"), pageSize, pageIndex.
		Api.route("POST", "/api/InviteBid/InviteBidStoreList", call -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject s : stores) {
				if (any(call.param("bizScope"), s, "bizScope") && any(call.param("province"), s, "province")
						&& any(call.param("city"), s, "city")) {
					found.add(s);
				}
			}
			Comparator<JsonObject> byName = Comparator.comparing(s -> s.get("name").getAsString(),
					Collator.getInstance(Locale.CHINA));
			String order = call.param("orderBy");
			if ("成交量".equals(order)) {
				found.sort(Comparator.comparing((JsonObject s) -> -deals(s)).thenComparing(byName));
			} else if ("关注度".equals(order)) {
				found.sort(Comparator.comparing((JsonObject s) -> -followers(s)).thenComparing(byName));
			} else {
				found.sort(byName);
			}
			JsonArray rows = new JsonArray();
			for (JsonObject s : Api.page(found, call.param("pageIndex"), call.param("pageSize"))) {
				JsonObject row = new JsonObject();
				row.add("id", s.get("id"));
				row.add("name", s.get("name"));
				row.add("logoUri", s.get("logoUri"));
				rows.add(row);
			}
			return Api.ok(rows);
		});
		Api.route("GET", "/api/InviteBid/StoreInfo/([^/]+)", call -> {
			JsonObject s = store(call.group(1));
			if (s == null) {
				return Api.fail("-1", "店铺不存在");
			}
			JsonObject o = new JsonObject();
			o.add("storeName", s.get("name"));
			o.add("companyId", s.get("companyId"));
			o.addProperty("storeFollower", followers(s));
			o.add("storeLogo", s.get("logoUri"));
			return Api.ok(o);
		});
		// JSON body: storeID, pageSize, pageIndex. Open tenders first, then those to start, then the rest.
		Api.route("POST", "/api/InviteBid/InviteBidProducttByStore", call -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject t : tenders) {
				if (t.get("storeId").getAsString().equals(call.param("storeID"))) {
					found.add(t);
				}
			}
			found.sort(Comparator.comparing((JsonObject t) -> "40".equals(status(t)) ? 0 : "30".equals(status(t)) ? 1 : 2)
					.thenComparing(t -> t.get("endTime").getAsString()));
			JsonArray rows = new JsonArray();
			for (JsonObject t : Api.page(found, call.param("pageIndex"), call.param("pageSize"))) {
				JsonObject row = new JsonObject();
				row.add("inviteBidID", t.get("id"));
				row.add("productName", t.get("productName"));
				row.addProperty("bidCount", bidCount(t));
				row.addProperty("remainderTime", remainder(t));
				rows.add(row);
			}
			return Api.ok(rows);
		});
		Api.route("GET", "/api/InviteBid/InviteBidProductDetail/([^/]+)", call -> {
			JsonObject t = tender(call.group(1));
			return t == null ? Api.fail("-1", "招标不存在") : Api.ok(detail(t));
		});

		// Follows of a tendering store by the cookie's user: entity true/false.
		Api.route("GET", "/api/InviteBid/(isAttention|attention|unAttention)/([^/]+)", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.reply("-1", "请先登录", false);
			}
			JsonObject s = store(call.group(2));
			if (s == null) {
				return Api.reply("-2", "店铺不存在", false);
			}
			String action = call.group(1).toLowerCase();
			return Api.follow(user.get("mobile").getAsString(), "3", s.get("id").getAsString(),
					"isattention".equals(action) ? null : "attention".equals(action));
		});

		// The bids a tender received, newest first; for logged-in users.
		Api.route("GET", "/api/InviteBid/BidList/([^/]+)", call -> {
			if (call.user() == null) {
				return Api.fail("-1", "请先登录");
			}
			JsonObject t = tender(call.group(1));
			if (t == null) {
				return Api.fail("-2", "招标不存在");
			}
			JsonArray rows = new JsonArray();
			List<JsonObject> newest = bidsOf(t);
			Collections.reverse(newest);
			for (JsonObject b : newest) {
				JsonObject company = companyOf(b.get("seller").getAsString());
				JsonObject row = new JsonObject();
				row.add("bidTime", b.get("time"));
				row.addProperty("companyName", company == null ? "" : company.get("componyName").getAsString());
				row.addProperty("companyAddr", company == null ? "" : company.get("componyAddr").getAsString());
				row.add("bidStatus", b.get("status"));
				rows.add(row);
			}
			return Api.ok(rows);
		});
		// Form: BI_NINVITID, BI_fBidUnitPrice, BI_nBidQuantity. The seller is the cookie's user; entity = the bid's id.
		Api.route("POST", "/api/InviteBid/bid", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			if (user.get("company") == null) {
				return Api.fail("-2", "您还未通过公司认证");
			}
			JsonObject t = tender(call.param("BI_NINVITID"));
			if (t == null || !"40".equals(status(t))) {
				return Api.fail("-3", "目前不能应标");
			}
			BigDecimal price = decimal(call.param("BI_fBidUnitPrice"));
			BigDecimal quantity = decimal(call.param("BI_nBidQuantity"));
			if (price.signum() <= 0 || quantity.signum() <= 0) {
				return Api.fail("-4", "请输入正确的单价和数量");
			}
			JsonObject b = new JsonObject();
			int id = Api.nextId();
			b.addProperty("id", id);
			b.add("inviteId", t.get("id"));
			b.add("seller", user.get("mobile"));
			b.addProperty("price", number(price));
			b.addProperty("quantity", number(quantity));
			b.addProperty("total", number(price.multiply(quantity)));
			b.addProperty("status", "40");
			b.addProperty("time", Api.now());
			Api.bids.add(b);
			return Api.reply("1", "应标成功", String.valueOf(id));
		});

		// A company's yellow page: company (with deal total and count), one product it sells, one open tender.
		Api.route("GET", "/api/InviteBid/YellowPage/([^/]+)", call -> {
			JsonObject c = company(call.group(1));
			if (c == null) {
				return Api.fail("-1", "企业不存在");
			}
			String owner = c.get("owner").getAsString();
			BigDecimal money = BigDecimal.ZERO;
			int count = 0;
			for (JsonObject b : Api.bids) {
				JsonObject t = tender(b.get("inviteId").getAsString());
				if ("60".equals(b.get("status").getAsString())
						&& (owner.equals(b.get("seller").getAsString()) || t != null && owner.equals(t.get("owner").getAsString()))) {
					money = money.add(b.get("total").getAsBigDecimal());
					count++;
				}
			}
			JsonObject company = c.deepCopy();
			company.remove("owner");
			company.addProperty("amountMoney", String.format("%.2f", money));
			company.addProperty("amountQuantity", String.format("%.2f", (double) count));
			JsonObject sell = new JsonObject();
			for (JsonObject p : Market.products) {
				if (sell.size() == 0 && owner.equals(Market.owner(p.get("storeId").getAsString()))) {
					sell.add("productName", p.get("productName"));
					sell.add("price", p.get("price"));
					sell.add("storeID", p.get("storeId"));
				}
			}
			JsonObject invitebid = new JsonObject();
			for (JsonObject t : tenders) {
				if (invitebid.size() == 0 && owner.equals(t.get("owner").getAsString()) && "40".equals(status(t))) {
					invitebid.add("productName", t.get("productName"));
					invitebid.add("quantity", t.get("quantity"));
				}
			}
			JsonObject o = new JsonObject();
			o.add("company", company);
			o.add("sell", sell);
			o.add("invitebid", invitebid);
			return Api.ok(o);
		});
	}

	static JsonObject store(String id) {
		return find(stores, id);
	}

	static JsonObject tender(String id) {
		return find(tenders, id);
	}

	static JsonObject company(String id) {
		return find(companies, id);
	}

	/** The company of a phone: its tendering company, else the user's certified company; null if none. */
	static JsonObject companyOf(String phone) {
		for (JsonObject c : companies) {
			if (c.get("owner").getAsString().equals(phone)) {
				return c;
			}
		}
		JsonObject user = Api.users.get(phone);
		return user == null || user.get("company") == null ? null : user.getAsJsonObject("company");
	}

	static String status(JsonObject tender) {
		return tender.get("status").getAsString();
	}

	/** The tender's bids in Api.bids, oldest first. */
	static List<JsonObject> bidsOf(JsonObject tender) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject b : Api.bids) {
			if (b.get("inviteId").getAsString().equals(tender.get("id").getAsString())) {
				found.add(b);
			}
		}
		return found;
	}

	static int bidCount(JsonObject tender) {
		return bidsOf(tender).size();
	}

	static int dealCount(JsonObject tender) {
		int n = 0;
		for (JsonObject b : bidsOf(tender)) {
			if ("60".equals(b.get("status").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/** A tender under the iI_ keys of the tender detail screens, with its bid and deal counts. */
	static JsonObject detail(JsonObject t) {
		JsonObject o = new JsonObject();
		o.add("iI_nID", t.get("id"));
		o.add("iI_tStartTime", t.get("startTime"));
		o.add("iI_tEndTime", t.get("endTime"));
		o.add("iI_cIntProdName", t.get("productName"));
		o.add("iI_nQuantity", t.get("quantity"));
		o.add("iI_cUnit", t.get("unit"));
		o.add("iI_cDeliveryArea", t.get("deliveryArea"));
		o.add("iI_cProductDescription", t.get("description"));
		o.add("iI_cIntSummary", t.get("summary"));
		o.add("iI_nInvStatus", t.get("status"));
		o.addProperty("bidCount", bidCount(t));
		o.addProperty("closedealCount", dealCount(t));
		return o;
	}

	private static int followers(JsonObject store) {
		int n = 0;
		for (JsonObject f : Api.follows) {
			if ("3".equals(f.get("type").getAsString()) && f.get("id").getAsString().equals(store.get("id").getAsString())) {
				n++;
			}
		}
		return n;
	}

	private static int deals(JsonObject store) {
		int n = 0;
		for (JsonObject t : tenders) {
			if (t.get("storeId").getAsString().equals(store.get("id").getAsString())) {
				n += dealCount(t);
			}
		}
		return n;
	}

	/** Time left of an open tender ("3天5小时"), else "未开始" or "已结束". */
	private static String remainder(JsonObject t) {
		if ("30".equals(status(t))) {
			return "未开始";
		}
		if (!"40".equals(status(t))) {
			return "已结束";
		}
		try {
			long hours = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.get("endTime").getAsString()).getTime()
					- System.currentTimeMillis()) / 3600000;
			return hours < 0 ? "已结束" : hours / 24 + "天" + hours % 24 + "小时";
		} catch (java.text.ParseException e) {
			return "";
		}
	}

	private static boolean any(String value, JsonObject o, String field) {
		return value == null || value.isEmpty() || o.get(field).getAsString().equals(value);
	}

	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject o : list) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a.deepCopy()) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static JsonObject nameId(JsonObject textKey) {
		JsonObject o = new JsonObject();
		o.add("name", textKey.get("text"));
		o.add("id", textKey.get("key"));
		return o;
	}

	private static BigDecimal decimal(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	/** A whole number as a long (3, not 3.0), else a double. */
	private static Number number(BigDecimal d) {
		return d.signum() == 0 || d.stripTrailingZeros().scale() <= 0 ? (Number) d.longValue() : (Number) d.doubleValue();
	}
}
