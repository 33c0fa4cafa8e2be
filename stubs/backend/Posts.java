// Stand-in for the app's backend server: post lists of both channels, search, a post with its replies, praise,
// favourites, read history, publishing and replying.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Posts {

	static boolean serve(Req r) throws Exception {
		String path = r.path;
		int channel = path.startsWith("/tt/") ? 2 : 1;
		JsonObject me = r.user();
		if (path.equals("/getRecomList.json") || path.matches("/(dzh|tt)/index\\.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : Store.list("posts")) {
				if (path.contains("Recom") ? Store.b(p, "recommend") : Store.i(p, "channel") == channel) {
					out.add(p);
				}
			}
			list(r, out, r.i("pageNum", 1), r.i("pageSize", 20));
		} else if (path.matches("/(dzh|tt)/getSubjectList\\.json")) {
			boards(r, channel);
		} else if (path.equals("/search.json")) {
			search(r);
		} else if (path.equals("/hi/ugc/taPost.json")) {
			list(r, by(r.i("userId", 0)), r.i("pageNum", 1), 20);
		} else if (path.matches("/(dzh|tt)/getSubject\\.json")) {
			detail(r, me);
		} else if (path.matches("/(dzh|tt)/getReplyList\\.json")) {
			replies(r, me);
		} else if (path.equals("/getSubReplyList.json")) {
			List<JsonObject> subs = new ArrayList<JsonObject>();
			for (JsonObject x : Store.list("replies")) {
				if (Store.l(x, "parent") == Store.id(r.p("replyId"))) {
					subs.add(reply(x, me, false));
				}
			}
			r.json(Store.result(Store.page(subs, r.i("pageNum", 1), 5)));
		} else if (path.matches("/hi/ugc/(post|reply|read|collection)\\.json|/getFollowSubjectList\\.json"
				+ "|/(dzh|tt)/(praise|cancelPraise|addFavorite|delFavorite|reply|subject/save)\\.json")) {
			if (me == null) {
				r.json(path.contains("save") || path.endsWith("/reply.json")
						? Store.result(Store.obj("errorMeg", "用户未登录！", "errorCode", "userNotLogin")) : Store.notLogin());
			} else {
				mine(r, me, channel);
			}
		}
		return r.done;
	}

	private static void mine(Req r, JsonObject me, int channel) throws Exception {
		String path = r.path;
		int uid = Store.i(me, "uid");
		JsonObject post = Store.post(Store.id(r.p("subId")));
		if (path.equals("/hi/ugc/post.json")) {
			list(r, by(uid), r.i("pageNum", 1), 20);
		} else if (path.equals("/getFollowSubjectList.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : Store.list("posts")) {
				if (Store.has(Store.arr(me, "follows"), Store.l(p, "uid")) && !Store.b(p, "hidden")) {
					out.add(p);
				}
			}
			list(r, out, r.i("pageNum", 1), r.i("pageSize", 20));
		} else if (path.equals("/hi/ugc/read.json") || path.equals("/hi/ugc/collection.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : Store.arr(me, path.contains("read") ? "read" : "favorites")) {
				JsonObject p = Store.post(e.getAsLong());
				if (p != null) {
					out.add(0, Store.subject(p));
				}
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (path.equals("/hi/ugc/reply.json")) {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject x : Store.list("replies")) {
				if (Store.i(x, "uid") == uid && Store.post(Store.l(x, "subId")) != null) {
					mine.add(x);
				}
			}
			Store.newestFirst(mine, "postTime");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject x : mine) {
				JsonObject s = Store.subject(Store.post(Store.l(x, "subId")));
				s.addProperty("body", Store.s(x, "body"));
				s.addProperty("summary", Store.summary(Store.s(x, "body")));
				s.addProperty("postTime", Store.l(x, "postTime"));
				out.add(s);
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (path.endsWith("/subject/save.json")) {
			publish(r, me, channel);
		} else if (post == null) {
			r.json(path.endsWith("/reply.json") ? Store.result(Store.obj("success", false, "errorMeg", "帖子不存在或已被删除"))
					: Store.err("帖子不存在或已被删除"));
		} else if (path.endsWith("/reply.json")) {
			reply(r, me, post);
		} else if (path.endsWith("Praise.json") || path.endsWith("/praise.json")) {
			JsonObject target = r.p("replyId").isEmpty() ? post : Store.find("replies", "replyId", Store.id(r.p("replyId")));
			JsonArray praise = Store.arr(target == null ? new JsonObject() : target, "praise");
			if (target == null) {
				r.json(Store.err("回复不存在"));
			} else if (path.endsWith("/praise.json") == Store.has(praise, uid)) {
				r.json(Store.err(Store.has(praise, uid) ? "您已经赞过了" : "您还没有赞过"));
			} else {
				if (path.endsWith("/praise.json")) {
					praise.add(uid);
				} else {
					Store.remove(praise, uid);
				}
				r.json(Store.ok(path.endsWith("/praise.json") ? "点赞成功" : "已取消赞"));
			}
		} else {
			JsonArray favorites = Store.arr(me, "favorites");
			boolean add = path.endsWith("addFavorite.json");
			if (add && Store.has(favorites, Store.l(post, "subId"))) {
				r.json(Store.err("您已经收藏过该帖子"));
			} else {
				Store.remove(favorites, Store.l(post, "subId"));
				if (add) {
					favorites.add(Store.l(post, "subId"));
				}
				r.json(Store.ok(add ? "收藏成功" : "取消收藏成功"));
			}
		}
	}

	private static List<JsonObject> by(int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			if (Store.i(p, "uid") == uid) {
				out.add(p);
			}
		}
		return out;
	}

	/** Newest first, as SubjectBeans. */
	private static void list(Req r, List<JsonObject> posts, int page, int size) throws Exception {
		Store.newestFirst(posts, "postTime");
		r.json(Store.result(Store.page(Store.subjects(posts), page, size)));
	}

	/** A board's posts; attributeType 1 last reply, 2 newest, 3 most replied, 4 with pictures. */
	private static void boards(Req r, int channel) throws Exception {
		long board = r.i("catalogId", 0);
		int type = r.i("attributeType", 1);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			long b = Store.l(p, "board");
			if (Store.i(p, "channel") == channel && (b == board || Store.l(Store.board(b), "parent") == board)
					&& (type != 4 || !Store.pictures(p).isEmpty())) {
				out.add(p);
			}
		}
		final int sort = type;
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(key(b, sort), key(a, sort));
			}
		});
		r.json(Store.result(Store.page(Store.subjects(out), r.i("pageNum", 1), r.i("pageSize", 20))));
	}

	private static long key(JsonObject p, int sort) {
		if (sort == 3) {
			return Store.replyCount(Store.l(p, "subId"));
		}
		long last = Store.l(p, "postTime");
		for (JsonObject x : Store.list("replies")) {
			if (sort == 1 && Store.l(x, "subId") == Store.l(p, "subId")) {
				last = Math.max(last, Store.l(x, "postTime"));
			}
		}
		return last;
	}

	private static void search(Req r) throws Exception {
		String word = r.p("keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : Store.list("posts")) {
			if (!word.isEmpty() && (Store.s(p, "title").contains(word) || Store.s(p, "body").contains(word))) {
				found.add(p);
			}
		}
		Store.newestFirst(found, "postTime");
		JsonObject page = Store.page(Store.subjects(found), r.i("pageIndex", 1), r.i("pageSize", 20));
		for (JsonElement e : page.getAsJsonArray("entityList")) {
			JsonObject s = e.getAsJsonObject();
			s.addProperty("title", Store.s(s, "title").replace(word, "<font color=\"#ff6600\">" + word + "</font>"));
		}
		r.json(Store.result(Store.obj("subejcts", page.get("entityList"), "pageIndex", page.get("pageNum"),
				"totalCount", found.size(), "message", found.isEmpty() ? "没有找到与“" + word + "”相关的帖子" : "")));
	}

	private static void detail(Req r, JsonObject me) throws Exception {
		JsonObject p = Store.post(Store.id(r.p("subId")));
		if (p == null) {
			r.json(Store.err("帖子不存在或已被删除"));
			return;
		}
		long subId = Store.l(p, "subId");
		p.addProperty("readNum", Store.l(p, "readNum") + 1);
		int favorites = 0;
		for (JsonObject u : Store.list("users")) {
			favorites += Store.has(Store.arr(u, "favorites"), subId) ? 1 : 0;
		}
		JsonObject d = Store.subject(p);
		JsonObject author = Store.user(Store.i(p, "uid"));
		d.addProperty("channel", Store.i(p, "channel"));
		d.addProperty("headImage", Store.b(p, "hidden") ? "" : Store.avatar(Store.i(p, "uid")));
		d.addProperty("readNum", Store.l(p, "readNum"));
		d.addProperty("floorNum", Store.replyCount(subId));
		d.addProperty("favoriteNum", favorites);
		d.addProperty("equipName", Store.s(Store.currentEquip(author), "name"));
		d.add("pics", Store.arr(p, "pics"));
		d.addProperty("isPraise", me != null && Store.has(Store.arr(p, "praise"), Store.l(me, "uid")) ? 1 : 0);
		d.addProperty("isFavorite", me != null && Store.has(Store.arr(me, "favorites"), subId) ? 1 : 0);
		d.addProperty("isFollow", me != null && Store.has(Store.arr(me, "follows"), Store.l(p, "uid")) ? 1 : 0);
		if (me != null) {
			JsonArray read = Store.arr(me, "read");
			Store.remove(read, subId);
			read.add(subId);
		}
		r.json(Store.result(d));
	}

	private static void replies(Req r, JsonObject me) throws Exception {
		JsonObject p = Store.post(Store.id(r.p("subId")));
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject x : Store.list("replies")) {
			if (p != null && Store.l(x, "subId") == Store.l(p, "subId") && Store.l(x, "parent") == 0
					&& (!"1".equals(r.p("onlyPoster")) || Store.l(x, "uid") == Store.l(p, "uid"))) {
				all.add(reply(x, me, true));
				if (Store.arr(x, "praise").size() >= 2) {
					hot.add(reply(x, me, true));
				}
			}
		}
		JsonArray hotList = new JsonArray();
		for (JsonObject h : hot) {
			hotList.add(h);
		}
		r.json(Store.result(Store.obj("replyList", Store.page(all, r.i("pageNum", 1), r.i("pageSize", 20)), "hotReplyList", hotList)));
	}

	/** A reply as the app's ReplyBean reads it; a floor carries its first five sub-replies. */
	private static JsonObject reply(JsonObject x, JsonObject me, boolean withSubs) {
		JsonObject author = Store.user(Store.i(x, "uid"));
		JsonObject o = Store.obj("replyId", Store.l(x, "replyId"), "subjectId", Store.l(x, "subId"), "userId", Store.i(x, "uid"),
				"userName", Store.s(author, "userName"), "body", Store.s(x, "body"), "floor", Store.i(x, "floor"),
				"postTime", Store.l(x, "postTime"), "praiseNum", Store.arr(x, "praise").size(),
				"isPraise", me != null && Store.has(Store.arr(x, "praise"), Store.l(me, "uid")) ? 1 : 0,
				"equipName", Store.s(Store.currentEquip(author), "name"));
		if (withSubs) {
			JsonArray subs = new JsonArray();
			int count = 0;
			for (JsonObject s : Store.list("replies")) {
				if (Store.l(s, "parent") == Store.l(x, "replyId")) {
					if (count++ < 5) {
						subs.add(reply(s, me, false));
					}
				}
			}
			o.addProperty("subReplyCount", count);
			o.add("subReplyList", subs);
		}
		return o;
	}

	private static void publish(Req r, JsonObject me, int channel) throws Exception {
		JsonObject board = Store.board(r.i("catId", 0));
		JsonArray pics = r.p("picValues").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("picValues")).getAsJsonArray();
		String error = board == null || Store.i(board, "channel") != channel ? "请选择版块" : r.p("title").isEmpty() ? "标题不能为空"
				: r.p("subjectContent").isEmpty() && pics.size() == 0 ? "内容不能为空" : null;
		if (error != null) {
			r.json(Store.result(Store.obj("errorMeg", error, "errorCode", "paramError")));
			return;
		}
		int subId = Store.nextId("posts", "subId");
		Store.arr("posts").add(Store.obj("subId", subId, "channel", channel, "board", Store.i(board, "id"), "uid", Store.i(me, "uid"),
				"title", r.p("title"), "body", r.p("subjectContent"), "pics", pics, "postTime", System.currentTimeMillis(),
				"hidden", "1".equals(r.p("niming"))));
		r.json(Store.result(Store.obj("result", String.valueOf(subId))));
	}

	private static void reply(Req r, JsonObject me, JsonObject post) throws Exception {
		JsonObject parent = r.p("replyId").isEmpty() ? null : Store.find("replies", "replyId", Store.id(r.p("replyId")));
		if (r.p("body").isEmpty()) {
			r.json(Store.result(Store.obj("success", false, "errorMeg", "回复内容不能为空", "errorCode", "paramError")));
			return;
		}
		long subId = Store.l(post, "subId");
		int floor = parent == null ? Store.replyCount(subId) + 1 : Store.i(parent, "floor");
		int replyId = Store.nextId("replies", "replyId");
		Store.arr("replies").add(Store.obj("replyId", replyId, "subId", subId, "uid", Store.i(me, "uid"), "body", r.p("body"),
				"floor", parent == null ? floor : 0, "parent", parent == null ? 0 : Store.l(parent, "replyId"),
				"postTime", System.currentTimeMillis()));
		Messages.replied(me, post, r.p("body"));
		r.json(Store.result(Store.obj("success", true, "result", Store.obj("floor", String.valueOf(floor), "repId",
				String.valueOf(replyId)))));
	}
}
