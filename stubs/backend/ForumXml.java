// Stand-in for the app's backend server: the oldest forum API (m.forum.example/api/client/...xml) that
// NetInteractionImpl reads with MopXmlParser. Shapes: /work/devnotes/backend-shapes.md ("Old XML API").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * serve removes "/api/client" from the path. It takes the session user from the key parameter, but
 * only when that user's uid equals the userId parameter. Show, reply list, the subject lists, ads,
 * sign-in, upload and stat answer without that user, while care, reply and subject update need
 * one. Each answer is an XML declaration and a document whose values go through field, which
 * escapes &, < and >. Paged results are wrapped by list and outcomes by response. Times are
 * written as yyyy-MM-dd HH:mm in the JVM's default time zone.
 */
class ForumXml {

	static void serve(Req r) throws Exception {
		String path = r.path.replace("/api/client", "");
		JsonObject me = Store.user(Store.i(Store.sessions.get(r.p("key")), "uid"));
		me = me != null && Store.s(me, "uid").equals(r.p("userId")) ? me : null;
		JsonObject post = Store.post(Store.id(r.p("subjectId")));
		if (path.equals("/subject/show.xml")) {
			send(r, post == null ? response("1", "帖子不存在", null) : topic(post));
		} else if (path.equals("/subject/reply.xml")) {
			List<JsonObject> floors = new ArrayList<JsonObject>();
			for (JsonObject x : Store.list("replies")) {
				if (post != null && Store.l(x, "subId") == Store.l(post, "subId") && Store.l(x, "parent") == 0) {
					floors.add(x);
				}
			}
			StringBuilder items = new StringBuilder();
			JsonObject page = Store.page(floors, r.i("page", 1), r.i("count", 20));
			for (JsonElement e : page.getAsJsonArray("entityList")) {
				JsonObject x = e.getAsJsonObject();
				JsonObject q = x.has("quote") ? x.getAsJsonObject("quote") : null;
				items.append("<item>").append(field("id", Store.s(x, "replyId"))).append(field("floor", Store.s(x, "floor")))
						.append(field("body", Store.s(x, "body"))).append(field("userName", Store.s(Store.user(Store.i(x, "uid")), "userName")))
						.append(field("replyTime", time(Store.l(x, "postTime")))).append(equipment(Store.i(x, "uid")))
						.append(images(x)).append(q == null ? "" : "<quoteMsg>" + field("quoteFloor",
						Store.s(q, "floor")) + field("quoteName", Store.s(q, "name")) + field("quoteBody", Store.s(q, "body"))
						+ "</quoteMsg>").append("</item>");
			}
			send(r, list(page, items));
		} else if (path.matches("/subject/(hot|list|top|search)\\.xml")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject p : Store.list("posts")) {
				String word = r.p("word");
				if (Store.i(p, "channel") == 1 && (path.contains("search") ? !word.isEmpty() && Store.s(p, "title").contains(word)
						: path.contains("top") ? Store.b(p, "recommend") : r.p("boardId").isEmpty() || Store.s(p, "board").equals(r.p("boardId")))) {
					found.add(p);
				}
			}
			Store.newestFirst(found, "postTime");
			JsonObject page = Store.page(found, r.i("page", 1), r.i("count", 20));
			StringBuilder items = new StringBuilder();
			for (JsonElement e : page.getAsJsonArray("entityList")) {
				JsonObject p = e.getAsJsonObject();
				items.append("<item>").append(field("id", Store.s(p, "subId"))).append(field("boardId", Store.s(p, "board")))
						.append(field("title", Store.s(p, "title"))).append(field("userName", Store.s(Store.user(Store.i(p, "uid")), "userName")))
						.append(field("source", Store.boardName(p))).append(field("postTime", time(Store.l(p, "postTime"))))
						.append(field("replyNum", String.valueOf(Store.replyCount(Store.l(p, "subId")))))
						.append(field("bodyBrief", Store.summary(Store.s(p, "body")))).append(images(p)).append("</item>");
			}
			send(r, list(page, items));
		} else if (path.matches("/(guanggao|quanping)/list\\.xml")) {
			StringBuilder items = new StringBuilder();
			int n = 0;
			for (JsonElement e : Store.data.getAsJsonObject("ads").getAsJsonArray(path.contains("guanggao")
					? "android_batch_index_banner" : "android_batch_index_cp")) {
				JsonObject ad = e.getAsJsonObject();
				items.append("<item>").append(field("id", String.valueOf(++n))).append(field("title", Store.s(ad, "title")))
						.append(field("url", Store.s(ad, "url"))).append("<images>").append(field("image", Store.s(ad, "pic")))
						.append("</images>").append(field("imagesCount", "1")).append("</item>");
			}
			send(r, list(Store.page(new ArrayList<JsonObject>(), 1, 20), items));
		} else if (path.equals("/account/signin.xml")) {
			JsonObject u = Store.userByName(r.p("name"));
			if (u == null || !Store.s(u, "password").equals(r.p("password"))) {
				send(r, response("1", "用户名或密码错误", null));
			} else {
				String key = r.login(u);
				send(r, response("0", "登录成功", field("userId", Store.s(u, "uid")) + field("key", key)));
			}
		} else if (path.equals("/subject/uploadPic.xml")) {
			byte[] bytes = r.files.get("file1");
			send(r, bytes == null ? response("1", "no file", null) : response("0", Store.s(Media.store(bytes), "accessUrl"), null));
		} else if (path.equals("/stat/image.xml") || r.path.equals("/api/stat/image.xml")) {
			send(r, response("0", "", null));
		} else if (me == null) {
			send(r, response("1", "用户未登录", null));
		} else if (path.equals("/user/care.xml")) {
			long id = Store.id(r.p("objectId"));
			Store.remove(Store.arr(me, "favorites"), id);
			if (r.p("type").equals("1")) {
				Store.arr(me, "favorites").add(id);
			}
			send(r, response("0", r.p("type").equals("1") ? "收藏成功" : "取消收藏成功", null));
		} else if (path.equals("/reply/update.xml")) {
			if (post == null || r.p("body").isEmpty()) {
				send(r, response("1", post == null ? "帖子不存在" : "回复内容不能为空", null));
				return;
			}
			int floor = Store.replyCount(Store.l(post, "subId")) + 1;
			JsonObject reply = Store.obj("replyId", Store.nextId("replies", "replyId"), "subId", Store.l(post, "subId"),
					"uid", Store.i(me, "uid"), "body", r.p("body"), "floor", floor, "parent", 0, "postTime", System.currentTimeMillis(),
					"hidden", "1".equals(r.p("hiddenName")));
			if (!r.p("quoteName").isEmpty()) {
				JsonObject quoted = Store.find("replies", "replyId", Store.id(r.p("quoteId")));
				reply.add("quote", Store.obj("floor", r.p("quoteFloor"), "name", r.p("quoteName"), "body", Store.s(quoted, "body")));
			}
			Store.arr("replies").add(reply);
			Messages.replied(me, post, r.p("body"));
			send(r, response("0", "回复成功", field("subjectId", Store.s(post, "subId")) + field("boardId", Store.s(post, "board"))));
		} else if (path.equals("/subject/update.xml")) {
			JsonObject board = Store.board(Store.id(r.p("boardId")));
			if (board == null || r.p("title").isEmpty() || r.p("body").isEmpty()) {
				send(r, response("1", board == null ? "版块不存在" : r.p("title").isEmpty() ? "标题不能为空" : "内容不能为空", null));
				return;
			}
			int subId = Store.nextId("posts", "subId");
			Store.arr("posts").add(Store.obj("subId", subId, "channel", Store.i(board, "channel"), "board", Store.i(board, "id"),
					"uid", Store.i(me, "uid"), "title", r.p("title"), "body", r.p("body"), "postTime", System.currentTimeMillis(),
					"hidden", "1".equals(r.p("hiddenName"))));
			send(r, response("0", "发表成功", field("subjectId", String.valueOf(subId)) + field("boardId", Store.s(board, "id"))));
		}
	}

	private static String topic(JsonObject p) {
		JsonObject last = null;
		for (JsonObject x : Store.list("replies")) {
			last = Store.l(x, "subId") == Store.l(p, "subId") ? x : last;
		}
		return "<topic>" + field("id", Store.s(p, "subId")) + field("boardId", Store.s(p, "board"))
				+ field("boardName", Store.s(Store.board(Store.l(p, "board")), "name")) + field("title", Store.s(p, "title"))
				+ field("body", Store.s(p, "body")) + field("replyNum", String.valueOf(Store.replyCount(Store.l(p, "subId"))))
				+ field("source", Store.boardName(p)) + field("userName", Store.s(Store.user(Store.i(p, "uid")), "userName"))
				+ equipment(Store.i(p, "uid")) + field("postTime", time(Store.l(p, "postTime")))
				+ field("lastReplyTime", time(last == null ? Store.l(p, "postTime") : Store.l(last, "postTime")))
				+ images(p) + "</topic>";
	}

	private static String equipment(int uid) {
		JsonObject e = Store.currentEquip(Store.user(uid));
		return field("userEquipment", Store.s(e, "name")) + field("userEquipmentColor", Store.s(e, "color"));
	}

	private static String images(JsonObject o) {
		StringBuilder out = new StringBuilder();
		List<String> pics = Store.pictures(o);
		for (String url : pics) {
			out.append(field("image", url));
		}
		return "<images>" + out + "</images>" + field("imagesCount", String.valueOf(pics.size()));
	}

	private static String list(JsonObject page, StringBuilder items) {
		return "<list>" + field("pageIndex", page.get("pageNum").getAsString())
				+ field("pageCount", page.getAsJsonObject("pageInfo").get("allPage").getAsString()) + items + "</list>";
	}

	private static String response(String state, String message, String more) {
		return "<response>" + field("state", state) + field("message", message) + (more == null ? "" : more) + "</response>";
	}

	private static String field(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	private static void send(Req r, String xml) throws Exception {
		r.send(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes("UTF-8"));
	}
}
