// Stand-in for the app's backend server: the newer version's video lists (the video tab, a user's
// videos and the ones the user liked), a video's comments and sending one, likes and plays; the
// videos and their comments come from the seed's "videos" and "videoComments".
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
				Store.arr("videoComments").add(Store.obj("id", Store.nextId("videoComments", "id"), "videoId", Store.i(v, "id"),
						"uid", Store.i(me, "uid"), "body", r.p("body"), "cts", System.currentTimeMillis(), "praise", new JsonArray()));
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
		} else if (r.is("/video/play.json")) {
			JsonObject v = Store.find("videos", "id", Store.id(r.p("id")));
			if (v == null) {
				r.json(Store.obj("code", "404", "msg", "视频不存在"));
			} else {
				v.addProperty("reads", Store.i(v, "reads") + 1);
				r.json(Store.obj("code", "0", "data", String.valueOf(Store.i(v, "reads"))));
			}
		}
		return r.done;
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
}
