/*
 * Set of relations backed by a CopyOnWriteArraySet, whose add and remove operations report each
 * actual change to the owning model's EventPropagator. Only changes that take effect produce an
 * Event: adding a duplicate or removing an absent element stays silent. Bulk operations gather
 * every changed element into one Event instead of one Event per element. The transaction can be
 * attached through setTransaction, but only addAll reads it.
 */
package com.dorvevia.studio.map.server.model.map.template.impl;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.map.template.ModelRelation;
import com.dorvevia.studio.map.server.model.map.template.ModelWithRelations;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventType;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The goal of this class is to:
 * <ul>
 *     <li>Prevent any concurrency problem (i.e iterating over a collection that is modified in another thread)</li>
 *     <li>Notify listenable object when there is an element added or removed</li>
 * </ul>
 *
 * @param <R> the type of the relation contained in the set (parent or child)
 */
public class CustomHashSetWithEventListener<R extends ModelRelation<?>> implements Set<R> {

    /**
     * Copy-on-write storage: each write copies the array, so iteration never throws
     * ConcurrentModificationException, and readers see the state as of the moment the iterator was
     * made.
     */
    private final Set<R> internalSet = new CopyOnWriteArraySet<>();

    private final EventType removeEvent;

    private final EventType addEvent;

    private final ModelWithRelations<?> model;

    /**
     * When set, addAll passes it to the transactional notifyListeners overload. While it is null,
     * addAll uses the plain overload, as add, remove and removeAll always do.
     */
    private Transaction transaction;

    public void setTransaction(Transaction t) {
        this.transaction = t;
    }

    public Transaction getTransaction() {
        return this.transaction;
    }

    public CustomHashSetWithEventListener(final ModelWithRelations<?> model, final EventType addEvent, final EventType removeEvent) {
        this.removeEvent = removeEvent;
        this.addEvent = addEvent;
        this.model = model;
    }

    @Override
    public boolean add(final R e) {
        // The return value of the backing set decides whether a notification goes out, so
        // re-adding an element already present sends nothing.
        final boolean modified = internalSet.add(e);
        if (modified) {
            model.getEventPropagator().notifyListeners(new Event(this.addEvent, e));
        }

        return modified;
    }

    @Override
    public boolean addAll(final Collection<? extends R> c) {
        // Only the elements that were really inserted are collected. For example, adding {a, b} to
        // a set already holding a yields one ADD event whose targets are [b], and the method
        // returns true.
        final Collection<Model> models = new ArrayList<>(c.size());
        for (final R e : c) {
            if (internalSet.add(e)) {
                models.add(e);
            }
        }
        if (!models.isEmpty()) {

            if (transaction != null) {
                model.getEventPropagator().notifyListeners(new Event(addEvent, models), transaction);
            } else {
                model.getEventPropagator().notifyListeners(new Event(addEvent, models));
            }

            return true;

        } else {
            return false;
        }
    }

    @Override
    public void clear() {
        // Empties the set directly; no REMOVE event is produced.
        internalSet.clear();
    }

    @Override
    public boolean contains(final Object o) {
        return internalSet.contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        return internalSet.containsAll(c);
    }

    @Override
    public boolean isEmpty() {
        return internalSet.isEmpty();
    }

    @Override
    public Iterator<R> iterator() {
        // Returns the backing set's snapshot iterator, whose remove method throws
        // UnsupportedOperationException. Removal must therefore go through remove or removeAll.
        return internalSet.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        // The cast to Model is reached only after a successful removal, so o was one of the stored
        // relations.
        if (internalSet.remove(o)) {
            model.getEventPropagator().notifyListeners(new Event(removeEvent, (Model) o));
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        // Mirrors addAll: one REMOVE event targets every element actually removed. Transaction is
        // never consulted here.
        final Collection<Model> models = new ArrayList<>(c.size());
        for (final Object e : c) {
            if (internalSet.remove(e)) {
                models.add((Model) e);
            }
        }

        if (!models.isEmpty()) {
            model.getEventPropagator().notifyListeners(new Event(removeEvent, models));
            return true;

        } else {
            return false;
        }
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        // Delegates directly, so elements dropped here raise no event.
        return internalSet.retainAll(c);
    }

    @Override
    public int size() {
        return internalSet.size();
    }

    @Override
    public Object[] toArray() {
        return internalSet.toArray();
    }

    @SuppressWarnings("hiding")
    @Override
    public <R> R[] toArray(final R[] a) {
        return internalSet.toArray(a);
    }
}
