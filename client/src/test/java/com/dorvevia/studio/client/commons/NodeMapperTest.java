/*
 * Checks that server element DTOs, which carry every property as a key and a string, become typed
 * nodes and go back to DTOs. The class setup fills the shared static registries the mapper reads:
 * it loads classes to run their static initializers and registers the gate factory. One test maps
 * a gate in both directions and compares ids, types and converted values. The other test checks
 * that an unknown type yields null and that server keys are renamed, moved to the macro category
 * or dropped. The helpers turn plain maps into PropertyDto lists and back, so each test states its
 * input as key/value pairs.
 */
package com.dorvevia.studio.client.commons;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.map.client.gates.model.Gate;
import com.dorvevia.studio.map.client.gates.model.GateNodeFactory;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.element.ElementDto;

/** The server's element DTOs become typed nodes, and nodes go back as DTOs, through NodeMapper/PropertiesMapper. */
class NodeMapperTest {

	/**
	 * Runs once before both tests; the registries are static singletons, so whatever is registered
	 * here stays for the rest of the test run.
	 */
	@BeforeAll
	static void fillTheRegistriesAsTheBundlesDo() throws Exception {
		// the serializers of the commons bundle, then the classes and the factory the plugin.xml files name
		for (final String name : new String[] { "com.dorvevia.studio.client.commons.Activator",
				"com.dorvevia.studio.client.model.property.PropertyDescriptors",
				"com.dorvevia.studio.client.model.object.AObject", // id, label, type: loaded with the first node
				"com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors",
				"com.dorvevia.studio.map.client.gates.model.GateTypes",
				"com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors" }) {
			// The true flag makes Class.forName run each class's static initializer, which is
			// where these classes fill the registries; merely naming the class would not do that.
			Class.forName(name, true, NodeMapperTest.class.getClassLoader());
		}
		// Without a gate factory, dtoToNode has nothing to build the node with; the assertions
		// below expect element type 40 to come back as a Gate.
		NodeFactories.INSTANCE.register(new GateNodeFactory());
	}

	@Test
	void mapsAGateOfTheServerToANodeAndBack() {
		// All values are strings, as the server sends them: "12" must become a long, and
		// containerId is a key the mapper has to drop.
		final ElementDto dto = element(40, 7L, Map.of("label", "Paris", "targetId", "12", "containerId", "3"));

		// No repository is given, so the node is built on its own.
		final INode gate = NodeMapper.dtoToNode(dto, null);

		assertThat(gate).isInstanceOf(Gate.class);
		assertThat(gate.getId()).isEqualTo(7L);
		assertThat(gate.getLabel()).isEqualTo("Paris");
		// The string "12" comes back as 12L, so the mapper converts each value to the type its
		// descriptor declares.
		assertThat(gate.getProperty(GatePropertyDescriptors.TARGET_ID)).isEqualTo(12L);

		final ElementDto back = NodeMapper.nodeToDto(gate, false);
		assertThat(back.getId()).isEqualTo(7L);
		assertThat(back.getType()).isEqualTo(40);
		// containerId, given on input, must not come back, and no "open" key may be added; label
		// and targetId return as the strings the server sent.
		assertThat(keysToValues(back.getProperties())).containsEntry("label", "Paris").containsEntry("targetId", "12")
				.doesNotContainKeys("containerId", "open");
	}

	@Test
	void dropsUnknownTypesAndRenamesOrCreatesTheServerKeys() {
		// An element type with no registered factory (987654) gives null instead of an exception,
		// so callers have to skip nulls.
		assertThat(NodeMapper.dtoToNode(element(987654, 1L, Map.of()), null)).isNull();

		// Of the four keys, hostName is expected back as resourceName, url.configuration.host is
		// kept as it is, the macro key becomes LOCATION in the Macro category and containerId is
		// dropped, so three values remain.
		final Collection<PropertyValue> values = PropertiesMapper.dtoToProperties(dtos(Map.of("hostName", "srv-1",
				"url.configuration.host", "/conf?id=#resourceId#", "macro_$_HOSTLOCATION$", "Paris", "containerId", "3")));

		assertThat(values).extracting(v -> v.getProperty().id).containsExactlyInAnyOrder("resourceName",
				"url.configuration.host", "LOCATION");
		assertThat(values).filteredOn(v -> v.getProperty().id.equals("LOCATION"))
				.extracting(v -> v.getProperty().category, PropertyValue::getValue).containsExactly(
						org.assertj.core.groups.Tuple.tuple("Macro", "Paris"));
	}

	/**
	 * Adds to the list that getProperties returns, so the DTO must hand out a live, mutable,
	 * non-null list.
	 */
	private static ElementDto element(final int type, final Long id, final Map<String, String> properties) {
		final ElementDto dto = new ElementDto();
		dto.setType(type);
		dto.setId(id);
		dto.getProperties().addAll(dtos(properties));
		return dto;
	}

	/**
	 * Map.of has no fixed iteration order, so the order of the built list can vary; every
	 * assertion on it ignores order.
	 */
	private static List<PropertyDto> dtos(final Map<String, String> properties) {
		return properties.entrySet().stream().map(entry -> {
			final PropertyDto dto = new PropertyDto();
			dto.setKey(entry.getKey());
			dto.setValue(entry.getValue());
			return dto;
		}).collect(Collectors.toList());
	}

	/**
	 * Collectors.toMap throws on a duplicate key, so a key written twice by nodeToDto fails the
	 * test here.
	 */
	private static Map<String, String> keysToValues(final List<PropertyDto> dtos) {
		return dtos.stream().collect(Collectors.toMap(PropertyDto::getKey, PropertyDto::getValue));
	}
}
