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
