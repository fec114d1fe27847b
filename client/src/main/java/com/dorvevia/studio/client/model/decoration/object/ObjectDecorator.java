/*
 * Wraps an object so property reads and writes pass through the strategies of a repository
 * decorator. Writes go to each strategy and then to the wrapped object; reads take the wrapped
 * object's answer and let strategies replace or adjust it. The constructor registers the decorator
 * as a properties listener on the wrapped object, so its change events reach propertiesChanged,
 * which shows them to the strategies and then passes them to listeners registered on the
 * decorator. Identity, hashing and most plain getters defer to the wrapped object.
 */
package com.dorvevia.studio.client.model.decoration.object;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Assert;

/**
 * Object decorator, used to call specific strategies on objects.
 */
public class ObjectDecorator implements IObject, IPropertiesListener {

    /**
     * Decorated object.
     */
    private final IObject decorated;

    /**
     * Repository.
     */
    private final RepositoryDecorator repository;

    /**
     * Event listeners.
     */
    private Collection<IPropertiesListener> listeners;

    /**
     * Default constructor.
     * 
     * @param decorated Decorated object.
     * @param repository Repository.
     */
    public ObjectDecorator(final IObject decorated,
            final RepositoryDecorator repository) {
        super();
        // The wrapped object is required because nearly every method delegates to it.
        Assert.isNotNull(decorated, "decorated must not be null");
        this.decorated = decorated;
        this.repository = repository;

        // From here on every property change on the wrapped object reaches propertiesChanged; no
        // method of this class unregisters it.
        this.decorated.registerPropertiesListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <A> A adapt(final Class<A> clazz) {
        // The wrapped object's own adaptation wins, then this decorator if it is an instance of
        // the requested type, then the repository when exactly RepositoryDecorator is requested;
        // otherwise the result is null.
        final A a = decorated.adapt(clazz);
        if (a != null) {
            return a;
        }

        if (clazz.isAssignableFrom(getClass())) {
            return (A) this;
        }

        if (clazz == RepositoryDecorator.class) {
            return (A) repository;
        }

        return null;
    }

    /**
     * Adds a single property value.
     * 
     * @param descriptor Property descriptor.
     * @param value Property value.
     */
    public final <T> void addPropertyValue(
            final PropertyDescriptor<T> descriptor, final T value) {
        // The single value is put in a one-element list so it takes the same path through the
        // strategies as a batch.
        final List<PropertyValue> list = new ArrayList<PropertyValue>(1);
        list.add(new PropertyValue(descriptor, value));

        addPropertyValues(list);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addPropertyValues(
            final Collection<PropertyValue> propertyValues) {
        // Null or empty input returns before any strategy is called.
        if (propertyValues == null || propertyValues.isEmpty()) {
            return;
        }

        // Strategies see the values before the wrapped object receives them.
        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.addPropertyValues(this, propertyValues);
        }
        getDecorated().addPropertyValues(propertyValues);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(final Object obj) {
        // Equality and hashing defer to the wrapped object, so a decorator and the object it wraps
        // can compare equal and share a hash code; any non-null argument is judged by the wrapped
        // object's equals.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        return decorated.equals(obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Collection<PropertyValue> getDefaultPropertyValues() {
        return decorated.getDefaultPropertyValues();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getId() {
        return decorated.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getLabel() {
        return decorated.getLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final <T> T getProperty(final PropertyDescriptor<T> property) {
        // The wrapped value is the default and each strategy's non-null answer replaces it, so the
        // last strategy with an answer wins; for example, wrapped "a", first strategy null and
        // second "b" gives "b".
        T t = decorated.getProperty(property);
        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            final T computed = strategy.getProperty(this, property);
            if (computed != null) {
                t = computed;
            }
        }
        return t;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<PropertyValue> getPropertyValues() {
        // Strategies receive the collection returned by the wrapped object itself, and that same
        // collection is returned.
        final Collection<PropertyValue> values = decorated.getPropertyValues();
        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.getPropertyValues(this, values);
        }
        return values;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RepositoryDecorator getRepository() {
        return repository;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TypeDescriptor getType() {
        return decorated.getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        return decorated.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void propertiesChanged(final IObject object,
            final Collection<PropertyValue> propertyValues) {
        if (propertyValues == null || propertyValues.isEmpty()) {
            return;
        }

        // Strategies work on a copy, so the caller's collection is not touched, and listeners
        // receive that same copy after every strategy has seen it.
        final Collection<PropertyValue> modifiedValues = new ArrayList<PropertyValue>(
                propertyValues);
        for (final IRepositoryStrategy strategy : getRepository()
                .getStrategies()) {
            strategy.propertiesChanged(this, modifiedValues);
        }
        sendEvent(modifiedValues);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void registerPropertiesListener(
            final IPropertiesListener objectListener) {
        if (objectListener == null) {
            return;
        }

        // Created on first registration; a copy-on-write list tolerates listeners unregistering
        // while an event is being sent.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<IPropertiesListener>();
        }
        listeners.add(objectListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Yields, for example, "NodeDecorator [decorated=...]" from the runtime class name and the
        // wrapped object's toString.
        final StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" [decorated=");
        builder.append(decorated);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Unregisters the given properties listener.
     * 
     * @param objectListener Listener to unregister.
     */
    public final void unregisterPropertiesListener(
            final IPropertiesListener objectListener) {
        if (listeners == null || objectListener == null) {
            return;
        }

        listeners.remove(objectListener);
        // Resetting to null when the last listener leaves makes sendEvent return at its first
        // check.
        if (listeners.isEmpty()) {
            listeners = null;
        }
    }

    /**
     * Returns decorated object.
     * 
     * @return Decorated object.
     */
    protected IObject getDecorated() {
        return decorated;
    }

    /**
     * Sends an event to registered listeners, if any.
     * 
     * @param propertyValues Updated property values.
     */
    private void sendEvent(final Collection<PropertyValue> propertyValues) {
        // No emptiness check is made here because propertiesChanged, its only caller, already
        // returns on null or empty input.
        if (listeners == null) {
            return;
        }

        for (final IPropertiesListener listener : listeners) {
            listener.propertiesChanged(this, propertyValues);
        }
    }
}
