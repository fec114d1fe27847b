/*
 * Drives the SOAP gate and element ports through a gate made fresh for each test. addGate logs in
 * as admin, adds a gate element to the GLOBAL context, and keeps its id and the targetId property
 * the server puts on it. removeGate force-closes and deletes that gate, checks that its label and
 * ACL rules are gone, then deletes the target rows by hand. Tests open the gate to get a context
 * id, work in that context through the element port, and check the results both through the port
 * and by reading element_property through label. The label field gives each test's rows a prefix
 * that no other test's rows share.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.elementservice.ElementsFault;
import com.dorvevia.studio.map.gateservice.GatesFault;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.model.Element;

/** Gates open, close and force-close a context; elements and relations are added, read, updated and removed in it. */
class GateElementJobsTest extends ASoapJobTest {

	@Autowired
	private GatePortTypeImpl gates;

	@Autowired
	private ElementPortTypeImpl elements;

	@Autowired
	private ModelContextHolder contexts;

	@Autowired
	@Qualifier("studioDataSource")
	private DataSource studio;

	/**
	 * JUnit builds a new instance for each test by default, so each test gets its own UUID and
	 * labels.
	 */
	private final String label = "t1-" + UUID.randomUUID();

	private long gateId;

	private String targetId;

	@BeforeEach
	void addGate() throws Exception {
		logIn("admin");
		// The gate is the only element added, so it is element 0 of the answer. orElseThrow fails
		// the setup if the server gave it no targetId property.
		final ElementDto gate = elements.addElements("GLOBAL", List.of(element(0, Element.GATE.id, label))).get(0);
		gateId = gate.getId();
		targetId = gate.getProperties().stream().filter(p -> p.getKey().equals("targetId")).findAny().orElseThrow().getValue();
	}

	@AfterEach
	void removeGate() throws Exception {
		logIn("admin");
		// Force-closing runs whether or not the test left the gate open, and before the gate is
		// removed.
		gates.forceCloseGate(gateId);
		elements.removeElements("GLOBAL", new ArrayList<>(List.of(gateId)));
		// An empty list means no label row remains for the gate id.
		assertThat(label(gateId)).isEmpty();
		final JdbcTemplate jdbc = new JdbcTemplate(studio);
		// the rules made for the gate go with it
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM acl_rule WHERE object_type = ? AND object_id = ?",
				Integer.class, Element.GATE.id, gateId)).isZero();
		// the target stays when the global context never held it
		jdbc.update("DELETE FROM element_property WHERE element_id = ?", targetId);
		// The element's property rows are deleted before the element row itself.
		jdbc.update("DELETE FROM element WHERE id = ?", targetId);
	}

	@Test
	void opensClosesAndForceClosesAGate() throws Exception {
		final String context = gates.openGate(gateId);

		// Opening a gate that is already open returns the same context id.
		assertThat(gates.openGate(gateId)).isEqualTo(context);
		gates.closeGate(context);
		// After a normal close, and again after a force close, no context is left for the gate's
		// model.
		assertThat(contexts.getContextsForModel(Element.GATE.id, gateId)).isEmpty();
		gates.openGate(gateId);
		gates.forceCloseGate(gateId);
		assertThat(contexts.getContextsForModel(Element.GATE.id, gateId)).isEmpty();
	}

	@Test
	void addsReadsUpdatesAndRemovesElements() throws Exception {
		final String context = gates.openGate(gateId);
		final ElementDto added = elements.addElements(context, List.of(element(0, Element.CONTAINER.id, label + "-c"))).get(0);
		final long id = added.getId();

		assertThat(elements.getElements(context, List.of(id), 1)).extracting(ElementDto::getId).containsExactly(id);
		// contains rather than containsExactly, since other containers may already sit in the
		// context.
		assertThat(elements.getElementsByType(context, List.of(Element.CONTAINER.id), 1)).extracting(ElementDto::getId)
				.contains(id);
		elements.updateElements(context, List.of(element(id, Element.CONTAINER.id, label + "-u")));
		// The update is checked in the database, not through the port.
		assertThat(label(id)).containsExactly(label + "-u");
		elements.removeElements(context, new ArrayList<>(List.of(id)));
		assertThat(label(id)).isEmpty();
	}

	@Test
	void addsReadsUpdatesAndRemovesALinkTemplate() throws Exception {
		// the client keeps link templates outside any context
		final long id = elements.addElements(null, List.of(element(0, Element.LINK_TEMPLATE.id, label + "-t"))).get(0).getId();

		// contains, since other link templates may exist outside any context.
		assertThat(elements.getElementsByType(null, List.of(Element.LINK_TEMPLATE.id), -1)).extracting(ElementDto::getId).contains(id);
		elements.updateElements(null, List.of(element(id, Element.LINK_TEMPLATE.id, label + "-v")));
		assertThat(label(id)).containsExactly(label + "-v");
		elements.removeElements(null, new ArrayList<>(List.of(id)));
		assertThat(label(id)).isEmpty();
	}

	@Test
	void addsReadsUpdatesAndRemovesRelations() throws Exception {
		final String context = gates.openGate(gateId);
		final long parent = elements.addElements(context, List.of(element(0, Element.CONTAINER.id, label + "-p"))).get(0).getId();
		final ElementRelationDto relation = new ElementRelationDto();
		relation.setParentId(parent);
		relation.setChild(element(0, Element.SHAPE.id, label + "-s"));
		// The child is sent inline with id 0, and the returned relation carries the id the server
		// gave it.
		final ElementRelationDto added = elements.addElementRelations(context, List.of(relation)).get(0);
		final long child = added.getChild().getId();

		// Depth 2 on the parent returns its relations with their children filled in.
		assertThat(elements.getElements(context, List.of(parent), 2).get(0).getElementRelations())
				.extracting(r -> r.getChild().getId()).containsExactly(child);
		// The width property is added to the returned relation, and the update must echo it back.
		added.getProperties().add(property("width", "3"));
		assertThat(elements.updateElementRelations(context, List.of(added)).get(0).getProperties())
				.anyMatch(p -> p.getKey().equals("width") && p.getValue().equals("3"));
		assertThat(elements.getElementsRelations(context, List.of(added.getId()), 1)).hasSize(1);
		elements.removeElements(context, new ArrayList<>(List.of(child)));
		assertThat(label(child)).as("a child stays while a relation holds it").hasSize(1);
		// Removing the relation deletes the relation row and, with it, the child's label that
		// survived the element removal above.
		elements.removeElementRelations(context, new ArrayList<>(List.of(added.getId())));
		assertThat(new JdbcTemplate(studio).queryForList("SELECT id FROM element_relation WHERE id = ?", added.getId())).isEmpty();
		assertThat(label(child)).isEmpty();
		// The parent goes last, so no element from this test stays in the context.
		elements.removeElements(context, new ArrayList<>(List.of(parent)));
	}

	@Test
	void refusesAnUnknownContextAndGatesToAUserWithoutTheRight() throws Exception {
		assertThatThrownBy(() -> elements.getElements("no-such-context", List.of(gateId), 1)).isInstanceOf(ElementsFault.class);
		// The negated id of a real gate names no gate.
		assertThatThrownBy(() -> gates.openGate(-gateId)).isInstanceOf(GatesFault.class);
		// From here on the operator lacks the right both to add a gate and to open the admin's
		// gate.
		logIn("operator");
		assertThatThrownBy(() -> elements.addElements("GLOBAL", List.of(element(0, Element.GATE.id, label + "-o"))))
				.isInstanceOf(ElementsFault.class).hasMessageContaining("not allowed");
		assertThatThrownBy(() -> gates.openGate(gateId)).isInstanceOf(GatesFault.class);
	}

	/**
	 * Returns every label value stored for the id. An empty list means the element, or at least
	 * its label, is gone.
	 */
	private List<String> label(final long id) {
		return new JdbcTemplate(studio).queryForList("SELECT value FROM element_property WHERE element_id = ? AND name = 'label'",
				String.class, id);
	}
}
