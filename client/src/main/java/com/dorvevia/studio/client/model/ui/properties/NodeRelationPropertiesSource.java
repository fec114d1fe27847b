/*
 * Merges the property values of a relation's target and of the relation itself, one per
 * descriptor, for PropertySheetEntry.setValues to turn into sheet rows.
 */
package com.dorvevia.studio.client.model.ui.properties;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties of a relation and of its target; a property set on both shows the relation's value.
 */
public class NodeRelationPropertiesSource {

  private final INodeRelation relation;

  public NodeRelationPropertiesSource(INodeRelation relation) {
    this.relation = relation;
  }

  public Collection<PropertyValue> getPropertyValues() {
    Map<PropertyDescriptor<?>, PropertyValue> values = new LinkedHashMap<>();
    for (PropertyValue value : relation.getTarget().getPropertyValues()) {
      values.put(value.getProperty(), value);
    }
    // Read after the target's values so that put overwrites a shared descriptor with the
    // relation's value, while the LinkedHashMap keeps that descriptor at the target's original
    // position.
    for (PropertyValue value : relation.getPropertyValues()) {
      values.put(value.getProperty(), value);
    }
    return values.values();
  }
}
