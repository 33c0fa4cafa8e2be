// Stand-in for the app's backend server: the newer version's plates (its name for the boards), in the JSON of its
// Plate and RecommendPlate beans, from the same boards as the old version's board lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Plates {

	static boolean serve(Req r) throws Exception {
		if (r.is("/plate/list.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr("boards")) {
				out.add(plate(e.getAsJsonObject()));
			}
			r.json(Store.result(out));
		} else if (r.is("/plate/recommend.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr("boards")) {
				JsonObject b = e.getAsJsonObject();
				if (Store.i(b, "parent") == 0) {
					out.add(Store.obj("img", image(b), "catalogname", Store.s(b, "name"), "id_cite", Store.i(b, "id"),
							"newPlateId", Store.s(b, "id"), "id_source", Store.i(b, "channel")));
				}
			}
			r.json(Store.result(out));
		} else if (r.is("/plate/children.json", "/plate/thirdRecommend.json", "/plate/all.json")) {
			JsonArray out = new JsonArray();
			if (r.is("/plate/all.json")) {
				// the picker's tabs: first the recommended column (the picker leaves it out), then the main plates
				// that hold plates
				out.add(Store.obj("plateId", 999999, "newPlateId", "999999", "plateName", "推荐"));
			}
			for (JsonElement e : Store.arr("boards")) {
				JsonObject main = e.getAsJsonObject();
				if (r.path.contains("children") ? Store.i(main, "id") == r.i("plateId", 0)
						: Store.i(main, "parent") == 0) {
					JsonArray children = new JsonArray();
					for (JsonElement c : Store.arr("boards")) {
						if (Store.l(c.getAsJsonObject(), "parent") == Store.l(main, "id")) {
							JsonObject child = plate(c.getAsJsonObject());
							child.addProperty("follow", PlateSquare.follows(r, Store.l(c.getAsJsonObject(), "id")));
							children.add(child);
						}
					}
					if (r.path.contains("children")) {
						out = children;
					} else if (children.size() > 0) {
						out.add(r.is("/plate/all.json") ? plate(main) : Store.obj("title", Store.s(main, "name"), "plateList", children));
					}
				}
			}
			r.json(Store.result(out));
		} else if (r.is("/plate/info.json")) {
			JsonObject b = Store.board(r.i("subPlateId", 0) != 0 ? r.i("subPlateId", 0) : r.i("mainPlateId", 0));
			JsonObject info = b == null ? null : plate(b);
			if (info != null) {
				info.addProperty("follow", PlateSquare.follows(r, Store.l(b, "id")));
			}
			r.json(b == null ? Store.err("板块不存在") : Store.result(Store.obj("result", info)));
		} else if (r.is("/plate/ads.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.data.getAsJsonObject("ads").getAsJsonArray("android_batch_index_banner")) {
				out.add(Store.obj("image", Store.s(e.getAsJsonObject(), "pic"), "url", Store.s(e.getAsJsonObject(), "url")));
			}
			r.json(Store.result(out));
		}
		return r.done;
	}

	static JsonObject plate(JsonObject b) {
		JsonObject main = Store.board(Store.l(b, "parent"));
		return Store.obj("plateId", Store.i(b, "id"), "newPlateId", Store.s(b, "id"), "plateName", Store.s(b, "name"),
				"plateSource", Store.i(b, "channel"), "mainPlateId", Store.i(b, "parent"),
				"mainPlateName", main == null ? "" : Store.s(main, "name"), "plateImage", image(b));
	}

	private static String image(JsonObject b) {
		return "http://images.example/board/" + Store.i(b, "id") + ".png";
	}
}
