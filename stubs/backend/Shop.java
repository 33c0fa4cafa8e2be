// Stand-in for the app's backend server: MP points, the equipment market and bag, and the punch clock.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Shop {

	static boolean serve(Req r) throws Exception {
		if (r.is("/hi/market.json")) {
			r.json(Store.result(Store.arr("equipment")));
			return true;
		}
		if (!r.is("/hi/getMp.json", "/hi/market/buy-equip.json", "/hi/bag-equip.json", "/hi/mount/equip.json",
				"/hi/dismount/equip.json", "/punch.json", "/punch/buyInfo.json", "/punch/buy.json")) {
			return false;
		}
		JsonObject me = r.user();
		if (me == null) {
			r.json(r.path.startsWith("/punch") ? Store.result(Store.obj("errorCode", -5)) : Store.notLogin());
		} else if (r.path.startsWith("/punch")) {
			punch(r, me);
		} else if (r.is("/hi/getMp.json")) {
			r.json(Store.result(Store.obj("mp", Store.i(me, "mp"))));
		} else if (r.is("/hi/bag-equip.json")) {
			JsonArray list = new JsonArray();
			JsonObject current = null;
			for (JsonElement e : Store.arr(me, "bag")) {
				JsonObject bag = e.getAsJsonObject();
				JsonObject item = Store.obj("equip", Store.find("equipment", "id", Store.l(bag, "equipId")), "userBag", bag);
				list.add(item);
				current = Store.b(bag, "current") ? item : current;
			}
			r.json(Store.result(Store.obj("equipList", list, "currEquip", current)));
		} else {
			JsonObject item = Store.find("equipment", "id", r.i("equipId", 0));
			JsonObject bag = null;
			for (JsonElement e : Store.arr(me, "bag")) {
				bag = Store.l(e.getAsJsonObject(), "equipId") == r.i("equipId", -1) ? e.getAsJsonObject() : bag;
			}
			if (item == null) {
				r.json(Store.err("装备不存在"));
			} else if (r.is("/hi/market/buy-equip.json")) {
				if (bag != null) {
					r.json(Store.err("您已经拥有该装备"));
				} else if (Store.i(me, "mp") < Store.i(item, "price")) {
					r.json(Store.err("MP不足，无法购买"));
				} else {
					me.addProperty("mp", Store.i(me, "mp") - Store.i(item, "price"));
					Store.arr(me, "bag").add(Store.obj("equipId", Store.i(item, "id"), "residueDurable", Store.i(item, "durable"),
							"current", false));
					r.json(Store.ok("购买成功"));
				}
			} else if (bag == null) {
				r.json(Store.err("您还没有该装备"));
			} else {
				for (JsonElement e : Store.arr(me, "bag")) {
					e.getAsJsonObject().addProperty("current", false);
				}
				bag.addProperty("current", r.is("/hi/mount/equip.json"));
				r.json(Store.ok(r.is("/hi/mount/equip.json") ? "装备成功" : "卸下成功"));
			}
		}
		return true;
	}

	/** Punch once a day for MP; a broken streak can be bought back at 10 MP a day. */
	private static void punch(Req r, JsonObject me) throws Exception {
		int days = Store.i(me, "punchDays");
		int max = Math.max(Store.i(me, "maxPunchDays"), days);
		int cost = (max - days) * 10;
		int mp = Store.i(me, "mp");
		int code = 1;
		int gain = 0;
		if (r.is("/punch.json")) {
			if (Store.s(me, "lastPunch").equals(Store.today(0))) {
				code = -7;
			} else {
				days = Store.s(me, "lastPunch").equals(Store.today(-1)) ? days + 1 : 1;
				gain = 5 + Math.min(days, 5);
				mp += gain;
				max = Math.max(max, days);
				me.addProperty("lastPunch", Store.today(0));
			}
		} else if (r.is("/punch/buy.json")) {
			if (days >= max) {
				code = -9;
			} else if (mp < cost) {
				code = -8;
			} else {
				mp -= cost;
				days = max;
			}
		}
		me.addProperty("punchDays", days);
		me.addProperty("maxPunchDays", max);
		me.addProperty("mp", mp);
		r.json(Store.result(Store.obj("errorCode", code, "mp", mp, "days", days, "maxDays", max, "punchMp", gain,
				"expendMp", cost)));
	}
}
