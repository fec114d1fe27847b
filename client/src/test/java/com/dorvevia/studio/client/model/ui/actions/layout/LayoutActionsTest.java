/*
 * Checks that moving and resizing the selected nodes change their point lists and that undo
 * restores them. Each test builds a gate whose bendpoints or points hold the single position
 * (1,1), links it to a new repository by a relation with dimension (50,50) and selects that
 * relation. The actions run on the selection, and the static undo and redo calls on StudioAction
 * replay the history.
 */
package com.dorvevia.studio.client.model.ui.actions.layout;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.CommonsNodeRelationFactory;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.map.client.gates.model.GateNodeFactory;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

/** Moving (arrow keys, drag) and resizing (handles) the selected nodes of a map, then Edit > Undo and Redo. */
class LayoutActionsTest {

	/**
	 * The gate factory goes into the static registry once for the class.
	 */
	@BeforeAll
	static void registerTheFactory() {
		NodeFactories.INSTANCE.register(new GateNodeFactory());
	}

	@Test
	void undoingAMovePutsTheBendpointsBack(@TempDir final Path folder) {
		// The node's bendpoints start as the single position (1,1).
		final INode node = select(folder, 21L, PropertyDescriptors.BENDPOINTS);

		// A move by (10,5) shifts every bendpoint: (1,1) + (10,5) = (11,6).
		new MoveNodesAction(node.getRepository(), Pos.create(10, 5)).run();
		assertThat(node.getProperty(PropertyDescriptors.BENDPOINTS)).containsExactly(Pos.create(11, 6));

		// undo and redo are static, so they use a history shared by all actions, which is why the
		// move just run is the one undone.
		StudioAction.undo();
		assertThat(node.getProperty(PropertyDescriptors.BENDPOINTS)).containsExactly(Pos.create(1, 1));
		StudioAction.redo();
		assertThat(node.getProperty(PropertyDescriptors.BENDPOINTS)).containsExactly(Pos.create(11, 6));
	}

	@Test
	void undoingAResizePutsThePointsBack(@TempDir final Path folder) {
		// Here the points list, not the bendpoints, starts as (1,1).
		final INode node = select(folder, 22L, PropertyDescriptors.POINTS);

		// The resize is asked for dimension (50,50) with the value 16; the assertion below expects
		// the single point to go from (1,1) to (2,2).
		new ResizeNodesAction(node.getRepository(), Pos.create(50, 50), 16).run();
		assertThat(node.getProperty(PropertyDescriptors.POINTS)).containsExactly(Pos.create(2, 2));

		StudioAction.undo();
		// Undo restores the point list as it was before the resize.
		assertThat(node.getProperty(PropertyDescriptors.POINTS)).containsExactly(Pos.create(1, 1));
	}

	/**
	 * The descriptor argument picks which point list of the node gets the starting (1,1), so both
	 * tests share one builder.
	 */
	private static INode select(final Path folder, final Long id, final PropertyDescriptor<ListOfPos> points) {
		final IRepository repository = new XMLRepository(new File(folder.toFile(), "r.xml"), null);
		final ListOfPos list = new ListOfPos(1);
		list.add(Pos.create(1, 1));
		final INode node = NodeFactories.INSTANCE.create(GateTypes.GATE, id, List.of(new PropertyValue(points, list)), repository);
		// The relation carries the dimension (50,50) that the resize starts from.
		final INodeRelation relation = CommonsNodeRelationFactory.INSTANCE.create(StudioTypes.RELATION_LINK, id, repository, node,
				List.of(new PropertyValue(PropertyDescriptors.DIMENSION, Pos.create(50, 50))));
		repository.addRelation(relation);
		// The selected relation is what the move and resize actions act on.
		repository.setSelection(null, List.of(relation));
		return node;
	}
}
