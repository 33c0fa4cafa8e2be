// Stand-in for the app's backend server: the newer version's publishing (a post with its uploaded pictures in a
// plate; the pictures themselves go through Media's sign and upload; a video with its cover, title and category,
// both files kept and served where the answer says). Answers in the ServerCodeMsg form {"code", "msg", "data"};
// the new post is one of the posts every list reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Sends {

	static boolean serve(Req r) throws Exception {
		if (r.is("/post/send.json")) {
			send(r);
		} else if (r.is("/video/upload.json")) {
			video(r);
		}
		return r.done;
	}

	private static void send(Req r) throws Exception {
		JsonObject me = r.user();
		JsonObject board = Store.board(r.i("plateId", 0));
		String error = me == null ? "请先登录" : board == null ? "请选择发布板块!"
				: r.p("content").isEmpty() ? "内容不能为空" : null;
		if (error != null) {
			r.json(Store.obj("code", me == null ? "-2" : "-1", "msg", error));
			return;
		}
		JsonArray pics = new JsonArray();
		if (!r.p("images").isEmpty()) {
			for (JsonElement e : JsonParser.parseString(r.p("images")).getAsJsonArray()) {
				pics.add(Store.obj("url", Store.s(e.getAsJsonObject(), "url")));
			}
		}
		int subId = Store.nextId("posts", "subId");
		Store.arr("posts").add(Store.obj("subId", subId, "channel", Store.i(board, "channel"), "board", Store.i(board, "id"),
				"uid", Store.i(me, "uid"), "title", r.p("title"), "body", r.p("content"), "pics", pics,
				"postTime", System.currentTimeMillis()));
		r.json(Store.obj("code", "0", "msg", "发布成功", "data", String.valueOf(subId)));
	}

	private static void video(Req r) throws Exception {
		JsonObject me = r.user();
		byte[] video = r.files.get("video");
		byte[] cover = r.files.get("cover");
		String error = me == null ? "请先登录" : video == null || video.length == 0 ? "请选择视频" : cover == null ? "请选择视频封面"
				: r.p("title").isEmpty() ? "请输入视频标题" : null;
		if (error != null) {
			r.json(Store.obj("code", me == null ? "-2" : "-1", "msg", error));
			return;
		}
		String coverUrl = Store.s(Media.store(cover), "accessUrl");
		int id = Store.nextId("uploads", "id");
		Store.arr("uploads").add(Store.obj("id", id, "primUri", "/upload/" + id + ".mp4"));
		Store.uploads.put(id, video);
		int videoId = Store.nextId("sentVideos", "videoId");
		JsonObject sent = Store.obj("videoId", videoId, "uid", Store.i(me, "uid"), "title", r.p("title"), "categoryId",
				r.p("categoryId"), "duration", r.p("duration"), "playUrl", "http://images.example/upload/" + id + ".mp4",
				"cover", coverUrl, "postTime", System.currentTimeMillis());
		Store.arr("sentVideos").add(sent);
		r.json(Store.obj("code", "0", "msg", "上传成功", "data", Store.GSON.toJson(sent)));
	}
}
