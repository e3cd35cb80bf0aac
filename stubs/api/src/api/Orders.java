package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * API stand-in: orders bought and sold, an order's detail, cancel, delete and tracking, and the user's follows
 * (issue 9). Seed key "orders" adds orders (with their "deliveries", "settlements" and "payments" records) to
 * Api.orders and follows to Api.follows.
 */
class Orders {
	/** Order status: "100" placed (can be cancelled), "102" in progress, "200" done, "90" cancelled (can be deleted). */
	static final Map<String, String> STATUS = Map.of("100", "待确认", "102", "进行中", "200", "已完成", "90", "已取消");

	static void register() {
		JsonObject seed = Api.seed.getAsJsonObject("orders");
		for (JsonElement e : seed.getAsJsonArray("orders").deepCopy()) {
			Api.orders.add(e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("follows").deepCopy()) {
			Api.follows.add(e.getAsJsonObject());
		}

		// {page}-{size}-{status}-{bought}: "true" the user's purchases, "false" the user's sales; status "0" all.
		Api.route("GET", "/api/order/list/(\\d+)-(\\d+)-(\\d+)-(true|false)", call -> {
			JsonObject entity = new JsonObject();
			JsonArray items = new JsonArray();
			entity.add("items", items);
			JsonObject user = call.user();
			if (user == null) {
				return Api.reply("-1", "请先登录", entity);
			}
			String side = "true".equalsIgnoreCase(call.group(4)) ? "buyer" : "seller";
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : Api.orders) {
				if (o.get(side).getAsString().equals(phone(user))
						&& ("0".equals(call.group(3)) || o.get("status").getAsString().equals(call.group(3)))) {
					found.add(o);
				}
			}
			found.sort(Comparator.comparing((JsonObject o) -> o.get("time").getAsString()).reversed());
			for (JsonObject o : Api.page(found, call.group(1), call.group(2))) {
				items.add(row(o));
			}
			entity.addProperty("totalItems", found.size());
			return Api.ok(entity);
		});
		Api.route("GET", "/api/order/detail/([^/]+)", call -> {
			JsonObject o = mine(call, call.group(1));
			if (o == null) {
				return Api.fail("-1", "订单不存在");
			}
			JsonObject d = row(o);
			d.addProperty("productId", o.get("productId").getAsString());
			d.add("invitebidId", o.has("inviteId") ? o.get("inviteId") : o.get("productId"));
			d.addProperty("createdTime", o.get("time").getAsString());
			d.add("modifiedTime", o.has("modifiedTime") ? o.get("modifiedTime") : o.get("time"));
			d.add("confirmTime", o.get("confirmTime"));
			d.add("completeTime", o.get("completeTime"));
			d.add("trader", o.get("trader"));
			d.add("lastedTrackInfo", latest(o));
			return Api.ok(d);
		});
		Api.route("POST", "/api/order/cancel/([^/]+)", call -> {
			JsonObject o = mine(call, call.group(1));
			if (o == null || !"100".equals(o.get("status").getAsString())) {
				return Api.fail("-1", "订单不能取消");
			}
			o.addProperty("status", "90");
			o.addProperty("modifiedTime", Api.now());
			return Api.ok(true);
		});
		Api.route("POST", "/api/order/delete/([^/]+)", call -> {
			JsonObject o = mine(call, call.group(1));
			if (o == null || !"90".equals(o.get("status").getAsString())) {
				return Api.fail("-1", "订单不能删除");
			}
			Api.orders.remove(o);
			return Api.ok(true);
		});
		Api.route("GET", "/api/order/trackcounts/([^/]+)", call -> {
			JsonObject o = mine(call, call.group(1));
			if (o == null) {
				return Api.fail("-1", "订单不存在");
			}
			JsonObject counts = new JsonObject();
			counts.addProperty("deliveryCount", records(o, "deliveries").size());
			counts.addProperty("settleCount", records(o, "settlements").size());
			counts.addProperty("paymentCount", records(o, "payments").size());
			return Api.ok(counts);
		});
		// {jiaoshou|jiesuan|fukuan}/{orderId}-{page}-{size}: an order's delivery, settlement or payment records,
		// newest first, with their totals.
		Api.route("GET", "/api/order/tracklist/(jiaoshou|jiesuan|fukuan)/([^/-]+)-(\\d+)-(\\d+)", call -> {
			JsonObject entity = new JsonObject();
			entity.addProperty("totalItems", 0);
			JsonObject o = mine(call, call.group(2));
			if (o == null) {
				return Api.reply("-1", "订单不存在", entity);
			}
			String type = call.group(1).toLowerCase();
			List<JsonObject> all = records(o, type.equals("jiaoshou") ? "deliveries" : type.equals("jiesuan") ? "settlements" : "payments");
			all.sort(Comparator.comparing((JsonObject r) -> r.get("createdTime").getAsString()).reversed());
			if (type.equals("jiaoshou")) {
				entity.addProperty("deliveryTotalQuantity", sum(all, "deliveryQuantity"));
			} else if (type.equals("jiesuan")) {
				entity.addProperty("settleTotalQuantity", sum(all, "settleCount"));
				entity.addProperty("settleTotalSum", sum(all, "settleTotal"));
			} else {
				entity.addProperty("paymentTotalQuantity", sum(all, "payTotal"));
			}
			JsonArray items = new JsonArray();
			for (JsonObject r : Api.page(all, call.group(3), call.group(4))) {
				items.add(r);
			}
			entity.addProperty("totalItems", all.size());
			entity.add("items", items);
			return Api.ok(entity);
		});

		// Followed products and stores: {page}/{size}.
		Api.route("GET", "/api/follow/(product|store)/(\\d+)/(\\d+)", call -> {
			JsonObject entity = new JsonObject();
			JsonArray items = new JsonArray();
			entity.add("items", items);
			JsonObject user = call.user();
			if (user == null) {
				return Api.reply("-1", "请先登录", entity);
			}
			boolean products = "product".equalsIgnoreCase(call.group(1));
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject f : follows(user, products ? "1" : "2")) {
				JsonObject item = products ? followedProduct(f.get("id").getAsString()) : followedStore(f.get("id").getAsString());
				if (item != null) {
					found.add(item);
				}
			}
			for (JsonObject o : Api.page(found, call.group(2), call.group(3))) {
				items.add(o);
			}
			entity.addProperty("totalItems", found.size());
			return Api.ok(entity);
		});
		// JSON array of { ObjectId, TenantType ("0"/"1" product, "2" store), MarketType }.
		Api.route("POST", "/api/follow/delete", call -> {
			JsonObject user = call.user();
			if (user == null || call.json == null || !call.json.isJsonArray()) {
				return Api.fail("-1", user == null ? "请先登录" : "参数错误");
			}
			int removed = 0;
			for (JsonElement e : call.json.getAsJsonArray()) {
				JsonObject d = e.getAsJsonObject();
				String type = "2".equals(string(d, "TenantType")) ? "2" : "1";
				for (JsonObject f : follows(user, type)) {
					if (f.get("id").getAsString().equals(string(d, "ObjectId"))) {
						Api.follows.remove(f);
						removed++;
					}
				}
			}
			return Api.ok(removed);
		});
		// Form: pageIndex, pageSize. The entity is the array of followed tendering stores.
		Api.route("POST", "/api/InviteBid/attentiveStore", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject f : follows(user, "3")) {
				JsonObject s = tenderStore(f.get("id").getAsString());
				if (s != null) {
					found.add(s);
				}
			}
			JsonArray items = new JsonArray();
			for (JsonObject o : Api.page(found, call.param("pageIndex"), call.param("pageSize"))) {
				items.add(o);
			}
			return Api.ok(items);
		});
		// Form: storeID, the tendering stores' ids joined with ",".
		Api.route("POST", "/api/InviteBid/unAttentionBatch", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			List<String> ids = Arrays.asList(String.valueOf(call.param("storeID")).split(","));
			int removed = 0;
			for (JsonObject f : follows(user, "3")) {
				if (ids.contains(f.get("id").getAsString())) {
					Api.follows.remove(f);
					removed++;
				}
			}
			return Api.ok(removed);
		});
	}

	private static String phone(JsonObject user) {
		return user.get("mobile").getAsString();
	}

	/** The order of the path's id if the caller bought or sold it, else null. */
	private static JsonObject mine(Api.Call call, String id) {
		JsonObject user = call.user();
		if (user == null) {
			return null;
		}
		for (JsonObject o : Api.orders) {
			if (o.get("id").getAsString().equals(id)
					&& (o.get("buyer").getAsString().equals(phone(user)) || o.get("seller").getAsString().equals(phone(user)))) {
				return o;
			}
		}
		return null;
	}

	/** An order as the lists show it. */
	private static JsonObject row(JsonObject o) {
		JsonObject r = new JsonObject();
		r.addProperty("orderId", o.get("id").getAsString());
		r.addProperty("storeId", o.get("storeId").getAsString());
		r.addProperty("storeName", storeName(o));
		r.addProperty("buyerName", company(o.get("buyer").getAsString()));
		r.addProperty("productName", o.get("productName").getAsString());
		r.addProperty("unitPrice", plain(o.get("price")));
		r.addProperty("productUnit", o.get("unit").getAsString());
		r.addProperty("totalPrice", plain(o.get("total")));
		r.addProperty("totalQuantity", plain(o.get("quantity")));
		r.addProperty("orderStatus", o.get("status").getAsString());
		r.addProperty("statusName", STATUS.get(o.get("status").getAsString()));
		r.addProperty("orderProductFrom", o.get("from").getAsString());
		return r;
	}

	/** The seller's name: the store's for market and shop orders, the bidder's company for tender orders. */
	private static String storeName(JsonObject o) {
		JsonObject store = "2".equals(o.get("from").getAsString()) ? null : Shops.store(o.get("storeId").getAsString());
		return store != null ? store.get("storeName").getAsString() : company(o.get("seller").getAsString());
	}

	private static String company(String phone) {
		JsonObject u = Api.users.get(phone);
		if (u == null) {
			return "";
		}
		JsonObject c = u.getAsJsonObject("company");
		return c != null ? c.get("componyName").getAsString() : u.get("truename").getAsString();
	}

	private static List<JsonObject> records(JsonObject o, String key) {
		List<JsonObject> list = new ArrayList<>();
		if (o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** The newest of the order's delivery, settlement and payment records, named by its kind; null if none. */
	private static JsonObject latest(JsonObject o) {
		JsonObject newest = null;
		String[][] kinds = { { "deliveries", "交收信息" }, { "settlements", "结算信息" }, { "payments", "付款信息" } };
		for (String[] kind : kinds) {
			for (JsonObject r : records(o, kind[0])) {
				if (newest == null || r.get("createdTime").getAsString().compareTo(newest.get("createdTime").getAsString()) > 0) {
					newest = r.deepCopy();
					newest.addProperty("infoName", kind[1]);
				}
			}
		}
		return newest;
	}

	private static String sum(List<JsonObject> records, String key) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject r : records) {
			total = total.add(new BigDecimal(r.get(key).getAsString()));
		}
		return total.stripTrailingZeros().toPlainString();
	}

	/** A number without trailing zeros: 3650, not 3650.0. */
	private static String plain(JsonElement n) {
		return new BigDecimal(n.getAsString()).stripTrailingZeros().toPlainString();
	}

	private static List<JsonObject> follows(JsonObject user, String type) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject f : Api.follows) {
			if (f.get("user").getAsString().equals(phone(user)) && f.get("type").getAsString().equals(type)) {
				list.add(f);
			}
		}
		return list;
	}

	private static JsonObject followedProduct(String id) {
		JsonObject p = Market.product(id);
		if (p == null) {
			return null;
		}
		JsonObject item = new JsonObject();
		item.addProperty("productId", id);
		item.addProperty("productName", p.get("productName").getAsString());
		item.addProperty("productSpec", p.get("productSpec").getAsString());
		item.addProperty("price", p.get("price").getAsDouble() == 0 ? "面议" : plain(p.get("price")));
		item.addProperty("productUnit", p.get("productUnit").getAsString());
		item.addProperty("storeId", p.get("storeId").getAsString());
		item.addProperty("marketType", "102");
		item.addProperty("tenantType", "1");
		return item;
	}

	private static JsonObject followedStore(String id) {
		JsonObject s = Shops.store(id);
		if (s == null) {
			return null;
		}
		JsonObject item = new JsonObject();
		item.addProperty("storeId", id);
		item.addProperty("storeName", s.get("storeName").getAsString());
		item.addProperty("storeLogo", s.get("storeLogo").getAsString());
		item.addProperty("marketType", "102");
		return item;
	}

	/** A tendering store as the follows grid shows it: id, name, logoUri. */
	private static JsonObject tenderStore(String id) {
		JsonObject s = Invite.store(id);
		if (s == null) {
			return null;
		}
		JsonObject item = new JsonObject();
		for (String key : new String[] { "id", "name", "logoUri" }) {
			item.add(key, s.get(key));
		}
		return item;
	}

	private static String string(JsonObject o, String key) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
				return e.getValue().getAsString();
			}
		}
		return null;
	}

}
