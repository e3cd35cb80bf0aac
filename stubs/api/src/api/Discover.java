package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API stand-in: the discover area (issue 4): viewpoint articles with tags, top articles and comments, favourites
 * per user, topics with sub-columns, TV videos with comments, and daily news. Data from seed.json "discover".
 */
class Discover {
	private static JsonObject data;
	/** Comments: kind ("article" or "tv"), objectId, userName (the author's phone), publishTime, comment; oldest first. */
	private static final List<JsonObject> comments = new ArrayList<>();
	/** Favourite article ids per phone, newest first. */
	private static final Map<String, List<String>> favourites = new HashMap<>();
	private static final Comparator<JsonObject> NEWEST_FIRST =
			(a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString());

	static void register() {
		data = Api.seed.getAsJsonObject("discover").deepCopy();
		comments.clear();
		favourites.clear();
		for (JsonElement e : data.getAsJsonArray("comments")) {
			comments.add(e.getAsJsonObject());
		}

		// Viewpoint articles: tags, the list filtered by tag ("0" = all), the top articles (carousel), one article.
		Api.route("GET", "/api/cmsViewpoint/ArticleTag", call -> Api.ok(data.get("tags")));
		Api.route("POST", "/api/cmsViewpoint/articleList", call -> {
			String tag = call.param("ID");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject a : list("articles")) {
				if (tag == null || tag.equals("0") || tag.equals(a.get("tagId").getAsString())) {
					found.add(a);
				}
			}
			found.sort(NEWEST_FIRST);
			return Api.ok(rows(Api.page(found, call.param("pageIndex"), call.param("pageSize"))));
		});
		Api.route("GET", "/api/cmsViewpoint/TopArticle", call -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : list("articles")) {
				if (a.get("top").getAsBoolean()) {
					JsonObject o = new JsonObject();
					o.add("id", a.get("id"));
					o.add("tite", a.get("title"));
					o.add("previewPic", a.get("previewPic"));
					o.addProperty("tagName", tagName(a));
					out.add(o);
				}
			}
			return Api.ok(out);
		});
		Api.route("GET", "/api/cmsViewpoint/GetArticle/([^/]+)", call -> {
			JsonObject a = find("articles", call.group(1));
			if (a == null) {
				return Api.fail("0", "文章不存在");
			}
			JsonObject o = row(a);
			o.addProperty("tagName", tagName(a));
			o.add("publisTime", a.get("publishTime"));
			o.add("source", a.get("source"));
			o.add("content", a.get("content"));
			o.add("ObjectId", a.get("id"));
			return Api.ok(o);
		});

		// Article comments.
		Api.route("POST", "/api/cmsViewpoint/submitComment", call -> comment(call, "article", find("articles", call.param("ObjectId"))));
		Api.route("POST", "/api/cmsViewpoint/CommentList", call ->
				Api.ok(commentsOf("article", call.param("ID"), call.param("pageIndex"), call.param("pageSize"))));

		// Favourites of the logged-in user.
		Api.route("GET", "/api/cmsViewpoint/(IsFavorite|OnFavorite|CancelFavorite)/([^/]+)", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			String id = call.group(2);
			List<String> mine = favourites.computeIfAbsent(user.get("mobile").getAsString(), k -> new ArrayList<>());
			switch (call.group(1).toLowerCase()) {
			case "isfavorite":
				return Api.ok(mine.contains(id));
			case "onfavorite":
				if (find("articles", id) == null) {
					return Api.fail("0", "文章不存在");
				}
				if (mine.contains(id)) {
					return Api.reply("0", "已收藏", false);
				}
				mine.add(0, id);
				return Api.ok(true);
			default:
				return mine.remove(id) ? Api.ok(true) : Api.reply("0", "未收藏", false);
			}
		});
		Api.route("POST", "/api/cmsViewpoint/myFavoriteArticle", call -> {
			JsonObject user = call.user();
			if (user == null) {
				return Api.fail("-1", "请先登录");
			}
			List<JsonObject> found = new ArrayList<>();
			for (String id : favourites.getOrDefault(user.get("mobile").getAsString(), new ArrayList<>())) {
				found.add(find("articles", id));
			}
			return Api.ok(rows(Api.page(found, call.param("pageIndex"), call.param("pageSize"))));
		});

		// Topics: the list, one topic, its sub-columns, a sub-column's articles.
		Api.route("POST", "/api/cmsViewpoint/SubjectList", call -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : Api.page(list("topics"), call.param("pageIndex"), call.param("pageSize"))) {
				out.add(pick(t, "id", "title", "previewPic", "intro"));
			}
			return Api.ok(out);
		});
		Api.route("GET", "/api/cmsViewpoint/GetArticleDetail/([^/]+)", call -> {
			JsonObject t = find("topics", call.group(1));
			return t == null ? Api.fail("0", "专题不存在") : Api.ok(pick(t, "id", "title", "intro", "publishTime", "previewPic"));
		});
		Api.route("POST", "/api/cmsViewpoint/subColumn", call -> {
			JsonObject t = find("topics", call.param("ID"));
			if (t == null) {
				return Api.fail("0", "专题不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonObject c : Api.page(objects(t.getAsJsonArray("columns")), call.param("pageIndex"), call.param("pageSize"))) {
				out.add(pick(c, "id", "title"));
			}
			return Api.ok(out);
		});
		Api.route("POST", "/api/cmsViewpoint/columnArticle", call -> {
			for (JsonObject t : list("topics")) {
				for (JsonObject c : objects(t.getAsJsonArray("columns"))) {
					if (c.get("id").getAsString().equals(call.param("ID"))) {
						List<JsonObject> found = new ArrayList<>();
						for (JsonElement id : c.getAsJsonArray("articles")) {
							found.add(find("articles", id.getAsString()));
						}
						return Api.ok(rows(Api.page(found, call.param("pageIndex"), call.param("pageSize"))));
					}
				}
			}
			return Api.fail("0", "栏目不存在");
		});

		// TV videos and their comments; pages are "index-size" path segments.
		Api.route("GET", "/api/Tv/list/(\\d+)-(\\d+)", call -> {
			List<JsonObject> all = list("videos");
			all.sort(NEWEST_FIRST);
			JsonArray items = new JsonArray();
			for (JsonObject v : Api.page(all, call.group(1), call.group(2))) {
				JsonObject o = pick(v, "id", "title", "videoUrl", "tagName", "content");
				o.addProperty("commentCount", count("tv", v.get("id").getAsString()));
				items.add(o);
			}
			return Api.ok(paged(items, all.size()));
		});
		Api.route("GET", "/api/Tv/CommentList/([^/]+)/(\\d+)-(\\d+)", call -> {
			if (find("videos", call.group(1)) == null) {
				return Api.fail("0", "视频不存在");
			}
			JsonArray items = commentsOf("tv", call.group(1), call.group(2), call.group(3));
			return Api.ok(paged(items, count("tv", call.group(1))));
		});
		Api.route("POST", "/api/Tv/SubmitComment", call -> comment(call, "tv", find("videos", call.param("ObjectId"))));

		// Daily news: days (newest first), each with its items; one item with its related viewpoint articles.
		Api.route("GET", "/api/daynews/list/(\\d+)-(\\d+)", call -> {
			Map<String, JsonArray> days = new LinkedHashMap<>();
			List<JsonObject> all = list("daynews");
			all.sort((a, b) -> b.get("pushTime").getAsString().compareTo(a.get("pushTime").getAsString()));
			for (JsonObject n : all) {
				days.computeIfAbsent(n.get("pushTime").getAsString(), k -> new JsonArray()).add(pick(n, "id", "previewPic", "title"));
			}
			List<JsonObject> dayList = new ArrayList<>();
			for (Map.Entry<String, JsonArray> d : days.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("pushTime", d.getKey());
				o.add("list", d.getValue());
				dayList.add(o);
			}
			JsonArray items = new JsonArray();
			Api.page(dayList, call.group(1), call.group(2)).forEach(items::add);
			return Api.ok(paged(items, dayList.size()));
		});
		Api.route("GET", "/api/daynews/detail/([^/]+)", call -> {
			JsonObject n = find("daynews", call.group(1));
			if (n == null) {
				return Api.fail("0", "新闻不存在");
			}
			JsonObject o = new JsonObject();
			o.add("entity", pick(n, "id", "title", "publishTime", "content", "previewPic", "intro"));
			JsonArray current = new JsonArray();
			for (JsonElement id : n.getAsJsonArray("current")) {
				current.add(pick(find("articles", id.getAsString()), "id", "title"));
			}
			if (current.size() > 0) {
				o.add("current", current);
			}
			return Api.ok(o);
		});
	}

	/** Posts a comment by the logged-in user on an article or video. */
	private static JsonObject comment(Api.Call call, String kind, JsonObject target) {
		JsonObject user = call.user();
		String text = call.param("Content");
		if (user == null) {
			return Api.fail("-1", "请先登录");
		}
		if (text == null || text.trim().isEmpty()) {
			return Api.fail("0", "评论不能为空");
		}
		if (target == null) {
			return Api.fail("0", "评论对象不存在");
		}
		JsonObject c = new JsonObject();
		c.addProperty("kind", kind);
		c.add("objectId", target.get("id"));
		c.add("userName", user.get("mobile"));
		c.addProperty("publishTime", Api.now());
		c.addProperty("comment", text);
		comments.add(c);
		return Api.reply("1", "评论成功", true);
	}

	/** The comments on one object, newest first, as the lists show them. */
	private static JsonArray commentsOf(String kind, String id, String pageIndex, String pageSize) {
		List<JsonObject> found = new ArrayList<>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject c = comments.get(i);
			if (c.get("kind").getAsString().equals(kind) && c.get("objectId").getAsString().equals(id)) {
				found.add(pick(c, "userName", "publishTime", "comment"));
			}
		}
		JsonArray out = new JsonArray();
		Api.page(found, pageIndex, pageSize).forEach(out::add);
		return out;
	}

	private static int count(String kind, String id) {
		int n = 0;
		for (JsonObject c : comments) {
			if (c.get("kind").getAsString().equals(kind) && c.get("objectId").getAsString().equals(id)) {
				n++;
			}
		}
		return n;
	}

	/** An article as the lists show it. */
	private static JsonObject row(JsonObject a) {
		JsonObject o = pick(a, "id", "title", "intro", "publishTime");
		o.addProperty("commentCount", count("article", a.get("id").getAsString()));
		return o;
	}

	private static JsonArray rows(List<JsonObject> articles) {
		JsonArray out = new JsonArray();
		for (JsonObject a : articles) {
			out.add(row(a));
		}
		return out;
	}

	private static String tagName(JsonObject article) {
		JsonObject tag = find("tags", article.get("tagId").getAsString());
		return tag == null ? "" : tag.get("name").getAsString();
	}

	private static JsonObject paged(JsonArray items, int total) {
		JsonObject o = new JsonObject();
		o.add("items", items);
		o.addProperty("total", total);
		return o;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, from.get(k));
		}
		return o;
	}

	private static List<JsonObject> list(String key) {
		return objects(data.getAsJsonArray(key));
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : array) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject find(String key, String id) {
		for (JsonObject o : list(key)) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		return null;
	}
}
