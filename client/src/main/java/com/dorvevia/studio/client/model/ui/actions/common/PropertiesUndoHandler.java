/*
 * Snapshots property values of a set of objects so that undo can restore them. With descriptors,
 * only those properties are captured; with none, every property value is taken and undo also
 * removes properties absent from the snapshot. undo first snapshots the current state into a new
 * handler with the same descriptors and only then restores the old values, so the returned handler
 * serves as redo.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class PropertiesUndoHandler extends AbstractUndoHandler {

    /**
     * Weak keys: an object that is garbage collected drops out, and is then neither restored nor
     * part of the redo snapshot.
     */
    private final Map<IObject, Collection<PropertyValue>> references;
    private final PropertyDescriptor<?>[] descriptors;
    private final boolean removeNotFound;

    public PropertiesUndoHandler(final Collection<? extends IObject> objects,
            final PropertyDescriptor<?>... descriptors) {
        this.references = new WeakHashMap<IObject, Collection<PropertyValue>>(objects.size());
        this.descriptors = descriptors;
        this.removeNotFound = descriptors.length == 0;
        for (final IObject object : objects) {
            final Collection<PropertyValue> values;
            // For descriptors A and B and two objects, each object maps to a two-element list
            // pairing A and B with that object's current values.
            if (descriptors.length > 0) {
                values = new ArrayList<>(descriptors.length);
                for (final PropertyDescriptor<?> descriptor : descriptors) {
                    values.add(PropertyValue.unchecked(
                            descriptor,
                            object.getProperty(descriptor)));
                }
            } else {
                values = object.getPropertyValues();
            }
            this.references.put(object, values);
        }
    }

    public PropertiesUndoHandler(final IObject object, final PropertyDescriptor<?>... descriptors) {
        this(Arrays.asList(object), descriptors);
    }

    @Override
    public Map<IObject, Collection<PropertyValue>> exposeObjects() {
        // The live map is returned, so RemoveNodeRelationUndoHandler can rekey it in place.
        return this.references;
    }

    @Override
    public IUndoHandler undo() {
        final Collection<IObject> objects = new ArrayList<>(this.references.size());
        for (final Entry<IObject, Collection<PropertyValue>> entry : this.references.entrySet()) {
            objects.add(entry.getKey());
        }
        final IUndoHandler undoHandler = new PropertiesUndoHandler(objects, this.descriptors);
        for (final Entry<IObject, Collection<PropertyValue>> entry : this.references.entrySet()) {
            INodeUtils.updateProperties(entry.getKey(),
                    entry.getValue(),
                    true, this.removeNotFound);
        }
        return undoHandler;
    }
}
