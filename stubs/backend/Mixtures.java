// Stand-in for the app's backend server, the newer version's mixture (大杂烩) lists: the hot posts and a plate's
// posts in the JSON of Hotchppotch1ListBean (entityList of Hotchppotch1Bean, pageInfo, totalCounts), 20 a page;
// a post's detail (Hotchppotch1DetailBean), its comments (MixtureCommentListBean, 20 a page, all or the poster's only),
// like / unlike (mark, unmark), praise of a comment, a reply (ReplayResultBean), and the article's share page name.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Mixtures {

	static boolean serve(Req r) throws Exception {
		if (r.path.matches("/mixture/(dzh|tt)/(detail|comments|praiseComment|mark|unmark|reply)\\.json|/subject/getArticleById")) {
			detail(r);
			return true;
		}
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

	/** A post's detail, comments, like, comment praise, reply and article. */
	private static void detail(Req r) throws Exception {
		JsonObject post = Store.post(Store.id(r.p("subId")));
		JsonObject me = r.user();
		String action = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (post == null) {
			r.json(Store.obj("code", 404, "msg", "帖子不存在"));
		} else if (action.equals("getArticleById")) {
			r.json(Store.obj("article", Store.obj("htmlname", Store.s(post, "subId") + ".html")));
		} else if (action.equals("detail.json")) {
			JsonObject d = Store.subject(post);
			JsonObject author = Store.user(Store.i(post, "uid"));
			d.addProperty("sex", Store.i(author, "sex"));
			d.addProperty("levelDesc", Store.s(author, "levelDesc"));
			d.addProperty("auditStatus", post.has("auditStatus") ? Store.i(post, "auditStatus") : 1);
			d.addProperty("praiseSubject", me != null && Store.has(Store.arr(post, "praise"), Store.l(me, "uid")));
			d.addProperty("favorite", me != null && Store.has(Store.arr(me, "favorites"), Store.l(post, "subId")));
			d.add("pics", Store.arr(post, "pics"));
			r.json(Store.result(d));
		} else if (action.equals("comments.json")) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject x : Store.list("replies")) {
				if (Store.l(x, "subId") == Store.l(post, "subId") && Store.l(x, "parent") == 0
						&& (r.i("orderType", 1) != 3 || Store.i(x, "uid") == Store.i(post, "uid"))) {
					rows.add(comment(x));
				}
			}
			Collections.sort(rows, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Store.i(a, "floor") - Store.i(b, "floor");
				}
			});
			JsonObject page = Store.page(rows, r.i("page", 1), 20);
			page.addProperty("pageSize", 20);
			r.json(Store.result(Store.obj("replyList", page)));
		} else if (me == null) {
			r.json(Store.notLogin());
		} else if (action.equals("mark.json") || action.equals("unmark.json")) {
			JsonArray praise = Store.arr(post, "praise");
			Store.remove(praise, Store.l(me, "uid"));
			if (action.equals("mark.json")) {
				praise.add(Store.l(me, "uid"));
			}
			r.json(Store.obj("code", 0, "result", Store.obj("success", action.equals("mark.json") ? "点赞成功" : "已取消")));
		} else if (action.equals("praiseComment.json")) {
			JsonObject reply = Store.find("replies", "replyId", Store.id(r.p("replyId")));
			JsonArray praise = Store.arr(reply, "praise");
			if (Store.has(praise, Store.l(me, "uid"))) {
				r.json(Store.obj("code", -1, "msg", "已赞过"));
			} else {
				praise.add(Store.l(me, "uid"));
				r.json(Store.obj("code", 0, "msg", ""));
			}
		} else {
			String body = r.p("content");
			if (body.isEmpty()) {
				r.json(Store.obj("result", Store.obj("success", "false", "errorMeg", "回复内容不能为空")));
				return;
			}
			for (String url : r.p("images").split(",")) {
				if (!url.trim().isEmpty()) {
					body += "[img]" + url.trim() + "[/img]";
				}
			}
			JsonObject reply = Store.obj("replyId", Store.nextId("replies", "replyId"), "subId", Store.l(post, "subId"),
					"uid", Store.i(me, "uid"), "body", body, "floor", Store.replyCount(Store.l(post, "subId")) + 1, "parent", 0,
					"postTime", System.currentTimeMillis());
			Store.arr("replies").add(reply);
			Messages.replied(me, post, body);
			r.json(Store.obj("reply", comment(reply), "result", Store.obj("success", "true")));
		}
	}

	/** A reply as MixtureCommentBean reads it. */
	private static JsonObject comment(JsonObject x) {
		JsonObject u = Store.user(Store.i(x, "uid"));
		return Store.obj("id", Store.l(x, "replyId"), "subId", Store.l(x, "subId"), "subjectId", Store.l(x, "subId"),
				"userId", Store.i(x, "uid"), "userName", Store.s(u, "userName"), "sex", Store.i(u, "sex"),
				"levelDesc", Store.s(u, "levelDesc"), "floor", Store.i(x, "floor"), "replyTime", Store.l(x, "postTime"),
				"praiseCount", Store.arr(x, "praise").size(), "body", Store.s(x, "body"));
	}
}
