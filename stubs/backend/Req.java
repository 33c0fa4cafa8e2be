// Stand-in for the app's backend server: one HTTP exchange (parameters, uploaded files, session cookie, answer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Req {
	final HttpExchange ex;
	final String host;
	final String path;
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private String sid;
	boolean done;

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		String h = ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
		String uri = ex.getRequestURI().toString();
		int q = uri.indexOf('?');
		path = URLDecoder.decode(q < 0 ? uri : uri.substring(0, q), "UTF-8").replaceAll("/{2,}", "/");
		form(q < 0 ? null : uri.substring(q + 1));
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8));
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("(?:^|;\\s*)sid=([^;]+)").matcher(cookie == null ? "" : cookie);
		if (m.find()) {
			sid = m.group(1);
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private void form(String s) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8").trim();
			params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, sep, 0);
		while (start >= 0) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, start + sep.length);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (head.contains("filename=")) {
					files.put(name.group(1), data);
				} else {
					params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	int i(String name, int def) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	boolean is(String... paths) {
		for (String s : paths) {
			if (path.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** The session of this client; created, and its cookie set, when asked with create. */
	JsonObject session(boolean create) {
		JsonObject s = sid == null ? null : Store.sessions.get(sid);
		if (s == null && create) {
			sid = Store.newSession();
			s = Store.sessions.get(sid);
			cookie(sid, false);
		}
		return s;
	}

	void cookie(String value, boolean expire) {
		ex.getResponseHeaders().add("Set-Cookie", "sid=" + value + "; Domain=.example; Path=/"
				+ (expire ? "; Expires=Thu, 01 Jan 1970 00:00:00 GMT" : ""));
	}

	/** The logged-in user, or null. */
	JsonObject user() {
		JsonObject s = session(false);
		return s == null ? null : Store.user(Store.i(s, "uid"));
	}

	/** Logs the user in: a new session (and cookie) holding the uid. */
	String login(JsonObject user) {
		sid = Store.newSession();
		Store.sessions.get(sid).addProperty("uid", Store.i(user, "uid"));
		cookie(sid, false);
		return sid;
	}

	void json(JsonElement e) throws IOException {
		send(200, "application/json; charset=utf-8", Store.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	void send(int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
		done = true;
	}
}
