// Stand-in for the app's backend server: the newer version's 发现 feed (dynamics), in the JSON of its Post, User, Pic
// and Comment beans: the feed by pages, a dynamic with its comments, a comment's replies; like, comment and reply
// change the seed's "dynamics" (the logged-in user by the session). A shared dynamic's link is a small H5 page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths outside the shared page and /dynamic/ give false, as does an unknown /dynamic/ path, so
 * another handler can answer them; every other path gives true. The feed, detail, comments and
 * replies routes answer without a session user, with isLiked and isAttention false. Like, comment
 * and reply first need a session user and otherwise answer notLogin. Like and comment edit the
 * found dynamic or comment, and reply edits the found comment. post, comment and reply build the
 * response shapes: a post holds its three newest comments, and a comment holds its first two
 * replies. New comment and reply ids are one above the largest id in any dynamic, and never below
 * 6001.
 */
class Dynamics {

	static boolean serve(Req r) throws Exception {
		if (r.host.equals("m.portal.example") && r.is("/app/dynamic.html")) {
			// the shared link of a dynamic
			JsonObject d = Store.find("dynamics", "id", Store.id(r.p("id")));
			JsonObject u = d == null ? null : Store.user(Store.i(d, "uid"));
			String html = "<html><head><meta charset=\"utf-8\"><title>动态</title></head><body>" + (d == null ? "<p>动态不存在</p>"
					: "<h1>" + Store.s(u, "userName") + "</h1><p>" + Store.s(d, "content") + "</p>") + "</body></html>";
			r.send(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return true;
		}
		if (!r.path.startsWith("/dynamic/")) {
			return false;
		}
		JsonObject viewer = r.user();
		if (r.is("/dynamic/list.json")) {
			List<JsonObject> all = Store.list("dynamics");
			Store.newestFirst(all, "time");
			// a page below 1 is a refresh: the newest page of those newer than the app's first (firstId);
			// a next page holds the newest of those older than the app's last (lastId)
			final JsonObject first = r.i("page", 1) < 1 ? Store.find("dynamics", "id", Store.id(r.p("firstId"))) : null;
			final JsonObject last = Store.find("dynamics", "id", Store.id(r.p("lastId")));
			if (first != null) {
				all.removeIf(d -> Store.l(d, "time") <= Store.l(first, "time"));
			}
			if (last != null) {
				all.removeIf(d -> Store.l(d, "time") >= Store.l(last, "time"));
			}
			int page = last != null ? 1 : Math.max(1, r.i("page", 1));
			JsonArray out = new JsonArray();
			for (int k = (page - 1) * 10; k < Math.min(all.size(), page * 10); k++) {
				out.add(post(all.get(k), viewer));
			}
			r.json(Store.result(out));
		} else if (r.is("/dynamic/detail.json")) {
			JsonObject d = Store.find("dynamics", "id", Store.id(r.p("id")));
			r.json(d == null ? fail("动态不存在") : Store.result(post(d, viewer)));
		} else if (r.is("/dynamic/comments.json")) {
			JsonObject d = Store.find("dynamics", "id", Store.id(r.p("id")));
			List<JsonObject> all = d == null ? new ArrayList<JsonObject>() : list(d, "comments");
			Store.newestFirst(all, "time");
			JsonArray out = new JsonArray();
			int page = Math.max(1, r.i("page", 1));
			for (int k = (page - 1) * 20; k < Math.min(all.size(), page * 20); k++) {
				out.add(comment(all.get(k), d, viewer));
			}
			r.json(Store.result(out));
		} else if (r.is("/dynamic/replies.json")) {
			JsonObject c = findComment(Store.id(r.p("commentId")));
			JsonArray out = new JsonArray();
			if (c != null) {
				List<JsonObject> all = list(c, "replies");
				int page = Math.max(1, r.i("page", 1));
				for (int k = (page - 1) * 20; k < Math.min(all.size(), page * 20); k++) {
					out.add(reply(all.get(k), c, viewer));
				}
			}
			r.json(Store.result(out));
		} else if (viewer == null) {
			r.json(Store.notLogin());
		} else if (r.is("/dynamic/like.json", "/dynamic/commentLike.json")) {
			JsonObject o = r.is("/dynamic/like.json") ? Store.find("dynamics", "id", Store.id(r.p("id")))
					: findComment(Store.id(r.p("id")));
			if (o == null) {
				r.json(fail("内容不存在"));
				return true;
			}
			if (!o.has("likes")) {
				o.add("likes", new JsonArray());
			}
			long uid = Store.i(viewer, "uid");
			Store.remove(o.getAsJsonArray("likes"), uid);
			if (r.i("like", 1) == 1) {
				o.getAsJsonArray("likes").add(uid);
			}
			r.json(Store.result(Store.obj("likedNum", String.valueOf(o.getAsJsonArray("likes").size()),
					"isLiked", Store.has(o.getAsJsonArray("likes"), uid))));
		} else if (r.is("/dynamic/comment.json", "/dynamic/reply.json")) {
			String content = r.p("content");
			boolean isReply = r.is("/dynamic/reply.json");
			JsonObject d = isReply ? findComment(Store.id(r.p("commentId"))) : Store.find("dynamics", "id", Store.id(r.p("id")));
			if (content.isEmpty()) {
				r.json(fail("内容不能为空"));
				return true;
			}
			if (d == null) {
				r.json(fail("内容不存在"));
				return true;
			}
			String key = isReply ? "replies" : "comments";
			if (!d.has(key)) {
				d.add(key, new JsonArray());
			}
			JsonObject c = Store.obj("id", nextCommentId(), "uid", Store.i(viewer, "uid"), "content", content,
					"time", System.currentTimeMillis(), "likes", new JsonArray());
			JsonObject to = isReply ? findReply(d, Store.id(r.p("replyId"))) : null;
			if (to != null) {
				c.addProperty("to", Store.i(to, "uid"));
			}
			d.getAsJsonArray(key).add(c);
			r.json(Store.result(isReply ? reply(c, d, viewer) : comment(c, d, viewer)));
		} else {
			return false;
		}
		return true;
	}

	private static JsonObject fail(String msg) {
		return Store.obj("code", 1, "msg", msg);
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : Store.arr(o, key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject findComment(long id) {
		for (JsonObject d : Store.list("dynamics")) {
			for (JsonObject c : list(d, "comments")) {
				if (Store.l(c, "id") == id) {
					return c;
				}
			}
		}
		return null;
	}

	private static JsonObject findReply(JsonObject comment, long id) {
		for (JsonObject c : list(comment, "replies")) {
			if (Store.l(c, "id") == id) {
				return c;
			}
		}
		return null;
	}

	private static long nextCommentId() {
		long max = 6000;
		for (JsonObject d : Store.list("dynamics")) {
			for (JsonObject c : list(d, "comments")) {
				max = Math.max(max, Store.l(c, "id"));
				for (JsonObject reply : list(c, "replies")) {
					max = Math.max(max, Store.l(reply, "id"));
				}
			}
		}
		return max + 1;
	}

	private static JsonObject user(int uid, JsonObject viewer) {
		JsonObject u = Store.user(uid);
		return Store.obj("id", String.valueOf(uid), "nickName", u == null ? "" : Store.s(u, "userName"),
				"avatarUrl", Store.avatar(uid),
				"isAttention", viewer != null && Store.has(Store.arr(viewer, "follows"), uid));
	}

	private static boolean liked(JsonObject o, JsonObject viewer) {
		return viewer != null && Store.has(Store.arr(o, "likes"), Store.i(viewer, "uid"));
	}

	static JsonObject post(JsonObject d, JsonObject viewer) {
		JsonArray pics = new JsonArray();
		for (JsonElement e : Store.arr(d, "pics")) {
			pics.add(Store.obj("url", "http://images.example/dynamic/" + e.getAsString() + ".png", "width", 600,
					"height", 400));
		}
		List<JsonObject> comments = list(d, "comments");
		Store.newestFirst(comments, "time");
		JsonArray shown = new JsonArray();
		for (int k = 0; k < Math.min(3, comments.size()); k++) {
			shown.add(comment(comments.get(k), d, viewer));
		}
		return Store.obj("id", Store.s(d, "id"), "title", Store.s(d, "content"), "htmlContent", Store.s(d, "content"),
				"createTime", Store.s(d, "time"), "likedNum", String.valueOf(Store.arr(d, "likes").size()),
				"isLiked", liked(d, viewer), "commentNum", String.valueOf(comments.size()), "displayType", 1,
				"postType", 0, "owner", user(Store.i(d, "uid"), viewer), "galleryList", pics, "commentList", shown);
	}

	private static JsonObject comment(JsonObject c, JsonObject d, JsonObject viewer) {
		// a preview of the first two replies; the rest on the comment's reply page
		List<JsonObject> all = list(c, "replies");
		JsonArray replies = new JsonArray();
		for (int k = 0; k < Math.min(2, all.size()); k++) {
			replies.add(reply(all.get(k), c, viewer));
		}
		return Store.obj("id", Store.s(c, "id"), "parentId", Store.s(d, "id"), "quality", Store.s(c, "content"),
				"createTime", Store.s(c, "time"), "likedNum", String.valueOf(Store.arr(c, "likes").size()),
				"isLiked", liked(c, viewer), "sender", user(Store.i(c, "uid"), viewer), "replyNum", all.size(),
				"commentList", replies);
	}

	private static JsonObject reply(JsonObject reply, JsonObject c, JsonObject viewer) {
		JsonObject o = Store.obj("id", Store.s(reply, "id"), "parentId", Store.s(c, "id"),
				"quality", Store.s(reply, "content"), "createTime", Store.s(reply, "time"),
				"sender", user(Store.i(reply, "uid"), viewer));
		if (reply.has("to")) {
			o.add("atComment", Store.obj("receiver", user(Store.i(reply, "to"), viewer)));
		}
		return o;
	}
}
