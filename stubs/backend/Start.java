// Stand-in for the app's backend server: the newer version's start-up API on ApiClient's host (banner config, ads
// config, splash and list ads with their show/click reports, tab skin, switches, refresh time, video upload config,
// update check, code config) and the coin task of the floating coin widget.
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
		} else if (r.is("/config/banner.json")) {
			r.json(data(Store.obj("showSwitch", "1", "button", "邀请好友", "bindMobile", "0", "loginQualified", "1")));
		} else if (r.is("/config/tabui.json")) {
			r.json(data(Store.obj("homeicon", Store.obj("Switch", false, "title", "帖子"))));
		} else if (r.is("/config/switch.json")) {
			r.json(data(Store.obj("taskSwitch", "1", "toastSwitch", "1", "videoSwitch", "1")));
		} else if (r.is("/config/refreshtime.json")) {
			r.json(data(Store.obj("refreshTime", String.valueOf(System.currentTimeMillis()))));
		} else if (r.is("/config/videoupload.json")) {
			JsonArray cates = new JsonArray();
			cates.add(Store.obj("categoryId", "1", "categoryName", "搞笑", "order", "1"));
			cates.add(Store.obj("categoryId", "2", "categoryName", "生活", "order", "2"));
			r.json(data(Store.obj("tabVideo", true, "videoText", cates, "volumeMax", "100", "fromTime", "3", "toTime", "300")));
		} else if (r.is("/config/update.json")) {
			r.json(Store.obj("code", "0", "msg", "", "result", Store.obj("versionCode", Store.s(config, "versionCode"),
					"upgreadeTitle", "新版本 " + Store.s(config, "versionName"), "upgreadeInfo", Store.s(config, "message"),
					"url", Store.s(config, "url"), "fileSize", "0", "isForce", "0")));
		} else if (r.is("/config/code.json")) {
			r.json(data(Store.obj("cycle", r.p("key").endsWith("refresh_cycle") ? "300" : "600")));
		} else if (r.is("/task/query.json", "/task/complete.json")) {
			task(r);
		}
		return r.done;
	}

	/** The newer API's envelope: code "0", msg and data. */
	private static JsonObject data(JsonElement data) {
		return Store.obj("code", "0", "msg", "", "data", data);
	}

	/** Ads of the seed data (pic, title, url) as the newer API's ad items (ServerAds). */
	private static JsonArray ads(JsonArray seed, String position) {
		JsonArray out = new JsonArray();
		int k = 0;
		for (JsonElement e : seed) {
			JsonObject a = e.getAsJsonObject();
			k++;
			JsonArray img = new JsonArray();
			img.add(Store.obj("src", Store.s(a, "pic"), "imgwidth", "480", "imgheight", "800"));
			out.add(Store.obj("adv_id", position + k, "position", position, "topic", Store.s(a, "title"),
					"url", Store.s(a, "url"), "isdownload", Store.s(a, "url").endsWith(".apk") ? "1" : "2", "isdsp", "0",
					"source", "own", "isshowadvlabel", "1", "miniimg", img, "lbimg", img));
		}
		return out;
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
