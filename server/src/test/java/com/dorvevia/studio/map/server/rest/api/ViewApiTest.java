/*
 * Checks how a view of an open map lists its elements and links. A link whose two ends are both in
 * the view is accepted and listed. A link with one end outside the view is refused with 400 and
 * leaves the view with no links.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Views of the open maps through api/beta: their elements and links. */
@SuppressWarnings({ "rawtypes", "unchecked" })
class ViewApiTest extends AApiTest {

	// A rectangle body that both tests use to create shapes.
	private static final String SHAPE = "{\"type\":\"RECTANGLE\",\"graphicalAttribute\":{\"label\":\"r\"}}";

	@Test
	void listsAndReadsTheViewsOfOpenMapsWithTheirElementsAndLinks() {
		final Object viewId = createMap().get("viewId");
		final long source = createInView("/shapes", SHAPE, viewId);
		final long target = createInView("/centreon-resources", "{\"type\":\"HOST\",\"hostId\":3,\"graphicalAttribute\":{}}", viewId);
		final Object link = call(HttpMethod.POST, "/links", "{\"type\":\"SIMPLE_LINK\",\"linkSourceId\":" + source
				+ ",\"linkTargetId\":" + target + "}", Map.class).getBody().get("id");

		// Placing the link answers with the view, whose links entry then holds just this link.
		final Map added = call(HttpMethod.PUT, "/views/" + viewId + "/links/" + link, null, Map.class).getBody();

		assertThat(added).containsEntry("links", List.of(link));
		final Map view = get("/views/" + viewId);
		assertThat(view).containsEntry("shapes", List.of((int) source))
				.containsEntry("centreonResources", List.of((int) target)).containsEntry("links", List.of(link));
		// The list of all views must hold the same content as the single read of this view.
		assertThat(call(HttpMethod.GET, "/views", null, List.class).getBody()).contains(view);
	}

	@Test
	void refusesALinkWhoseEndsAreNotBothInTheView() {
		final Object viewId = createMap().get("viewId");
		final long inView = createInView("/shapes", SHAPE, viewId);
		// This shape is created but never placed, so it lies outside the view.
		final Object outside = call(HttpMethod.POST, "/shapes", SHAPE, Map.class).getBody().get("id");
		final Object link = call(HttpMethod.POST, "/links", "{\"type\":\"SIMPLE_LINK\",\"linkSourceId\":" + inView
				+ ",\"linkTargetId\":" + outside + "}", Map.class).getBody().get("id");

		assertThat(call(HttpMethod.PUT, "/views/" + viewId + "/links/" + link, null, Map.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
		// A view with no links has no links key at all, rather than an empty list.
		assertThat(get("/views/" + viewId)).doesNotContainKey("links");
	}
}
