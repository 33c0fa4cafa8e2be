// Stand-in for the app's backend server, the newer version's messages: the coin (猫币) notices in the JSON of
// ServerMessage, and the read state of a kind of notices (1001 coin notices, 1002 notices) in ServerCodeMsg.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CoinNotices {

	static boolean serve(Req r) throws Exception {
		if (!r.is("/message/coinNotice.json", "/message/updateState.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(Store.obj("code", "401", "msg", "用户未登录！"));
			return true;
		}
		int uid = Store.i(me, "uid");
		if (r.is("/message/coinNotice.json")) {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject n : Store.list("coinNotices")) {
				if (Store.i(n, "uid") == uid) {
					mine.add(Store.obj("noticeId", Store.s(n, "noticeId"), "noticeType", Store.s(n, "noticeType"),
							"noticeUid", String.valueOf(uid), "title", Store.s(n, "title"), "content", Store.s(n, "content"),
							"createTime", Store.s(n, "createTime")));
				}
			}
			Store.newestFirst(mine, "createTime");
			int size = Math.max(1, r.i("pageSize", 15));
			int page = Math.max(1, r.i("pageNum", 1));
			JsonArray list = new JsonArray();
			for (int k = (page - 1) * size; k < Math.min(mine.size(), page * size); k++) {
				list.add(mine.get(k));
			}
			r.json(Store.obj("code", "0", "msg", "", "data", Store.obj("pageNum", String.valueOf(page), "pageSize",
					String.valueOf(size), "totalCounts", String.valueOf(mine.size()), "entityList", list)));
		} else {
			String kind = r.p("type").equals("1001") ? "coinNotices" : "notices";
			for (JsonObject n : Store.list(kind)) {
				boolean picked = r.p("ids").isEmpty() || ("," + r.p("ids") + ",").contains("," + Store.s(n, "noticeId") + ",");
				if (Store.i(n, "uid") == uid && picked) {
					n.addProperty("read", r.p("state").equals("2"));
				}
			}
			r.json(Store.obj("code", "0", "msg", "", "data", ""));
		}
		return true;
	}
}
