// Stand-in for the app's backend server: the newer version's people and account-page paths (a user's fans,
// tasks reported done), answered in the envelope the newer client reads ({"result": ...}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Profiles {

	static boolean serve(Req r) throws Exception {
		if (!r.is("/hi/ugc/fans.json", "/task/report.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(Store.notLogin());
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
		} else {
			JsonArray done = Store.arr(me, "tasksDone");
			String key = Store.today(0) + ":" + r.p("taskId");
			if (!done.contains(new com.google.gson.JsonPrimitive(key))) {
				done.add(key);
			}
			r.json(Store.ok("任务完成"));
		}
		return true;
	}
}
