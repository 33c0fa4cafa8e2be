// Stand-in for the app's backend server: pictures (placeholder PNGs, avatars, uploaded files), upload signs,
// uploads and the avatar change.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

class Media {

	static void image(Req r) throws IOException {
		Matcher upload = Pattern.compile("/upload/(\\d+)\\.\\w+").matcher(r.path);
		Matcher head = Pattern.compile("/head/(\\d+)/.*").matcher(r.path);
		int id = upload.matches() ? Integer.parseInt(upload.group(1))
				: head.matches() ? Store.i(Store.user(Integer.parseInt(head.group(1))), "avatar") : 0;
		byte[] bytes = Store.uploads.get(id);
		if (bytes != null) {
			r.send(200, bytes[0] == (byte) 0x89 ? "image/png" : bytes[0] == 'G' ? "image/gif" : "image/jpeg", bytes);
		} else if (upload.matches()) {
			r.send(404, "text/plain", new byte[0]);
		} else {
			Matcher size = Pattern.compile("(\\d{2,4})x(\\d{2,4})").matcher(r.path);
			boolean sized = size.find();
			int w = sized ? Integer.parseInt(size.group(1)) : 60;
			int h = sized ? Integer.parseInt(size.group(2)) : 60;
			r.send(200, "image/png", png(w, h, 0x404040 | (r.path.hashCode() & 0xbfbfbf)));
		}
	}

	/** A solid-colour PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			z.write(0);
			for (int x = 0; x < w; x++) {
				z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** Stores uploaded bytes; the answer's accessUrl is where the stand-in serves them. */
	static JsonObject store(byte[] bytes) {
		int id = Store.nextId("uploads", "id");
		int w = 0;
		int h = 0;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			w = img == null ? 0 : img.getWidth();
			h = img == null ? 0 : img.getHeight();
		} catch (IOException e) {
			w = 0;
		}
		String uri = "/upload/" + id + (bytes.length > 0 && bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
		JsonObject up = Store.obj("id", id, "primSign", UUID.randomUUID().toString(), "primUri", uri,
				"accessUrl", "http://images.example" + uri, "width", w, "height", h);
		Store.arr("uploads").add(up);
		Store.uploads.put(id, bytes);
		return up;
	}

	static boolean serve(Req r) throws Exception {
		if (r.is("/getSign.json")) {
			// The app asks for a sign without its session cookie (a bare client); the upload checks the sign.
			String sign = UUID.randomUUID().toString().replace("-", "");
			Store.arr("signs").add(sign);
			r.json(Store.obj("sign", sign));
		} else if (r.is("/file/uploadImg")) {
			byte[] bytes = r.files.get(r.p("upfileElemName"));
			if (!Store.arr("signs").contains(new JsonPrimitive(r.p("sign"))) || bytes == null) {
				r.json(Store.obj("errorCode", bytes == null ? "NO_FILE" : "SIGN_ERROR"));
			} else {
				JsonObject up = store(bytes);
				r.json(Store.obj("errorCode", "SUCCESS", "primSign", Store.s(up, "primSign"), "imgInfo", Store.obj("accessUrl",
						Store.s(up, "accessUrl"), "primUri", Store.s(up, "primUri"), "width", Store.i(up, "width"),
						"height", Store.i(up, "height"))));
			}
		} else if (r.is("/file/saveRuleImg")) {
			JsonObject me = r.user();
			JsonObject up = null;
			for (JsonObject u : Store.list("uploads")) {
				up = Store.s(u, "primUri").equals(r.p("primUri")) && Store.s(u, "primSign").equals(r.p("primSign")) ? u : up;
			}
			if (me == null) {
				r.json(Store.obj("errorCode", "userNotLogin"));
			} else if (up == null) {
				r.json(Store.obj("errorCode", "SIGN_ERROR"));
			} else {
				me.addProperty("avatar", Store.i(up, "id"));
				String head = Store.avatar(Store.i(me, "uid"));
				r.json(Store.obj("errorCode", "SUCCESS", "imgInfo", Store.obj("accessUrl", head, "primUri", Store.s(up, "primUri"),
						"width", Store.i(up, "width"), "height", Store.i(up, "height"))));
			}
		} else if (r.is("/hi/ugc/updateHead")) {
			r.json(new JsonPrimitive(r.user() == null ? "userNotLogin" : "ok"));
		}
		return r.done;
	}
}
