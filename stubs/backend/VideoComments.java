// Stand-in for the app's backend server: replies to a video or to a comment under it (the newer version's reply
// box, widget/InputDialogFragment), kept under the data's "videoReplies"; answered as {"code", "msg", "data"},
// code "200" when the reply is taken.
package backend;

import com.google.gson.JsonObject;

import java.net.URLDecoder;

class VideoComments {

	static boolean serve(Req r) throws Exception {
		if (r.is("/video/comment/reply.json")) {
			// the app sends the text URL-encoded once more (StringEncodeUtils)
			String content = URLDecoder.decode(r.p("content"), "UTF-8").trim();
			if (content.isEmpty() || r.p("postId").isEmpty()) {
				r.json(Store.obj("code", "1", "msg", "评论不能为空", "data", ""));
			} else {
				JsonObject user = r.user();
				Store.arr("videoReplies").add(Store.obj("postId", r.p("postId"), "commentId", r.p("commentId"),
						"uid", user == null ? "0" : Store.s(user, "uid"), "content", content));
				r.json(Store.obj("code", "200", "msg", "回复成功", "data", ""));
			}
		}
		return r.done;
	}
}
