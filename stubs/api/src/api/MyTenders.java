package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API stand-in: a buyer's own tenders and the bids they received, a seller's own bids (issue 8). Tenders and bids
 * (Api.bids) are Invite's. Bid status: "40" waiting, "10" refused, "30" cancelled, "50" ordered (the bid gets
 * orderId and orderTime), "60" deal (closeDealTime); a refused, expired ("20") or cancelled bid can be deleted, by
 * the buyer or the seller, which removes it.
 */
class MyTenders {
	static final Map<String, String> STATUS = new HashMap<>();
	static final Comparator<JsonObject> NEWEST = (a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString());

	static void register() {
		STATUS.put("10", "已拒绝");
		STATUS.put("20", "过时");
		STATUS.put("30", "已取消");
		STATUS.put("40", "待确认");
		STATUS.put("50", "已下单");
		STATUS.put("60", "已成交");

		// Buyer: form invitebidStatus ("-1" all), pageSize, pageIndex; the user's tenders, newest first.
		Api.route("POST", "/api/MyInviteBid/invitebidProductList", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject t : Invite.tenders) {
				if (mine(t, user) && matches(call.param("invitebidStatus"), Invite.status(t))) {
					found.add(t);
				}
			}
			found.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
			JsonArray rows = new JsonArray();
			for (JsonObject t : Api.page(found, call.param("pageIndex"), call.param("pageSize"))) {
				JsonObject row = new JsonObject();
				row.add("invitebidID", t.get("id"));
				row.add("productName", t.get("productName"));
				row.add("quantity", t.get("quantity"));
				row.add("unit", t.get("unit"));
				row.add("endTime", t.get("endTime"));
				row.addProperty("bidCount", Invite.bidCount(t));
				row.addProperty("closedealCount", Invite.dealCount(t));
				rows.add(row);
			}
			return Api.ok(rows);
		});
		Api.route("GET", "/api/MyInviteBid/InviteBidDetail/([^/]+)", call -> {
			JsonObject t = Invite.tender(call.group(1));
			return t == null || !mine(t, call.user()) ? Api.fail("-1", "招标不存在") : Api.ok(Invite.detail(t));
		});
		// Form: InvitebidID, Status ("-1" all); newest first, with the tender's store at the top as storeId.
		Api.route("POST", "/api/MyInviteBid/BidListByInvitebidID/?", call -> {
			JsonObject t = Invite.tender(call.param("InvitebidID"));
			if (t == null || !mine(t, call.user())) {
				return Api.fail("-1", "招标不存在");
			}
			List<JsonObject> bids = Invite.bidsOf(t);
			bids.sort(NEWEST);
			JsonArray rows = new JsonArray();
			for (JsonObject b : bids) {
				if (matches(call.param("Status"), b.get("status").getAsString())) {
					JsonObject row = new JsonObject();
					row.add("bI_NID", b.get("id"));
					row.addProperty("bI_nCompanyID", companyId(b.get("seller").getAsString()));
					row.addProperty("bI_cCompanyName", companyName(b.get("seller").getAsString()));
					row.add("bI_fBidUnitPrice", b.get("price"));
					row.add("bI_nBidQuantity", b.get("quantity"));
					row.add("bI_cUnit", t.get("unit"));
					row.add("bI_nBidStatus", b.get("status"));
					rows.add(row);
				}
			}
			JsonObject reply = Api.ok(rows);
			reply.add("storeId", t.get("storeId"));
			return reply;
		});
		Api.route("GET", "/api/MyInviteBid/BidDetail/([^/]+)", call -> {
			JsonObject b = received(call);
			return b == null ? Api.fail("-1", "应标不存在") : Api.ok(detail(b));
		});
		// The order: from "2", the tender's owner buys from the bidder at the bid's price and quantity.
		Api.route("GET", "/api/MyInviteBid/PlaceOrder/([^/]+)", call -> {
			JsonObject b = received(call);
			if (b == null || !"40".equals(b.get("status").getAsString())) {
				return Api.fail("-1", "不能下单");
			}
			JsonObject t = tenderOf(b);
			JsonObject order = new JsonObject();
			int id = Api.nextId();
			order.addProperty("id", id);
			order.add("buyer", t.get("owner"));
			order.add("seller", b.get("seller"));
			order.addProperty("from", "2");
			order.addProperty("productId", t.get("id").getAsString());
			order.add("inviteId", t.get("id"));
			order.add("productName", t.get("productName"));
			order.addProperty("unit", "元/" + t.get("unit").getAsString());
			order.add("price", b.get("price"));
			order.add("quantity", b.get("quantity"));
			order.add("total", b.get("total"));
			order.add("storeId", t.get("storeId"));
			order.addProperty("status", "100");
			order.addProperty("time", Api.days(0));
			Api.orders.add(order);
			b.addProperty("status", "50");
			b.addProperty("orderId", String.valueOf(id));
			b.addProperty("orderTime", Api.days(0));
			JsonObject entity = new JsonObject();
			entity.addProperty("orderId", String.valueOf(id));
			return Api.reply("1", "下单成功", entity);
		});
		Api.route("GET", "/api/MyInviteBid/RefuseBid/([^/]+)", call -> {
			JsonObject b = received(call);
			if (b == null || !"40".equals(b.get("status").getAsString())) {
				return Api.fail("-1", "不能拒绝");
			}
			b.addProperty("status", "10");
			return Api.ok(true);
		});
		Api.route("GET", "/api/MyInviteBid/delFromBidList/([^/]+)", call -> delete(received(call)));

		// Seller: form bidStatus ("-1" all), pageSize, pageIndex; the user's bids, newest first.
		Api.route("POST", "/api/MyInviteBid/MyBidList", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject b : Api.bids) {
				if (b.get("seller").getAsString().equals(user.get("mobile").getAsString())
						&& matches(call.param("bidStatus"), b.get("status").getAsString())) {
					found.add(b);
				}
			}
			found.sort(NEWEST);
			JsonArray rows = new JsonArray();
			for (JsonObject b : Api.page(found, call.param("pageIndex"), call.param("pageSize"))) {
				JsonObject t = tenderOf(b);
				JsonObject row = new JsonObject();
				row.add("bI_NID", b.get("id"));
				row.addProperty("invitebidCompanyName", companyName(t.get("owner").getAsString()));
				row.add("productName", t.get("productName"));
				row.add("bI_fBidUnitPrice", b.get("price"));
				row.add("bI_nBidQuantity", b.get("quantity"));
				row.add("bI_cUnit", t.get("unit"));
				row.add("bI_nBidStatus", b.get("status"));
				rows.add(row);
			}
			return Api.ok(rows);
		});
		Api.route("GET", "/api/MyInviteBid/MyBidDetail/([^/]+)", call -> {
			JsonObject b = placed(call);
			if (b == null) {
				return Api.fail("-1", "应标不存在");
			}
			JsonObject t = tenderOf(b);
			JsonObject d = detail(b);
			d.addProperty("companyName", companyName(t.get("owner").getAsString()));
			d.add("productName", t.get("productName"));
			return Api.ok(d);
		});
		Api.route("GET", "/api/MyInviteBid/CancelBid/([^/]+)", call -> {
			JsonObject b = placed(call);
			if (b == null || !"40".equals(b.get("status").getAsString())) {
				return Api.reply("-1", "不能取消", false);
			}
			b.addProperty("status", "30");
			return Api.ok(true);
		});
		Api.route("GET", "/api/MyInviteBid/deleteBid/([^/]+)", call -> delete(placed(call)));
	}

	private static boolean mine(JsonObject tender, JsonObject user) {
		return user != null && tender.get("owner").getAsString().equals(user.get("mobile").getAsString());
	}

	private static boolean matches(String status, String value) {
		return status == null || "-1".equals(status) || status.equals(value);
	}

	private static JsonObject tenderOf(JsonObject bid) {
		return Invite.tender(bid.get("inviteId").getAsString());
	}

	private static JsonObject bid(String id) {
		for (JsonObject b : Api.bids) {
			if (b.get("id").getAsString().equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The path's bid if it was made on a tender of the caller, else null. */
	private static JsonObject received(Api.Call call) {
		JsonObject b = bid(call.group(1));
		return b != null && mine(tenderOf(b), call.user()) ? b : null;
	}

	/** The path's bid if the caller made it, else null. */
	private static JsonObject placed(Api.Call call) {
		JsonObject b = bid(call.group(1));
		JsonObject user = call.user();
		return b != null && user != null && b.get("seller").getAsString().equals(user.get("mobile").getAsString()) ? b : null;
	}

	private static JsonObject delete(JsonObject bid) {
		if (bid == null || !Arrays.asList("10", "20", "30").contains(bid.get("status").getAsString())) {
			return Api.reply("-1", "不能删除", false);
		}
		Api.bids.remove(bid);
		return Api.ok(true);
	}

	/** The bid as both detail screens read it (entity.storeID, entity.bid). */
	private static JsonObject detail(JsonObject b) {
		JsonObject t = tenderOf(b);
		JsonObject bid = new JsonObject();
		bid.add("bI_NID", b.get("id"));
		bid.add("bI_NINVITID", t.get("id"));
		bid.addProperty("bI_nOrderID", string(b, "orderId"));
		bid.add("bI_fBidUnitPrice", b.get("price"));
		bid.add("bI_nBidQuantity", b.get("quantity"));
		bid.add("bI_cUnit", t.get("unit"));
		bid.addProperty("bI_cCompanyName", companyName(b.get("seller").getAsString()));
		bid.add("bI_nBidStatus", b.get("status"));
		bid.addProperty("bidStatus", STATUS.get(b.get("status").getAsString()));
		bid.add("bidDate", b.get("time"));
		bid.add("bI_tBidDate", b.get("time"));
		bid.addProperty("orderTime", string(b, "orderTime"));
		bid.addProperty("closeDealTime", string(b, "closeDealTime"));
		JsonObject d = new JsonObject();
		d.add("storeID", t.get("storeId"));
		d.add("bid", bid);
		return d;
	}

	private static String companyName(String phone) {
		JsonObject c = Invite.companyOf(phone);
		return c == null ? "" : c.get("componyName").getAsString();
	}

	private static String companyId(String phone) {
		JsonObject u = Api.users.get(phone);
		JsonObject c = Invite.companyOf(phone);
		return u != null ? u.get("entityId").getAsString() : c == null ? "" : c.get("id").getAsString();
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

}
