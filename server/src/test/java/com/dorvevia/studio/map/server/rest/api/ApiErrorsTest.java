/*
 * Checks the HTTP statuses that api/beta gives to refused or failing calls: a bad login, an
 * unknown session, ids that match nothing, and elements that break their rules. Each call except
 * the login goes through the AApiTest helpers, which log the admin in once and send its session
 * header.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** How api/beta answers refused and failing calls (RestResponseEntityExceptionHandler). */
@SuppressWarnings("rawtypes")
class ApiErrorsTest extends AApiTest {

	/**
	 * One id is used for every lookup that the test expects to find nothing: maps, exports, shapes
	 * and views.
	 */
	private static final long UNKNOWN = 987_654_321L;

	@Test
	void refusesAWrongPasswordWith401AndAnUnknownSessionWith403() {
		// A wrong password fails at login itself, before any session exists, so this call uses the
		// bare rest client instead of call.
		assertThat(rest.postForEntity(API + "/authentication", Map.of("login", "admin", "password", "wrong"), Map.class)
				.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// every controller asks the one SessionContextManager, so one path stands for all
		assertThat(call("unknown-session", HttpMethod.GET, "/maps", null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.FORBIDDEN);
	}

	@Test
	void answersUnknownMapsAndElementsWith404AndViewsOfNoOpenMapWith405() {
		assertThat(call(HttpMethod.GET, "/maps/" + UNKNOWN, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.DELETE, "/maps/" + UNKNOWN, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.GET, "/maps/export/" + UNKNOWN, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.GET, "/shapes/" + UNKNOWN, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
		// Views are looked up among the open maps, so an id that matches none of them answers 405
		// rather than the 404 that the other lookups give.
		assertThat(call(HttpMethod.GET, "/views/" + UNKNOWN, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
	}

	@Test
	void refusesElementsThatBreakTheirRulesWith400() {
		final Object shape = call(HttpMethod.POST, "/shapes", "{\"type\":\"RECTANGLE\",\"graphicalAttribute\":{}}",
				Map.class).getBody().get("id");

		// A simple link that has a target but no source is refused. A shape's id read through
		// /media is also refused with 400, so a path that names the wrong kind of element counts
		// as a broken rule.
		assertThat(call(HttpMethod.POST, "/links", "{\"type\":\"SIMPLE_LINK\",\"linkTargetId\":" + shape + "}",
				Map.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(call(HttpMethod.GET, "/media/" + shape, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
