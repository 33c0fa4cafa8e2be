// Stand-in for the app's backend server: start-up config, the boards of both channels, ads, the recommend tab's
// banner and headline, and the web pages the app opens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Boards {

	static boolean serve(Req r) throws Exception {
		if (r.is("/config.json")) {
			JsonObject c = Store.data.getAsJsonObject("config");
			r.json(Store.result(Store.obj("versionCode", Store.s(c, "versionCode"), "versionName", Store.s(c, "versionName"),
					"url", Store.s(c, "url"), "message", Store.s(c, "message"), "versionBoard", Store.s(c, "versionBoard"),
					"adSetting", c.get("adSetting"), "ad", c.get("ad"))));
		} else if (r.is("/appConfig.json")) {
			JsonArray ads = new JsonArray();
			for (JsonElement e : Store.data.getAsJsonObject("config").getAsJsonArray("ad")) {
				ads.add(Store.obj("image", Store.s(e.getAsJsonObject(), "pic"), "url", Store.s(e.getAsJsonObject(), "url")));
			}
			r.json(Store.result(Store.obj("ad", ads)));
		} else if (r.is("/getDzhAllPlate.json", "/getTtAllCatalog.json")) {
			r.json(Store.result(boards(r.path.contains("Dzh") ? 1 : 2)));
		} else if (r.is("/guanggao.json")) {
			r.json(Store.result(Store.data.get("ads")));
		} else if (r.is("/getTopPic.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr("topPics")) {
				JsonObject t = e.getAsJsonObject();
				out.add(Store.obj("pic", Store.s(t, "pic"), "title", Store.s(t, "title"), "subId", Store.s(t, "subId"),
						"subUrl", Store.s(t, "subUrl"), "productSource", Store.i(t, "productSource")));
			}
			r.json(Store.result(out));
		} else if (r.is("/getFxb.json")) {
			r.json(Store.result(Store.data.get("fengbiao")));
		} else if (Store.data.getAsJsonObject("pages").has(r.host + r.path)) {
			JsonObject page = Store.data.getAsJsonObject("pages").getAsJsonObject(r.host + r.path);
			String html = "<html><head><meta charset=\"utf-8\"><title>" + Store.s(page, "title") + "</title></head><body><h1>"
					+ Store.s(page, "title") + "</h1><p>" + Store.s(page, "body") + "</p>"
					+ (page.has("apk") ? "<a href=\"" + Store.s(page, "apk") + "\">下载</a>" : "") + "</body></html>";
			r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
		return r.done;
	}

	/** The boards of one channel as parent/childList pairs (BoardDataObject). */
	static JsonArray boards(int channel) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.arr("boards")) {
			JsonObject b = e.getAsJsonObject();
			if (Store.i(b, "channel") == channel && Store.i(b, "parent") == 0) {
				JsonArray children = new JsonArray();
				for (JsonElement c : Store.arr("boards")) {
					if (Store.l(c.getAsJsonObject(), "parent") == Store.l(b, "id")) {
						children.add(item(c.getAsJsonObject()));
					}
				}
				out.add(Store.obj("parent", item(b), "childList", children));
			}
		}
		return out;
	}

	private static JsonObject item(JsonObject b) {
		String pic = "http://images.example/board/" + Store.i(b, "id") + ".png";
		return Store.obj("id", Store.i(b, "id"), "name", Store.s(b, "name"), "parent", Store.i(b, "parent"),
				"source", Store.i(b, "channel"), "channel", Store.s(b, "channel"), "pic", pic, "image", pic,
				"nightimage", pic, "version", Store.s(Store.data.getAsJsonObject("config"), "versionBoard"));
	}
}
