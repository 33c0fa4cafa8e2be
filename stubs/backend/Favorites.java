// Stand-in for the app's backend server, the newer version's collections: the user's collected posts in the
// JSON of ServerHotchpotch (the posts tab's form), and the collected short videos (DouYinVideoEntity's form,
// as the JSON text of a ServerCodeMsg's data). A post is collected and cancelled through /dzh|tt/addFavorite
// and delFavorite (Posts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Favorites {

	static boolean serve(Req r) throws Exception {
		if (!r.is("/collect/posts.json", "/collect/shortVideos.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(Store.obj("code", "401", "status", "401", "msg", "用户未登录！"));
		} else if (r.is("/collect/posts.json")) {
			JsonArray favorites = Store.arr(me, "favorites");
			int size = Math.max(1, r.i("pageSize", 20));
			int page = Math.max(1, r.i("page", 1));
			JsonArray data = new JsonArray();
			int shown = 0;
			for (int k = favorites.size() - 1; k >= 0; k--) {
				JsonObject p = Store.post(favorites.get(k).getAsLong());
				if (p != null && shown++ >= (page - 1) * size && data.size() < size) {
					data.add(Hotchpotch.item(p));
				}
			}
			r.json(Store.obj("status", "0", "data", data, "requestTime", System.currentTimeMillis()));
		} else {
			JsonArray videos = new JsonArray();
			for (JsonElement e : Store.arr("collectedShortVideos")) {
				if (Store.i(e.getAsJsonObject(), "uid") == Store.i(me, "uid")) {
					videos.add(e);
				}
			}
			r.json(Store.obj("code", "0", "msg", "", "data", Store.GSON.toJson(videos)));
		}
		return true;
	}
}
