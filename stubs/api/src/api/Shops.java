package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * API stand-in: the shops (issue 6). Stores come from seed key "shops"; their products are the market's (by storeId),
 * and the category and area filters are the market's too.
 */
class Shops {
	/** The stores: storeId, owner (phone), storeName, storeLogo (a path), componyAddr, areaId, districtId, categories, time, storeDescription. */
	static List<JsonObject> stores = new ArrayList<>();
	/** A 1×1 grey PNG, the placeholder for store logos. */
	private static final byte[] LOGO = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYvXs3AARmAjKtwk2xAAAAAElFTkSuQmCC");

	static void register() {
		JsonObject shops = Api.seed.getAsJsonObject("shops");
		JsonObject market = Api.seed.getAsJsonObject("market");
		stores.clear();
		for (JsonElement e : shops.getAsJsonArray("stores").deepCopy()) {
			stores.add(e.getAsJsonObject());
		}

		// Three filter groups: product categories, areas with their districts, sort orders.
		Api.route("GET", "/api/store/filters/?", call -> {
			JsonArray groups = new JsonArray();
			groups.add(Market.group("产品", market.get("categories")));
			groups.add(Market.group("地区", market.get("areas")));
			groups.add(Market.group("排序", shops.get("sorts")));
			return groups;
		});
		// .../list/102/{category}/{area}-{district}/{sort}/0/{page}-{size}; "0" means any.
		Api.route("GET", "/api/store/list/[^/]+/([^/]+)/([^/-]+)-([^/]+)/([^/]+)/[^/]+/(\\d+)-(\\d+)", call -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject s : stores) {
				if (("0".equals(call.group(1)) || s.getAsJsonArray("categories").contains(new JsonPrimitive(call.group(1))))
						&& Market.any(call.group(2), s, "areaId") && Market.any(call.group(3), s, "districtId")) {
					found.add(s);
				}
			}
			found.sort(order(call.group(4)));
			JsonArray items = new JsonArray();
			for (JsonObject s : Api.page(found, call.group(5), call.group(6))) {
				JsonObject o = new JsonObject();
				for (String key : new String[] { "storeId", "storeName", "storeLogo" }) {
					o.add(key, s.get(key));
				}
				items.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("items", items);
			return o;
		});
		Api.route("GET", "/api/store/detail/([^/]+)", call -> {
			JsonObject s = store(call.group(1));
			if (s == null) {
				call.status = 404;
				return Api.fail("-1", "商铺不存在");
			}
			JsonObject o = new JsonObject();
			for (String key : new String[] { "storeId", "storeName", "storeLogo", "componyAddr", "storeDescription" }) {
				o.add(key, s.get(key));
			}
			return o;
		});
		// .../product/list/{storeId}-{page}-{size}
		Api.route("GET", "/api/store/product/list/([^/-]+)-(\\d+)-(\\d+)", call -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject p : Market.products) {
				if (p.get("storeId").getAsString().equals(call.group(1))) {
					found.add(p);
				}
			}
			JsonArray items = new JsonArray();
			for (JsonObject p : Api.page(found, call.group(2), call.group(3))) {
				items.add(Market.row(p));
			}
			JsonObject o = new JsonObject();
			o.add("items", items);
			return o;
		});
		Api.route("GET", "/images/[^/]+/[^/]+\\.png", call -> {
			call.contentType = "image/png";
			return LOGO;
		});
	}

	static JsonObject store(String id) {
		for (JsonObject s : stores) {
			if (s.get("storeId").getAsString().equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** "1" newest first, "2" most products first, else as seeded. */
	private static Comparator<JsonObject> order(String sort) {
		switch (sort) {
		case "1":
			return Comparator.comparing((JsonObject s) -> s.get("time").getAsString()).reversed();
		case "2":
			return Comparator.comparingLong((JsonObject s) -> Market.products.stream()
					.filter(p -> p.get("storeId").equals(s.get("storeId"))).count()).reversed();
		default:
			return (a, b) -> 0;
		}
	}
}
