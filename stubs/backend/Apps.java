// Stand-in for the app's backend server: the app centre (app.forum.example/api/client/...), app downloads and the
// upgrade APK, each a small APK whose manifest names the package and version the data gives.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Apps {

	static void api(Req r) throws Exception {
		if (r.is("/api/client/app/top.json")) {
			JsonArray list = new JsonArray();
			for (JsonObject a : Store.list("apps")) {
				if (!Store.s(a, "banner").isEmpty()) {
					list.add(Store.obj("id", Store.s(a, "id"), "object_id", Store.s(a, "id"), "app_title", Store.s(a, "app_title"),
							"image_url", Store.s(a, "banner"), "title", Store.s(a, "discription"), "is_url", 0, "url", ""));
				}
			}
			r.json(Store.obj("list", list));
		} else if (r.is("/api/client/type/list.json")) {
			JsonArray games = new JsonArray();
			JsonArray soft = new JsonArray();
			for (JsonObject t : Store.list("appTypes")) {
				(Store.s(t, "parent").equals("1") ? games : soft).add(t);
			}
			r.json(Store.obj("games", games, "soft", soft));
		} else if (r.is("/api/client/app/show.json")) {
			JsonObject a = Store.find("apps", "id", r.i("id", 0));
			JsonArray pics = new JsonArray();
			for (JsonElement e : Store.arr(a == null ? new JsonObject() : a, "pics")) {
				pics.add(Store.obj("image_url", e.getAsString()));
			}
			r.json(a == null ? Store.obj("error", "应用不存在") : Store.obj("app", app(a), "pics", pics));
		} else if (r.is("/api/client/app/list.json", "/api/client/recommend/list.json", "/api/client/app/search.json")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject a : Store.list("apps")) {
				boolean hit = r.is("/api/client/app/search.json") ? Store.s(a, "app_title").contains(r.p("keyword"))
						: r.is("/api/client/recommend/list.json") ? Store.b(a, "recommend")
						: !r.p("specific_type").isEmpty() ? Store.s(a, "specific_type").equals(r.p("specific_type"))
						: r.p("page_type").equals("-1") || r.p("page_type").isEmpty() || Store.s(a, "app_type").equals(r.p("page_type"));
				if (hit) {
					found.add(app(a));
				}
			}
			JsonObject page = Store.page(found, r.i("page", 1), r.i("pageSize", 20));
			r.json(Store.obj("appList", page.get("entityList"), "pagingBean", Store.obj("totalPages",
					page.getAsJsonObject("pageInfo").get("allPage"), "page", page.get("pageNum"), "totalCount", found.size())));
		}
	}

	private static JsonObject app(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.remove("pics");
		o.addProperty("packge_url", "http://app.store.example/api/client/app/download.htm?id=" + Store.s(a, "id"));
		o.addProperty("open_url", "");
		o.addProperty("open_type", "1");
		return o;
	}

	/**
	 * App downloads (download.htm?id= answers with the app's .apk link, as the app's server does, which the in-app
	 * browser offers to download), the upgrade APK that config.json names, and other files the data lists.
	 */
	static void download(Req r) throws IOException {
		JsonObject c = Store.data.getAsJsonObject("config");
		JsonObject file = Store.data.getAsJsonObject("downloads").getAsJsonObject(r.host + r.path);
		if (r.path.endsWith("/app/download.htm") && Store.find("apps", "id", r.i("id", 0)) != null) {
			r.ex.getResponseHeaders().set("Location", "http://downloads.example/apps/" + r.i("id", 0) + ".apk");
			r.send(302, "text/plain", new byte[0]);
		} else if (r.host.equals("downloads.example") && r.path.matches("/apps/\\d+\\.apk")) {
			JsonObject a = Store.find("apps", "id", Store.id(r.path.replaceAll("\\D", "")));
			file = a == null ? null : Store.obj("package", Store.s(a, "app_packge"), "versionCode", Store.i(a, "version_no"),
					"versionName", Store.s(a, "version_name"));
		} else if (("http://" + r.host + r.path).equals(Store.s(c, "url"))) {
			file = Store.obj("package", Store.s(c, "package"), "versionCode", Store.i(c, "versionCode"),
					"versionName", Store.s(c, "versionName"));
		}
		if (file != null) {
			r.send(200, "application/vnd.android.package-archive",
					apk(Store.s(file, "package"), Store.i(file, "versionCode"), Store.s(file, "versionName")));
		}
	}

	/** A zip holding only a binary AndroidManifest.xml: manifest(package, versionCode, versionName) with an application. */
	static byte[] apk(String pkg, int versionCode, String versionName) throws IOException {
		String[] strings = {"versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android", "package",
				"manifest", "application", pkg, versionName};
		ByteArrayOutputStream pool = new ByteArrayOutputStream();
		ByteBuffer offsets = le(4 * strings.length);
		for (String s : strings) {
			offsets.putInt(pool.size());
			pool.write(le(2).putShort((short) s.length()).array());
			pool.write(s.getBytes(StandardCharsets.UTF_16LE));
			pool.write(new byte[2]);
		}
		while (pool.size() % 4 != 0) {
			pool.write(0);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int poolSize = 28 + offsets.capacity() + pool.size();
		body.write(le(28).putShort((short) 1).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0).putInt(0)
				.putInt(28 + offsets.capacity()).putInt(0).array());
		body.write(offsets.array());
		body.write(pool.toByteArray());
		body.write(le(16).putShort((short) 0x180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c).array());
		body.write(node(0x100, 24).putInt(2).putInt(3).array());
		body.write(node(0x102, 36 + 3 * 20).putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3)
				.putShort((short) 0).putShort((short) 0).putShort((short) 0)
				.putInt(3).putInt(0).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(versionCode)
				.putInt(3).putInt(1).putInt(8).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(8)
				.putInt(-1).putInt(4).putInt(7).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(7).array());
		body.write(node(0x102, 36).putInt(-1).putInt(6).putShort((short) 20).putShort((short) 20).putShort((short) 0)
				.putShort((short) 0).putShort((short) 0).putShort((short) 0).array());
		body.write(node(0x103, 24).putInt(-1).putInt(6).array());
		body.write(node(0x103, 24).putInt(-1).putInt(5).array());
		body.write(node(0x101, 24).putInt(2).putInt(3).array());
		// The zip gets no signature and no compiled code, so Android will not install it as it
		// would a real signed app package; only the package name and version in the manifest can
		// be read from it.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		out.write(le(8).putShort((short) 3).putShort((short) 8).putInt(8 + body.size()).array());
		out.write(body.toByteArray());
		out.closeEntry();
		out.close();
		return zip.toByteArray();
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer node(int type, int size) {
		ByteBuffer b = le(size);
		b.putShort((short) type).putShort((short) 16).putInt(size).putInt(1).putInt(-1);
		return b;
	}
}
