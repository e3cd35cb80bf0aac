package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * API stand-in: the supermarket (issue 5). Products (also the shops' products, by storeId), categories and areas
 * come from seed key "market"; it also answers product detail, follows, placing orders and join applications.
 */
public class Market {
	/** The products: productId, productName, productSpec, productUnit, price (number, 0 = 面议), storeId, categoryId, areaId, districtId, time, standards. */
	static List<JsonObject> products = new ArrayList<>();
	/** Join applications: id, companyName, contactor, tel, allowQyb, categoryId, companyType, time. */
	public static List<JsonObject> applications = new ArrayList<>();

	static void register() {
		JsonObject market = Api.seed.getAsJsonObject("market");
		products.clear();
		for (JsonElement e : market.getAsJsonArray("products").deepCopy()) {
			products.add(e.getAsJsonObject());
		}
		applications.clear();

		// Three filter groups: categories, provinces with their cities, sort orders.
		Api.route("GET", "/api/store/supermarket/filters/?.*", call -> {
			JsonArray groups = new JsonArray();
			groups.add(group("产品", market.get("categories")));
			groups.add(group("地区", market.get("areas")));
			groups.add(group("排序", market.get("sorts")));
			return groups;
		});
		// .../102/{category}-0/{province}-{city}/{sort}/0/{page}-{size}; "0" means any.
		Api.route("GET", "/api/store/supermarket/products/102/([^/-]+)-[^/]*/([^/-]+)-([^/]+)/([^/]+)/[^/]+/(\\d+)-(\\d+)",
				call -> {
					List<JsonObject> found = new ArrayList<>();
					for (JsonObject p : products) {
						if (any(call.group(1), p, "categoryId") && any(call.group(2), p, "areaId")
								&& any(call.group(3), p, "districtId")) {
							found.add(p);
						}
					}
					found.sort(order(call.group(4)));
					JsonArray items = new JsonArray();
					for (JsonObject p : Api.page(found, call.group(5), call.group(6))) {
						items.add(row(p));
					}
					JsonObject o = new JsonObject();
					o.add("items", items);
					return o;
				});
		Api.route("GET", "/api/store/product/detail/([^/]+)", call -> {
			JsonObject p = product(call.group(1));
			if (p == null) {
				call.status = 404;
				return Api.fail("-1", "产品不存在");
			}
			return p;
		});

		Api.route("POST", "/api/follow/(get|set|unset)", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.reply("-1", "请先登录", false);
			}
			String id = call.param("ObjectId");
			// The supermarket's product screen sends TenantType "0": it is a product, as "1" is.
			String type = "0".equals(call.param("TenantType")) ? "1" : call.param("TenantType");
			if (!("1".equals(type) && product(id) != null || "2".equals(type) && Shops.store(id) != null)) {
				return Api.reply("-2", "关注的对象不存在", false);
			}
			String action = call.group(1).toLowerCase();
			return Api.follow(user.get("mobile").getAsString(), type, id,
					"get".equals(action) ? null : "set".equals(action));
		});

		// Form: productId, TotalQuantity, OrderProductFrom ("0" supermarket, "1" shop). A failure carries no entity.
		Api.route("POST", "/api/order/place", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			if (user.get("company") == null) {
				return Api.fail("-2", "请先通过公司认证");
			}
			JsonObject p = product(call.param("productId"));
			String from = call.param("OrderProductFrom");
			if (p == null || !"0".equals(from) && !"1".equals(from)) {
				return Api.fail("-3", "产品不存在");
			}
			String seller = owner(p.get("storeId").getAsString());
			if (user.get("mobile").getAsString().equals(seller)) {
				return Api.fail("-4", "不能购买自己的产品");
			}
			BigDecimal quantity;
			try {
				quantity = new BigDecimal(call.param("TotalQuantity").trim());
			} catch (RuntimeException e) {
				quantity = BigDecimal.ZERO;
			}
			if (quantity.signum() <= 0) {
				return Api.fail("-5", "请输入正确的采购量");
			}
			BigDecimal price = p.get("price").getAsBigDecimal();
			JsonObject order = new JsonObject();
			int id = Api.nextId();
			order.addProperty("id", id);
			order.addProperty("buyer", user.get("mobile").getAsString());
			order.addProperty("seller", seller);
			order.addProperty("from", from);
			order.addProperty("productId", p.get("productId").getAsString());
			order.addProperty("productName", p.get("productName").getAsString());
			order.addProperty("unit", p.get("productUnit").getAsString());
			order.addProperty("price", number(price));
			order.addProperty("quantity", number(quantity));
			order.addProperty("total", number(price.multiply(quantity)));
			order.addProperty("storeId", p.get("storeId").getAsString());
			order.addProperty("status", "100");
			order.addProperty("time", Api.now());
			Api.orders.add(order);
			JsonObject entity = new JsonObject();
			entity.addProperty("orderId", String.valueOf(id));
			return Api.reply("1", "下单成功，订单号：" + id, entity);
		});

		// JSON body from the market, shop and tender join forms: CompanyName, AllowQyb, Contactor, CategoryId,
		// CompanyType, Tel.
		Api.route("POST", "/api/store/open", call -> {
			String name = call.param("CompanyName");
			String contactor = call.param("Contactor");
			String tel = call.param("Tel");
			String allow = call.param("AllowQyb");
			if (name == null || name.trim().isEmpty() || contactor == null || contactor.trim().isEmpty()) {
				return Api.fail("-1", "请填写企业名字和联系人");
			}
			if (tel == null || !tel.matches("1\\d{10}")) {
				return Api.fail("-2", "请输入正确的手机号");
			}
			if (!"0".equals(allow) && !"1".equals(allow)) {
				return Api.fail("-3", "请选择是否同意");
			}
			JsonObject a = new JsonObject();
			int id = Api.nextId();
			a.addProperty("id", id);
			a.addProperty("companyName", name.trim());
			a.addProperty("contactor", contactor.trim());
			a.addProperty("tel", tel);
			a.addProperty("allowQyb", allow);
			a.addProperty("categoryId", call.param("CategoryId"));
			a.addProperty("companyType", call.param("CompanyType"));
			a.addProperty("time", Api.now());
			applications.add(a);
			return Api.reply("1", "申请已提交", id);
		});
	}

	static JsonObject product(String id) {
		for (JsonObject p : products) {
			if (p.get("productId").getAsString().equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The phone of the store's owner. */
	static String owner(String storeId) {
		return Shops.store(storeId).get("owner").getAsString();
	}

	/** A product as the lists show it. */
	static JsonObject row(JsonObject p) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "productId", "productName", "productSpec", "productUnit", "price", "storeId" }) {
			o.add(key, p.get(key));
		}
		return o;
	}

	static JsonObject group(String text, JsonElement children) {
		JsonObject o = new JsonObject();
		o.addProperty("text", text);
		o.add("children", children.deepCopy());
		return o;
	}

	static boolean any(String key, JsonObject p, String field) {
		return "0".equals(key) || p.get(field).getAsString().equals(key);
	}

	/** "1" price up, "2" price down (面议 last in both), "3" newest first, else as seeded. */
	private static Comparator<JsonObject> order(String sort) {
		Comparator<JsonObject> negotiableLast = Comparator.comparing(p -> p.get("price").getAsDouble() == 0);
		Comparator<JsonObject> price = Comparator.comparing(p -> p.get("price").getAsDouble());
		switch (sort) {
		case "1":
			return negotiableLast.thenComparing(price);
		case "2":
			return negotiableLast.thenComparing(price.reversed());
		case "3":
			return Comparator.comparing((JsonObject p) -> p.get("time").getAsString()).reversed();
		default:
			return (a, b) -> 0;
		}
	}

	/** A whole number as a long (3, not 3.0), else a double. */
	private static Number number(BigDecimal d) {
		return d.signum() == 0 || d.stripTrailingZeros().scale() <= 0 ? (Number) d.longValue() : (Number) d.doubleValue();
	}

}
