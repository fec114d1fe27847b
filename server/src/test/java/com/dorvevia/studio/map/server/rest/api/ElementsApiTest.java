/*
 * Takes each kind of graphical element through a full round trip on api/beta: create it and place
 * it in a new map's root view, read it back, replace its graphical attributes, then delete it and
 * check that the view no longer lists it. Links have their own test, since they need two placed
 * shapes as their ends and are attached through the view's links path. AApiTest deletes the maps
 * made here after each case.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * The graphical elements of api/beta, each through its own controller and converter: created, placed in a view,
 * read, moved and renamed, then removed from the view.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class ElementsApiTest extends AApiTest {

	// Each row gives the element's path, the key under which a view lists ids of that kind, and
	// the JSON body. Rows are split on '|' because the JSON holds commas. The JSON is written with
	// single quotes, which are turned into double quotes before it is sent.
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
			"/containers|containers|{'graphicalAttribute':{'label':'c','style':'ICON'}}",
			"/shapes|shapes|{'type':'POLYGON','corners':[{'x':1,'y':2},{'x':3,'y':4}],'graphicalAttribute':{'label':'p'}}",
			"/widgets|studioWidgets|{'type':'OUTPUT','resourceType':'SERVICE','hostId':2,'serviceId':3,'graphicalAttribute':{'label':'w'}}",
			"/media|media|{'type':'IMAGE','md5':'0123abcd','graphicalAttribute':{'label':'i'}}",
			"/centreon-resources|centreonResources|{'type':'SERVICE','hostId':3,'serviceId':4,'graphicalAttribute':{'label':'s'}}" })
	void createsReadsUpdatesAndRemovesAnElement(final String path, final String kind, final String json) {
		final Object viewId = createMap().get("viewId");
		final long id = createInView(path, json.replace('\'', '"'), viewId);
		final Map created = get(path + "/" + id);
		// The view lists ids as JSON numbers, which are read as Integer, so the long id is cast
		// for the comparison; an id of 42L is compared as 42.
		assertThat(ids(get("/views/" + viewId), kind)).containsExactly((int) id);

		final Map changed = new HashMap(created);
		changed.put("graphicalAttribute", Map.of("label", "renamed", "abscissa", 100.0, "ordinate", 50.0,
				"width", 20.0, "height", 10.0));
		// The update sends back the body as it was read, with only graphicalAttribute replaced by
		// a new label, position and size.
		assertThat(call(HttpMethod.PUT, path, changed, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		final Map read = get(path + "/" + id);
		// Every field except graphicalAttribute must read back exactly as it was created, so the
		// update changes nothing else.
		assertThat(read).usingRecursiveComparison().ignoringFields("graphicalAttribute").isEqualTo(created);
		assertThat((Map) read.get("graphicalAttribute")).containsEntry("label", "renamed")
				.containsEntry("abscissa", 100.0).containsEntry("height", 10.0);

		// The delete answers with a body that holds the deleted element's id.
		assertThat(call(HttpMethod.DELETE, path + "/" + id, null, Map.class).getBody()).containsEntry("id", (int) id);
		assertThat(ids(get("/views/" + viewId), kind)).isEmpty();
	}

	@Test
	void createsReadsUpdatesAndRemovesALink() {
		final Object viewId = createMap().get("viewId");
		final long a = createInView("/shapes", "{\"type\":\"TRIANGLE\",\"graphicalAttribute\":{}}", viewId);
		final long b = createInView("/shapes", "{\"type\":\"TRIANGLE\",\"graphicalAttribute\":{}}", viewId);
		// This status link is on host 2 and joins shape a to shape b. It is placed through the
		// view's links path, not its elements path.
		final Object id = call(HttpMethod.POST, "/links", "{\"type\":\"STATUS_LINK\",\"resourceType\":\"HOST\",\"hostId\":2,"
				+ "\"linkSourceId\":" + a + ",\"linkTargetId\":" + b + "}", Map.class).getBody().get("id");
		call(HttpMethod.PUT, "/views/" + viewId + "/links/" + id, null, Map.class);
		final Map link = get("/links/" + id);
		assertThat(link).containsEntry("type", "STATUS_LINK").containsEntry("hostId", 2)
				.containsEntry("linkSourceId", (int) a).containsEntry("linkTargetId", (int) b);

		final Map changed = new HashMap(link);
		changed.put("linkSourceId", b);
		changed.put("linkTargetId", a);
		// The update swaps the two ends and sends only a label as the graphical attribute.
		changed.put("graphicalAttribute", Map.of("label", "renamed"));
		call(HttpMethod.PUT, "/links", changed, Map.class);
		// The stored attribute gains a layer entry that the update did not send, so the server
		// fills it in.
		assertThat(get("/links/" + id)).containsEntry("linkSourceId", (int) b).containsEntry("linkTargetId", (int) a)
				.containsEntry("graphicalAttribute", Map.of("label", "renamed", "layer", "Connection Layer"));

		call(HttpMethod.DELETE, "/links/" + id, null, Map.class);
		// Deleting the link takes it out of the view but leaves both shapes it joined.
		assertThat(ids(get("/views/" + viewId), "links")).isEmpty();
		assertThat(ids(get("/views/" + viewId), "shapes")).containsExactlyInAnyOrder((int) a, (int) b);
	}
}
