/*
 * Stand-in of the monitoring web application's HTTP API, for tests and tries only (loopback only).
 * It serves, under the base path {base} = /centreon, exactly the calls the map server makes:
 *   GET  {base}                                   200 (connection check of the media sync)
 *   POST {base}/api/index.php?action=authenticate form username/password, checked against the
 *        stand-in `centreon` database (contact.contact_alias, contact_activate = '1',
 *        contact_passwd = 'md5__' + MD5 hex of the password): 200 {"authToken": …} or 401
 *   GET  {base}/api/index.php?object=centreon_license_manager&action=licenseValid…
 *        always refuses: 401 without a valid token, else 200 {"success": false}
 *   POST {base}/api/index.php?action=send&object=centreon_monitoring_externalcmd
 *        appends "poller_id TAB timestamp TAB command" lines to the commands file
 *   GET  {base}/api/index.php?action=metricsDataByService&object=centreon_metric&…  (see Metrics)
 *   GET  {base}/img/media/{dir}/{image}           bytes of the file under the media folder
 * Settings (system properties): webapi.port (8081), webapi.commands, webapi.metrics, webapi.media.
 */
package com.dorvevia.studio.stub.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebApiStub {

	private static final String TOKEN_HEADER = "centreon-auth-token";

	private static final String BASE = "/centreon";

	/** The stand-in `centreon` database that scripts/db-setup.sh loads. */
	private static final String DB_URL = "jdbc:mariadb://127.0.0.1:3306/centreon";

	private final Path commandsFile;
	private final Metrics metrics;
	private final Path mediaDir;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final SecureRandom random = new SecureRandom();

	WebApiStub(Path commandsFile, Path metricsFile, Path mediaDir) {
		this.commandsFile = commandsFile;
		this.metrics = new Metrics(metricsFile);
		this.mediaDir = mediaDir.toAbsolutePath().normalize();
	}

	public static void main(String[] args) throws Exception {
		Path module = moduleDir();
		int port = Integer.getInteger("webapi.port", 8081);
		WebApiStub stub = new WebApiStub(Path.of(System.getProperty("webapi.commands", "/tmp/map-stub-commands.log")),
				Path.of(System.getProperty("webapi.metrics", module.resolve("metrics.json").toString())),
				Path.of(System.getProperty("webapi.media", module.resolve("media").toString())));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE, stub::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("web API stand-in on http://127.0.0.1:" + port + BASE);
	}

	/** The module folder: the parent of target/ (holding the jar or the classes). */
	private static Path moduleDir() throws Exception {
		Path location = Path.of(WebApiStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return location.getParent().getParent();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			if ((path.equals(BASE) || path.equals(BASE + "/")) && method.equals("GET")) {
				send(exchange, 200, "text/plain", "web API stand-in\n".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(BASE + "/api/index.php")) {
				api(exchange, method, query);
			} else if (path.startsWith(BASE + "/img/media/") && method.equals("GET")) {
				media(exchange, path.substring((BASE + "/img/media/").length()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	private void api(HttpExchange exchange, String method, Map<String, String> query) throws IOException {
		String action = query.getOrDefault("action", "");
		String object = query.getOrDefault("object", "");
		if (action.equals("authenticate") && object.isEmpty() && method.equals("POST")) {
			authenticate(exchange);
			return;
		}
		boolean known = method.equals("GET") && object.equals("centreon_license_manager") && action.equals("licenseValid")
				|| method.equals("POST") && object.equals("centreon_monitoring_externalcmd") && action.equals("send")
				|| method.equals("GET") && object.equals("centreon_metric") && action.equals("metricsDataByService");
		if (!known) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst(TOKEN_HEADER)))) {
			send(exchange, 401, "application/json", json("\"Unauthorized\""));
		} else if (object.equals("centreon_license_manager")) {
			// The licence is never valid here, whatever the request.
			send(exchange, 200, "application/json", json(new JSONObject().put("success", false).toString()));
		} else if (object.equals("centreon_monitoring_externalcmd")) {
			commands(exchange);
		} else {
			metrics(exchange, query);
		}
	}

	private void authenticate(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String user = form.get("username");
		String password = form.get("password");
		boolean valid;
		try {
			valid = user != null && password != null && checkPassword(user, password);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
			return;
		}
		if (!valid) {
			send(exchange, 401, "application/json", json("\"Invalid credentials\""));
			return;
		}
		byte[] bytes = new byte[24];
		random.nextBytes(bytes);
		String token = HexFormat.of().formatHex(bytes);
		tokens.add(token);
		send(exchange, 200, "application/json", json(new JSONObject().put("authToken", token).toString()));
	}

	private boolean checkPassword(String user, String password) throws Exception {
		try (Connection connection = DriverManager.getConnection(DB_URL, "map", "map");
				PreparedStatement statement = connection.prepareStatement(
						"SELECT contact_passwd FROM contact WHERE contact_alias = ? AND contact_activate = ?")) {
			statement.setString(1, user);
			statement.setString(2, "1");
			try (ResultSet result = statement.executeQuery()) {
				String expected = "md5__" + HexFormat.of()
						.formatHex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
				while (result.next()) {
					if (expected.equals(result.getString(1))) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Each command only becomes a line in the commands file, and the answer is 200 with {}. The
	 * real API passes the commands on to the monitoring engine of the named pollers, so nothing
	 * here reaches a poller.
	 */
	private void commands(HttpExchange exchange) throws IOException {
		StringBuilder lines = new StringBuilder();
		try {
			JSONArray commands = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("commands");
			for (int i = 0; i < commands.length(); i++) {
				JSONObject command = commands.getJSONObject(i);
				lines.append(command.get("poller_id")).append('\t').append(command.get("timestamp")).append('\t')
						.append(command.getString("command")).append('\n');
			}
		} catch (JSONException e) {
			send(exchange, 400, "application/json", json(JSONObject.quote(e.getMessage())));
			return;
		}
		synchronized (this) {
			Files.writeString(commandsFile, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		send(exchange, 200, "application/json", json("{}"));
	}

	private void metrics(HttpExchange exchange, Map<String, String> query) throws IOException {
		JSONObject answer;
		try {
			answer = metrics.read(query.get("ids"), Long.parseLong(query.get("start")), Long.parseLong(query.get("end")),
					Integer.parseInt(query.get("rows")));
		} catch (NumberFormatException | NullPointerException e) {
			send(exchange, 400, "application/json", json("\"start, end, rows and ids are required\""));
			return;
		}
		send(exchange, 200, "application/json", json(new JSONArray().put(answer).toString()));
	}

	private void media(HttpExchange exchange, String relative) throws IOException {
		Path file = mediaDir.resolve(URLDecoder.decode(relative, StandardCharsets.UTF_8)).normalize();
		if (!file.startsWith(mediaDir) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
		send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				String key = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				values.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static byte[] json(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			in.readAllBytes();
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
