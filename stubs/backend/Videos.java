// Stand-in for the video hosts the newer version names: the danmaku (comment) XML of a test video
// (comment.bilibili.com/<id>.xml, <d p="seconds,...">text</d> entries, made from the seed's replies)
// and the test video files (vod hosts, a few placeholder bytes; the player stand-in reads none).
package backend;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class Videos {

	static boolean serve(Req r) throws IOException {
		if (r.host.equals("comment.bilibili.com") && r.path.endsWith(".xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>");
			int second = 1;
			for (JsonElement e : Store.arr("replies")) {
				String text = Store.s(e.getAsJsonObject(), "body");
				xml.append("<d p=\"").append(second).append(",1,25,16777215\">")
						.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</d>");
				second += 2;
			}
			xml.append("</i>");
			r.send(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (r.host.endsWith(".vod.myqcloud.com") && r.path.endsWith(".mp4")) {
			// Sends sixteen zero bytes for any .mp4 path, where a real video host would serve the
			// actual video file.
			r.send(200, "video/mp4", new byte[16]);
			return true;
		}
		return false;
	}
}
