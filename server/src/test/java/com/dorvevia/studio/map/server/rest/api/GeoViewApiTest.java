/*
 * Checks geo views on api/beta in two cases. The admin takes one geo view through create, list,
 * update, read and delete. The operator's create is refused, and the new name never appears in the
 * list. Names get a random suffix so that runs do not collide.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** Geo views through api/beta: CRUD for a user allowed to manage them, refusal for one who is not. */
@SuppressWarnings({ "rawtypes", "unchecked" })
class GeoViewApiTest extends AApiTest {

	@Test
	void createsListsReadsUpdatesAndDeletesAGeoView() {
		final String name = unique("geo");
		final ResponseEntity<Map> created = call(HttpMethod.POST, "/geoviews", Map.of("name", name), Map.class);
		assertThat(created.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		final Object id = created.getBody().get("id");
		assertThat(call(HttpMethod.GET, "/geoviews", null, List.class).getBody())
				.anySatisfy(g -> assertThat((Map) g).containsEntry("id", id).containsEntry("name", name));

		// The update renames the geo view and sets its zoom to 6.0; the read that follows checks
		// both.
		call(HttpMethod.PUT, "/geoviews", Map.of("id", id, "name", name + "-2", "zoom", 6.0), Map.class);
		assertThat(get("/geoviews/" + id)).containsEntry("name", name + "-2").containsEntry("zoom", 6.0);

		assertThat(call(HttpMethod.DELETE, "/geoviews/" + id, null, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Once the geo view is deleted, both reading and updating its id answer 204 rather than an
		// error status.
		assertThat(call(HttpMethod.GET, "/geoviews/" + id, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NO_CONTENT);
		assertThat(call(HttpMethod.PUT, "/geoviews", Map.of("id", id, "name", name), Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NO_CONTENT);
	}

	@Test
	void refusesGeoViewChangesToAUserWhoMayNotManageThem() {
		final String name = unique("geo");
		final ResponseEntity<Map> refused = call(login("operator"), HttpMethod.POST, "/geoviews", Map.of("name", name),
				Map.class);

		// The refusal comes back as 500, with a detail text that contains "not allowed".
		assertThat(refused.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		assertThat((String) refused.getBody().get("detail")).contains("not allowed");
		// The list is read with the admin session, so the check covers all geo views, not just the
		// operator's.
		assertThat(call(HttpMethod.GET, "/geoviews", null, List.class).getBody())
				.noneSatisfy(g -> assertThat((Map) g).containsEntry("name", name));
	}
}
