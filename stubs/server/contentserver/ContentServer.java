/*
 * Stand-in for the app's content server, which can't be had: a small HTTP server on this machine
 * that serves the catalogue and content files kept under a folder (stubs/content by default), by
 * their path. The app's base URL and feed URL settings (res/values) point at it.
 * Start: java stubs/server/contentserver/ContentServer.java [folder] [port]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class ContentServer {
	public static final int PORT = 8765;

	public static HttpServer start(File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(root, exchange));
		server.start();
		return server;
	}

	static void serve(File root, HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		File file = new File(root, path);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String contentType(String name) {
		String[][] types = {{".png", "image/png"}, {".html", "text/html; charset=utf-8"},
				{".rss", "application/rss+xml"}, {".ogg", "audio/ogg"}, {".mp4", "video/mp4"},
				{".geojson", "application/geo+json"}};
		for (String[] type : types) {
			if (name.endsWith(type[0])) {
				return type[1];
			}
		}
		return "text/plain; charset=utf-8";
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : "stubs/content");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		start(root, port);
		System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + root);
	}
}
