package com.dorvevia.studio.map.server.rest.api;

import java.util.Map;
import java.util.UUID;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import com.dorvevia.studio.map.server.AServerTest;

/** Calls api/beta over HTTP with the studio session of a seed user. */
abstract class AApiTest extends AServerTest {

	protected static final String API = "/api/beta";

	private String session;

	@SuppressWarnings("rawtypes")
	protected String login(final String user) {
		final ResponseEntity<Map> answer = rest.postForEntity(API + "/authentication",
				Map.of("login", user, "password", user), Map.class);
		return (String) answer.getBody().get("studioSession");
	}

	protected <T> ResponseEntity<T> call(final HttpMethod method, final String path, final Object body,
			final Class<T> type) {
		if (session == null) {
			session = login("admin");
		}
		return call(session, method, path, body, type);
	}

	protected <T> ResponseEntity<T> call(final String token, final HttpMethod method, final String path,
			final Object body, final Class<T> type) {
		final HttpHeaders headers = new HttpHeaders();
		headers.add("studio-session", token);
		return rest.exchange(API + path, method, new HttpEntity<>(body, headers), type);
	}

	protected static String unique(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}
}
