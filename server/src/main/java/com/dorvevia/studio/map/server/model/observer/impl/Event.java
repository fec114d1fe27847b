/*
 * Carries an event type, the models it targets, and the propagators' source models as the event
 * travels. A propagator stamps its own source on the event before calling listeners. The first
 * source stamped is kept as the origin, so an event passed on through several propagators still
 * records where it started. Every constructor ends in the two-argument one, which counts the event
 * through EventMBean.
 */
package com.dorvevia.studio.map.server.model.observer.impl;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.observer.mbean.EventMBean;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Event {

    /**
     * Stored as given, without copying; the single-target form wraps in a fixed-size list and the
     * no-target form in an immutable empty list.
     */
    private Collection<? extends Model> targetedObjects;

    private EventType type;

    private Model source;

    private Model sourceOrigin;

    /**
     * Create an {@link Event}
     *
     * @param type            the type of {@link Event}
     * @param targetedObjects the {@link Model}s attached to the {@link Event}
     */
    public Event(final EventType type, final Collection<? extends Model> targetedObjects) {
        super();
        this.targetedObjects = targetedObjects;
        this.type = type;
        // Runs for every construction, including through the two shorter constructors, so each
        // Event built adds one to the counter for its type.
        EventMBean.incrementEventCounter(type);
    }

    /**
     * Create an {@link Event}
     *
     * @param type the type of the {@link Event}
     */
    public Event(final EventType type) {
        this(type, Collections.<Model>emptyList());
    }

    /**
     * Create an {@link Event}
     *
     * @param type           the type of the {@link Event}
     * @param targetedObject the {@link Model} attached to the {@link Event}
     */
    public Event(final EventType type, final Model targetedObject) {
        this(type, Arrays.asList(targetedObject));
    }

    /**
     * Getter.
     *
     * @return the type
     */
    public EventType getType() {
        return type;
    }

    /**
     * Getter.
     *
     * @return the source
     */
    public Model getSource() {
        return source;
    }

    /**
     * Getter.
     *
     * @return the sourceOrigin
     */
    public Model getSourceOrigin() {
        return sourceOrigin;
    }

    /**
     * Getter.
     *
     * @return the targetedObjects
     */
    public Collection<? extends Model> getTargetedObjects() {
        return targetedObjects;
    }

    /**
     * Setter. The first source set is also kept as the source origin.
     *
     * @param source
     */
    public void setSource(final Model source) {
        // Worked case: propagator A stamps source A, so source and origin are both A. If a
        // listener passes the same event on through propagator B, source becomes B while origin
        // stays A.
        if (this.sourceOrigin == null) {
            this.sourceOrigin = source;
        }
        this.source = source;
    }

    @Override
    public String toString() {
        // Targets are left out of the text.
        return "Event [type=" + type + ", source=" + source + ", sourceOrigin=" + sourceOrigin + "]";
    }
}
