// Stand-in for the app's backend server, the newer version's post detail and comments (on ApiClient's host): a post's
// body (ServerPostJsonData) with its author and plate, its counters and the viewer's like/collect state
// (ServerPostOtherInfo), like, collect, the read tasks a user reports; the comments of a post (ServerComment).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PostDetail {

	static boolean serve(Req r) throws Exception {
		if (r.is("/hotchpotch/detail.json")) {
			detail(r);
		} else if (r.is("/hotchpotch/otherinfo.json")) {
			otherInfo(r);
		} else if (r.is("/hotchpotch/praise.json", "/hotchpotch/collect.json")) {
			JsonObject post = Store.post(Store.id(r.p("subId")));
			JsonObject me = r.user();
			if (me == null) {
				r.json(Store.obj("code", "-1", "msg", "用户未登录！"));
			} else if (post == null) {
				r.json(Store.obj("code", "1", "msg", "帖子不存在"));
			} else if (r.is("/hotchpotch/praise.json")) {
				JsonArray praise = Store.arr(post, "praise");
				if (Store.has(praise, Store.l(me, "uid"))) {
					r.json(Store.obj("code", "1", "msg", "您已经赞过了"));
				} else {
					praise.add(Store.l(me, "uid"));
					r.json(Store.obj("code", "0", "msg", "点赞成功"));
				}
			} else {
				JsonArray favorites = Store.arr(me, "favorites");
				boolean cancel = "1".equals(r.p("cancel"));
				Store.remove(favorites, Store.l(post, "subId"));
				if (!cancel) {
					favorites.add(Store.l(post, "subId"));
				}
				r.json(Store.obj("code", "0", "msg", cancel ? "已取消收藏" : "收藏成功"));
			}
		} else if (r.is("/hotchpotch/comments.json")) {
			comments(r);
		} else if (r.is("/hotchpotch/childcomments.json")) {
			List<JsonObject> children = new ArrayList<JsonObject>();
			for (JsonObject c : Store.list("replies")) {
				if (Store.l(c, "parent") == Store.id(r.p("replyId"))) {
					children.add(c);
				}
			}
			page(r, children);
		} else if (r.is("/hotchpotch/comment.json")) {
			send(r);
		} else if (r.is("/hotchpotch/commentpraise.json")) {
			JsonObject reply = Store.find("replies", "replyId", Store.id(r.p("replyId")));
			JsonObject me = r.user();
			if (me == null) {
				r.json(Store.obj("code", "-1", "msg", "用户未登录！"));
			} else if (reply == null || Store.has(Store.arr(reply, "praise"), Store.l(me, "uid"))) {
				r.json(Store.obj("code", "1", "msg", reply == null ? "评论不存在" : "您已经赞过了"));
			} else {
				Store.arr(reply, "praise").add(Store.l(me, "uid"));
				r.json(Store.obj("code", "0", "msg", "点赞成功"));
			}
		} else if (r.is("/task/report.json")) {
			JsonObject me = r.user();
			if (me == null) {
				r.json(Store.obj("code", "-1", "msg", "用户未登录！"));
			} else {
				Store.arr("taskReports").add(Store.obj("uid", Store.i(me, "uid"), "taskId", r.p("taskId"), "id", r.p("id")));
				r.json(Store.obj("code", "0", "msg", ""));
			}
		}
		return r.done;
	}

	/** The body of a post: its text and pictures in order, then its picture list (a .gif picture as type gif), its author and plate. */
	private static void detail(Req r) throws Exception {
		JsonObject post = Store.post(Store.id(r.p("subId")));
		if (post == null) {
			r.json(Store.obj("code", "1", "msg", "帖子不存在"));
			return;
		}
		JsonArray resources = new JsonArray();
		for (String part : Store.s(post, "body").split("\\[/?img\\]")) {
			if (part.startsWith("http://") || part.startsWith("https://")) {
				resources.add(Store.obj("type", part.toLowerCase().endsWith(".gif") ? "gif" : "img", "content", part,
						"width", "400", "height", "300"));
			} else if (!part.trim().isEmpty()) {
				resources.add(Store.obj("type", "text", "content", part));
			}
		}
		for (JsonElement e : Store.arr(post, "pics")) {
			String url = Store.s(e.getAsJsonObject(), "url");
			resources.add(Store.obj("type", url.toLowerCase().endsWith(".gif") ? "gif" : "img", "content", url,
					"width", Store.s(e.getAsJsonObject(), "width"), "height", Store.s(e.getAsJsonObject(), "height")));
		}
		JsonObject author = Store.user(Store.i(post, "uid"));
		boolean hidden = Store.b(post, "hidden");
		r.json(Store.obj("articleid", Store.s(post, "subId"), "rowkey", Store.s(post, "subId"), "title", Store.s(post, "title"),
				"userid", hidden ? "0" : Store.s(post, "uid"), "username", hidden ? "匿名" : Store.s(author, "userName"),
				"hiddenflag", hidden ? "1" : "0", "publishtime", Store.s(post, "postTime"), "psource", Store.s(post, "channel"),
				"mainplate", Store.boardName(post), "mainplateid", Store.s(post, "board"), "subplateid", Store.s(post, "board"),
				"resources", resources));
	}

	/** A post's counters (a read counts) and whether the viewer liked and collected it. */
	private static void otherInfo(Req r) throws Exception {
		JsonObject post = Store.post(Store.id(r.p("subId")));
		if (post == null) {
			r.json(Store.obj("code", "1", "msg", "帖子不存在"));
			return;
		}
		post.addProperty("readNum", Store.i(post, "readNum") + 1);
		long subId = Store.l(post, "subId");
		JsonObject me = r.user();
		int favorites = 0;
		for (JsonObject u : Store.list("users")) {
			favorites += Store.has(Store.arr(u, "favorites"), subId) ? 1 : 0;
		}
		JsonObject numMap = Store.obj("praise", me != null && Store.has(Store.arr(post, "praise"), Store.l(me, "uid")),
				"favorite", me != null && Store.has(Store.arr(me, "favorites"), subId), "recommend", false);
		r.json(Store.obj("code", "0", "msg", "", "data", Store.obj("articleid", Store.s(post, "subId"),
				"readnum", Store.s(post, "readNum"), "replynum", "" + Store.replyCount(subId),
				"praisenum", "" + Store.arr(post, "praise").size(), "favoritenum", "" + favorites, "numMap", numMap)));
	}

	/** A post's comments (not the replies under them) by time, 1 oldest first, 2 newest first; owner=1 only the poster's. */
	private static void comments(Req r) throws Exception {
		JsonObject post = Store.post(Store.id(r.p("subId")));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : Store.list("replies")) {
			if (post != null && Store.l(c, "subId") == Store.l(post, "subId") && Store.l(c, "parent") == 0
					&& (!"1".equals(r.p("owner")) || Store.i(c, "uid") == Store.i(post, "uid"))) {
				out.add(c);
			}
		}
		Store.newestFirst(out, "postTime");
		if (!"2".equals(r.p("sort"))) {
			Collections.reverse(out);
		}
		page(r, out);
	}

	/** One page (page from 1, pageSize) of comments as ServerComment reads them. */
	private static void page(Req r, List<JsonObject> all) throws Exception {
		JsonObject me = r.user();
		int size = Math.max(r.i("pageSize", 20), 1);
		int from = (Math.max(r.i("page", 1), 1) - 1) * size;
		JsonArray data = new JsonArray();
		for (int k = from; k < Math.min(all.size(), from + size); k++) {
			JsonObject c = all.get(k);
			int children = 0;
			for (JsonObject x : Store.list("replies")) {
				children += Store.l(x, "parent") == Store.l(c, "replyId") ? 1 : 0;
			}
			data.add(Store.obj("id", Store.s(c, "replyId"), "body", Store.s(c, "body"), "userid", Store.s(c, "uid"),
					"username", Store.s(Store.user(Store.i(c, "uid")), "userName"), "floor", Store.s(c, "floor"),
					"cts", Store.s(c, "postTime"), "praisenum", "" + Store.arr(c, "praise").size(),
					"ispraised", me != null && Store.has(Store.arr(c, "praise"), Store.l(me, "uid")) ? "1" : "0",
					"childcount", "" + children));
		}
		r.json(Store.obj("code", "0", "data", data));
	}

	/** A new comment of the logged-in user (an empty one is refused); its pictures are stored and put in its body. */
	private static void send(Req r) throws Exception {
		JsonObject me = r.user();
		JsonObject post = Store.post(Store.id(r.p("subId")));
		StringBuilder body = new StringBuilder(r.p("content"));
		for (byte[] file : r.files.values()) {
			body.append("[img]").append(Store.s(Media.store(file), "accessUrl")).append("[/img]");
		}
		if (me == null) {
			r.json(Store.obj("code", "-1", "ret", "用户未登录！"));
		} else if (post == null) {
			r.json(Store.obj("code", "1", "ret", "帖子不存在"));
		} else if (body.toString().trim().isEmpty()) {
			r.json(Store.obj("code", "1", "ret", "请输入评论内容"));
		} else {
			long parent = Store.id(r.p("parent"));
			int floor = 0;
			for (JsonObject c : Store.list("replies")) {
				if (Store.l(c, "subId") == Store.l(post, "subId") && Store.l(c, "parent") == parent) {
					floor = Math.max(floor, Store.i(c, "floor"));
				}
			}
			int id = Store.nextId("replies", "replyId");
			Store.arr("replies").add(Store.obj("replyId", id, "subId", Store.l(post, "subId"), "uid", Store.i(me, "uid"),
					"floor", floor + 1, "parent", parent, "body", body.toString(), "postTime", System.currentTimeMillis(),
					"praise", new JsonArray()));
			r.json(Store.obj("code", "0", "ret", "评论成功", "id", "" + id));
		}
	}
}
