/*
 * Base class for model objects, holding a fixed id and type, an optional id set after creation, a
 * lazily made property store and event propagator, and destroyed/loaded flags. Change events are
 * passed on to the propagator's listeners. updateModel copies a model of the same id and type into
 * this one by syncing its properties and then calling the updateModelData hook for subclasses.
 * isAllowed always grants and isEnabled is always false unless a subclass overrides them.
 */
package com.dorvevia.studio.map.server.model.impl;

import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.ModelInput;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.observer.impl.Event;
import com.dorvevia.studio.map.server.model.observer.impl.EventPropagator;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class ModelBusiness implements ModelInput {

	/**
	 * Id fixed at construction; getId hides it once createdId is positive.
	 */
	private final long id;
	private final int type;
	/**
	 * Zero until setId is called; only positive values take effect in getId.
	 */
	private long createdId;
	private PropertiesTemplatable properties;
	private EventPropagator eventPropagator;
	private boolean destroyed;
	private boolean loaded;

	public ModelBusiness(final long id, final int type) {
		// Type -1 is refused, but only when assertions are enabled.
		assert type != -1;
		this.type = type;
		this.id = id;
	}

	@Override
	public synchronized void destroy() {
		// Null checks are needed because propagator and properties are only made on first use.
		if (this.eventPropagator != null) {
			this.eventPropagator.clear();
		}
		if (this.properties != null) {
			// Only the parent links are dropped; this model's own properties stay.
			this.properties.clearParentProperties();
		}
		this.destroyed = true;
	}

	@Override
	public EventPropagator getEventPropagator() {
		if (this.eventPropagator == null) {
			this.eventPropagator = new EventPropagator(this);
		}
		return this.eventPropagator;
	}

	/**
	 * Example: built with id 7 and later given setId(42), it returns 42; after setId(0) it returns
	 * 7 again.
	 */
	@Override
	public long getId() {
		if (this.createdId > 0)
			return this.createdId;
		return this.id;
	}

	@Override
	public PropertiesTemplatable getProperties() {
		if (this.properties == null) {
			this.properties = new PropertiesTemplatable();
		}
		return this.properties;
	}

	@Override
	public int getType() {
		return this.type;
	}

	@Override
	public boolean isAllowed(final Collection<AclGroup> aclGroups) {
		return true;
	}

	@Override
	public synchronized boolean isDestroyed() {
		return this.destroyed;
	}

	@Override
	public boolean isDesynchro() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public synchronized boolean isLoaded() {
		return this.loaded;
	}

	@Override
	public void onChange(final Event event) {
		getEventPropagator().notifyListeners(event);
	}

	@Override
	public void onChange(final Event event, final Transaction transaction) {
		getEventPropagator().notifyListeners(event, transaction);
	}

	@Override
	public final void setId(final long id) {
		if (id <= 0)
			System.err.println("ERROR : created id set to " + id);
		this.createdId = id;
	}

	@Override
	public final synchronized void setLoaded() {
		this.loaded = true;
	}

	@Override
	public boolean updateModel(final Model modelFrom, final Collection<String> ignore) {
		// Compares the effective id (createdId once set) with the other model's getId.
		if (getId() == modelFrom.getId() && this.type == modelFrom.getType()) {
			// Properties are synced before the subclass hook runs; the hook's result does not
			// affect the returned flag.
			final boolean change = updateProperties(modelFrom.getProperties().toHashRaw(), ignore);
			updateModelData(modelFrom, ignore);
			return change;
		} else {
			throw new UnsupportedOperationException("Not allowed");
		}
	}

	@Override
	public final boolean updateProperties(final Map<String, String> properties, final Collection<String> ignore) {
		boolean change = false;
		final Collection<String> propertiesToRemove = new ArrayList<String>();
		for (final Map.Entry<String, String> entry : properties.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				// Short-circuit: an ignored key is never written. Entries with a null key or value
				// are skipped, but their keys still count as present in the removal pass below.
				change |= (ignore == null || !ignore.contains(entry.getKey())) &&
						!entry.getValue().equals(getProperties().put(entry.getKey(), entry.getValue()));
			}
		}
		//remove not defined properties from model
		for (final Map.Entry<String, String> entry : getProperties().toHashRaw().entrySet()) {
			if (!properties.containsKey(entry.getKey())) {
				propertiesToRemove.add(entry.getKey());
			}
		}
		for (final String property : propertiesToRemove) {
			change |= (ignore == null || !ignore.contains(property)) && getProperties().remove(property) != null;
		}
		return change;
	}

	/**
	 * update attributes not in properties
	 */
	protected boolean updateModelData(final Model modelFrom, final Collection<String> ignore) {
		return false;
	}

	@Override
	public String toString() {
		return "AbstractModelBusiness [id=" + this.id + ", type=" + this.type + ", createdId=" + this.createdId + ", destroyed=" + this.destroyed + ", loaded=" + this.loaded + ", properties=" + this.properties + ", eventPropagator=" +
				this.eventPropagator + "]";
	}
}
