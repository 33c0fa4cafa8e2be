// Stand-in for the app's backend server: the newer version's publishing (a post with its uploaded pictures in a
// plate; the pictures themselves go through Media's sign and upload). Answers in the ServerCodeMsg form
// {"code", "msg", "data"}; the new post is one of the posts every list reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Sends {

	static boolean serve(Req r) throws Exception {
		if (r.is("/post/send.json")) {
			send(r);
		}
		return r.done;
	}

	private static void send(Req r) throws Exception {
		JsonObject me = r.user();
		JsonObject board = Store.board(r.i("plateId", 0));
		String error = me == null ? "请先登录" : board == null ? "请选择发布板块!" : r.p("title").isEmpty() ? "标题不能为空"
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
}
