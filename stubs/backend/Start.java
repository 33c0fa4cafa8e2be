// Stand-in for the app's backend server: the newer version's ads on ApiClient's host (ads config, splash and list ads
// with their show/click reports), posts' body JSON and the coin task of the floating coin widget.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Start {
	/** The coin task 101 counts down this long after each claim (and after the first query). */
	static final long TASK_PERIOD_MS = 3000;
	static final String TASK_AMOUNT = "10";

	static boolean serve(Req r) throws Exception {
		JsonObject config = Store.data.getAsJsonObject("config");
		if (r.is("/config/ads.json")) {
			boolean baidu = Store.b(config.getAsJsonObject("adSetting"), "baiduAd");
			JsonObject open = Store.obj("Switch", !baidu, "radio", baidu ? "baidu" : "own", "value", "3");
			r.json(data(Store.obj("openadvert", open, "flowadvert", Store.obj("Switch", true, "radio", "own", "value", "4"))));
		} else if (r.is("/ads/open.json")) {
			r.json(data(ads(Store.arr(config, "ad"), "open")));
		} else if (r.is("/ads/list.json")) {
			JsonArray all = new JsonArray();
			for (Map.Entry<String, JsonElement> e : Store.data.getAsJsonObject("ads").entrySet()) {
				all.addAll(e.getValue().getAsJsonArray());
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : all) {
				if (!Store.s(e.getAsJsonObject(), "pic").isEmpty()) {
					list.add(e);
				}
			}
			r.json(data(ads(list, r.p("type"))));
		} else if (r.is("/ads/report.json")) {
			Store.arr("adReports").add(Store.obj("event", r.p("event"), "adId", r.p("adId"), "source", r.p("source"),
					"url", r.p("url"), "downX", r.p("downX"), "downY", r.p("downY"), "upX", r.p("upX"), "upY", r.p("upY")));
			r.json(data(Store.obj("success", true)));
		} else if (r.path.matches("/post/\\d+\\.json")) {
			post(r, Long.parseLong(r.path.replaceAll("\\D", "")));
		} else if (r.is("/task/query.json", "/task/complete.json")) {
			task(r);
		}
		return r.done;
	}

	/** The newer API's envelope: code "0", msg and data. */
	private static JsonObject data(JsonElement data) {
		return Store.obj("code", "0", "msg", "", "data", data);
	}

	/** Ads of the seed data (pic, title, url) as the newer API's ad items (ServerAds); a list ad's place (adidx) is every third row. */
	private static JsonArray ads(JsonArray seed, String position) {
		JsonArray out = new JsonArray();
		int k = 0;
		for (JsonElement e : seed) {
			JsonObject a = e.getAsJsonObject();
			k++;
			JsonArray img = new JsonArray();
			img.add(Store.obj("src", Store.s(a, "pic"), "imgwidth", "480", "imgheight", "800"));
			out.add(Store.obj("adv_id", position + k, "adidx", String.valueOf(3 * k), "position", position, "topic", Store.s(a, "title"),
					"url", Store.s(a, "url"), "isdownload", Store.s(a, "url").endsWith(".apk") ? "1" : "2", "isdsp", "0",
					"source", "own", "isshowadvlabel", "1", "miniimg", img, "lbimg", img));
		}
		return out;
	}

	/** A post's body as the newer version's post JSON (ServerPostJsonData): its text and pictures as resources. */
	private static void post(Req r, long subId) throws Exception {
		JsonObject post = Store.find("posts", "subId", subId);
		if (post == null) {
			return;
		}
		JsonArray resources = new JsonArray();
		for (String part : Store.s(post, "body").split("\\[/?img\\]")) {
			if (part.startsWith("http://") || part.startsWith("https://")) {
				resources.add(Store.obj("type", "img", "content", part, "width", "400", "height", "300"));
			} else if (!part.trim().isEmpty()) {
				resources.add(Store.obj("type", "text", "content", part));
			}
		}
		r.json(Store.obj("articleid", String.valueOf(subId), "rowkey", String.valueOf(subId), "title", Store.s(post, "title"),
				"jsonurl", "http://" + r.host + r.path, "userid", Store.s(post, "uid"), "resources", resources));
	}

	/** Task 101 of a user: counting down (flag false, time left in ms) until it can be claimed (flag true). */
	private static void task(Req r) throws Exception {
		JsonObject user = Store.user(r.i("uid", 0));
		if (user == null) {
			r.json(Store.obj("code", "-1", "msg", "用户未登录！"));
			return;
		}
		JsonObject tasks = Store.data.has("tasks") ? Store.data.getAsJsonObject("tasks") : new JsonObject();
		Store.data.add("tasks", tasks);
		String key = Store.s(user, "uid") + "_" + r.p("taskId");
		long now = System.currentTimeMillis();
		if (!tasks.has(key)) {
			tasks.addProperty(key, now + TASK_PERIOD_MS);
		}
		long left = tasks.get(key).getAsLong() - now;
		JsonObject out = Store.obj("userId", Store.s(user, "uid"), "mbAmount", Store.s(user, "mp"), "flag", left <= 0,
				"time", String.valueOf(Math.max(left, 0)), "taskComplete", false, "taskAmount", "", "taskMsg", "");
		if (r.is("/task/complete.json")) {
			if (left <= 0) {
				user.addProperty("mp", Store.i(user, "mp") + Integer.parseInt(TASK_AMOUNT));
				tasks.addProperty(key, now + TASK_PERIOD_MS);
				out = Store.obj("userId", Store.s(user, "uid"), "mbAmount", Store.s(user, "mp"), "flag", false,
						"time", String.valueOf(TASK_PERIOD_MS), "taskComplete", true, "taskAmount", TASK_AMOUNT, "taskMsg", "领取成功");
			} else {
				out.addProperty("taskMsg", "倒计时未结束");
			}
		}
		r.json(data(out));
	}
}
