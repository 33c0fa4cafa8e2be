// Stand-in for the app's backend server: the newer version's plate square: its hot main plates, and the followed
// plates (follow, unfollow, the list) kept on the logged-in user as "plateFollows", in the JSON of its Plate bean.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PlateSquare {

	static boolean serve(Req r) throws Exception {
		if (r.is("/plate/hot.json")) {
			// the main plates, and last the entry (id -1) that leads to all plates
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr("boards")) {
				if (Store.i(e.getAsJsonObject(), "parent") == 0) {
					out.add(Plates.plate(e.getAsJsonObject()));
				}
			}
			out.add(Store.obj("plateId", -1, "plateName", "更多"));
			r.json(Store.result(out));
			return true;
		}
		if (!r.is("/plate/followList.json", "/plate/follow.json", "/plate/unfollow.json")) {
			return false;
		}
		JsonObject u = r.user();
		if (u == null) {
			r.json(Store.notLogin());
			return true;
		}
		JsonArray follows = Store.arr(u, "plateFollows");
		if (r.is("/plate/followList.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : follows) {
				JsonObject b = Store.board(e.getAsLong());
				if (b != null) {
					JsonObject p = Plates.plate(b);
					p.addProperty("follow", true);
					out.add(p);
				}
			}
			r.json(Store.result(out));
		} else if (Store.board(r.i("plateId", 0)) == null) {
			r.json(Store.err("板块不存在"));
		} else if (r.is("/plate/follow.json")) {
			if (!Store.has(follows, r.i("plateId", 0))) {
				follows.add(r.i("plateId", 0));
			}
			r.json(Store.ok("关注成功"));
		} else {
			Store.remove(follows, r.i("plateId", 0));
			r.json(Store.ok("取消关注成功"));
		}
		return true;
	}
}
