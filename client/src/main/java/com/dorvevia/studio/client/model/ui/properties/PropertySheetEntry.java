package com.dorvevia.studio.client.model.ui.properties;

import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of a property sheet: the root entry holds one child entry per property of its sources.
 */
public class PropertySheetEntry {

  private final String displayName;
  private final String category;
  private final String value;
  private List<PropertySheetEntry> children = Collections.emptyList();

  /**
   * Creates a root entry.
   */
  public PropertySheetEntry() {
    this(null, null, null);
  }

  private PropertySheetEntry(String displayName, String category, String value) {
    this.displayName = displayName;
    this.category = category;
    this.value = value;
  }

  public String getCategory() {
    return category;
  }

  public List<PropertySheetEntry> getChildEntries() {
    return children;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getValueAsString() {
    return value;
  }

  /**
   * Replaces the child entries by the properties of the given sources.
   * @param sources {@link NodeRelationPropertiesSource} instances
   */
  public void setValues(Object[] sources) {
    List<PropertySheetEntry> entries = new ArrayList<>();
    for (Object source : sources) {
      for (PropertyValue property : ((NodeRelationPropertiesSource) source).getPropertyValues()) {
        Object propertyValue = property.getValue();
        String text = propertyValue instanceof IObject ? ((IObject) propertyValue).getLabel()
            : propertyValue == null ? "" : String.valueOf(propertyValue);
        entries.add(new PropertySheetEntry(property.getProperty().label, property.getProperty().category, text));
      }
    }
    children = entries;
  }
}
