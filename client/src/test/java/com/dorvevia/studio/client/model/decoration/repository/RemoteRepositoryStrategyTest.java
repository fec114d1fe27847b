/*
 * Checks that RemoteRepositoryStrategy sends a repository's changes to the server in batches, in
 * an order the server can follow. A RepositoryDecorator over an XML repository uses the strategy
 * with a fake web service that records each call as a string. Because the batches go out later,
 * the test polls the recorded list. First two shapes are created in one batch. Then a listener
 * imitates grouping: it re-creates the shapes' relations under a new group and removes the
 * originals in the same callback. The expected log shows the removal sent only after the
 * re-created relations.
 */
package com.dorvevia.studio.client.model.decoration.repository;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.ElementNodeFactory;
import com.dorvevia.studio.map.client.elements.model.relation.ElementRelationFactory;

/** Changes of a repository reach the server in batches, in an order the server can follow. */
class RemoteRepositoryStrategyTest {

	/**
	 * The element node and relation factories go into static registries, so add() and the listener
	 * below can create element nodes and relations.
	 */
	@BeforeAll
	static void registerTheFactories() {
		NodeFactories.INSTANCE.register(new ElementNodeFactory());
		NodeRelationFactories.INSTANCE.register(ElementRelationFactory.INSTANCE);
	}

	/** Group: once the server has created the group, its children move under it and then leave their parent. */
	@Test
	void sendsTheRemovalsMadeWhileTheServerCreatesAfterTheAdditionsMadeWithThem(@TempDir final Path folder)
			throws InterruptedException {
		// The polling loop reads this list while the strategy may append to it from its own
		// thread, so a thread-safe list is used.
		final List<String> calls = new CopyOnWriteArrayList<>();
		final RepositoryDecorator repository = new RepositoryDecorator(
				new XMLRepository(new File(folder.toFile(), "r.xml"), null), new RemoteRepositoryStrategy(new IWebService() {
					@Override
					public Map<INode, Collection<INodeRelation>> create(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
						// ids() sorts the target ids, so the entry does not depend on the map's
						// iteration order.
						calls.add("create " + ids(nodeToRelations));
						// as the server's answer: the created relations join their nodes
						nodeToRelations.forEach(INode::addRelations);
						// Returns the map it received, so every node and relation sent counts as
						// created.
						return nodeToRelations;
					}

					@Override
					public boolean remove(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
						calls.add("remove " + ids(nodeToRelations));
						// Reports every removal as successful.
						return true;
					}

					@Override
					public List<INodeRelation> getElementsByIds(final List<Long> ids) {
						// The scenario reads nothing from the server, so the lookups answer with
						// empty lists.
						return List.of();
					}

					@Override
					public List<INodeRelation> getElementsByTypes(final List<TypeDescriptor> types) {
						return List.of();
					}

					@Override
					public List<INodeRelation> getRelationsByIds(final List<Long> ids) {
						return List.of();
					}

					@Override
					public void update(final Collection<INode> nodes) {
						// Both update methods log the same word; the expected log has no "update",
						// so any update sent during the scenario fails the assertion.
						calls.add("update");
					}

					@Override
					public void updateRelation(final Collection<INodeRelation> relations) {
						calls.add("update");
					}
				}));
		// Shapes 1 and 2 hang directly under the repository by hierarchy relations with the same
		// ids, and go out together as the first batch, "create 1 2".
		add(repository, ElementTypes.ELEMENT_SHAPE, 1L);
		add(repository, ElementTypes.ELEMENT_SHAPE, 2L);
		// Waits for that first batch before the listener is registered, so the listener cannot
		// react to the shapes' own creation.
		awaitCalls(calls, 1);
		// Copies the two relations now, before the group exists, so the listener later removes
		// exactly these two.
		final List<INodeRelation> selections = new ArrayList<>(repository.getRelations());

		// as Group does once the server has created the group
		repository.registerRelationsListener(new INodeRelationListener() {
			@Override
			public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {
				// The target of the first added relation is taken as the group.
				final INode group = relations.iterator().next().getTarget();
				final Collection<INodeRelation> children = new ArrayList<>();
				for (final INodeRelation selection : selections) {
					// Each child relation keeps the type, target and properties of its original,
					// takes the group as source and gets the id plus 10 (11 and 12). ids() prints
					// target ids, so this batch still logs as "1 2".
					children.add(NodeRelationFactories.INSTANCE.create(selection.getType(), selection.getId() + 10,
							group, selection.getTarget(), selection.getPropertyValues()));
				}
				// Adding the children to the group and removing the originals in the same callback
				// is the case under test: both changes reach the strategy while the group's
				// creation is being handled.
				group.addRelations(children);
				// Unregistering first makes the listener run only once; otherwise the relations it
				// adds could call it again.
				repository.unregisterRelationsListener(this);
				repository.removeRelations(selections);
			}

			@Override
			public void relationsRemoved(final INode node, final Collection<INodeRelation> relations) {
				// nothing to do
			}
		});
		add(repository, ElementTypes.ELEMENT_GROUP, 3L);
		// Four calls are expected: the two shape creations, the group, the children under the
		// group and the removal.
		awaitCalls(calls, 4);

		// The exact order matters: the removal of relations 1 and 2 must follow the creation of
		// their copies under group 3, so the nodes are never left without a parent on the server.
		assertThat(calls).containsExactly("create 1 2", "create 3", "create 1 2", "remove 1 2");
	}

	/**
	 * The node gets no properties; its relation is a hierarchy relation whose id equals the node's
	 * id.
	 */
	private static void add(final INode parent, final TypeDescriptor type, final Long id) {
		final INode node = NodeFactories.INSTANCE.create(type, id, null, parent.getRepository());
		parent.addRelation(NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, id, parent, node));
	}

	/**
	 * Flattens all relations of the batch into the sorted ids of their targets, for example
	 * targets 2 and 1 give "1 2". The sort is on strings, so "10" would come before "2".
	 */
	private static String ids(final Map<INode, Collection<INodeRelation>> nodeToRelations) {
		return nodeToRelations.values().stream().flatMap(Collection::stream)
				.map(relation -> String.valueOf(relation.getTarget().getId())).sorted().collect(Collectors.joining(" "));
	}

	/** Waits for the batches: each goes out after the batch delay (100 ms). */
	private static void awaitCalls(final List<String> calls, final int count) throws InterruptedException {
		// At most 50 rounds of 100 ms, about 5 s, for the expected number of calls.
		for (int i = 0; i < 50 && calls.size() < count; i++) {
			Thread.sleep(100);
		}
		// The extra 300 ms lets any unexpected later call arrive, so containsExactly can catch it
		// instead of passing too early.
		Thread.sleep(300);
	}
}
