// Stand-in for the app's backend server, the newer version's mixture (大杂烩) lists: the hot posts and a plate's
// posts in the JSON of Hotchppotch1ListBean (entityList of Hotchppotch1Bean, pageInfo, totalCounts), 20 a page.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Mixtures {

	static boolean serve(Req r) throws Exception {
		if (!r.path.matches("/mixture/hot\\.json|/mixture/(dzh|tt)/list\\.json")) {
			return false;
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		long plate = r.i("plateId", 0);
		for (JsonObject p : Store.list("posts")) {
			JsonObject board = Store.board(Store.l(p, "board"));
			if (r.is("/mixture/hot.json") || Store.l(p, "board") == plate || board != null && Store.l(board, "parent") == plate) {
				out.add(p);
			}
		}
		final int sort = r.is("/mixture/hot.json") ? 3 : r.i("sortType", 1);
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return sort == 3 ? Store.i(b, "readNum") - Store.i(a, "readNum")
						: sort == 2 ? Long.compare(Store.l(b, "postTime"), Store.l(a, "postTime"))
						: Long.compare(lastReply(b), lastReply(a));
			}
		});
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject p : out) {
			JsonObject item = Store.subject(p);
			item.addProperty("readNum", Store.i(p, "readNum"));
			item.addProperty("images", String.join(",", Store.pictures(p)));
			item.addProperty("jsonUrl", "http://staticize.example/subject/getArticleById?subId=" + Store.s(p, "subId"));
			items.add(item);
		}
		r.json(Store.result(Store.page(items, r.i("page", 1), 20)));
		return true;
	}

	/** The time of a post's last reply, its own time when it has none. */
	private static long lastReply(JsonObject post) {
		long last = Store.l(post, "postTime");
		for (JsonObject x : Store.list("replies")) {
			if (Store.l(x, "subId") == Store.l(post, "subId")) {
				last = Math.max(last, Store.l(x, "postTime"));
			}
		}
		return last;
	}
}
