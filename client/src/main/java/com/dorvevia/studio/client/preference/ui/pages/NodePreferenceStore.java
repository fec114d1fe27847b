/*
 * Adapts the properties of a preference node to a JFace preference store. load(name) looks up the
 * descriptor by id, records it, and copies the node's value and the descriptor's default into the
 * store, converted by the descriptor's class. save() reads each recorded property back, converts
 * it to the node's types, and adds in one batch only the values that differ from the node's.
 */
package com.dorvevia.studio.client.preference.ui.pages;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Preference store over the properties of a preference node, named by their id. The values are
 * read by {@link #load(String)} and written back to the node by {@link #save()}.
 */
public class NodePreferenceStore extends PreferenceStore {

    private static RGB toRGB(final Object color) {
        final StudioColor studioColor = (StudioColor) color;
        return new RGB(studioColor.getRed(), studioColor.getGreen(), studioColor.getBlue());
    }

    private static FontData toFontData(final Object font) {
        final StudioFont studioFont = (StudioFont) font;
        // The style is passed as its id, the int FontData takes as its style, and save turns it
        // back with StudioFont.Style.fromId.
        return new FontData(studioFont.getName(), studioFont.getHeight(), studioFont.getStyle().getId());
    }

    private final INode input;

    /**
     * Descriptors loaded so far, in load order and without repeats; save looks only at these, so a
     * property never loaded is never written.
     */
    private final Collection<PropertyDescriptor<?>> properties = new LinkedHashSet<>();

    public NodePreferenceStore(final INode input) {
        this.input = input;
    }

    public INode getInput() {
        return input;
    }

    /**
     * Reads the value and the default value of a property of the node.
     * 
     * @param name the property id
     */
    public void load(final String name) {
        final PropertyDescriptor<?> property = PropertyDescriptor.getPropertyDescriptor(name);
        final Object value = input.getProperty(property);
        properties.add(property);
        // Branches on the exact class of the descriptor, so each kind is stored in the type its
        // getter in save reads back.
        if (property.clazz == Boolean.class) {
            setDefault(name, (Boolean) property.defaulValue);
            setValue(name, (Boolean) value);
        } else if (property.clazz == Integer.class) {
            setDefault(name, (Integer) property.defaulValue);
            setValue(name, (Integer) value);
        } else if (property.clazz == StudioColor.class) {
            PreferenceConverter.setDefault(this, name, toRGB(property.defaulValue));
            PreferenceConverter.setValue(this, name, toRGB(value));
        } else if (property.clazz == StudioFont.class) {
            PreferenceConverter.setDefault(this, name, toFontData(property.defaulValue));
            // Stored as a one-element array, which save reads back as element 0.
            PreferenceConverter.setValue(this, name, new FontData[] { toFontData(value) });
        } else {
            // Any other class is kept as the String.valueOf text of the value and default, and
            // save writes that text back as a String.
            setDefault(name, String.valueOf(property.defaulValue));
            setValue(name, String.valueOf(value));
        }
    }

    /**
     * Writes the changed values to the node.
     */
    @Override
    public void save() {
        final Collection<PropertyValue> values = new ArrayList<>(properties.size());
        for (final PropertyDescriptor<?> property : properties) {
            final Object value;
            if (property.clazz == Boolean.class) {
                value = getBoolean(property.id);
            } else if (property.clazz == Integer.class) {
                value = getInt(property.id);
            } else if (property.clazz == StudioColor.class) {
                final RGB rgb = PreferenceConverter.getColor(this, property.id);
                value = new StudioColor(rgb.red, rgb.green, rgb.blue);
            } else if (property.clazz == StudioFont.class) {
                final FontData font = PreferenceConverter.getFontDataArray(this, property.id)[0];
                value = new StudioFont(font.getName(), font.getHeight(), StudioFont.Style.fromId(font.getStyle()));
            } else {
                value = getString(property.id);
            }
            // A value equal to the node's current one is skipped, e.g. an int loaded as 5 and
            // still 5 adds nothing.
            if (!Objects.equals(value, input.getProperty(property))) {
                values.add(PropertyValue.unchecked(property, value));
            }
        }
        // All changes go to the node in one addPropertyValues call, and none when nothing changed.
        if (!values.isEmpty()) {
            input.addPropertyValues(values);
        }
    }
}
