/*
 * Request wrapper for getElementsByType: context id, the type codes to match and an int level,
 * marshalled in that order.
 */
package com.dorvevia.studio.map.elementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "contextId",
    "types",
    "level"
})
@XmlRootElement(name = "getElementsByType")
public class GetElementsByType {

  @XmlElement(required = true)
  protected String contextId;
  // Each Integer becomes one repeated types element; an empty list writes none.
  @XmlElement(type = Integer.class)
  protected List<Integer> types;
  protected int level;

  public String getContextId() {
    return contextId;
  }

  public void setContextId(String value) {
    this.contextId = value;
  }

  // Never null: the first call installs an empty ArrayList that later calls return, so callers add
  // type codes directly.
  public List<Integer> getTypes() {
    if (types == null) {
      types = new ArrayList<Integer>();
    }
    return this.types;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int value) {
    this.level = value;
  }

}
