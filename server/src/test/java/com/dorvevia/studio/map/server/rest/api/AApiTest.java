package com.dorvevia.studio.map.server.rest.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.dorvevia.studio.map.server.AServerTest;

/** Calls api/beta over HTTP with the studio session of a seed user, as a client of the program does. */
@SuppressWarnings("rawtypes")
abstract class AApiTest extends AServerTest {

	protected static final String API = "/api/beta";

	private String admin;

	/** Ids of the maps a test made, deleted after it. */
	protected final List<Object> maps = new ArrayList<>();

	protected String login(final String user) {
		final ResponseEntity<Map> answer = rest.postForEntity(API + "/authentication",
				Map.of("login", user, "password", user), Map.class);
		return (String) answer.getBody().get("studioSession");
	}

	/** Sends a body (a JSON string or an object) with the admin session. */
	protected <T> ResponseEntity<T> call(final HttpMethod method, final String path, final Object body,
			final Class<T> type) {
		if (admin == null) {
			admin = login("admin");
		}
		return call(admin, method, path, body, type);
	}

	protected <T> ResponseEntity<T> call(final String token, final HttpMethod method, final String path,
			final Object body, final Class<T> type) {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("studio-session", token);
		return rest.exchange(API + path, method, new HttpEntity<>(body, headers), type);
	}

	protected Map get(final String path) {
		return call(HttpMethod.GET, path, null, Map.class).getBody();
	}

	/** Creates a map (which opens it in the admin session) and returns its id and root view id. */
	protected Map createMap() {
		final Map map = call(HttpMethod.POST, "/maps", Map.of("label", unique("map")), Map.class).getBody();
		maps.add(map.get("id"));
		return map;
	}

	@AfterEach
	void deleteMaps() {
		maps.forEach(id -> call(HttpMethod.DELETE, "/maps/" + id, null, Map.class));
	}

	/** Creates an element and places it in the view; returns its id. */
	protected long createInView(final String path, final String json, final Object viewId) {
		final long id = ((Number) call(HttpMethod.POST, path, json, Map.class).getBody().get("id")).longValue();
		call(HttpMethod.PUT, "/views/" + viewId + "/elements/" + id, null, Map.class);
		return id;
	}

	@SuppressWarnings("unchecked")
	protected static List<Object> ids(final Map view, final String kind) {
		return view.get(kind) == null ? List.of() : (List<Object>) view.get(kind);
	}

	protected static String unique(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}
}
