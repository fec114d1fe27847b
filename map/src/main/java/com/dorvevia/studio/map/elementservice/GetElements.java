/*
 * Request wrapper for getElements: context id, list of element ids and an int level, in that
 * order.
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
    "ids",
    "level"
})
@XmlRootElement(name = "getElements")
public class GetElements {

  @XmlElement(required = true)
  protected String contextId;
  // type = Long.class gives JAXB the item type of the list, so each id is written as one repeated
  // ids element.
  @XmlElement(type = Long.class)
  protected List<Long> ids;
  protected int level;

  public String getContextId() {
    return contextId;
  }

  public void setContextId(String value) {
    this.contextId = value;
  }

  // Live list, created empty on first access; fill it in place to choose the ids, for example add
  // 5L and 7L to request two elements.
  public List<Long> getIds() {
    if (ids == null) {
      ids = new ArrayList<Long>();
    }
    return this.ids;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int value) {
    this.level = value;
  }

}
