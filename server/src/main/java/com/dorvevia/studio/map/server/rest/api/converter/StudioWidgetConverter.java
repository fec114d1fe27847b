/*
 * Converts stored widget elements into widget DTOs and back. Each convertToDto overload copies the
 * element's raw properties into a string map and adds the type tag and the resource type name.
 * Jackson then binds that one map twice: once into the concrete widget class and once into a
 * GraphicalAttribute. The widget then gets its id, its position and size from the first parent
 * relation through the inherited elementRelationConverter, and a resource id if its kind is
 * resource-bound. convertToElementInput goes the other way and flattens the DTO and its graphical
 * attributes into the property map of a new ElementInput.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.widget.Gauge;
import com.dorvevia.studio.map.server.rest.api.dto.widget.LineChart;
import com.dorvevia.studio.map.server.rest.api.dto.widget.LinkLegend;
import com.dorvevia.studio.map.server.rest.api.dto.widget.Output;
import com.dorvevia.studio.map.server.rest.api.dto.widget.PieChart;
import com.dorvevia.studio.map.server.rest.api.dto.widget.StudioWidget;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StudioWidgetConverter extends GraphicalElementConverter<StudioWidget> {

  /**
   * Widget kinds tied to a resource. Reading one of these requires a resource id, and writing one
   * extracts the resource id from the DTO. LINK_LEGEND is absent, so it never carries one.
   */
  private static final Set<Element> WIDGET_WITH_RESOURCE =
      Set.of(Element.PROCESS, Element.GAUGE, Element.OUTPUT, Element.LINE_CHART, Element.PIE_CHART);

  /**
   * Used for every conversion between a map and a DTO here. It binds by property name, so stored
   * property keys have to match DTO field names.
   */
  @Autowired private ObjectMapper jacksonObjectMapper;

  @Override
  protected StudioWidget convertToDto(ElementWithContext element) {
    final Element elementType = Element.fromId(element.getType());
    // Unknown ids (null from fromId) and non-widget types are rejected before any binding, so the
    // switch below only ever sees widget types.
    if (elementType == null || !elementType.isWidget()) {
      throw new IllegalArgumentException(
          "Can not construct a Studio Widget base on a model of type: "
              + Optional.ofNullable(Element.fromId(element.getType()))
                  .map(Enum::toString)
                  .orElse("unknow type"));
    }
    StudioWidget widget = null;
    // A fresh HashMap, so the "type" and "resourceType" edits below change this map only, not the
    // element's properties.
    Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
    // Any stored "type" value is overwritten with the enum's jsonType, so the DTO's type always
    // matches the element's own type id.
    properties.put("type", elementType.jsonType);
    // The stored value is a numeric id string and is replaced by the Resource enum's name. When
    // the key is absent nothing is added. A non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    properties.computeIfPresent(
        "resourceType", (k, v) -> Resource.fromId(Integer.valueOf(v)).toString());
    switch (elementType) {
      case OUTPUT:
        widget = jacksonObjectMapper.convertValue(properties, Output.class);
        break;
      case GAUGE:
        widget = jacksonObjectMapper.convertValue(properties, Gauge.class);
        break;
      case LINE_CHART:
        widget = jacksonObjectMapper.convertValue(properties, LineChart.class);
        break;
      case PIE_CHART:
        widget = jacksonObjectMapper.convertValue(properties, PieChart.class);
        break;
      case PROCESS:
        widget =
            jacksonObjectMapper.convertValue(
                properties, com.dorvevia.studio.map.server.rest.api.dto.widget.Process.class);
        break;
      case LINK_LEGEND:
        widget = jacksonObjectMapper.convertValue(properties, LinkLegend.class);
        break;
      // Reached by a widget type that has no DTO class below, which fails instead of returning a
      // null widget.
      default:
        throw new UnsupportedOperationException("Widget type not managed: " + elementType.jsonType);
    }

    // The same flat map is bound again, so the graphical fields and the widget fields come from
    // one set of properties.
    GraphicalAttribute graphicalAttribute =
        jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
    widget.setGraphicalAttribute(graphicalAttribute);
    widget.setId(element.getId());
    // Only the first parent, in the collection's iteration order, supplies position and dimension.
    // A widget with no parent skips this enrichment.
    Optional<ElementRelationWithContext> relation =
        element.getParents().stream().findFirst();
    if (relation.isPresent()) {
      elementRelationConverter.enrichPosDimAttributeFromRelation(widget, relation.get());
    }
    if (WIDGET_WITH_RESOURCE.contains(elementType)) {
      // -1 marks "no resource", the same value convertToElementInput writes for widgets outside
      // WIDGET_WITH_RESOURCE. A resource-bound widget carrying it fails here.
      if (element.getResourceId() == -1L) {
        throw new ResourceNotFoundException(elementType + " Element with resource should have resourceId");
      }
      widget.assignIdFromLegacyResourceId(element.getResourceId());
    }
    return widget;
  }

  @Override
  protected StudioWidget convertToDto(ElementNoContext element) {
    final Element elementType = Element.fromId(element.getType());
    if (elementType == null || !elementType.isWidget()) {
      throw new IllegalArgumentException(
          "Can not construct a Studio Widget base on a model of type: "
              + Optional.ofNullable(Element.fromId(element.getType()))
                  .map(Enum::toString)
                  .orElse("unknow type"));
    }
    StudioWidget widget = null;
    Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
    properties.put("type", elementType.jsonType);
    properties.computeIfPresent(
        "resourceType", (k, v) -> Resource.fromId(Integer.valueOf(v)).toString());
    switch (elementType) {
      case OUTPUT:
        widget = jacksonObjectMapper.convertValue(properties, Output.class);
        break;
      case GAUGE:
        widget = jacksonObjectMapper.convertValue(properties, Gauge.class);
        break;
      case LINE_CHART:
        widget = jacksonObjectMapper.convertValue(properties, LineChart.class);
        break;
      case PIE_CHART:
        widget = jacksonObjectMapper.convertValue(properties, PieChart.class);
        break;
      case PROCESS:
        widget =
            jacksonObjectMapper.convertValue(
                properties, com.dorvevia.studio.map.server.rest.api.dto.widget.Process.class);
        break;
      case LINK_LEGEND:
        widget = jacksonObjectMapper.convertValue(properties, LinkLegend.class);
        break;
      default:
        throw new UnsupportedOperationException("Widget type not managed: " + elementType.jsonType);
    }

    GraphicalAttribute graphicalAttribute =
        jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
    widget.setGraphicalAttribute(graphicalAttribute);
    widget.setId(element.getId());
    Optional<ElementRelationNoContext> relation =
        element.getParents().stream().findFirst();
    if (relation.isPresent()) {
      elementRelationConverter.enrichPosDimAttributeFromRelation(widget, relation.get());
    }
    if (WIDGET_WITH_RESOURCE.contains(elementType)) {
      if (element.getResourceId() == -1L) {
        throw new ResourceNotFoundException(elementType + " Element with resource should have resourceId");
      }
      widget.assignIdFromLegacyResourceId(element.getResourceId());
    }
    return widget;
  }


  @Override
  protected ElementInput convertToElementInput(StudioWidget widgetDto) {
    // Stays -1 for widget kinds without a resource, matching the sentinel that convertToDto
    // checks.
    long resourceId = -1L;
    if (WIDGET_WITH_RESOURCE.contains(widgetDto.getType())) {
      resourceId = widgetDto.extractResourceId();
    }
    // A DTO without an id yields id -1, and a missing resource type yields -1. The last argument
    // is always -1L here.
    ElementInput elementInput =
        new ElementInput(
            Optional.ofNullable(widgetDto.getId()).orElse(-1L),
            widgetDto.getType().id,
            Optional.ofNullable(widgetDto.getResourceType())
                .map(rt -> rt.id)
                .orElse(-1),
            resourceId,
            -1L);
    PropertiesTemplatable properties = elementInput.getProperties();
    Map<String, String> widgetGraphicalAttributes =
        jacksonObjectMapper.convertValue(
            widgetDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {});
    // graphical attributes are detached so they are not serialized with the resource attributes
    GraphicalAttribute graphicalAttributeTmp = widgetDto.getGraphicalAttribute();
    // The DTO passed in is mutated, so the graphical attribute must be put back right after
    // serialisation or the caller would find it null.
    widgetDto.setGraphicalAttribute(null);
    Map<String, String> resourceAttributes =
        jacksonObjectMapper.convertValue(widgetDto, new TypeReference<Map<String, String>>() {});
    widgetDto.setGraphicalAttribute(graphicalAttributeTmp);
    // The resource type is already held as a numeric id in the ElementInput constructor, so its
    // string form is not stored as a property.
    resourceAttributes.remove("resourceType");
    properties.putAll(resourceAttributes);
    // Graphical attributes go in last, so on a key clash they overwrite the value taken from the
    // widget fields.
    properties.putAll(widgetGraphicalAttributes);
    return elementInput;
  }
}
