// Stand-in for the app's backend server (all hosts under .example): a local HTTP server on 127.0.0.1:80,
// and :443 with a self-signed certificate that this JVM is made to trust, answering from seed.json.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts the stand-in once per JVM; from a second class loader (another Robolectric sandbox) it finds it running. */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			Store.load();
			BackendServer handler = new BackendServer();
			ServerSocket front;
			try {
				front = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
			} catch (BindException e) {
				reset();
				return;
			}
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", handler);
			http.start();
			Front.start(front, http.getAddress());
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/", handler);
			https.start();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	/** Reloads the seed data and drops all sessions and uploads (asked over HTTP, so any class loader reaches it). */
	public static void reset() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/backend/reset").openConnection();
			if (c.getResponseCode() != 200) {
				throw new IOException("reset answered " + c.getResponseCode());
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in not running", e);
		}
	}

	/** The live data, for tests that check what a write left behind (in the class loader that started the server). */
	public static JsonObject data() {
		return Store.data;
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on 127.0.0.1:80 and :443; clients add -Djdk.net.hosts.file=stubs/backend/hosts "
				+ "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
				+ " -Djavax.net.ssl.trustStorePassword=changeit");
	}

	/**
	 * A self-signed certificate for every host in the hosts file (made with the JDK's keytool), and a trust
	 * store of the JDK's CAs plus it, set as this JVM's default so the app's https calls accept the stand-in.
	 */
	private static SSLContext tls() throws Exception {
		File dir = Files.createTempDirectory("backend-tls").toFile();
		File keys = new File(dir, "server.p12");
		File trust = new File(dir, "trust.p12");
		dir.deleteOnExit();
		keys.deleteOnExit();
		trust.deleteOnExit();
		char[] pass = "changeit".toCharArray();
		StringBuilder san = new StringBuilder("SAN=dns:localhost");
		String hosts = new String(Files.readAllBytes(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/backend/hosts"))),
				StandardCharsets.UTF_8);
		for (String name : hosts.trim().split("\\s+")) {
			if (name.endsWith(".example")) {
				san.append(",dns:").append(name);
			}
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.example", "-ext", san.toString(),
				"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.redirectErrorStream(true).start();
		Req.read(p.getInputStream());
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keys);
		ks.load(in, pass);
		in.close();
		Certificate cert = ks.getCertificate("backend");
		KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
		in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts");
		ts.load(in, pass);
		in.close();
		ts.setCertificateEntry("backend-stand-in", cert);
		OutputStream out = new FileOutputStream(trust);
		ts.store(out, pass);
		out.close();
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			synchronized (Store.class) {
				dispatch(r);
			}
			if (!r.done) {
				r.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, msg.length);
			ex.getResponseBody().write(msg);
		} finally {
			ex.close();
		}
	}

	private static void dispatch(Req r) throws Exception {
		String h = r.host;
		if (h.equals("localhost") && r.is("/backend/reset")) {
			Store.load();
			r.send(200, "text/plain", new byte[0]);
		} else if (h.startsWith("img") || h.startsWith("images.") || h.contains("avatars.") || h.startsWith("udl.")
				|| h.startsWith("static.adserver.")) {
			Media.image(r);
		} else if (h.equals("m.forum.example") && r.path.startsWith("/api/")) {
			ForumXml.serve(r);
		} else if (Accounts.serve(r)) {
		} else if (Passport.serve(r)) {
		} else if (h.equals("app.forum.example")) {
			Apps.api(r);
		} else if (Hotchpotch.serve(r)) { // the newer version's posts tab, post detail, comments, search, collections
		} else if (!Users.serve(r) && !Posts.serve(r) && !Topics.serve(r) && !Messages.serve(r) && !Shop.serve(r)
				&& !Media.serve(r) && !Boards.serve(r) && !Plates.serve(r) && !AppUi.serve(r)
				&& !Start.serve(r)
				&& !PlateSquare.serve(r)
				&& !Videos.serve(r)
				&& !Dynamics.serve(r)
				&& !Coins.serve(r)
				&& !CoinNotices.serve(r)
				&& !Favorites.serve(r)
				&& !Mixtures.serve(r)
				&& !VideoTab.serve(r)
				&& !PostDetail.serve(r)
				&& !Profiles.serve(r)
				&& !Sends.serve(r)) {
			Apps.download(r);
		}
	}
}
