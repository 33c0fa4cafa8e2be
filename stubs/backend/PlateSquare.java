// Stand-in for the app's backend server: the newer version's plate square: its hot main plates, and the followed
// plates (follow, unfollow, the list) kept on the logged-in user as "plateFollows", in the JSON of its Plate bean;
// a plate's posts (its own and its sub-plates') by the newest reply or the newest post, as the posts tab's items.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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
		if (r.is("/plate/posts.json")) {
			posts(r);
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

	/** Whether the logged-in user follows the plate with this id. */
	static boolean follows(Req r, long plateId) {
		JsonObject u = r.user();
		return u != null && Store.has(Store.arr(u, "plateFollows"), plateId);
	}

	/** The plate's posts, 15 a page from page 0: sort 1001 by the newest reply (else the post's time), 1002 newest first. */
	private static void posts(Req r) throws Exception {
		long plate = Store.id(r.p("column"));
		final boolean byReply = "1001".equals(r.p("sort"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			JsonObject board = Store.board(Store.l(p, "board"));
			if (Store.l(p, "board") == plate || board != null && Store.l(board, "parent") == plate) {
				out.add(p);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(time(b, byReply), time(a, byReply));
			}
		});
		int size = r.i("pageSize", 15);
		int from = Math.max(r.i("page", 0), 0) * size;
		JsonArray data = new JsonArray();
		for (int k = from; k < Math.min(out.size(), from + size); k++) {
			data.add(Hotchpotch.item(out.get(k)));
		}
		r.json(Store.obj("status", "0", "data", data, "requestTime", System.currentTimeMillis()));
	}

	private static long time(JsonObject post, boolean lastReply) {
		long t = Store.l(post, "postTime");
		if (lastReply) {
			for (JsonElement e : Store.arr("replies")) {
				if (Store.l(e.getAsJsonObject(), "subId") == Store.l(post, "subId")) {
					t = Math.max(t, Store.l(e.getAsJsonObject(), "postTime"));
				}
			}
		}
		return t;
	}
}
