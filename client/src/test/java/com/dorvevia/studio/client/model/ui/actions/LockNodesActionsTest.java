/*
 * Checks Lock on the selection together with undo and redo. Each test builds a repository in a
 * temporary folder, creates a gate, adds it under the repository and selects its relation. The
 * first test locks, undoes, redoes, then undoes again and runs a new lock to see the redo step
 * cleared. The second test gives the gate a denied update right and expects the action to be
 * disabled and the node unchanged.
 */
package com.dorvevia.studio.client.model.ui.actions;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.client.model.ui.handlers.RedoHandler;
import com.dorvevia.studio.client.model.ui.handlers.UndoHandler;
import com.dorvevia.studio.map.client.gates.model.GateNodeFactory;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

/** Lock (Ctrl+L) on the selected nodes, undone and redone by Edit > Undo (Ctrl+Z) and Redo (Ctrl+Y). */
class LockNodesActionsTest {

	/**
	 * The gate factory goes into the static registry once, before both tests.
	 */
	@BeforeAll
	static void registerTheFactory() {
		NodeFactories.INSTANCE.register(new GateNodeFactory());
	}

	@Test
	void locksTheSelectionAndUndoesAndRedoesIt(@TempDir final Path folder) {
		// The repository is never loaded or saved; the file only gives it a place in the temporary
		// folder.
		final IRepository repository = new XMLRepository(new File(folder.toFile(), "r.xml"), null);
		final INode gate = select(repository, 7L);

		// The action acts on the repository's current selection, so select() must run first.
		new LockNodesActions(repository).run();
		assertThat(gate.getProperty(PropertyDescriptors.LOCKED)).isTrue();

		// The handlers take no repository, so they work on an undo history shared across
		// instances; the lock made just above is what they find.
		final UndoHandler undo = new UndoHandler();
		assertThat(undo.canExecute()).isTrue();
		undo.execute();
		// After undo the node reads LOCKED as false, not null.
		assertThat(gate.getProperty(PropertyDescriptors.LOCKED)).isFalse();

		final RedoHandler redo = new RedoHandler();
		assertThat(redo.canExecute()).isTrue();
		redo.execute();
		assertThat(gate.getProperty(PropertyDescriptors.LOCKED)).isTrue();

		// a new action after an undo leaves nothing to redo
		undo.execute();
		// A new action after an undo clears the redo step, so redo is no longer possible.
		new LockNodesActions(repository).run();
		assertThat(redo.canExecute()).isFalse();
	}

	@Test
	void changesNothingOnANodeThatDeniesTheUpdateRight(@TempDir final Path folder) {
		final IRepository repository = new XMLRepository(new File(folder.toFile(), "r.xml"), null);
		// The gate starts with the update right denied.
		final INode gate = select(repository, 8L, new PropertyValue(ACLPropertyDescriptors.CAN_UPDATE, false));

		final LockNodesActions lock = new LockNodesActions(repository);
		lock.run();

		// A denied update right on the selected node disables the action, and run() then changes
		// nothing.
		assertThat(lock.isEnabled()).isFalse();
		assertThat(gate.getProperty(PropertyDescriptors.LOCKED)).isFalse();
	}

	/**
	 * Creates the gate with the given properties, adds its relation under the repository and makes
	 * that relation the whole selection.
	 */
	private static INode select(final IRepository repository, final Long id, final PropertyValue... values) {
		final INode gate = NodeFactories.INSTANCE.create(GateTypes.GATE, id, List.of(values), repository);
		final INodeRelation relation = NodeRelationFactories.INSTANCE.create(GateTypes.GATE, id, repository, gate);
		repository.addRelation(relation);
		repository.setSelection(null, List.of(relation));
		return gate;
	}
}
