/*
 * Represents a gate (a map) built from its element: id, label, icon md5, the id of the view it
 * opens and its hidden flag, all read from the element's properties. A missing or non-numeric
 * targetId gives a null target, and a missing hidden flag means visible. Gates sort by id.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;

public class Gate implements Comparable<Gate> {

  private final Long id;
  private final String label;
  private final String iconMd5;
  private final Long targetId;
  private final boolean hidden;

  public Gate(ElementWithContext element) {
    // Any other element type throws before fields are read.
    if (element.getType() != Element.GATE.id) {
      throw new IllegalArgumentException("Cannot construct a Gate based on an element of type " + element.getType());
    }
    PropertiesTemplatable properties = element.getProperties();
    this.id = element.getId();
    this.label = properties.get("label");
    this.iconMd5 = properties.get("md5");
    Long target = null;
    try {
      target = Long.valueOf(properties.get("targetId"));
    } catch (NumberFormatException e) {
      // no view to open
    }
    this.targetId = target;
    this.hidden = Boolean.parseBoolean(properties.get("hidden"));
  }

  @Override
  public int compareTo(Gate o) {
    return Long.compare(id, o.id);
  }

  public Long getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public String getIconMd5() {
    return iconMd5;
  }

  public Long getTargetId() {
    return targetId;
  }

  public boolean isHidden() {
    return hidden;
  }
}
