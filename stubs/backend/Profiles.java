// Stand-in for the app's backend server: the newer version's people and account-page paths (a user's fans)
// in the envelope the newer client reads ({"result": ...}), and "my content" (my posts,
// reading history, collection, watched videos; deleting and clearing the history) in the newer server beans'
// own form ({"data": page} / {"code", "msg"}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Profiles {

	static boolean serve(Req r) throws Exception {
		if (r.path.startsWith("/user/posts.json") || r.path.startsWith("/user/videos.json")
				|| r.path.startsWith("/user/history/")) {
			mine(r, r.user());
			return true;
		}
		if (!r.is("/hi/ugc/fans.json", "/hi/ugc/account.json", "/hi/ugc/balance.json",
				"/hi/ugc/cardReply.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(Store.notLogin());
		} else if (r.is("/hi/ugc/account.json")) {
			int uid = Store.i(me, "uid");
			int posts = 0;
			for (JsonObject p : Store.list("posts")) {
				posts += Store.i(p, "uid") == uid ? 1 : 0;
			}
			int fans = 0;
			for (JsonObject u : Store.list("users")) {
				fans += Store.has(Store.arr(u, "follows"), uid) ? 1 : 0;
			}
			JsonObject counts = Messages.counts(me);
			boolean signed = Store.s(me, "lastPunch").equals(Store.today(0));
			int next = Store.s(me, "lastPunch").equals(Store.today(-1)) ? Store.i(me, "punchDays") + 1 : 1;
			JsonObject user = Store.obj("id", String.valueOf(uid), "nickName", Store.s(me, "userName"),
					"description", Store.s(me, "sign"), "avatarUrl", Store.avatar(uid),
					"fansNum", String.valueOf(fans), "attentionNum", String.valueOf(Store.arr(me, "follows").size()),
					"postNum", String.valueOf(posts));
			r.json(Store.result(Store.obj("user", user, "messageCount", Store.i(counts, "latestCall")
					+ Store.i(counts, "latestReply") + Store.i(counts, "latestSysNotice"), "signed", signed,
					"signDays", Store.i(me, "punchDays"), "signMb", 5 + Math.min(next, 5))));
		} else if (r.is("/hi/ugc/cardReply.json")) {
			// the replies the user wrote under dynamics, kept newest first as {title, summary, postTime, subId}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (com.google.gson.JsonElement e : Store.arr(me, "cardReplies")) {
				out.add(e.getAsJsonObject());
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (r.is("/hi/ugc/balance.json")) {
			r.json(Store.result(Store.obj("mbAmount", String.valueOf(Store.i(me, "mp")))));
		} else if (r.is("/hi/ugc/fans.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject u : Store.list("users")) {
				if (Store.has(Store.arr(u, "follows"), Store.i(me, "uid"))) {
					out.add(Store.obj("uid", Store.i(u, "uid"), "userName", Store.s(u, "userName"), "sex", Store.i(u, "sex"),
							"levelDesc", Store.s(u, "levelDesc"),
							"follow", Store.has(Store.arr(me, "follows"), Store.i(u, "uid"))));
				}
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		}
		return true;
	}

	private static void mine(Req r, JsonObject me) throws Exception {
		if (me == null) {
			r.json(Store.obj("code", "401", "msg", "用户未登录！"));
		} else if (r.is("/user/posts.json")) {
			String type = r.p("type");
			List<JsonObject> posts = new ArrayList<JsonObject>();
			if (type.equals("post")) {
				for (JsonObject p : Store.list("posts")) {
					if (Store.i(p, "uid") == Store.i(me, "uid")) {
						posts.add(p);
					}
				}
				Store.newestFirst(posts, "postTime");
			} else {
				for (com.google.gson.JsonElement e : Store.arr(me, type.equals("read") ? "read" : "favorites")) {
					JsonObject p = Store.post(e.getAsLong());
					if (p != null) {
						posts.add(0, p);
					}
				}
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : posts) {
				JsonObject o = Store.subject(p);
				o.addProperty("status", p.has("status") ? Store.s(p, "status") : "1");
				o.addProperty("readNum", Store.i(p, "readNum"));
				o.addProperty("jsonUrl", "http://staticize.example/subject/getArticleById?subId=" + Store.s(p, "subId"));
				out.add(o);
			}
			r.json(Store.obj("data", Store.page(out, r.i("page", 1), 15)));
		} else if (r.is("/user/videos.json")) {
			r.json(Store.obj("code", "0", "msg", "", "data", Store.page(new ArrayList<JsonObject>(), r.i("page", 1), 15)));
		} else {
			// listType 1: the posts read; the stand-in keeps no history of videos watched
			JsonArray read = Store.arr(me, "read");
			if (r.i("listType", 1) == 1 && r.is("/user/history/clear.json")) {
				while (read.size() > 0) {
					read.remove(0);
				}
			} else if (r.i("listType", 1) == 1) {
				for (String id : r.p("ids").split(",")) {
					if (!id.isEmpty()) {
						Store.remove(read, Store.id(id));
					}
				}
			}
			r.json(Store.obj("code", "0", "msg", "删除成功"));
		}
	}
}
