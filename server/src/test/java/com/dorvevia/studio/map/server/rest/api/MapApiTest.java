package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** Maps through api/beta: create, list, read, update, export, import, delete. */
@SuppressWarnings({ "rawtypes", "unchecked" })
class MapApiTest extends AApiTest {

	@Test
	void createsReadsUpdatesAndDeletesAMap() {
		final String label = unique("map");
		final ResponseEntity<Map> created = call(HttpMethod.POST, "/maps", Map.of("label", label), Map.class);
		System.err.println("CREATED " + created);
		assertThat(created.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		final Number id = (Number) created.getBody().get("id");

		final ResponseEntity<List> all = call(HttpMethod.GET, "/maps?count=1000", null, List.class);
		System.err.println("ALL " + all);
		final ResponseEntity<Map> read = call(HttpMethod.GET, "/maps/" + id, null, Map.class);
		System.err.println("READ " + read);
		final ResponseEntity<Map> updated = call(HttpMethod.PUT, "/maps", Map.of("id", id, "label", label + "-2", "viewId", created.getBody().get("viewId")), Map.class);
		System.err.println("UPD " + updated);
		final ResponseEntity<Map> export = call(HttpMethod.GET, "/maps/export/" + id, null, Map.class);
		System.err.println("EXP " + export);
		final ResponseEntity<Map> imported = call(HttpMethod.POST, "/maps/import", export.getBody(), Map.class);
		System.err.println("IMP " + imported);
		final ResponseEntity<Map> deleted = call(HttpMethod.DELETE, "/maps/" + id, null, Map.class);
		System.err.println("DEL " + deleted);
		final ResponseEntity<Map> read2 = call(HttpMethod.GET, "/maps/" + id, null, Map.class);
		System.err.println("READ2 " + read2);
	}
}
