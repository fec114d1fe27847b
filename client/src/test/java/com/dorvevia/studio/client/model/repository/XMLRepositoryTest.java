/*
 * Checks that the gate export writes a gate and its ACL groups into an XML file that a fresh
 * repository reads back. Setup loads the serializer and descriptor classes and registers the gate,
 * ACL and status factories in the shared registries. The test builds an export repository,
 * attaches a gate with a metric child and an ACL group holding its own gate node, saves it, then
 * loads the file into a new repository. The metric type is excluded by the export repository, so
 * nothing of it may reach the file or the imported gate. The helper creates a node and links it to
 * its parent with a relation of the node's own type and id.
 */
package com.dorvevia.studio.client.model.repository;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.acl.ACLNodeFactory;
import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.map.client.gates.model.GateNodeFactory;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.status.model.StatusNodeFactory;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

/** The gate export writes a view and its ACL groups into an XML file that the gate import reads back. */
class XMLRepositoryTest {

	/**
	 * The registries are static, so this setup fills them once for the class, in the same way as
	 * the bundles do at start-up.
	 */
	@BeforeAll
	static void fillTheRegistriesAsTheBundlesDo() throws Exception {
		// Class.forName(String) initializes the class, so its static initializer registers the
		// property serializers.
		Class.forName("com.dorvevia.studio.client.commons.Activator"); // the property serializers
		Class.forName(GatePropertyDescriptors.class.getName());
		Class.forName(ACLPropertyDescriptors.class.getName());
		NodeFactories.INSTANCE.register(new GateNodeFactory());
		NodeFactories.INSTANCE.register(new ACLNodeFactory());
		NodeFactories.INSTANCE.register(new StatusNodeFactory());
	}

	@Test
	void writesAGateWithItsAclGroupsAndReadsThemBack(@TempDir final Path folder) throws Exception {
		final File file = folder.resolve("Paris.xml").toFile();
		// as GateExportWizardPage lays it out: gate copies and ACL groups on top, metrics and downtimes left out
		final XMLRepository export = new XMLRepository("Export view", file, true, true, null, StatusTypes.DOWNTIME,
				StatusTypes.METRIC);
		// Gate 7 carries a label and a long target id, which must survive the round trip as 12L,
		// not as a string.
		final INode gate = child(export, GateTypes.GATE, 7L, new PropertyValue(AObject.LABEL, "Paris"),
				new PropertyValue(GatePropertyDescriptors.TARGET_ID, 12L));
		// A metric under the gate. The export repository is built with the metric type excluded,
		// so this node must not be written.
		child(gate, StatusTypes.METRIC, 70L, new PropertyValue(AObject.LABEL, "rta"));
		// ACL group 5 sits beside the gate at the top of the export.
		final INode group = child(export, ACLTypes.ACL_GROUP, 5L, new PropertyValue(AObject.LABEL, "operators"));
		// A second node with gate type and id 7 under the group, carrying only the read right. The
		// import must keep it apart from the top-level gate.
		child(group, GateTypes.GATE, 7L, new PropertyValue(ACLPropertyDescriptors.CAN_READ, true));
		// Writes the file; nothing is in it before this call.
		export.save();

		// Checks the raw text: the repository element is present and the type attribute value 1100
		// never appears.
		assertThat(Files.readString(file.toPath())).contains("<repository").doesNotContain("type=\"1100\"");
		// A new repository on the same file with no other settings, so everything it holds comes
		// from load().
		final XMLRepository imported = new XMLRepository(file, null);
		imported.load();

		// Searches the imported repository by type and id.
		final INode readGate = INodeUtils.findNode(imported, GateTypes.GATE, 7L);
		assertThat(readGate.getLabel()).isEqualTo("Paris");
		assertThat(readGate.getProperty(GatePropertyDescriptors.TARGET_ID)).isEqualTo(12L);
		// No relations on the imported gate: the excluded metric was not written.
		assertThat(readGate.getRelations()).isEmpty();
		final INode readGroup = INodeUtils.findNode(imported, ACLTypes.ACL_GROUP, 5L);
		assertThat(readGroup.getLabel()).isEqualTo("operators");
		// The gate under the group keeps its own CAN_READ value, true, found by searching from the
		// group node.
		assertThat(INodeUtils.findNode(readGroup, GateTypes.GATE, 7L).getProperty(ACLPropertyDescriptors.CAN_READ))
				.isTrue();
	}

	/**
	 * The relation takes the node's type and id, so parent and child share the same id.
	 */
	private static INode child(final INode parent, final TypeDescriptor type, final Long id,
			final PropertyValue... values) {
		final INode node = NodeFactories.INSTANCE.create(type, id, List.of(values), parent.getRepository());
		parent.addRelation(NodeRelationFactories.INSTANCE.create(type, id, parent, node));
		return node;
	}
}
