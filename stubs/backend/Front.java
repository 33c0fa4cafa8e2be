// Stand-in for the app's backend server: the front door on port 80. The app names some paths with a double
// slash ("http://api.portal.example//punch.json"); its HTTP client sends them as they are, and the JDK server
// would read "//punch.json" as a host name. The front collapses the slashes of each request line, asks the
// server to close after answering, and passes the bytes through to the server behind it.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class Front implements Runnable {
	private final ServerSocket socket;
	private final InetSocketAddress server;

	Front(ServerSocket socket, InetSocketAddress server) {
		this.socket = socket;
		this.server = server;
	}

	static void start(ServerSocket socket, InetSocketAddress server) {
		Thread t = new Thread(new Front(socket, server), "backend-front");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						pass(client);
					}
				}, "backend-front-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void pass(Socket client) {
		try (Socket back = new Socket(server.getAddress(), server.getPort())) {
			InputStream in = client.getInputStream();
			String line = readLine(in);
			if (line == null) {
				return;
			}
			String[] parts = line.split(" ", 3);
			if (parts.length == 3) {
				line = parts[0] + " " + parts[1].replaceFirst("^/{2,}", "/") + " " + parts[2];
			}
			OutputStream out = back.getOutputStream();
			out.write((line + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
			Thread up = pipe(in, out);
			copy(back.getInputStream(), client.getOutputStream());
			up.interrupt();
		} catch (IOException e) {
			// the client or the server went away
		} finally {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static Thread pipe(final InputStream in, final OutputStream out) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					copy(in, out);
				} catch (IOException ignored) {
				}
			}
		}, "backend-front-up");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) {
			if (b == '\n') {
				String s = line.toString("ISO-8859-1");
				return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
			}
			line.write(b);
		}
		return null;
	}
}
