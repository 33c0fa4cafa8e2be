// Stand-in for the app's backend server: its data in memory, loaded from seed.json, and the answers shared by its parts.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static JsonObject data = new JsonObject();
	static final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	static final Map<Integer, byte[]> uploads = new HashMap<Integer, byte[]>();

	static synchronized void load() throws IOException {
		String file = System.getProperty("backend.seed", "stubs/backend/seed.json");
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
		sessions.clear();
		uploads.clear();
	}

	static String newSession() {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, new JsonObject());
		return sid;
	}

	static JsonArray arr(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	static JsonObject find(String key, String idField, long id) {
		for (JsonElement e : arr(key)) {
			if (l(e.getAsJsonObject(), idField) == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static int nextId(String key, String idField) {
		int max = 0;
		for (JsonElement e : arr(key)) {
			max = Math.max(max, i(e.getAsJsonObject(), idField));
		}
		return max + 1;
	}

	static JsonObject user(int uid) {
		return uid == 0 ? null : find("users", "uid", uid);
	}

	static JsonObject userByName(String name) {
		for (JsonElement e : arr("users")) {
			if (s(e.getAsJsonObject(), "userName").equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	static int i(JsonObject o, String k) {
		return (int) l(o, k);
	}

	static long l(JsonObject o, String k) {
		try {
			return o == null || !o.has(k) ? 0 : o.get(k).getAsLong();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static boolean b(JsonObject o, String k) {
		return o != null && o.has(k) && o.get(k).getAsBoolean();
	}

	static boolean has(JsonArray a, long v) {
		for (JsonElement e : a) {
			if (e.getAsLong() == v) {
				return true;
			}
		}
		return false;
	}

	static void remove(JsonArray a, long v) {
		for (int k = a.size() - 1; k >= 0; k--) {
			if (a.get(k).getAsLong() == v) {
				a.remove(k);
			}
		}
	}

	/** A JSON object from key/value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			Object v = kv[k + 1];
			o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v == null ? null
					: v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
					? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	static JsonObject result(JsonElement e) {
		return obj("result", e);
	}

	static JsonObject ok(String msg) {
		return result(obj("success", msg, "resultType", true));
	}

	static JsonObject err(String msg) {
		return result(obj("error", msg, "resultType", false));
	}

	/** Not logged in: the old API's error in the result, and the newer API's code and message beside it. */
	static JsonObject notLogin() {
		JsonObject o = result(obj("error", "用户未登录！", "errorCode", "userNotLogin", "resultType", false));
		o.addProperty("code", 401);
		o.addProperty("msg", "用户未登录！");
		return o;
	}

	static String today(long offsetDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
	}

	/** One page of a list: the list, its pageInfo and the page number and count the older handlers read. */
	static JsonObject page(List<JsonObject> all, int page, int size) {
		page = Math.max(page, 1);
		size = size <= 0 ? 20 : size;
		JsonArray list = new JsonArray();
		for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
			list.add(all.get(k));
		}
		int pages = Math.max(1, (all.size() + size - 1) / size);
		return obj("entityList", list, "pageInfo", obj("page", page, "allPage", pages, "totalCounts", all.size(),
				"isNext", page < pages ? 1 : 0), "pageNum", page, "totalCounts", all.size());
	}

	static List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : arr(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static void newestFirst(List<JsonObject> list, final String field) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(l(b, field), l(a, field));
			}
		});
	}

	static String avatar(int uid) {
		return "http://images.example/head/" + uid + "/100x100";
	}

	static JsonObject currentEquip(JsonObject user) {
		for (JsonElement e : arr(user, "bag")) {
			if (b(e.getAsJsonObject(), "current")) {
				return find("equipment", "id", l(e.getAsJsonObject(), "equipId"));
			}
		}
		return null;
	}

	/** The user as the app's UserInfo reads it, seen by viewer (isFollow). */
	static JsonObject userInfo(JsonObject u, JsonObject viewer) {
		String[] copy = {"uid", "userName", "location", "sign", "registerTime", "sex", "integral", "birthYear", "mood",
				"level", "levelDesc", "maxIntegral", "minIntegral", "percentage", "mp", "provinceCode", "cityCode"};
		JsonObject o = new JsonObject();
		for (String k : copy) {
			if (u.has(k)) {
				o.add(k, u.get(k));
			}
		}
		o.addProperty("headImage", avatar(i(u, "uid")));
		o.addProperty("isPunch", s(u, "lastPunch").equals(today(0)) ? 1 : 0);
		o.addProperty("punchDay", i(u, "punchDays"));
		o.addProperty("isFollow", viewer != null && has(arr(viewer, "follows"), l(u, "uid")) ? 1 : 0);
		// user area: the counts a user's page shows
		o.addProperty("followNum", arr(u, "follows").size());
		int fans = 0;
		for (JsonObject x : list("users")) {
			fans += has(arr(x, "follows"), l(u, "uid")) ? 1 : 0;
		}
		o.addProperty("fansNum", fans);
		int posts = 0;
		for (JsonObject p : list("posts")) {
			posts += i(p, "uid") == i(u, "uid") ? 1 : 0;
		}
		o.addProperty("postNum", posts);
		return o;
	}

	static JsonObject board(long id) {
		return find("boards", "id", id);
	}

	static String boardName(JsonObject post) {
		JsonObject board = board(l(post, "board"));
		return (i(post, "channel") == 1 ? "大杂烩·" : "贴贴·") + s(board, "name");
	}

	static String summary(String body) {
		String text = body.replaceAll("\\[img\\].*?\\[/img\\]", "").trim();
		return text.length() > 60 ? text.substring(0, 60) : text;
	}

	static int replyCount(long subId) {
		int n = 0;
		for (JsonElement e : arr("replies")) {
			if (l(e.getAsJsonObject(), "subId") == subId && l(e.getAsJsonObject(), "parent") == 0) {
				n++;
			}
		}
		return n;
	}

	/** The pictures of a post: its picture list, then the [img] pictures of its body. */
	static List<String> pictures(JsonObject post) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : arr(post, "pics")) {
			out.add(s(e.getAsJsonObject(), "url"));
		}
		Matcher m = Pattern.compile("\\[img\\](.*?)\\[/img\\]").matcher(s(post, "body"));
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/** A post as the app's SubjectBean reads it. */
	static JsonObject subject(JsonObject p) {
		JsonObject author = user(i(p, "uid"));
		boolean hidden = b(p, "hidden");
		List<String> pics = pictures(p);
		return obj("subId", s(p, "subId"), "title", s(p, "title"), "summary", summary(s(p, "body")), "body", s(p, "body"),
				"uid", hidden ? 0 : i(p, "uid"), "userName", hidden ? "匿名" : s(author, "userName"),
				"mainPlate", i(p, "board"), "mainPlateName", boardName(p), "kind", i(p, "kind"), "picFlag", i(p, "picFlag"),
				"picNum", pics.size(), "picUrl", pics.isEmpty() ? "" : pics.get(0), "postTime", l(p, "postTime"),
				"praiseNum", arr(p, "praise").size(), "replyNum", replyCount(l(p, "subId")),
				"productSource", i(p, "channel"), "subUrl", s(p, "subUrl"), "hiddenFlag", hidden ? 1 : 0);
	}

	static List<JsonObject> subjects(List<JsonObject> posts) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : posts) {
			out.add(subject(p));
		}
		return out;
	}

	static JsonObject post(long subId) {
		return find("posts", "subId", subId);
	}

	static long id(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
