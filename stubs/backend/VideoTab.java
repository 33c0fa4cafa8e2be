// Stand-in for the app's backend server: the newer version's video lists (the video tab, a user's
// videos and the ones the user liked), a video's comments and sending one, likes, plays and deleting
// one's own video; the
// videos and their comments come from the seed's "videos" and "videoComments". Also the short videos:
// pages of them, their comments (paged by startkey/endkey) with each one's newest 3 replies, a comment's
// replies (commentId) and sending either, likes and plays, from "shortVideos" and "shortVideoComments".
// And a post reply's thread (the comment, its sub-replies and sending one) as the comment detail
// screen reads it, from the seed's "replies". And the older video list and detail with its comments
// (/video/older/...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class VideoTab {

	static boolean serve(Req r) throws IOException {
		if (r.is("/video/list.json")) {
			JsonObject me = r.user();
			String type = r.p("type");
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject v : Store.list("videos")) {
				boolean mine = me != null && Store.i(v, "uid") == Store.i(me, "uid");
				if (type.equals("mine") ? mine : type.equals("like") ? me != null && Store.has(Store.arr(v, "likes"),
						Store.i(me, "uid")) : !type.equals("other") || String.valueOf(Store.i(v, "uid")).equals(r.p("uid"))) {
					all.add(video(v, me));
				}
			}
			if ((type.equals("mine") || type.equals("like")) && me == null) {
				r.json(Store.obj("code", "401", "msg", "用户未登录！"));
			} else {
				r.json(Store.obj("code", "0", "msg", "", "data", Store.page(all, r.i("page", 1), r.i("size", 15))));
			}
		} else if (r.is("/video/comments.json")) {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject c : Store.list("videoComments")) {
				if (String.valueOf(Store.i(c, "videoId")).equals(r.p("id"))) {
					all.add(c);
				}
			}
			Store.newestFirst(all, "cts");
			JsonObject me = r.user();
			JsonArray data = new JsonArray();
			int offset = Math.max(0, r.i("offset", 0));
			for (int k = offset; k < Math.min(all.size(), offset + r.i("size", 15)); k++) {
				JsonObject c = all.get(k);
				data.add(Store.obj("id", Store.i(c, "id"), "body", Store.s(c, "body"), "floor", all.size() - k,
						"cts", Store.l(c, "cts"), "userid", Store.i(c, "uid"),
						"username", Store.s(Store.user(Store.i(c, "uid")), "userName"),
						"praisenum", Store.arr(c, "praise").size(),
						"ispraised", me != null && Store.has(Store.arr(c, "praise"), Store.i(me, "uid")) ? "1" : "0"));
			}
			r.json(Store.obj("code", "0", "data", data));
		} else if (r.is("/video/comment/add.json")) {
			JsonObject me = r.user();
			JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
			if (me == null) {
				r.json(Store.obj("code", "401", "msg", "用户未登录！"));
			} else if (v == null || r.p("body").isEmpty()) {
				r.json(Store.obj("code", "400", "msg", v == null ? "视频不存在" : "评论内容不能为空"));
			} else {
				// the reply box (widget/InputDialogFragment) sends its text URL-encoded once more (StringEncodeUtils)
				Store.arr("videoComments").add(Store.obj("id", Store.nextId("videoComments", "id"), "videoId", Store.i(v, "id"),
						"uid", Store.i(me, "uid"), "body", java.net.URLDecoder.decode(r.p("body"), "UTF-8"), "cts", System.currentTimeMillis(), "praise", new JsonArray()));
				r.json(Store.obj("code", "200", "msg", "评论成功"));
			}
		} else if (r.is("/video/like.json")) {
			JsonObject me = r.user();
			JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
			if (me == null || v == null) {
				r.json(Store.obj("code", me == null ? "401" : "404", "msg", me == null ? "用户未登录！" : "视频不存在"));
			} else {
				JsonArray likes = Store.arr(v, "likes");
				boolean liked = !Store.has(likes, Store.i(me, "uid"));
				if (liked) {
					likes.add(Store.i(me, "uid"));
				} else {
					Store.remove(likes, Store.i(me, "uid"));
				}
				r.json(Store.obj("code", "0", "status", liked ? "1" : "0", "data", String.valueOf(likes.size())));
			}
		} else if (r.is("/video/delete.json")) {
			JsonObject me = r.user();
			JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
			if (me == null || v == null || Store.i(v, "uid") != Store.i(me, "uid")) {
				r.json(Store.obj("code", me == null ? "401" : "403", "msg", me == null ? "用户未登录！" : "不能删除这个视频"));
			} else {
				Store.arr("videos").remove(v);
				r.json(Store.obj("code", "0", "msg", "删除成功"));
			}
		} else if (r.is("/video/play.json")) {
			JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
			if (v == null) {
				r.json(Store.obj("code", "404", "msg", "视频不存在"));
			} else {
				v.addProperty("reads", Store.i(v, "reads") + 1);
				r.json(Store.obj("code", "0", "data", String.valueOf(Store.i(v, "reads"))));
			}
		}
		return r.done || shortVideos(r) || commentThreads(r);
	}

	private static boolean shortVideos(Req r) throws IOException {
		JsonObject me = r.user();
		if (r.is("/douyin/list.json")) {
			List<JsonObject> all = Store.list("shortVideos");
			int size = r.i("size", 10);
			int from = (Math.max(1, r.i("page", 1)) - 1) * size;
			JsonArray data = new JsonArray();
			for (int k = from; k < Math.min(all.size(), from + size); k++) {
				data.add(shortVideo(all.get(k)));
			}
			r.json(Store.obj("data", data));
		} else if (r.is("/douyin/comments.json")) {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject c : Store.list("shortVideoComments")) {
				if (Store.s(c, "rowkey").equals(r.p("rowkey")) && String.valueOf(Store.i(c, "replyTo")).equals(
						r.p("commentId").isEmpty() ? "0" : r.p("commentId"))) {
					all.add(c);
				}
			}
			Store.newestFirst(all, "cts");
			int from = r.p("startkey").isEmpty() ? 0 : Integer.parseInt(r.p("startkey"));
			JsonArray data = new JsonArray();
			for (int k = from; k < Math.min(all.size(), from + 10); k++) {
				data.add(shortComment(all.get(k)));
			}
			// the sheet's total is the video's count, with replies (as commentnum and keystat); a replies view's, its replies'
			r.json(Store.obj("code", "0", "data", data, "endkey", String.valueOf(Math.min(all.size(), from + 10)),
					"totalrev", String.valueOf(r.p("commentId").isEmpty() ? comments(r.p("rowkey")) : all.size())));
		} else if (r.is("/douyin/comment/add.json")) {
			JsonObject v = shortVideo(r.p("rowkey"));
			if (me == null) {
				r.json(Store.obj("code", "401", "msg", "用户未登录！"));
			} else if (v == null || r.p("content").isEmpty()) {
				r.json(Store.obj("code", "400", "msg", v == null ? "视频不存在" : "评论内容不能为空"));
			} else {
				// a reply to a reply is kept under its comment, whose replies the replies view lists
				JsonObject to = Store.find("shortVideoComments", "id", Store.id(r.p("replyTo")));
				Store.arr("shortVideoComments").add(Store.obj("id", Store.nextId("shortVideoComments", "id"), "rowkey", r.p("rowkey"),
						"replyTo", to == null ? 0 : Store.i(to, Store.i(to, "replyTo") != 0 ? "replyTo" : "id"), "uid", Store.i(me, "uid"),
						"content", r.p("content"), "cts", System.currentTimeMillis(), "ding", new JsonArray()));
				r.json(Store.obj("code", "0", "keystat", String.valueOf(comments(r.p("rowkey")))));
			}
		} else if (r.is("/douyin/like.json")) {
			JsonObject v = shortVideo(r.p("rowkey"));
			if (me == null || v == null) {
				r.json(Store.obj("code", me == null ? "401" : "404", "msg", me == null ? "用户未登录！" : "视频不存在"));
			} else {
				JsonArray zan = Store.arr(v, "zan");
				Store.remove(zan, Store.i(me, "uid"));
				if (r.p("like").equals("1")) {
					zan.add(Store.i(me, "uid"));
				}
				r.json(Store.obj("code", "0", "data", String.valueOf(Store.i(v, "zanBase") + zan.size())));
			}
		} else if (r.is("/douyin/play.json")) {
			JsonObject v = shortVideo(r.p("rowkey"));
			if (v == null) {
				r.json(Store.obj("code", "404", "msg", "视频不存在"));
			} else {
				v.addProperty("playcount", Store.i(v, "playcount") + 1);
				r.json(Store.obj("code", "0", "data", String.valueOf(Store.i(v, "playcount"))));
			}
		} else if (r.is("/video/older/list.json", "/video/older/detail.json", "/video/older/comments.json")) {
			older(r);
		}
		return r.done;
	}

	/**
	 * The older video list and detail (module/video/fragment/VideoFragment, VideoDetailActivity), in the
	 * HttpResult envelope (code, msg, result): the videos whose title holds the keyword, one video, and 15
	 * of its comments older than the comment lastId (all from the newest when there is none).
	 */
	private static void older(Req r) throws IOException {
		JsonObject me = r.user();
		if (r.is("/video/older/list.json")) {
			JsonArray list = new JsonArray();
			for (JsonObject v : Store.list("videos")) {
				if (r.p("keyword").isEmpty() || Store.s(v, "title").contains(r.p("keyword"))) {
					list.add(video(v, me));
				}
			}
			r.json(Store.obj("code", 0, "msg", "", "result", list));
			return;
		}
		JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
		if (v == null) {
			r.json(Store.obj("code", 404, "msg", "视频不存在"));
		} else if (r.is("/video/older/detail.json")) {
			r.json(Store.obj("code", 0, "msg", "", "result", video(v, me)));
		} else {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject c : Store.list("videoComments")) {
				if (Store.i(c, "videoId") == Store.i(v, "id") && (r.p("lastId").isEmpty() || Store.i(c, "id") < Store.id(r.p("lastId")))) {
					all.add(c);
				}
			}
			Store.newestFirst(all, "cts");
			JsonArray list = new JsonArray();
			for (int k = 0; k < Math.min(all.size(), 15); k++) {
				JsonObject c = all.get(k);
				list.add(Store.obj("id", Store.i(c, "id"), "body", Store.s(c, "body"), "cts", Store.l(c, "cts"),
						"userName", Store.s(Store.user(Store.i(c, "uid")), "userName")));
			}
			r.json(Store.obj("code", 0, "msg", "", "result", list));
		}
	}

	private static JsonObject shortVideo(String rowkey) {
		for (JsonObject v : Store.list("shortVideos")) {
			if (Store.s(v, "rowkey").equals(rowkey)) {
				return v;
			}
		}
		return null;
	}

	private static int comments(String rowkey) {
		int n = 0;
		for (JsonObject c : Store.list("shortVideoComments")) {
			n += Store.s(c, "rowkey").equals(rowkey) ? 1 : 0;
		}
		return n;
	}

	/** A short video's comment as the sheets read it (ServerDouyinComment's fields): its replies' count and the newest 3 (reviews). */
	private static JsonObject shortComment(JsonObject c) {
		List<JsonObject> replies = new ArrayList<JsonObject>();
		for (JsonObject o : Store.list("shortVideoComments")) {
			if (Store.i(o, "replyTo") == Store.i(c, "id")) {
				replies.add(o);
			}
		}
		Store.newestFirst(replies, "cts");
		JsonArray reviews = new JsonArray();
		for (int k = 0; k < Math.min(3, replies.size()); k++) {
			reviews.add(shortComment(replies.get(k)));
		}
		return Store.obj("rowkey", String.valueOf(Store.i(c, "id")), "content", Store.s(c, "content"),
				"cts", String.valueOf(Store.l(c, "cts")), "userid", String.valueOf(Store.i(c, "uid")),
				"username", Store.s(Store.user(Store.i(c, "uid")), "userName"), "userpic", Store.avatar(Store.i(c, "uid")),
				"ding", String.valueOf(Store.arr(c, "ding").size()), "rev", String.valueOf(replies.size()), "reviews", reviews);
	}

	/** A short video as the pages read it (ServerDouyinVideo's fields). */
	private static JsonObject shortVideo(JsonObject v) {
		String rowkey = Store.s(v, "rowkey");
		JsonArray videojs = new JsonArray();
		videojs.add(Store.obj("src", "http://9890.vod.myqcloud.com/douyin/" + rowkey + ".mp4", "width", "360", "height", "640",
				"videoTime", String.valueOf(Store.i(v, "seconds"))));
		JsonArray imgjs = new JsonArray();
		imgjs.add(Store.obj("src", "http://images.example/douyin/" + rowkey + "_360x640.png"));
		return Store.obj("rowkey", rowkey, "title", Store.s(v, "title"), "username",
				Store.s(Store.user(Store.i(v, "uid")), "userName"), "userpic", Store.avatar(Store.i(v, "uid")),
				"playcount", String.valueOf(Store.i(v, "playcount")),
				"zan", String.valueOf(Store.i(v, "zanBase") + Store.arr(v, "zan").size()),
				"commentnum", String.valueOf(comments(rowkey)), "info", "xiaoshipin", "videojs", videojs, "imgjs", imgjs);
	}

	/** A video as the lists answer it (ServerOtUserVideo's fields). */
	private static JsonObject video(JsonObject v, JsonObject viewer) {
		int comments = 0;
		for (JsonObject c : Store.list("videoComments")) {
			comments += Store.i(c, "videoId") == Store.i(v, "id") ? 1 : 0;
		}
		JsonArray likes = Store.arr(v, "likes");
		return Store.obj("id", String.valueOf(Store.i(v, "id")), "title", Store.s(v, "title"),
				"videoUrl", "http://9890.vod.myqcloud.com/video/" + Store.i(v, "id") + ".mp4", "playTime", Store.s(v, "playTime"),
				"publishTime", String.valueOf(Store.l(v, "publishTime")), "readCount", String.valueOf(Store.i(v, "reads")),
				"praiseCount", String.valueOf(likes.size()), "replyCount", String.valueOf(comments),
				"userId", String.valueOf(Store.i(v, "uid")), "userName", Store.s(Store.user(Store.i(v, "uid")), "userName"),
				"status", viewer != null && Store.has(likes, Store.i(viewer, "uid")) ? "1" : "0");
	}

	/** A post reply's thread: the reply, a page (20) of its sub-replies, sending a sub-reply. */
	private static boolean commentThreads(Req r) throws IOException {
		if (!r.is("/comment/detail.json", "/comment/subReplies.json", "/comment/subReply.json")) {
			return false;
		}
		JsonObject parent = Store.find("replies", "replyId", Store.id(r.p("replyId")));
		if (parent == null || Store.l(parent, "subId") != Store.id(r.p("subId"))) {
			r.json(Store.obj("code", 404, "msg", "评论不存在"));
		} else if (r.is("/comment/detail.json")) {
			r.json(Store.obj("code", 0, "result", threadReply(parent)));
		} else if (r.is("/comment/subReplies.json")) {
			List<JsonObject> subs = new ArrayList<JsonObject>();
			for (JsonObject x : Store.list("replies")) {
				if (Store.l(x, "parent") == Store.l(parent, "replyId")) {
					subs.add(threadReply(x));
				}
			}
			if (r.i("order", 1) == 2) {
				java.util.Collections.reverse(subs);
			}
			r.json(Store.obj("code", 0, "result", Store.page(subs, r.i("pageNum", 1), 20)));
		} else {
			JsonObject me = r.user();
			if (me == null || r.p("body").isEmpty()) {
				r.json(Store.obj("code", me == null ? 401 : 400, "msg", me == null ? "用户未登录！" : "回复内容不能为空"));
				return true;
			}
			JsonObject x = Store.obj("replyId", Store.nextId("replies", "replyId"), "subId", Store.l(parent, "subId"),
					"uid", Store.i(me, "uid"), "body", r.p("body"), "floor", 0, "parent", Store.l(parent, "replyId"),
					"postTime", System.currentTimeMillis());
			Store.arr("replies").add(x);
			r.json(Store.obj("code", 0, "msg", "回复成功", "result", Store.obj("result", threadReply(x))));
		}
		return true;
	}

	private static JsonObject threadReply(JsonObject x) {
		return Store.obj("id", Store.l(x, "replyId"), "subId", Store.l(x, "subId"), "subjectId", Store.l(x, "subId"),
				"userId", Store.i(x, "uid"), "userName", Store.s(Store.user(Store.i(x, "uid")), "userName"),
				"floor", Store.i(x, "floor"), "replyTime", Store.l(x, "postTime"), "praiseCount", Store.arr(x, "praise").size(),
				"body", Store.s(x, "body"));
	}
}
