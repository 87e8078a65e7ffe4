/*
 * A plain stand-in for the game's score server, for tests and local runs; not the real server.
 * On the score path it answers 200 with the request's method, then each parameter it received
 * (from the query string or the form body), decoded, one name=value a line; any other path is 404.
 * Run: java stubs/ScoreServer.java PORT (0: any free port).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class ScoreServer {
	public static final String PATH = "/~site/scores/turkeyrun_score_get2.php";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ScoreServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals(PATH)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null) {
			raw = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		}
		StringBuilder answer = new StringBuilder(exchange.getRequestMethod()).append('\n');
		for (String pair : raw.split("&")) {
			if (!pair.isEmpty()) {
				String[] nameValue = pair.split("=", 2);
				answer.append(URLDecoder.decode(nameValue[0], "UTF-8")).append('=')
						.append(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "").append('\n');
			}
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}
}
