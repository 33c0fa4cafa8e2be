// Stand-in for the app's backend server: the newer version's account API (log in by password or SMS code,
// image captcha, third-party sign-in with its one-time token, register / bind an old account, phone binding),
// answered in the newer envelope {code, msg, result}. Same users, passwords and session cookie as the old API.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

class Accounts {

	/** The text every captcha image stands for. */
	static final String CAPTCHA = "2580";

	static boolean serve(Req r) throws Exception {
		String path = r.path;
		if (path.startsWith("/captcha/getCaptcha.do")) {
			r.session(true).addProperty("captcha", CAPTCHA);
			r.send(200, "image/png", Media.png(80, 30, 0x4070a0));
		} else if (path.equals("/user/login.json")) {
			JsonObject u = byAccount(r.p("account"));
			if (u == null || !Store.s(u, "password").equals(r.p("password"))) {
				r.json(fail(-1, u == null ? "用户名不存在" : "用户名或密码错误"));
			} else {
				r.json(ok(loginInfo(r, u), "登录成功"));
			}
		} else if (path.equals("/user/sendSms.json")) {
			JsonObject s = r.session(true);
			if (!r.p("captcha").equalsIgnoreCase(Store.s(s, "captcha"))) {
				r.json(fail(-2, "图片验证码错误"));
			} else if (!r.p("mobile").matches("1\\d{10}")) {
				r.json(fail(-3, "请输入正确的手机号"));
			} else {
				code("login", r.p("mobile"));
				r.json(ok(new JsonPrimitive("验证码已发送"), "验证码已发送"));
			}
		} else if (path.equals("/user/smsLogin.json")) {
			String error = checkCode("login", r.p("mobile"), r.p("code"));
			JsonObject u = byAccount(r.p("mobile"));
			if (error == null && u == null) {
				error = "该手机号尚未注册";
			}
			r.json(error != null ? fail(-1, error) : ok(loginInfo(r, u), "登录成功"));
		} else if (path.equals("/user/logout.json")) {
			JsonObject s = r.session(false);
			if (s != null) {
				s.remove("uid");
			}
			r.cookie("", true);
			r.json(ok(new JsonPrimitive("注销成功"), "注销成功"));
		} else if (path.equals("/user/token.json")) {
			String token = UUID.randomUUID().toString();
			r.session(true).addProperty("thirdToken", token);
			r.json(ok(new JsonPrimitive(token), ""));
		} else if (path.equals("/user/thirdLogin.json")) {
			thirdLogin(r);
		} else if (path.equals("/user/checkUsername.json")) {
			r.json(Store.userByName(r.p("userName")) != null ? fail(400, "用户名已被使用") : ok(new JsonPrimitive(""), "用户名可用"));
		} else if (path.equals("/user/sendCode.json")) {
			if (!r.p("mobile").matches("1\\d{10}")) {
				r.json(ok(Store.obj("error", "请输入正确的手机号"), ""));
			} else {
				code("reg:" + r.p("uid"), r.p("mobile"));
				r.json(ok(Store.obj("success", "验证码已发送，请注意查收"), ""));
			}
		} else if (path.equals("/user/checkCode.json")) {
			String error = checkCode("reg:" + r.p("uid"), r.p("mobile"), r.p("code"));
			if (error != null) {
				r.json(fail(-1, error));
			} else {
				r.session(true).addProperty("regMobile", r.p("mobile"));
				r.json(byAccount(r.p("mobile")) != null ? fail(409, "该手机号已绑定账号") : fail(200, "验证成功"));
			}
		} else if (path.equals("/user/byMobile.json")) {
			JsonObject u = byAccount(r.p("mobile"));
			r.json(u == null ? fail(-1, "用户不存在") : ok(Store.obj("uid", Store.i(u, "uid"), "userName", Store.s(u, "userName"),
					"mobile", Store.s(u, "mobile")), ""));
		} else if (path.startsWith("/user/register/")) {
			register(r, path.substring("/user/register/".length()));
		} else if (path.equals("/user/initMobile.json") || path.equals("/user/verifyCode.json")) {
			JsonObject u = r.user();
			if (u == null) {
				r.json(Store.notLogin());
			} else if (path.contains("init")) {
				if (!r.p("mobile").matches("1\\d{10}")) {
					r.json(fail(-1, "请输入正确的手机号"));
				} else {
					code("bind:" + Store.i(u, "uid"), r.p("mobile"));
					r.json(ok(Store.obj("success", "验证码已发送"), "验证码已发送"));
				}
			} else {
				String error = checkCode("bind:" + Store.i(u, "uid"), r.p("mobile"), r.p("code"));
				if (error == null) {
					u.addProperty("mobile", r.p("mobile"));
				}
				r.json(error == null ? ok(Store.obj("success", "绑定手机号成功"), "绑定手机号成功") : fail(-1, error));
			}
		}
		return r.done;
	}

	private static void thirdLogin(Req r) throws Exception {
		JsonObject s = r.session(true);
		String token = r.p("token");
		if (token.isEmpty() || !token.equals(Store.s(s, "thirdToken")) || !sign(token).equals(r.p("sign"))) {
			r.json(fail(-5, "签名校验失败"));
			return;
		}
		s.remove("thirdToken");
		String plat = r.p("openPlat");
		String id = plat.equals("weixin") ? "weixin:" + r.p("code") : plat + ":" + r.p("openId");
		JsonObject u = null;
		for (JsonObject x : Store.list("users")) {
			u = x.has("thirdIds") && x.getAsJsonArray("thirdIds").contains(new JsonPrimitive(id)) ? x : u;
		}
		if (u != null) {
			r.json(ok(loginInfo(r, u), "登录成功"));
		} else {
			s.addProperty("third", id);
			r.json(fail(1, "该账号尚未注册，请完善注册信息"));
		}
	}

	/** new: a new account for the checked phone; third: for the signed-in platform account; old: a new account
	 * taking over the phone of the account it was bound to. */
	private static void register(Req r, String kind) throws Exception {
		JsonObject s = r.session(true);
		String name = r.p("userName");
		String mobile = kind.equals("third") ? "" : r.p("mobile");
		String error = name.isEmpty() ? "用户名不能为空" : Store.userByName(name) != null ? "用户名已被使用"
				: r.p("password").length() < 6 ? "密码长度不能少于6位" : null;
		if (error == null && kind.equals("third") && Store.s(s, "third").isEmpty()) {
			error = "请先使用第三方账号登录";
		}
		if (error == null && !kind.equals("third") && !mobile.equals(Store.s(s, "regMobile"))) {
			error = "请先验证手机号";
		}
		if (error != null) {
			r.json(fail(-1, error));
			return;
		}
		if (kind.equals("old")) {
			JsonObject old = byAccount(mobile);
			if (old != null) {
				old.addProperty("mobile", "");
			}
		}
		JsonObject u = Store.obj("uid", Store.nextId("users", "uid"), "userName", name, "password", r.p("password"),
				"email", "", "mobile", mobile, "sex", r.i("sex", 0), "mp", 0, "level", "1", "levelDesc", "新手上路",
				"registerTime", System.currentTimeMillis());
		if (kind.equals("third")) {
			Store.arr(u, "thirdIds").add(Store.s(s, "third"));
			s.remove("third");
		}
		s.remove("regMobile");
		Store.arr("users").add(u);
		r.json(fail(200, "注册成功"));
	}

	/** A user by name or phone. */
	static JsonObject byAccount(String account) {
		JsonObject u = Store.userByName(account);
		if (u == null && !account.isEmpty()) {
			for (JsonObject x : Store.list("users")) {
				u = Store.s(x, "mobile").equals(account) ? x : u;
			}
		}
		return u;
	}

	private static JsonObject loginInfo(Req r, JsonObject u) {
		String sid = r.login(u);
		return Store.obj("uid", Store.i(u, "uid"), "userName", Store.s(u, "userName"), "nickName", Store.s(u, "userName"),
				"phone", Store.s(u, "mobile"), "email", Store.s(u, "email"), "sex", Store.i(u, "sex"), "token", sid,
				"headImage", Store.avatar(Store.i(u, "uid")));
	}

	static JsonObject ok(JsonElement result, String msg) {
		return Store.obj("code", 0, "msg", msg, "result", result);
	}

	static JsonObject fail(int code, String msg) {
		return Store.obj("code", code, "msg", msg);
	}

	/** The signature the app puts on a token or a phone number: MD5 in hex. */
	static String sign(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** Sends a code to a phone: the stand-in's code is the seed's smsCode. */
	private static void code(String key, String to) {
		if (!Store.data.has("codes")) {
			Store.data.add("codes", new JsonObject());
		}
		// No text message goes out in this stub: the code is only stored under the key, for
		// checkCode to read, and it is always the seed's smsCode. A real SMS service sends a code
		// to the phone.
		Store.data.getAsJsonObject("codes").add(key, Store.obj("to", to, "code", Store.s(Store.data, "smsCode")));
	}

	private static String checkCode(String key, String to, String code) {
		JsonObject sent = Store.data.has("codes") ? Store.data.getAsJsonObject("codes").getAsJsonObject(key) : null;
		if (sent == null || !Store.s(sent, "to").equals(to)) {
			return "请先获取验证码";
		}
		return Store.s(sent, "code").equals(code) ? null : "验证码错误";
	}
}
