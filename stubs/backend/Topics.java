// Stand-in for the app's backend server: topics (hot and new lists, a topic with its posts) and hot tags with
// the user's subscriptions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Topics {

	static boolean serve(Req r) throws Exception {
		if (r.is("/dzh/72HotTopicList.json", "/dzh/newTopicList.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : Store.list("topics")) {
				out.add(topic(t));
			}
			Store.newestFirst(out, r.path.contains("Hot") ? "hot" : "createTime");
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (r.is("/dzh/getTopic.json")) {
			JsonObject t = Store.find("topics", "id", r.i("topicId", 0));
			r.json(t == null ? Store.err("话题不存在") : Store.result(topic(t)));
		} else if (r.is("/dzh/getTopicSubjectList.json")) {
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject p : Store.list("posts")) {
				if (Store.i(p, "topicId") == r.i("topicId", 0)) {
					posts.add(p);
				}
			}
			if (r.i("attributeType", 1) == 1) {
				Collections.sort(posts, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.replyCount(Store.l(b, "subId")) - Store.replyCount(Store.l(a, "subId"));
					}
				});
			} else {
				Store.newestFirst(posts, "postTime");
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : posts) {
				JsonObject s = Store.subject(p);
				out.add(Store.obj("id", Store.l(p, "subId"), "title", Store.s(s, "title"), "summary", Store.s(s, "summary"),
						"image", Store.s(s, "picUrl"), "replyNum", Store.i(s, "replyNum"), "uid", Store.i(s, "uid"),
						"userName", Store.s(s, "userName")));
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (r.is("/getHotTag.json")) {
			JsonObject me = r.user();
			JsonArray out = new JsonArray();
			for (JsonObject t : Store.list("tags")) {
				boolean on = me != null && Store.arr(me, "tags").contains(new JsonPrimitive(Store.s(t, "title")));
				out.add(Store.obj("id", Store.i(t, "id"), "title", Store.s(t, "title"), "subscription", on ? 1 : 0));
			}
			r.json(Store.result(out));
		} else if (r.is("/subscribeTag.json", "/unsubscribeTag.json")) {
			JsonObject me = r.user();
			if (me == null) {
				r.json(Store.notLogin());
				return true;
			}
			JsonArray mine = Store.arr(me, "tags");
			for (String name : r.p("tagNames").split(",")) {
				JsonPrimitive tag = new JsonPrimitive(name.trim());
				mine.remove(tag);
				if (r.is("/subscribeTag.json") && !name.trim().isEmpty()) {
					mine.add(tag);
				}
			}
			r.json(Store.ok(r.is("/subscribeTag.json") ? "订阅成功" : "已取消订阅"));
		}
		return r.done;
	}

	private static JsonObject topic(JsonObject t) {
		int posts = 0;
		for (JsonObject p : Store.list("posts")) {
			posts += Store.i(p, "topicId") == Store.i(t, "id") ? 1 : 0;
		}
		return Store.obj("id", Store.i(t, "id"), "topicName", Store.s(t, "topicName"), "summary", Store.s(t, "summary"),
				"image", Store.s(t, "image"), "hot", Store.i(t, "hot"), "subjectNum", posts, "createTime", Store.l(t, "createTime"));
	}
}
