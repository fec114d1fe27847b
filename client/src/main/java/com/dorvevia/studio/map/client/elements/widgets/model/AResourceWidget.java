/*
 * Common abstract base that the gauge, line chart, link legend, output and pie chart widgets
 * extend. It adds no behaviour of its own to AResourceElement and passes the type descriptor, id,
 * initial property values and repository straight up.
 */
package com.dorvevia.studio.map.client.elements.widgets.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.model.object.abs.AResourceElement;

import java.util.Collection;

/**
 * Abstract Resource Widget.
 *
 */
public abstract class AResourceWidget extends AResourceElement {

  /**
   * Constructor.
   *
   * @param type
   * @param id
   * @param propertiesValues
   * @param repository
   */
  protected AResourceWidget(final TypeDescriptor type, final Long id, final Collection<PropertyValue> propertiesValues,
                            final IRepository repository) {
    super(type, id, propertiesValues, repository);
  }

}
