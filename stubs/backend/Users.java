// Stand-in for the app's backend server: accounts (log in/out, third-party sign-in, register, codes, lost password,
// password and phone settings), user info and profile, follows, and the area list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class Users {

	static boolean serve(Req r) throws Exception {
		String path = r.path;
		if (path.equals("/login.json")) {
			JsonObject u = Store.userByName(r.p("loginName"));
			if (u == null || !Store.s(u, "password").equals(r.p("loginPasswd"))) {
				r.json(Store.err(u == null ? "用户名不存在" : "用户名或密码错误"));
			} else {
				r.login(u);
				r.json(Store.result(loginInfo(u)));
			}
		} else if (path.equals("/thirdConnect/login.json")) {
			String third = r.p("connectType") + ":" + (r.p("connectType").equals("weibo") ? r.p("uid") : r.p("connectorId"));
			JsonObject u = null;
			for (JsonObject x : Store.list("users")) {
				u = x.has("thirdIds") && x.getAsJsonArray("thirdIds").contains(new JsonPrimitive(third)) ? x : u;
			}
			if (u != null) {
				r.login(u);
				r.json(Store.result(loginInfo(u)));
			} else {
				r.session(true).addProperty("third", third);
				r.json(Store.result(Store.obj("nickName", r.p("connectType").equals("weibo") ? "微博用户" : "QQ用户",
						"error", "该账号尚未注册，请完善注册信息", "nameList", new JsonArray())));
			}
		} else if (path.equals("/phone-validate.json")) {
			if (!r.p("phone").matches("1\\d{10}")) {
				r.json(Store.err("请输入正确的手机号"));
			} else {
				code("reg:" + r.p("tmpUid"), r.p("phone"));
				r.json(Store.ok("验证码已发送，请注意查收"));
			}
		} else if (path.equals("/reg-submit.json") || path.equals("/thirdConnect/thirdRegister.json")) {
			JsonObject s = r.session(false);
			String third = path.contains("third") ? Store.s(s, "third") : "";
			String error = checkCode("reg:" + r.p("tmpUid"), r.p("phone"), r.p("code"));
			if (error == null) {
				error = r.p("userName").isEmpty() ? "用户名不能为空" : Store.userByName(r.p("userName")) != null ? "该用户名已被注册"
						: r.p("password").length() < 6 ? "密码长度不能少于6位" : null;
			}
			if (error == null && path.contains("third") && third.isEmpty()) {
				error = "请先使用第三方账号登录";
			}
			if (error != null) {
				r.json(Store.err(error));
			} else {
				JsonObject u = Store.obj("uid", Store.nextId("users", "uid"), "userName", r.p("userName"), "password",
						r.p("password"), "email", r.p("email"), "mobile", r.p("phone"), "sex", 0, "mp", 0, "level", "1",
						"levelDesc", "新手上路", "registerTime", System.currentTimeMillis());
				if (!third.isEmpty()) {
					Store.arr(u, "thirdIds").add(third);
					s.remove("third");
				}
				Store.arr("users").add(u);
				r.json(Store.ok("注册成功"));
			}
		} else if (path.startsWith("/losepwd")) {
			lostPassword(r);
		} else if (path.equals("/logout.json")) {
			JsonObject s = r.session(false);
			if (s != null) {
				s.remove("uid");
			}
			r.cookie("", true);
			r.json(Store.ok("注销成功"));
		} else if (path.equals("/area/getAreaByParentCode")) {
			JsonArray out = new JsonArray();
			for (JsonObject a : Store.list("areas")) {
				if (Store.s(a, "parentCode").equals(r.p("parentCode"))) {
					out.add(a);
				}
			}
			r.json(out);
		} else if (path.equals("/hi/ugc/taInfo.json")) {
			JsonObject u = Store.user(r.i("userId", 0));
			r.json(u == null ? Store.err("用户不存在") : Store.result(Store.obj("user", Store.userInfo(u, r.user()))));
		} else if (path.equals("/getVipSubjectList.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject u : Store.list("users")) {
				if (r.user() != u && newest(u) != null) {
					out.add(man(u, r.user()));
				}
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (path.startsWith("/hi/ugc/") || path.equals("/change-pwd-submit.json") || path.equals("/send-code-mobile.json")
				|| path.equals("/init-mobile.json")) {
			JsonObject u = r.user();
			if (!isMine(path)) {
				return false;
			} else if (u == null) {
				r.json(Store.notLogin());
			} else {
				mine(r, u);
			}
		}
		return r.done;
	}

	private static boolean isMine(String path) {
		return !path.startsWith("/hi/ugc/") || path.matches("/hi/ugc/(userInfo|addFollow|removeFollow|follow|saveUserInfo)\\.json");
	}

	private static void mine(Req r, JsonObject u) throws Exception {
		String path = r.path;
		if (path.equals("/hi/ugc/userInfo.json")) {
			JsonObject info = Store.userInfo(u, u);
			JsonObject equip = Store.currentEquip(u);
			info.addProperty("equipName", Store.s(equip, "name"));
			info.addProperty("mobile", Store.s(u, "mobile")); // the own phone, shown on the newer account page
			r.json(Store.result(Store.obj("user", info, "userMsgCount", Messages.counts(u))));
		} else if (path.equals("/hi/ugc/addFollow.json") || path.equals("/hi/ugc/removeFollow.json")) {
			int target = r.i("targetUid", 0);
			JsonArray follows = Store.arr(u, "follows");
			if (Store.user(target) == null || target == Store.i(u, "uid")) {
				r.json(Store.err("不能关注该用户"));
			} else if (path.contains("add")) {
				if (!Store.has(follows, target)) {
					follows.add(target);
				}
				r.json(Store.ok("关注成功"));
			} else {
				Store.remove(follows, target);
				r.json(Store.ok("取消关注成功"));
			}
		} else if (path.equals("/hi/ugc/follow.json")) {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonElement e : Store.arr(u, "follows")) {
				out.add(man(Store.user(e.getAsInt()), u));
			}
			r.json(Store.result(Store.page(out, r.i("pageNum", 1), 20)));
		} else if (path.equals("/hi/ugc/saveUserInfo.json")) {
			u.addProperty("sign", r.p("introduce"));
			u.addProperty("sex", r.i("sex", Store.i(u, "sex")));
			if (!r.p("birthdayStr").isEmpty()) {
				u.addProperty("birthYear", new SimpleDateFormat("yyyy-MM-dd").parse(r.p("birthdayStr")).getTime());
			}
			if (!r.p("provinceCode").isEmpty()) {
				u.addProperty("provinceCode", r.p("provinceCode"));
				u.addProperty("cityCode", r.p("cityCode"));
				u.addProperty("location", (areaName(r.p("provinceCode")) + " " + areaName(r.p("cityCode"))).trim());
			}
			r.json(Store.ok("保存成功"));
		} else if (path.equals("/change-pwd-submit.json")) {
			String error = !Store.s(u, "password").equals(r.p("oldPwd")) ? "原密码错误"
					: !r.p("newPwd").equals(r.p("confirmPwd")) ? "两次输入的密码不一致" : r.p("newPwd").length() < 6 ? "密码长度不能少于6位" : null;
			if (error == null) {
				u.addProperty("password", r.p("newPwd"));
			}
			r.json(error == null ? Store.ok("修改密码成功!") : Store.err(error));
		} else if (path.equals("/send-code-mobile.json")) {
			if (!r.p("mobile").matches("1\\d{10}")) {
				r.json(Store.err("请输入正确的手机号"));
			} else {
				code("bind:" + Store.i(u, "uid"), r.p("mobile"));
				r.json(Store.ok("验证码已发送，请注意查收"));
			}
		} else if (path.equals("/init-mobile.json")) {
			String error = checkCode("bind:" + Store.i(u, "uid"), r.p("mobile"), r.p("vCode"));
			if (error == null) {
				u.addProperty("mobile", r.p("mobile"));
			}
			r.json(error == null ? Store.ok("绑定手机号成功") : Store.err(error));
		}
	}

	private static void lostPassword(Req r) throws Exception {
		JsonObject s = r.session(true);
		JsonObject u = Store.user(Store.i(s, "lostUid"));
		if (r.is("/losepwd1.json")) {
			u = Store.userByName(r.p("userName"));
			if (u == null) {
				r.json(Store.err("用户名不存在"));
				return;
			}
			s.addProperty("lostUid", Store.i(u, "uid"));
			s.remove("lostOk");
			String email = Store.s(u, "email");
			String mobile = Store.s(u, "mobile");
			r.json(Store.result(Store.obj("email", email, "mobile", mobile, "bindEmail", email.isEmpty() ? 0 : 1,
					"bindMobile", mobile.isEmpty() ? 0 : 1)));
		} else if (u == null) {
			r.json(Store.err("请先输入用户名"));
		} else if (r.path.startsWith("/losepwd2/")) {
			code("lost:" + Store.i(u, "uid"), r.path.contains("sms") ? Store.s(u, "mobile") : Store.s(u, "email"));
			r.json(Store.ok("验证码已发送"));
		} else if (r.is("/losepwd3.json")) {
			String[] data = r.p("data").split("\\|", 2);
			String error = checkCode("lost:" + Store.i(u, "uid"), Store.s(u, data[0]), data.length > 1 ? data[1] : "");
			if (error == null) {
				s.addProperty("lostOk", true);
			}
			r.json(error == null ? Store.ok("验证成功") : Store.err(error));
		} else if (r.is("/losepwd4.json")) {
			String error = !Store.b(s, "lostOk") ? "请先验证" : !r.p("pwd").equals(r.p("rpwd")) ? "两次输入的密码不一致"
					: r.p("pwd").length() < 6 ? "密码长度不能少于6位" : null;
			if (error == null) {
				u.addProperty("password", r.p("pwd"));
				s.remove("lostUid");
				s.remove("lostOk");
			}
			r.json(error == null ? Store.ok("密码修改成功，请重新登录") : Store.err(error));
		}
	}

	/** Sends a code to a phone or mail box: the stand-in's code is the seed's smsCode. */
	private static void code(String key, String to) {
		if (!Store.data.has("codes")) {
			Store.data.add("codes", new JsonObject());
		}
		Store.data.getAsJsonObject("codes").add(key, Store.obj("to", to, "code", Store.s(Store.data, "smsCode")));
	}

	private static String checkCode(String key, String to, String code) {
		JsonObject sent = Store.data.has("codes") ? Store.data.getAsJsonObject("codes").getAsJsonObject(key) : null;
		if (sent == null || !Store.s(sent, "to").equals(to)) {
			return "请先获取验证码";
		}
		return Store.s(sent, "code").equals(code) ? null : "验证码错误";
	}

	static JsonObject loginInfo(JsonObject u) {
		return Store.obj("uid", Store.i(u, "uid"), "userName", Store.s(u, "userName"), "nickName", Store.s(u, "userName"),
				"headImage", Store.avatar(Store.i(u, "uid")), "success", "登录成功");
	}

	private static String areaName(String code) {
		for (JsonObject a : Store.list("areas")) {
			if (Store.s(a, "areaCode").equals(code)) {
				return Store.s(a, "areaName");
			}
		}
		return "";
	}

	private static JsonObject newest(JsonObject u) {
		JsonObject best = null;
		for (JsonObject p : Store.list("posts")) {
			if (Store.l(p, "uid") == Store.l(u, "uid") && !Store.b(p, "hidden")
					&& (best == null || Store.l(p, "postTime") > Store.l(best, "postTime"))) {
				best = p;
			}
		}
		return best;
	}

	/** A user as the follow lists' InterestManListItem reads it. */
	private static JsonObject man(JsonObject u, JsonObject viewer) {
		JsonObject p = newest(u);
		return Store.obj("uid", Store.i(u, "uid"), "userName", Store.s(u, "userName"), "sex", Store.i(u, "sex"),
				"levelDesc", Store.s(u, "levelDesc"), "newestTitle", p == null ? null : Store.s(p, "title"),
				"title", p == null ? "" : Store.s(p, "title"), "postTime", Store.l(p, "postTime"),
				"subId", p == null ? null : Store.s(p, "subId"), "productSource", Store.i(p, "channel"),
				"follow", viewer != null && Store.has(Store.arr(viewer, "follows"), Store.l(u, "uid")));
	}
}
