// Stand-in for the app's backend server: the passport's lost-password steps of the newer version (find the
// account with the image captcha, send and check a code by phone or mail, or answer the security questions,
// then set the new password), answered flat as {code, msg, ...}.
package backend;

import com.google.gson.JsonObject;

class Passport {

	static boolean serve(Req r) throws Exception {
		if (!r.path.startsWith("/ajax/secure/v1_0/")) {
			return false;
		}
		String step = r.path.substring("/ajax/secure/v1_0/".length());
		JsonObject s = r.session(true);
		JsonObject u = Store.user(Store.i(s, "resetUid"));
		if (step.equals("prepareresetpwd")) {
			u = Accounts.byAccount(r.p("userName"));
			if (u == null) {
				for (JsonObject x : Store.list("users")) {
					u = !Store.s(x, "email").isEmpty() && Store.s(x, "email").equals(r.p("userName")) ? x : u;
				}
			}
			if (!r.p("captcha").equalsIgnoreCase(Store.s(s, "captcha"))) {
				r.json(Accounts.fail(-2, "图片验证码错误"));
			} else if (u == null) {
				r.json(Accounts.fail(-1, "该账号不存在"));
			} else {
				s.addProperty("resetUid", Store.i(u, "uid"));
				s.remove("resetType");
				String mobile = Store.s(u, "mobile");
				String email = Store.s(u, "email");
				r.json(Store.obj("code", 0, "msg", "", "mobile", mask(mobile, 3, 4), "email", mask(email, 2, email.length() - email.indexOf('@')),
						"boundMobile", !mobile.isEmpty(), "boundEmail", !email.isEmpty(), "boundQa", u.has("questions"),
						"question1", q(u, 0), "question2", q(u, 1), "question3", q(u, 2)));
			}
		} else if (u == null) {
			r.json(Accounts.fail(-1, "请先输入账号"));
		} else if (step.equals("losepwdsmssend") || step.equals("losepwdmailsend")) {
			if (!r.p("captcha").equalsIgnoreCase(Store.s(s, "captcha"))) {
				r.json(Accounts.fail(-2, "图片验证码错误"));
			} else {
				boolean sms = step.contains("sms");
				codes().add("lost:" + Store.i(u, "uid"), Store.obj("to", sms ? "mobile" : "email", "code", Store.s(Store.data, "smsCode")));
				r.json(Accounts.fail(0, sms ? "短信验证码已发送" : "邮件验证码已发送"));
			}
		} else if (step.equals("checklostpwdmobile") || step.equals("checklostpwdmail")) {
			JsonObject sent = codes().getAsJsonObject("lost:" + Store.i(u, "uid"));
			String to = step.contains("mobile") ? "mobile" : "email";
			if (sent == null || !Store.s(sent, "to").equals(to)) {
				r.json(Accounts.fail(-1, "请先获取验证码"));
			} else if (!Store.s(sent, "code").equals(r.p("code"))) {
				r.json(Accounts.fail(-1, "验证码错误"));
			} else {
				s.addProperty("resetType", to.equals("mobile") ? "268435458" : "268435460");
				r.json(Accounts.fail(0, "验证成功"));
			}
		} else if (step.equals("checklostpwdqa")) {
			boolean right = u.has("questions");
			for (int k = 0; right && k < 3; k++) {
				right = Store.s(u.getAsJsonArray("questions").get(k).getAsJsonObject(), "answer").equals(r.p("answer" + (k + 1)));
			}
			if (right) {
				s.addProperty("resetType", "268435457");
			}
			r.json(right ? Accounts.fail(0, "验证成功") : Accounts.fail(-1, "密保答案错误"));
		} else if (step.equals("changelostpwd")) {
			String error = !r.p("type").equals(Store.s(s, "resetType")) ? "请先验证身份"
					: !r.p("password").equals(r.p("rePassword")) ? "两次输入的密码不一致"
					: r.p("password").length() < 6 ? "密码长度不能少于6位" : null;
			if (error == null) {
				u.addProperty("password", r.p("password"));
				s.remove("resetUid");
				s.remove("resetType");
			}
			r.json(error == null ? Accounts.fail(0, "密码修改成功") : Accounts.fail(-1, error));
		}
		return r.done;
	}

	private static JsonObject codes() {
		if (!Store.data.has("codes")) {
			Store.data.add("codes", new JsonObject());
		}
		return Store.data.getAsJsonObject("codes");
	}

	private static String q(JsonObject u, int k) {
		return u.has("questions") ? Store.s(u.getAsJsonArray("questions").get(k).getAsJsonObject(), "question") : "";
	}

	/** Hides the middle of a phone number or mail address. */
	private static String mask(String s, int head, int tail) {
		return s.length() <= head + tail ? s : s.substring(0, head) + "****" + s.substring(s.length() - tail);
	}
}
