/*
 * Wraps a node so that every relation change passes through the repository's strategies and is
 * mirrored in a local index of decorated relations keyed by type. Writes such as addRelations and
 * removeRelations undecorate their input, show it to each strategy, then hand it to the wrapped
 * node. The wrapped node's change events come back through relationsAdded and relationsRemoved,
 * because init registers this decorator as its listener. Those callbacks update the index, show
 * the change to the strategies again, and forward it to this decorator's own listeners. Each
 * indexed relation holds a new NodeDecorator for its target, so decoration spreads along relations
 * as they are indexed.
 */
package com.dorvevia.studio.client.model.decoration.node;

import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.relation.RelationDecorator;
import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Assert;

/**
 * Node decorator, used to call specific strategies.
 */
public class NodeDecorator extends ObjectDecorator implements INode,
        INodeRelationListener {

    /**
     * Undecorates the given relations.
     * 
     * @param relations Relations to undecorate.
     * @return Undecorated relations.
     */
    protected static final Collection<INodeRelation> undecorate(
            final Collection<? extends INodeRelation> relations) {
        // A null input yields an empty list rather than null, so callers can iterate the result
        // directly.
        if (relations == null) {
            return Collections.emptyList();
        }
        final Collection<INodeRelation> undecorated = new ArrayList<INodeRelation>(
                relations.size());
        // Each relation is replaced by what its adapt(INodeRelation.class) returns, and null
        // entries are skipped, so the result can be shorter than the input.
        for (final INodeRelation relation : relations) {
            if (relation != null) {
                undecorated.add(relation
                        .adapt(INodeRelation.class));
            }
        }
        return undecorated;
    }

    /**
     * Decorated relations.
     */
    private Map<TypeDescriptor, List<INodeRelation>> relations;

    /**
     * Event listeners.
     */
    private Collection<INodeRelationListener> listeners;

    /**
     * Default constructor.
     * 
     * @param node Node.
     * @param repository Repository.
     */
    public NodeDecorator(final INode node, final RepositoryDecorator repository) {
        // The superclass constructor runs first and registers this object as a properties listener
        // on the wrapped node; init then decorates the relations already present.
        super(node, repository);
        init();
    }

    @Override
    public <A> A adapt(final Class<A> clazz) {
        // The wrapped node, this decorator and the repository are tried first; only if none fits
        // is the first strategy whose class is compatible with the requested type returned, in the
        // repository's strategy order.
        final A a = super.adapt(clazz);
        if (a != null) {
            return a;
        }

        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            if (clazz.isAssignableFrom(strategy.getClass())) {
                return (A) strategy;
            }
        }
        return null;
    }

    /**
     * Adds a single relation.
     * 
     * @param relation Relation to add.
     * @return The added relation, {@code null} if none.
     */
    public final INodeRelation addRelation(final INodeRelation relation) {
        if (relation != null) {
            final Collection<INodeRelation> collection = addRelations(Arrays
                    .asList(relation));
            if (collection != null && !collection.isEmpty()) {
                // The result is the first element of whatever the wrapped node's addRelations
                // returns, or null when that is null or empty.
                return collection.iterator().next();
            }
        }
        return null;
    }

    @Override
    public final Collection<INodeRelation> addRelations(
            final Collection<INodeRelation> relations) {
        // Empty input returns early, so neither the strategies nor the wrapped node are called for
        // a no-op.
        if (relations == null || relations.isEmpty()) {
            return Collections.emptyList();
        }

        final Collection<INodeRelation> undecoratedRelations = undecorate(relations);

        // Every strategy sees the undecorated relations before the wrapped node stores them;
        // indexing and listener events happen later, in relationsAdded, when the wrapped node
        // reports the change.
        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.addRelations(this, undecoratedRelations);
        }
        return getDecorated().addRelations(undecoratedRelations);
    }

    /**
     * Gets node relations, indexed by their type.
     * 
     * @return Node relations, indexed by their type.
     */
    public Map<TypeDescriptor, List<INodeRelation>> getInternalRelations() {
        // Returns the index itself rather than a copy, so changes made through the result alter
        // this decorator's relations; before any relation is indexed it returns an immutable empty
        // map.
        return relations != null ? relations : Collections
                .<TypeDescriptor, List<INodeRelation>> emptyMap();
    }

    @Override
    public List<INodeRelation> getRelations(final TypeDescriptor... types) {
        if (relations == null) {
            return Collections.emptyList();
        }

        final List<INodeRelation> allRelations = new ArrayList<INodeRelation>(0);
        // With no types, all indexed lists are concatenated in the map's iteration order; with
        // types, their lists are appended in argument order, so a type given twice appears twice.
        if (types == null || types.length == 0) {
            for (final Collection<INodeRelation> typedRelations : relations
                    .values()) {
                allRelations.addAll(typedRelations);
            }
        } else {
            for (final TypeDescriptor descriptor : types) {
                allRelations.addAll(relations.get(descriptor));
            }
        }
        return allRelations;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerRelationsListener(final INodeRelationListener nodeListener) {
        if (nodeListener == null) {
            return;
        }

        // The listener list is created lazily, and a copy-on-write list lets a listener unregister
        // during event dispatch without breaking the iteration.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<INodeRelationListener>();
        }
        listeners.add(nodeListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void relationsAdded(final INode node,
            final Collection<INodeRelation> relations) {
        // Decoration comes first so that strategies and listeners receive the relation decorators
        // rather than the wrapped node's own relations, and so the index already holds them when
        // they are notified.
        final Collection<INodeRelation> decoratedRelations = decorate(relations);

        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.relationsAdded(this, decoratedRelations);
        }
        sendAddedEvent(decoratedRelations);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void relationsRemoved(final INode node,
            final Collection<INodeRelation> relations) {
        // The input is copied because the loop below drops entries from it; the caller's
        // collection stays unchanged.
        final Collection<INodeRelation> actualRelations = new ArrayList<INodeRelation>(
                relations);

        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.relationsRemoved(this, actualRelations);
        }

        if (this.relations != null) {
            final Iterator<INodeRelation> it = actualRelations.iterator();
            while (it.hasNext()) {
                final INodeRelation relation = it.next();
                Assert.isTrue(relation.getSource().equals(this),
                        "decorated source must equals this");

                final Collection<INodeRelation> typedRelations = this.relations
                        .get(relation.getType());
                // A relation absent from its type's list is removed from the copy, so listeners
                // hear only about relations that were indexed.
                if (!typedRelations.remove(relation)) {
                    it.remove();
                }

                // Dropping a type once its list empties keeps empty lists out of the index; for
                // example, a type holding r1 and r2 keeps r2 after r1 is removed and loses its key
                // once r2 is removed too.
                if (typedRelations.isEmpty()) {
                    this.relations.remove(relation.getType());
                }
            }
        }

        sendRemovedEvent(actualRelations);
    }

    /**
     * Removes a single relation.
     * 
     * @param relation Relation to remove.
     */
    public void removeRelation(final INodeRelation relation) {
        if (relation != null) {
            removeRelations(Arrays.asList(relation));
        }
    }

    @Override
    public final void removeRelations(final Collection<INodeRelation> relations) {
        // Mirrors addRelations: strategies see the undecorated relations first, then the wrapped
        // node removes them, and relationsRemoved updates the index when the wrapped node reports
        // the change.
        if (relations == null || relations.isEmpty()) {
            return;
        }

        final Collection<INodeRelation> undecoratedRelations = undecorate(relations);

        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.removeRelations(this, undecoratedRelations);
        }
        getDecorated().removeRelations(undecoratedRelations);
    }

    /**
     * Sends the added event to registered listeners, if any.
     * 
     * @param relations relations that changed.
     */
    public void sendAddedEvent(final Collection<INodeRelation> relations) {
        // Nothing is sent when no listener is registered or the collection is empty.
        if (listeners == null || relations.isEmpty()) {
            return;
        }

        for (final INodeRelationListener listener : listeners) {
            listener.relationsAdded(this, relations);
        }
    }

    /**
     * Sends the removed event to registered listeners, if any.
     * 
     * @param relations relations that changed.
     */
    public void sendRemovedEvent(final Collection<INodeRelation> relations) {
        if (listeners == null || relations.isEmpty()) {
            return;
        }

        for (final INodeRelationListener listener : listeners) {
            listener.relationsRemoved(this, relations);
        }
    }

    /**
     * Unregisters the given relations listener.
     * 
     * @param nodeListener Listener to unregister.
     */
    public void unregisterRelationsListener(
            final INodeRelationListener nodeListener) {
        if (listeners == null || nodeListener == null) {
            return;
        }

        listeners.remove(nodeListener);
        // Resetting to null when the last listener leaves lets both send methods return at their
        // first check.
        if (listeners.isEmpty()) {
            listeners = null;
        }
    }

    /**
     * Returns decorated node.
     * 
     * @return Decorated node.
     */
    @Override
    protected INode getDecorated() {
        return (INode) super.getDecorated();
    }

    /**
     * Initializes default relations.
     */
    protected void init() {
        // Without strategies the decorator neither indexes existing relations nor listens to the
        // wrapped node, so later changes on the wrapped node are not mirrored here.
        if (getRepository().getStrategies() == null) {
            // Not yet set.
            return;
        }

        // Relations already on the wrapped node go through relationsAdded as if just added, so
        // they are indexed and shown to the strategies before the listener is registered.
        final Collection<INodeRelation> decoratedRelations = getDecorated()
                .getRelations();
        if (!decoratedRelations.isEmpty()) {
            relationsAdded(getDecorated(), decoratedRelations);
        }
        getDecorated().registerRelationsListener(this);
    }

    /**
     * Decorates given relations.
     * 
     * @param relations Relations to decorate.
     * @return Decorated relations.
     */
    private Collection<INodeRelation> decorate(
            final Collection<INodeRelation> relations) {
        // Null input and the shared empty list both yield an empty result without creating the
        // index.
        if (relations == null || relations == Collections.EMPTY_LIST) {
            return Collections.emptyList();
        }

        if (this.relations == null) {
            this.relations = CollectionsUtils
                    .createMap(1, Collections
                            .<INodeRelation> emptyList());
        }

        final Collection<INodeRelation> decoratedRelations = new ArrayList<INodeRelation>(relations.size());
        for (final INodeRelation relation : relations) {
            if (relation == null) {
                continue;
            }

            // Each relation gets a fresh NodeDecorator for its target, whose own constructor
            // decorates that target's relations in turn.
            final NodeDecorator decoratedTarget = new NodeDecorator(
                    relation.getTarget(), getRepository());
            final RelationDecorator decoratedRelation = new RelationDecorator(
                    relation, this, decoratedTarget);

            List<INodeRelation> typedRelations = this.relations.get(relation
                    .getType());
            // A type still mapped to the shared immutable empty list gets its own list before the
            // relation is stored, since the empty list cannot be added to.
            if (typedRelations == Collections.EMPTY_LIST) {
                typedRelations = CollectionsUtils.createList(1);
                this.relations.put(relation.getType(), typedRelations);
            }
            typedRelations.add(decoratedRelation);
            decoratedRelations.add(decoratedRelation);
        }
        // The returned decorators are the same objects stored in the index, in input order with
        // nulls skipped.
        return decoratedRelations;
    }
}
