/*
 * Defines the free-drawn shape element and its shape-name constants. SHAPE_TO_IMAGE maps each
 * shape name to a small icon. Defaults add line styling, a layer and a 100 by 100 size to the
 * colour and images from AElement. getProperty then works out the small image from the current
 * SHAPE value instead of using a stored one.
 */
package com.dorvevia.studio.map.client.elements.model.object;

import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.layer.LayersRegistry;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.abs.AElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ShapeElement extends AElement {


    public static final String TRIANGLE = "triangle";
    public static final String ELLIPSE = "ellipse";
    public static final String RECTANGLE = "rectangle";
    public static final String POLYGON = "polygon";
    public static final String LEGACY_CUSTOM = "custom";
    public static final String TEXT_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/text-small.png";
    public static final String RECTANGLE_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/carre-small.png";
    public static final String ELLIPSE_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/cercle-small.png";
    public static final String TRIANGLE_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/triangle-small.png";
    public static final String POLYGON_SHAPE_SMALL_ICON = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/polygon-small.png";


    /**
     * Filled once in the static block and only read afterwards. LEGACY_CUSTOM and POLYGON share
     * the polygon icon, so old "custom" shapes still show an icon.
     */
    private static final Map<String,String> SHAPE_TO_IMAGE=new HashMap<>();
    static {
        SHAPE_TO_IMAGE.put(RECTANGLE,RECTANGLE_SMALL_ICON_PATH);
        SHAPE_TO_IMAGE.put(TRIANGLE,TRIANGLE_SMALL_ICON_PATH);
        SHAPE_TO_IMAGE.put(ELLIPSE,ELLIPSE_SMALL_ICON_PATH);
        SHAPE_TO_IMAGE.put(POLYGON,POLYGON_SHAPE_SMALL_ICON);
        SHAPE_TO_IMAGE.put(LEGACY_CUSTOM,POLYGON_SHAPE_SMALL_ICON);
    }

    protected ShapeElement(Long id, Collection<PropertyValue> properties, IRepository repository) {
        super(ElementTypes.ELEMENT_SHAPE, id, properties, repository);
    }


    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        Collection<PropertyValue> defaultValues = super.getDefaultPropertyValues();
        // These defaults are appended after the AElement defaults, which already include COLOR,
        // IMAGE_SMALL and DEFAULT_IMAGE.
        defaultValues.add(new PropertyValue(PropertyDescriptors.THICKNESS, 1));
        defaultValues.add(new PropertyValue(PropertyDescriptors.LINE, Line.SOLID));
        // The layer is stored as the registry entry's string form, not as the entry itself.
        defaultValues.add(new PropertyValue(PropertyDescriptors.LAYER, LayersRegistry.MIDDLE_LAYER.toString()));
        defaultValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(100., 100.)));
        return defaultValues;
    }

    @Override
    public <T> T getProperty(PropertyDescriptor<T> descriptor) {
        // IMAGE_SMALL is never read from stored values here, so the default added by AElement is
        // bypassed. For example, SHAPE "triangle" gives TRIANGLE_SMALL_ICON_PATH. A shape name
        // missing from the map gives null. The cast is unchecked and relies on IMAGE_SMALL being a
        // String descriptor.
        if( descriptor == PropertyDescriptors.IMAGE_SMALL)
            return (T)SHAPE_TO_IMAGE.get(getProperty(PropertyDescriptors.SHAPE));

        return super.getProperty(descriptor);
    }
}
