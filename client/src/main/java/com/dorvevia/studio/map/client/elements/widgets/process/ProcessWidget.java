/*
 * Node model for the process widget, built with the fixed WIDGET_PROCESS type and the given id,
 * properties and repository. Its defaults extend the inherited ones with a 100 by 100 default
 * size, a 60 by 30 minimum size, and the type's small and large icons.
 */
package com.dorvevia.studio.map.client.elements.widgets.process;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.widgets.model.AResourceWidget;

import java.util.Collection;

/**
 * The Process widget
 * 
 *
 */
public class ProcessWidget extends AResourceWidget {

    /**
     * Constructor
     *
     */
    protected ProcessWidget(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
        // Fixing the type here lets ProcessWidgetNodeFactory build instances through
        // ProcessWidget::new from id, properties and repository alone.
        super(ProcessWidgetTypes.WIDGET_PROCESS, id, properties, repository);
    }

    /*
     *  (non-Javadoc)
     * @see com.dorvevia.studio.client.model.node.ANode#getDefaultPropertyValues()
     */
    @Override
    public Collection<PropertyValue> getDefaultPropertyValues() {
        // Entries are added to the collection the base returns, so that collection must accept
        // additions; the four values below are appended after the inherited ones.
        final Collection<PropertyValue> propertyValues = super.getDefaultPropertyValues();

        // Pos.create takes x then y, so this is 100 wide and 100 high.
        propertyValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_DIMENSION, Pos.create(100.0, 100.0)));
        propertyValues.add(new PropertyValue(PropertyDescriptors.MIN_DIMENSION, Pos.create(60.0, 30.0)));
        // Both icons are the platform:/plugin URLs declared in ProcessWidgetTypes.
        propertyValues.add(new PropertyValue(PropertyDescriptors.IMAGE_SMALL, ProcessWidgetTypes.WIDGET_PROCESS.getSmallImage()));
        propertyValues.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE, ProcessWidgetTypes.WIDGET_PROCESS.getLargeImage()));

        return propertyValues;
    }
}
