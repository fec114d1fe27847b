/*
 * Collects usage counters for maps: element kinds, shape types, widgets, user clients, view kinds
 * and views per ACL group, plus a total element count and a media count. The constructor seeds
 * every counter at zero so the increment methods can assume their keys exist. The elements map
 * also holds the shapes map itself under the shape key, so shape counts appear nested inside
 * elements. An ACL group must be registered through initialiseAclGroup before it is incremented.
 */
package com.dorvevia.studio.map.server.model.v2;

import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.ShapeType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

/**
 * Map statistics: counters of elements, shapes, widgets, users and views.
 */
public class ElementStatistics {
  
  private long medias;
  
  @JsonIgnore
  private Map<String, Integer> aclGroupToViews = new HashMap<>();
  private double acl_groups_average;
  private long total_element;
  
  private Map<String, Object> elements =  new HashMap<>();
  private Map<String, Integer> widgets = new HashMap<>();
  private Map<String, Integer> users = new HashMap<>();
  private Map<String, Integer> views = new HashMap<>();  
  private Map<String, Integer> shapes = new HashMap<>();  
  
  
  
  public ElementStatistics() {
    super();
    for (ShapeType shapeType : ShapeType.values()) {
      shapes.put(shapeType.name().toLowerCase(), 0);
    }
    for (Element element : Element.values()) {
      // Every Element constant must appear in this switch; an unlisted one makes the constructor
      // throw UnsupportedOperationException.
      switch (element) {
        case GATE:
        case PREFIX:
          continue; // No counter for these elements
        case URL:
        case GAUGE:
        case OUTPUT:
        case PROCESS:
        case LINK_LEGEND:
        case PIE_CHART:
          widgets.put(element.name().toLowerCase(), 0);
          break;
        case LINE_CHART:
          // LINE_CHART is counted under the key graph rather than under its own name.
          widgets.put("graph", 0);
          break;
        case CONTAINER:
        case LINK_TEMPLATE:
        case HOST_GROUP:
        case HOST:
        case SERVICE_GROUP:
        case SERVICE:
        case BUSINESS_ACTIVITY:
        case LINK:
        case META_SERVICE:
          elements.put(element.name().toLowerCase(), 0);
          break;
        case IMAGE:
          elements.put("image_used", 0);
          break;
        case SHAPE:
          elements.put(element.name().toLowerCase(), shapes);
          break;
        default:
          throw new UnsupportedOperationException("Not implemented, yet");
      }
    }
    // Hardcode texts
    elements.put("text", 0);
    users.put("web", 0);
    users.put("desktop", 0);
    views.put("standard", 0);
    views.put("geoview", 0);
    
  }
  
  public void incrementTotalElement() {
    this.total_element ++;
  }
  public void incrementTotalElementWith(int value) {
    this.total_element += value;
  }
  
  public void incrementElement(Element element) {
    String elementKey = element.name().toLowerCase();
    // Elements whose key maps to an Integer counter are incremented in place, and IMAGE goes to
    // image_used. Everything else falls into text, including SHAPE, whose value is the shapes map,
    // and widget elements that have no key here.
    if (elements.get(elementKey) instanceof Integer) {
      elements.compute(elementKey, (k, v) -> (Integer) v + 1);
    } else if (element == Element.IMAGE){
      elements.compute("image_used", (k, v) -> (Integer) v + 1);
    } else {
      elements.compute("text", (k, v) -> (Integer) v + 1);
    }
    
  }
  
  public void incrementShapeType(ShapeType shapeType){
    // The lambda unboxes the existing value, so the key must already be seeded; an unknown key
    // throws NullPointerException.
    shapes.compute(shapeType.name().toLowerCase(),(k, v) -> v + 1);
  }
  
  
  public void incrementWidget(Element element) {
    if(element == Element.LINE_CHART) {
      widgets.compute("graph", (k, v) -> v + 1);
    } else {
      widgets.compute(element.name().toLowerCase(), (k, v) -> v + 1);
    }
  }
  
  public void incrementUser(String key) {
    users.compute(key, (k, v) -> v + 1);
  }
  
  public void incrementViewStandard() {
    views.compute("standard", (k, v) -> v + 1);
  }
  
  public void incrementViewGeoview(int value) {
    // Replaces the geoview count with value instead of adding to it.
    views.put("geoview", value);
  }
  
  public void incrementAclGroup(String key) {
    aclGroupToViews.compute(key, (k, v) -> v + 1);
  }
  
  public void initialiseAclGroup(String key) {
    aclGroupToViews.put(key, 0);
  }
  
  public void setMedias(long medias) {
    this.medias = medias;
  }
  
  public void setAclgroupAverage(Map<String, Integer> aclgroups) {
    // Averages only positive counts and skips aclGroupId_0: {aclGroupId_0=5, a=2, b=4, c=0} gives
    // (2+4)/2 = 3.0, and no qualifying entries give 0.
    this.acl_groups_average = aclgroups.entrySet().stream().filter(kv -> !"aclGroupId_0".equals(kv.getKey()) && kv.getValue() > 0).mapToInt(kv -> kv.getValue()).average().orElse(0);
  }

  public void removeStandardViewInContainer() {
    // Subtracts the standard view count from the container count, so container 10 with 3 standard
    // views becomes 7; the result uses the standard count as it stands at the time of the call.
    elements.compute("container", (k, v) -> (Integer) v - views.get("standard"));
  }

  public long getMedias() {
    return medias;
  }

  public Map<String, Integer> getAclGroupToViews() {
    return aclGroupToViews;
  }

  public double getAcl_groups_average() {
    return acl_groups_average;
  }

  public long getTotal_element() {
    return total_element;
  }

  public Map<String, Object> getElements() {
    return elements;
  }

  public Map<String, Integer> getWidgets() {
    return widgets;
  }

  public Map<String, Integer> getUsers() {
    return users;
  }

  public Map<String, Integer> getViews() {
    return views;
  }

  public Map<String, Integer> getShapes() {
    return shapes;
  }

}
