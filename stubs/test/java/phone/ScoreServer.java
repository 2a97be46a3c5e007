// Stand-in for the game's online score server, on the loopback address. It keeps, per game, each
// player's latest accepted submission and answers the game's rank, score and time requests from
// them (protocol in shared/PROJECT.md).
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ScoreServer {
	/** One player's latest accepted submission. */
	public static class Entry {
		public String playerId;
		public String name;
		public long score;
		public String meta0;
		public String meta1;
	}

	/** The server's clock, which GET /time answers from. */
	public volatile Clock clock = Clock.systemUTC();

	private final HttpServer http;
	private final Map<String, Map<String, Entry>> games = new HashMap<String, Map<String, Entry>>();

	public ScoreServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The base address to give the game's scores.url setting. */
	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	/** Whether check is one of the checksums the game sends with a score: updateRank's or saveScore's. */
	static boolean checks(long score, long check) {
		return check == (score * 233953579L) % 769750829L || check == (score * 553105253L) % 353868013L;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		StringBuilder answer = new StringBuilder();
		int status = 200;
		synchronized (this) {
			if (path.equals("/time")) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				answer.append(format.format(new Date(clock.millis()))).append('\n');
			} else if (path.equals("/scoresubmit") && exchange.getRequestMethod().equals("POST")) {
				answer.append(submit(form(read(exchange.getRequestBody())))).append('\n');
			} else if (path.equals("/ranks") || path.equals("/scores")) {
				ranks(query, answer);
			} else {
				status = 404;
				answer.append("error:no such request\n");
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String submit(Map<String, String> form) {
		String game = form.get("game");
		String playerId = form.get("playerid");
		long score;
		try {
			score = Long.parseLong(form.get("score"));
			if (game == null || playerId == null || !checks(score, Long.parseLong(form.get("check")))) {
				return "error:rejected";
			}
		} catch (NumberFormatException e) {
			return "error:rejected";
		}
		Entry entry = new Entry();
		entry.playerId = playerId;
		entry.name = form.get("name");
		entry.score = score;
		entry.meta0 = form.get("meta0");
		entry.meta1 = form.get("meta1");
		Map<String, Entry> players = games.get(game);
		if (players == null) {
			players = new HashMap<String, Entry>();
			games.put(game, players);
		}
		players.put(playerId, entry);
		return "ok";
	}

	/** A window of the game's players, highest score first (rank 1). */
	private void ranks(Map<String, String> query, StringBuilder answer) {
		List<Entry> ranked = ranked(query.get("game"));
		int top = Math.max(0, Integer.parseInt(query.getOrDefault("top", "0")));
		int count = Integer.parseInt(query.getOrDefault("count", "10"));
		String playerId = query.get("playerid");
		if (playerId != null) {
			int index = -1;
			for (int i = 0; i < ranked.size(); i++) {
				if (ranked.get(i).playerId.equals(playerId)) {
					index = i;
				}
			}
			if (index == -1) {
				answer.append("error:Player not ranked\n");
				return;
			}
			// the player's row is the third of the window
			top = Math.max(0, index - 2);
		}
		answer.append("top:").append(top).append('\n');
		for (int i = top; i < top + count && i < ranked.size(); i++) {
			Entry entry = ranked.get(i);
			answer.append(i + 1).append('|').append(entry.playerId).append('|').append(entry.name).append('|')
					.append(entry.score).append('\n');
		}
	}

	/** The game's players, highest score first. */
	public synchronized List<Entry> ranked(String game) {
		List<Entry> ranked = new ArrayList<Entry>();
		if (games.containsKey(game)) {
			ranked.addAll(games.get(game).values());
		}
		ranked.sort((a, b) -> Long.compare(b.score, a.score));
		return ranked;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}
}
