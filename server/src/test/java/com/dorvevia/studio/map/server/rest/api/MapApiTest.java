/*
 * Takes maps through api/beta in two tests. The first runs create, list, update, read and delete
 * on one map. The second fills a map's root view with a shape, a container and a link, exports the
 * map and imports the export. It then checks that the copy has new ids and that its link joins the
 * copied ends. Every map made here, the imported copy included, is deleted after each test.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/** Maps through api/beta: list, create, read, update, delete, export and import. */
@SuppressWarnings({ "rawtypes", "unchecked" })
class MapApiTest extends AApiTest {

	@Test
	void createsListsReadsUpdatesAndDeletesAMap() {
		final String label = unique("map");
		final ResponseEntity<Map> created = call(HttpMethod.POST, "/maps", Map.of("label", label), Map.class);
		assertThat(created.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		final Object id = created.getBody().get("id");
		final Object viewId = created.getBody().get("viewId");
		// Each map comes with a root view whose id differs from the map's own id.
		assertThat(viewId).isNotNull().isNotEqualTo(id);

		// A count of 100000 asks for a page big enough to hold the new map among all the others.
		assertThat(call(HttpMethod.GET, "/maps?count=100000", null, List.class).getBody())
				.contains(Map.of("id", id, "label", label, "viewId", viewId));
		// The update sends the id, the new label and the same viewId; the read that follows shows
		// that the view is kept.
		call(HttpMethod.PUT, "/maps", Map.of("id", id, "label", label + "-2", "viewId", viewId), Map.class);
		assertThat(get("/maps/" + id)).containsEntry("label", label + "-2").containsEntry("viewId", viewId);

		assertThat(call(HttpMethod.DELETE, "/maps/" + id, null, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Once deleted, the map reads as 404.
		assertThat(call(HttpMethod.GET, "/maps/" + id, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void exportsAMapWithItsElementsAndImportsItAsANewMap() {
		final Map map = createMap();
		final long shape = createInView("/shapes",
				"{\"type\":\"ELLIPSE\",\"graphicalAttribute\":{\"label\":\"e\",\"abscissa\":10,\"ordinate\":20}}",
				map.get("viewId"));
		final long container = createInView("/containers", "{\"graphicalAttribute\":{\"label\":\"c\",\"style\":\"ICON\"}}",
				map.get("viewId"));
		// The link is made between the two placed elements and then put in the view through its
		// links path, so the export includes it.
		final Object link = call(HttpMethod.POST, "/links", "{\"type\":\"SIMPLE_LINK\",\"linkSourceId\":" + shape
				+ ",\"linkTargetId\":" + container + "}", Map.class).getBody().get("id");
		call(HttpMethod.PUT, "/views/" + map.get("viewId") + "/links/" + link, null, Map.class);

		final Map export = get("/maps/export/" + map.get("id"));
		assertThat(export).containsEntry("label", map.get("label"));
		final Map view = (Map) export.get("view");
		assertThat(view).containsEntry("id", map.get("viewId"));
		assertThat((List<Map>) view.get("shapes")).singleElement()
				.satisfies(s -> assertThat(s).containsEntry("id", (int) shape).containsEntry("type", "ELLIPSE"));

		// The export body is posted back unchanged as the import, which answers 201.
		final ResponseEntity<Map> imported = call(HttpMethod.POST, "/maps/import", export, Map.class);
		assertThat(imported.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		final Map copy = imported.getBody();
		// The copy is added to the list so that it is deleted after the test too.
		maps.add(copy.get("id"));
		assertThat(copy.get("id")).isNotEqualTo(map.get("id"));
		final Object copyViewId = ((Map) copy.get("view")).get("id");
		assertThat(get("/maps/" + copy.get("id"))).containsEntry("label", map.get("label"))
				.containsEntry("viewId", copyViewId);
		final Map copyView = get("/views/" + copyViewId);
		// The copy's view holds one shape, and its id differs from the exported shape's id.
		assertThat(ids(copyView, "shapes")).singleElement().isNotEqualTo((int) shape);
		// the copied link joins the copied shape and container, not the exported ones
		assertThat(get("/links/" + ids(copyView, "links").get(0))).containsEntry("linkSourceId", ids(copyView, "shapes").get(0))
				.containsEntry("linkTargetId", ids(copyView, "containers").get(0));
	}
}
