// Stand-in for the app's backend server: the newer version's start-up settings (bottom tab skin, settings by key,
// refresh interval, update check, video upload settings, switches, banner), each as {"code", "msg", "data"}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AppUi {

	static boolean serve(Req r) throws Exception {
		if (!r.path.startsWith("/app/") || !r.path.endsWith(".json")) {
			return false;
		}
		JsonObject ui = Store.data.getAsJsonObject("appUi");
		JsonObject c = Store.data.getAsJsonObject("config");
		if (r.is("/app/tabUi.json")) {
			r.json(answer(new JsonObject()));
		} else if (r.is("/app/codeConfig.json")) {
			JsonElement cycle = ui.getAsJsonObject("codes").get(r.p("key"));
			r.json(cycle == null ? Store.obj("code", "1", "msg", "没有该设置") : answer(Store.obj("cycle", cycle)));
		} else if (r.is("/app/activity.json")) {
			r.json(r.user() == null ? Store.obj("code", "401", "msg", "用户未登录！") : Store.obj("code", "0", "msg", "", "data", "ok"));
		} else if (r.is("/app/refreshTime.json")) {
			r.json(answer(Store.obj("refreshTime", ui.get("refreshTime"))));
		} else if (r.is("/app/checkUpdate.json")) {
			r.json(Store.obj("code", "0", "msg", "", "result", Store.obj("versionCode", Store.s(c, "versionCode"), "url",
					Store.s(c, "url"), "upgreadeInfo", Store.s(c, "message"), "upgreadeTitle", "发现新版本 " + Store.s(c, "versionName"),
					"isForce", "0")));
		} else if (r.is("/app/videoUploadConfig.json")) {
			r.json(answer(Store.obj("tabVideo", false, "videoText", Store.arr("videoCates"))));
		} else if (r.is("/app/switchConfig.json")) {
			r.json(answer(ui.get("switches")));
		} else if (r.is("/app/bannerConfig.json")) {
			r.json(answer(ui.get("banner")));
		}
		return r.done;
	}

	private static JsonObject answer(JsonElement data) {
		return Store.obj("code", "0", "msg", "", "data", data);
	}
}
