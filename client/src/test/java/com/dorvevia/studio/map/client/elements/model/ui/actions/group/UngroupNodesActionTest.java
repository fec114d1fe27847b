package com.dorvevia.studio.map.client.elements.model.ui.actions.group;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.ElementNodeFactory;
import com.dorvevia.studio.map.client.elements.model.relation.ElementRelationFactory;

/** Ungroup (Ctrl+Shift+G) of the editor's menu: the children of the selected group go to its parent, the group goes. */
class UngroupNodesActionTest {

	@BeforeAll
	static void registerTheFactories() {
		NodeFactories.INSTANCE.register(new ElementNodeFactory());
		NodeRelationFactories.INSTANCE.register(ElementRelationFactory.INSTANCE);
	}

	@Test
	void movesTheChildrenOfTheSelectedGroupToItsParent(@TempDir final Path folder) {
		final IRepository repository = new XMLRepository(new File(folder.toFile(), "r.xml"), null);
		final INode group = add(repository, ElementTypes.ELEMENT_GROUP, 1L);
		final INode host = add(group, ElementTypes.ELEMENT_HOST, 2L);
		final INode shape = add(group, ElementTypes.ELEMENT_SHAPE, 3L);
		repository.setSelection(null, List.of(repository.getRelations().get(0)));

		new UngroupNodesAction(repository).run();

		assertThat(repository.getRelations()).extracting(INodeRelation::getTarget).containsExactlyInAnyOrder(host, shape);
		assertThat(repository.getRelations()).extracting(INodeRelation::getSource).containsOnly(repository);
	}

	private static INode add(final INode parent, final TypeDescriptor type, final Long id) {
		final INode node = NodeFactories.INSTANCE.create(type, id, null, parent.getRepository());
		parent.addRelation(NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, id, parent, node));
		return node;
	}
}
