package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** API stand-in: the endpoints of issue 10 (data center figures, loan rates, discount rates). */
class DataTools {
	static void register() {
		JsonObject data = Api.seed.getAsJsonObject("datatools").deepCopy();
		JsonArray parts = data.getAsJsonArray("partName");
		// All figures: price, remaining-amount and index parts in that order, each with its categories and
		// items; an item's description and time are left to its detail.
		Api.route("GET", "/api/datacenter/GetData", call -> {
			JsonArray out = new JsonArray();
			for (JsonElement p : parts) {
				JsonArray categories = new JsonArray();
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("category")) {
					JsonArray items = new JsonArray();
					for (JsonElement i : c.getAsJsonObject().getAsJsonArray("item")) {
						JsonObject item = i.getAsJsonObject().deepCopy();
						item.remove("introduction");
						item.remove("publishTime");
						items.add(item);
					}
					JsonObject category = new JsonObject();
					category.add("name", c.getAsJsonObject().get("name"));
					category.add("item", items);
					categories.add(category);
				}
				JsonObject part = new JsonObject();
				part.add("name", p.getAsJsonObject().get("name"));
				part.add("category", categories);
				out.add(part);
			}
			JsonObject entity = new JsonObject();
			entity.add("partName", out);
			return Api.ok(entity);
		});
		// One item by id: its name, description, change, unit and time.
		Api.route("GET", "/api/datacenter/DataDetail/([^/]+)", call -> {
			for (JsonElement p : parts) {
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("category")) {
					for (JsonElement i : c.getAsJsonObject().getAsJsonArray("item")) {
						JsonObject item = i.getAsJsonObject();
						if (item.get("id").getAsString().equals(call.group(1))) {
							JsonObject detail = new JsonObject();
							for (String key : new String[] { "name", "introduction", "wave", "publishTime", "unit" }) {
								detail.add(key, item.get(key));
							}
							return Api.ok(detail);
						}
					}
				}
			}
			call.status = 404;
			return Api.fail("-1", "没有该数据");
		});
		// Loan rates ({ Name, Rate }) and discount rates by area ({ Area, Rate }).
		Api.route("GET", "/api/tool/loan", call -> Api.ok(data.getAsJsonArray("loan")));
		Api.route("GET", "/api/tool/stick", call -> Api.ok(data.getAsJsonArray("stick")));
	}
}
