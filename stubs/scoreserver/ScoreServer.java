/*
 * Stand-in for the game's score server, which is not part of this app. It keeps the submitted
 * scores in memory, with their date and game id, and answers a period's top list in the XML that
 * pridevan.onlineScore.XMLParser reads:
 *   GET /submit?name=N&pid=P&score=S&country=C   stores a score dated today
 *   GET /score?period=day|month|year&pid=P&rows=R  best first, at most R
 * Start: java stubs/scoreserver/ScoreServer.java [port]   (port 8719 by default)
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	public static final int DEFAULT_PORT = 8719;

	/** What "today" is for the periods. */
	public static Clock clock = Clock.systemDefaultZone();

	private record Entry(String name, String pid, int score, String country, LocalDate date) {
	}

	private final List<Entry> entries = new ArrayList<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submit", exchange -> {
			Map<String, String> q = query(exchange);
			add(q.get("name"), q.get("pid"), Integer.parseInt(q.get("score")), q.get("country"),
					LocalDate.now(clock));
			reply(exchange, "<ok/>");
		});
		server.createContext("/score", exchange -> {
			Map<String, String> q = query(exchange);
			reply(exchange, top(q.get("period"), q.get("pid"), Integer.parseInt(q.get("rows"))));
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void add(String name, String pid, int score, String country, LocalDate date) {
		entries.add(new Entry(name, pid, score, country, date));
	}

	private synchronized String top(String period, String pid, int rows) {
		LocalDate today = LocalDate.now(clock);
		StringBuilder xml = new StringBuilder("<scores>");
		entries.stream()
				.filter(e -> e.pid().equals(pid) && inPeriod(e.date(), period, today))
				.sorted(Comparator.comparingInt(Entry::score).reversed())
				.limit(rows)
				.forEach(e -> xml.append("<score name=\"").append(escape(e.name()))
						.append("\" score=\"").append(e.score())
						.append("\" country=\"").append(escape(e.country())).append("\"/>"));
		return xml.append("</scores>").toString();
	}

	private static boolean inPeriod(LocalDate date, String period, LocalDate today) {
		switch (period) {
		case "day":
			return date.equals(today);
		case "month":
			return date.getYear() == today.getYear() && date.getMonth() == today.getMonth();
		case "year":
			return date.getYear() == today.getYear();
		default:
			return false;
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new ScoreServer(port);
		System.out.println("score server on http://localhost:" + port + "/");
	}
}
