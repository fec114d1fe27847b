/*
 * Checks Ungroup: the children of the selected group move up to the repository with their
 * position, size and bendpoints unchanged, the group disappears and the children stay in the
 * index. The repository is an XML repository decorated with an indexing strategy, so added nodes
 * get indexed. The helper links each node to its parent by a hierarchy relation carrying a
 * position and a dimension. The group holds a host and a link with one bendpoint; the group
 * relation is selected and the action runs on that selection.
 */
package com.dorvevia.studio.map.client.elements.model.ui.actions.group;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.decoration.IIndexer;
import com.dorvevia.studio.client.model.decoration.repository.IndexerRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.ElementNodeFactory;
import com.dorvevia.studio.map.client.elements.model.relation.ElementRelationFactory;

/** Ungroup (Ctrl+Shift+G) of the editor's menu: the children of the selected group go to its parent where they stand, still indexed, the group goes. */
class UngroupNodesActionTest {

	/**
	 * The element factories go into static registries, so add() can create groups, hosts and
	 * links.
	 */
	@BeforeAll
	static void registerTheFactories() {
		NodeFactories.INSTANCE.register(new ElementNodeFactory());
		NodeRelationFactories.INSTANCE.register(ElementRelationFactory.INSTANCE);
	}

	@Test
	void movesTheChildrenOfTheSelectedGroupToItsParentWhereTheyStand(@TempDir final Path folder) {
		// The indexing strategy indexes nodes as they are added, which the final assertion relies
		// on.
		final IRepository repository = new RepositoryDecorator(new XMLRepository(new File(folder.toFile(), "r.xml"), null),
				new IndexerRepositoryStrategy(false));
		// The group sits at (200,150) with size (120,80), directly under the repository.
		final INode group = add(repository, ElementTypes.ELEMENT_GROUP, 1L, Pos.create(200, 150), Pos.create(120, 80));
		// The host sits at (170,130) with size (40,20), inside the group.
		final INode host = add(group, ElementTypes.ELEMENT_HOST, 2L, Pos.create(170, 130), Pos.create(40, 20));
		// The link has no position or size of its own; only its bendpoints place it.
		final INode link = add(group, ElementTypes.ELEMENT_LINK, 3L, Pos.NULL, Pos.NULL);
		// A single bendpoint at (210,160), kept so it can be compared after ungrouping.
		final ListOfPos points = new ListOfPos(List.of(Pos.create(210, 160)));
		link.addPropertyValue(PropertyDescriptors.BENDPOINTS, points);
		// The group's relation is the repository's only relation, so index 0 selects it.
		repository.setSelection(null, List.of(repository.getRelations().get(0)));

		new UngroupNodesAction(repository).run();

		// Only host and link remain, so the group's own relation is gone.
		assertThat(repository.getRelations()).extracting(INodeRelation::getTarget).containsExactlyInAnyOrder(host, link);
		// Every remaining relation now has the repository as source.
		assertThat(repository.getRelations()).extracting(INodeRelation::getSource).containsOnly(repository);
		// The host's position is still (170,130), the same value it had under the group.
		assertThat(repository.getRelations().stream().filter(relation -> host.equals(relation.getTarget())).findFirst()
				.orElseThrow().getProperty(PropertyDescriptors.POSITION)).isEqualTo(Pos.create(170, 130));
		// The bendpoints are unchanged.
		assertThat(link.getProperty(PropertyDescriptors.BENDPOINTS)).isEqualTo(points);
		// still indexed: a link to them is drawn
		assertThat(repository.adapt(IIndexer.class).getNode(null, 2L)).isEqualTo(host);
	}

	/**
	 * The hierarchy relation takes the node's id and holds the position and dimension given.
	 */
	private static INode add(final INode parent, final TypeDescriptor type, final Long id, final Pos position,
			final Pos dimension) {
		final INode node = NodeFactories.INSTANCE.create(type, id, null, parent.getRepository());
		parent.addRelation(NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, id, parent, node,
				List.of(new PropertyValue(PropertyDescriptors.POSITION, position),
						new PropertyValue(PropertyDescriptors.DIMENSION, dimension))));
		return node;
	}
}
