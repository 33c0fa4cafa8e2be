// Stand-in for the app's backend server: system notices, replies to my posts, and private messages ("传呼").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {

	static boolean serve(Req r) throws Exception {
		if (!r.path.matches("/hi/ugc/(notice|replyNotice|del-notice)\\.json|/hi/msg/[a-z-]+\\.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(Store.notLogin());
			return true;
		}
		int uid = Store.i(me, "uid");
		if (r.is("/hi/ugc/notice.json", "/hi/ugc/replyNotice.json")) {
			String kind = r.path.contains("reply") ? "reply" : "notice";
			List<JsonObject> out = new ArrayList<JsonObject>();
			List<JsonObject> notices = Store.list("notices");
			Store.newestFirst(notices, "createTime");
			for (JsonObject n : notices) {
				if (Store.i(n, "uid") == uid && Store.s(n, "kind").equals(kind)) {
					n.addProperty("read", true);
					JsonObject sender = Store.user(Store.i(n, "sendUid"));
					String name = sender == null ? "系统提示" : Store.s(sender, "userName");
					out.add(Store.obj("noticeId", Store.l(n, "noticeId"), "operation", Store.i(n, "operation"),
							"subjectId", Store.s(n, "subjectId"), "subjectTitle", Store.s(n, "subjectTitle"),
							"productSource", Store.i(n, "productSource"), "sendUid", Store.i(n, "sendUid"), "sendUser", name,
							"senderName", name, "replyContent", Store.s(n, "replyContent"), "url", Store.s(n, "url"),
							"createTime", Store.l(n, "createTime")));
				}
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), r.i("pageSize", 20))));
		} else if (r.is("/hi/ugc/del-notice.json")) {
			List<String> ids = Arrays.asList(r.p("ids").split(","));
			JsonArray all = Store.arr("notices");
			for (int k = all.size() - 1; k >= 0; k--) {
				JsonObject n = all.get(k).getAsJsonObject();
				if (Store.i(n, "uid") == uid && ids.contains(Store.s(n, "noticeId"))) {
					all.remove(k);
				}
			}
			r.json(Store.ok("删除成功"));
		} else if (r.is("/hi/msg/chat-session.json")) {
			sessions(r, me);
		} else if (r.is("/hi/msg/chat.json")) {
			JsonObject he = Store.user(r.i("uid", 0));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject m : chats(uid)) {
				if (Store.i(m, "from") + Store.i(m, "to") - uid == r.i("uid", 0)) {
					if (Store.i(m, "to") == uid) {
						m.addProperty("read", true);
					}
					out.add(Store.obj("msgId", Store.l(m, "msgId"), "chatSessionId", sid(uid, r.i("uid", 0)),
							"sendUid", Store.i(m, "from"), "senderName", Store.s(Store.user(Store.i(m, "from")), "userName"), "content", Store.s(m, "content"), "createTime", Store.l(m, "createTime")));
				}
			}
			Store.newestFirst(out, "createTime");
			r.json(he == null ? Store.err("用户不存在") : Store.result(Store.obj("me", Store.userInfo(me, me), "he",
					Store.userInfo(he, me), "sessionId", sid(uid, r.i("uid", 0)), "session", Store.page(out, r.i("pageNum", 1), 20))));
		} else if (r.is("/hi/msg/send-chat.json")) {
			if (Store.user(r.i("uid", 0)) == null || r.p("content").isEmpty()) {
				r.json(Store.err(r.p("content").isEmpty() ? "发送内容不能为空" : "用户不存在"));
			} else {
				Store.arr("chats").add(Store.obj("msgId", Store.nextId("chats", "msgId"), "from", uid, "to", r.i("uid", 0),
						"content", r.p("content"), "createTime", System.currentTimeMillis(), "read", false));
				r.json(Store.ok("发送成功"));
			}
		} else if (r.is("/hi/msg/del-chat.json", "/hi/msg/del-session.json")) {
			List<String> ids = Arrays.asList((r.is("/hi/msg/del-chat.json") ? r.p("id") : r.p("ids")).split(","));
			for (JsonObject m : chats(uid)) {
				String key = r.is("/hi/msg/del-chat.json") ? Store.s(m, "msgId")
						: String.valueOf(sid(Store.i(m, "from"), Store.i(m, "to")));
				int other = Store.i(m, "from") + Store.i(m, "to") - uid;
				if (ids.contains(key) || r.p("all").equals("1") || r.i("relativeUid", 0) == other) {
					Store.arr(m, "deletedBy").add(uid);
				}
			}
			r.json(Store.ok("删除成功"));
		}
		return true;
	}

	private static void sessions(Req r, JsonObject me) throws Exception {
		int uid = Store.i(me, "uid");
		boolean follow = Boolean.parseBoolean(r.p("follow"));
		boolean all = r.p("follow").isEmpty();
		Map<Integer, JsonObject> last = new LinkedHashMap<Integer, JsonObject>();
		int[] unread = new int[2];
		for (JsonObject m : chats(uid)) {
			int other = Store.i(m, "from") + Store.i(m, "to") - uid;
			last.put(other, m);
			if (Store.i(m, "to") == uid && !Store.b(m, "read")) {
				unread[Store.has(Store.arr(me, "follows"), other) ? 0 : 1]++;
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
			JsonObject other = Store.user(e.getKey());
			JsonObject m = e.getValue();
			if (other != null && (all || Store.has(Store.arr(me, "follows"), e.getKey()) == follow)) {
				JsonObject sender = Store.user(Store.i(m, "from"));
				out.add(Store.obj("chatSessionId", sid(uid, e.getKey()), "relativeUid", e.getKey(),
						"relativeUserName", Store.s(other, "userName"), "lastMsg", Store.s(m, "content"),
						"lastTime", Store.l(m, "createTime"), "user", Store.obj("uid", Store.i(m, "from"),
								"userName", Store.s(sender, "userName"))));
			}
		}
		Store.newestFirst(out, "lastTime");
		r.json(Store.result(Store.obj("currUser", Store.userInfo(me, me), "followUnreadCount", unread[0],
				"unFollowUnreadCount", unread[1], "follow", follow, "session", Store.page(out, r.i("pageNum", 1), 20))));
	}

	/** The messages of a user, oldest first, without those the user deleted. */
	private static List<JsonObject> chats(int uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : Store.list("chats")) {
			if ((Store.i(m, "from") == uid || Store.i(m, "to") == uid) && !Store.has(Store.arr(m, "deletedBy"), uid)) {
				out.add(m);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Store.l(a, "createTime"), Store.l(b, "createTime"));
			}
		});
		return out;
	}

	private static int sid(int a, int b) {
		return Math.min(a, b) * 10000 + Math.max(a, b);
	}

	static JsonObject counts(JsonObject u) {
		int uid = Store.i(u, "uid");
		int calls = 0;
		for (JsonObject m : chats(uid)) {
			calls += Store.i(m, "to") == uid && !Store.b(m, "read") ? 1 : 0;
		}
		int replies = 0;
		int notices = 0;
		for (JsonObject n : Store.list("notices")) {
			if (Store.i(n, "uid") == uid && !Store.b(n, "read")) {
				replies += Store.s(n, "kind").equals("reply") ? 1 : 0;
				notices += Store.s(n, "kind").equals("notice") ? 1 : 0;
			}
		}
		return Store.obj("uid", uid, "latestCall", calls, "latestReply", replies, "latestSysNotice", notices, "latestAtMe", 0);
	}

	/** A reply to someone else's post tells its author. */
	static void replied(JsonObject from, JsonObject post, String body) {
		if (Store.i(post, "uid") != Store.i(from, "uid")) {
			Store.arr("notices").add(Store.obj("noticeId", Store.nextId("notices", "noticeId"), "uid", Store.i(post, "uid"),
					"kind", "reply", "operation", 4, "subjectId", Store.s(post, "subId"), "subjectTitle", Store.s(post, "title"),
					"productSource", Store.i(post, "channel"), "sendUid", Store.i(from, "uid"), "replyContent", body,
					"createTime", System.currentTimeMillis(), "read", false));
		}
	}
}
