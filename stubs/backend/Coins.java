// Stand-in for the app's backend server: the newer version's MB (猫币) and task center. The balance is the user's
// "mp"; the seed's "coinTasks" each give their MB once a day, and each change is kept as one of the user's
// "coinRecords". The H5 pages the coin screens load (balance and records, the income ranking, the task center whose
// buttons call the app's bridge JSToNative) are made from the same data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Coins {

	static boolean serve(Req r) throws Exception {
		JsonObject me = r.user();
		if (r.host.equals("m.site.example") && r.is("/app/coin.html")) {
			StringBuilder body = new StringBuilder();
			if (me == null) {
				body.append("<p>请先登录</p>");
			} else {
				body.append("<p id=\"balance\">").append(Store.i(me, "mp")).append("</p><ul>");
				for (JsonElement e : Store.arr(me, "coinRecords")) {
					JsonObject rec = e.getAsJsonObject();
					body.append("<li>").append(Store.s(rec, "title")).append(" ").append(Store.s(rec, "count")).append("</li>");
				}
				body.append("</ul>");
			}
			html(r, "我的猫币", body.toString());
		} else if (r.host.equals("m.site.example") && r.is("/app/rank.html")) {
			List<JsonObject> users = Store.list("users");
			Collections.sort(users, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Store.i(b, "mp") - Store.i(a, "mp");
				}
			});
			StringBuilder body = new StringBuilder("<ol>");
			for (JsonObject u : users) {
				body.append("<li>").append(Store.s(u, "userName")).append(" ").append(Store.i(u, "mp")).append("</li>");
			}
			html(r, "收入排行", body.append("</ol>").toString());
		} else if (r.host.equals("m.portal.example") && r.is("/app/taskCenter.html")) {
			html(r, "任务中心", "<ul id=\"tasks\"></ul><script>function showTasks(tasks){var ul=document.getElementById('tasks');"
					+ "ul.innerHTML='';tasks.forEach(function(t){var li=document.createElement('li');li.textContent=t.title+' +'+t.count;"
					+ "if(!t.flag){li.onclick=function(){JSToNative.onJsEvent('complete:'+t.id);};}ul.appendChild(li);});}"
					+ "function showBalance(mb){JSToNative.onJsEvent('tasks');}JSToNative.onJsEvent('tasks');</script>");
		} else if (!r.path.startsWith("/coin/")) {
			return false;
		} else if (me == null) {
			r.json(Store.notLogin());
		} else if (r.is("/coin/info.json")) {
			r.json(Store.result(balance(me)));
		} else if (r.is("/coin/records.json")) {
			r.json(Store.result(Store.arr(me, "coinRecords")));
		} else if (r.is("/coin/tasks.json")) {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.arr("coinTasks")) {
				JsonObject t = e.getAsJsonObject();
				out.add(Store.obj("id", Store.s(t, "id"), "title", Store.s(t, "name"), "count", Store.s(t, "mb"),
						"flag", done(me, Store.s(t, "id"))));
			}
			r.json(Store.result(out));
		} else if (r.is("/coin/complete.json")) {
			JsonObject task = null;
			for (JsonElement e : Store.arr("coinTasks")) {
				if (Store.s(e.getAsJsonObject(), "id").equals(r.p("taskId"))) {
					task = e.getAsJsonObject();
				}
			}
			if (task == null) {
				r.json(Store.obj("code", 1, "msg", "任务不存在"));
			} else if (done(me, Store.s(task, "id"))) {
				r.json(Store.obj("code", 1, "msg", "今天已经完成了这个任务"));
			} else {
				Store.arr(me, "coinTasksDone").add(Store.today(0) + ":" + Store.s(task, "id"));
				me.addProperty("mp", Store.i(me, "mp") + Store.i(task, "mb"));
				Store.arr(me, "coinRecords").add(Store.obj("title", Store.s(task, "name"), "count", "+" + Store.i(task, "mb"),
						"createTime", String.valueOf(System.currentTimeMillis())));
				JsonObject out = balance(me);
				out.addProperty("taskComplete", true);
				out.addProperty("taskMsg", Store.s(task, "name") + " +" + Store.i(task, "mb") + "猫币");
				r.json(Store.result(out));
			}
		} else {
			return false;
		}
		return true;
	}

	private static boolean done(JsonObject me, String taskId) {
		for (JsonElement e : Store.arr(me, "coinTasksDone")) {
			if (e.getAsString().equals(Store.today(0) + ":" + taskId)) {
				return true;
			}
		}
		return false;
	}

	/** ServerMopCoin's fields: the MB, their money value (100 MB a yuan). */
	private static JsonObject balance(JsonObject me) {
		int mb = Store.i(me, "mp");
		return Store.obj("userId", Store.s(me, "uid"), "mbAmount", String.valueOf(mb),
				"moneyAmount", String.format("%.2f", mb / 100.0), "yesterdayMbAmount", "0");
	}

	private static void html(Req r, String title, String body) throws Exception {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>";
		r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
