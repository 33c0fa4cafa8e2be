// Stand-in for the app's backend server, the newer version's posts tab: a channel's post feed in the JSON of
// ServerHotchpotch, and the activity themes (ServerActivityUi: the seed's appUi.activities by slot type, others off)
// and code message (ServerCodeMsg) of the tab.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Hotchpotch {

	static boolean serve(Req r) throws Exception {
		if (r.is("/hotchpotch/list.json")) {
			feed(r);
		} else if (r.is("/hotchpotch/theme.json")) {
			JsonElement slot = Store.data.getAsJsonObject("appUi").getAsJsonObject("activities").get(r.p("type"));
			r.json(Store.obj("code", "0", "msg", "", "data", slot != null ? slot : Store.obj("Switch", false, "type", "1")));
		} else if (r.is("/comment/check.json")) {
			String forbidden = "0";
			for (JsonElement w : Store.arr("sensitiveWords")) {
				if (r.p("content").contains(w.getAsString())) {
					forbidden = "1";
				}
			}
			r.json(Store.obj("code", "0", "msg", "", "data", Store.obj("needCheck", "1", "forbidden", forbidden,
					"reason", forbidden.equals("1") ? "包含敏感词" : "")));
		} else if (r.is("/search/hot.json")) {
			List<JsonObject> posts = Store.list("posts");
			Collections.sort(posts, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Store.i(b, "readNum") - Store.i(a, "readNum");
				}
			});
			JsonArray out = new JsonArray();
			for (JsonObject p : posts) {
				out.add(Store.obj("articleid", Store.s(p, "subId"), "title", Store.s(p, "title"), "readnum", Store.s(p, "readNum"),
						"jsonurl", "http://staticize.example/subject/getArticleById?subId=" + Store.s(p, "subId")));
			}
			r.json(out);
		} else if (r.is("/search/posts.json")) {
			search(r);
		} else if (r.is("/hotchpotch/codemsg.json")) {
			r.json(Store.obj("code", "0", "status", "0", "msg", "", "data", ""));
		}
		return r.done;
	}

	/**
	 * The posts of one column, newest first: 999999 the recommended ones, 111111 all by reads, any other the
	 * posts of that board and its sub-boards. type 1 keeps the posts with pictures, 2 those without.
	 * A page below 0 (a refresh) answers the newest page.
	 */
	private static void feed(Req r) throws Exception {
		long column = Store.id(r.p("column"));
		int type = r.i("type", 0);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			JsonObject board = Store.board(Store.l(p, "board"));
			boolean in = column == 999999 ? Store.b(p, "recommend") : column == 111111
					|| Store.l(p, "board") == column || board != null && Store.l(board, "parent") == column;
			boolean pics = !Store.pictures(p).isEmpty();
			if (in && (type == 0 || type == 1 && pics || type == 2 && !pics)) {
				out.add(p);
			}
		}
		if (column == 111111) {
			Collections.sort(out, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Store.i(b, "readNum") - Store.i(a, "readNum");
				}
			});
		} else {
			Store.newestFirst(out, "postTime");
		}
		int size = r.i("pageSize", 15);
		int from = Math.max(r.i("page", 0), 0) * size;
		JsonArray data = new JsonArray();
		for (int k = from; k < Math.min(out.size(), from + size); k++) {
			data.add(item(out.get(k)));
		}
		r.json(Store.obj("status", "0", "data", data, "requestTime", System.currentTimeMillis()));
	}

	/** A post as ServerHotchpotch reads it; imgjs is the JSON text of its pictures. */
	static JsonObject item(JsonObject p) {
		JsonObject author = Store.user(Store.i(p, "uid"));
		boolean hidden = Store.b(p, "hidden");
		JsonArray imgs = new JsonArray();
		for (String url : Store.pictures(p)) {
			imgs.add(Store.obj("src", url));
		}
		return Store.obj("articleid", Store.s(p, "subId"), "rowkey", Store.s(p, "subId"), "title", Store.s(p, "title"),
				"summary", Store.summary(Store.s(p, "body")), "userid", hidden ? "0" : Store.s(p, "uid"),
				"username", hidden ? "匿名" : Store.s(author, "userName"), "hiddenflag", hidden ? "1" : "0",
				"mainplate", Store.boardName(p), "mainplateid", Store.s(p, "board"), "subplateid", Store.s(p, "board"),
				"psource", Store.s(p, "channel"), "readnum", Store.s(p, "readNum"),
				"replynum", "" + Store.replyCount(Store.l(p, "subId")), "praisenum", "" + Store.arr(p, "praise").size(),
				"publishtime", Store.s(p, "postTime"), "picflag", imgs.size() == 0 ? "0" : "1",
				"imgjs", Store.GSON.toJson(imgs), "jsonurl", "http://rest.portal.example/hotchpotch/detail.json?subId="
						+ Store.s(p, "subId"));
	}

	/** Posts whose title or body holds the keyword, newest first, 20 a page, as SearchPostBean in an HttpResult. */
	private static void search(Req r) throws Exception {
		String keyword = r.p("keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			if (!keyword.isEmpty() && (Store.s(p, "title").contains(keyword) || Store.s(p, "body").contains(keyword))) {
				found.add(p);
			}
		}
		Store.newestFirst(found, "postTime");
		int page = Math.max(r.i("page", 1), 1);
		JsonArray list = new JsonArray();
		for (int k = (page - 1) * 20; k < Math.min(found.size(), page * 20); k++) {
			JsonObject p = found.get(k);
			JsonObject author = Store.user(Store.i(p, "uid"));
			list.add(Store.obj("subId", Store.l(p, "subId"), "productSource", Store.i(p, "channel"), "title", Store.s(p, "title"),
					"summary", Store.summary(Store.s(p, "body")), "uid", Store.i(p, "uid"), "userName", Store.s(author, "userName"),
					"mainPlate", Store.i(p, "board"), "mainPlateName", Store.boardName(p), "postTime", Store.l(p, "postTime"),
					"readNum", Store.i(p, "readNum"), "replyNum", Store.replyCount(Store.l(p, "subId")),
					"jsonUrl", "http://staticize.example/subject/getArticleById?subId=" + Store.s(p, "subId")));
		}
		r.json(Store.obj("code", 0, "msg", "", "result", Store.obj("subejcts", list, "totalCounts", found.size())));
	}
}
