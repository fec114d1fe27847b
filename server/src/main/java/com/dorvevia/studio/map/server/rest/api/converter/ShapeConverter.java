/*
 * Converts between stored shape elements and their REST shape DTOs (rectangle, triangle, ellipse
 * and polygon). Reading takes the shape kind from the legacy shape property and falls back to a
 * rectangle when the label is not recognised. Jackson builds the matching DTO and its
 * GraphicalAttribute from the flat properties, polygon corners are parsed from the points string,
 * and position and size come from the first parent relation. Both convertToDto overloads do the
 * same for elements with and without context. convertToElementInput writes the DTO back as flat
 * string properties, encodes the corners into points and stores the shape label again under shape.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.ShapeType;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Ellipse;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Point;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Polygon;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Rectangle;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Shape;
import com.dorvevia.studio.map.server.rest.api.dto.shape.Triangle;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShapeConverter extends GraphicalElementConverter<Shape> {
    private static final Logger log = LoggerFactory.getLogger(ShapeConverter.class);
    /**
     * Stored shapes name their kind under this key with a ShapeType label, not with the json type.
     */
    private static final String LEGACY_SHAPE_TYPE_PROPERTY = "shape";

    @Autowired
    private ObjectMapper objectMapper;

    @Override
    protected Shape convertToDto(ElementWithContext element) {
        // Only SHAPE elements are accepted. The message shows the enum name, or unknow type for an
        // unknown id.
        if (Element.SHAPE.id != element.getType()) {
            throw new IllegalArgumentException("Can not construct a Shape base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }

        Map<String, String> properties = element.getProperties().toHashRaw();

        ShapeType shapeType = ShapeType.fromLabel(properties.get(LEGACY_SHAPE_TYPE_PROPERTY));
        // A label that ShapeType.fromLabel does not recognise becomes a rectangle with an info
        // log, so an odd kind never stops the conversion.
        if (shapeType == null) {
            log.info("Type of shape {} is unknown", properties.get(LEGACY_SHAPE_TYPE_PROPERTY));
            shapeType = ShapeType.RECTANGLE;
        }
        // type carries the json type for the DTO, while the stored shape label is left as it is in
        // the map.
        properties.put("type", shapeType.jsonType);

        Shape shape = null;
        switch (shapeType) {
            case RECTANGLE:
                shape = objectMapper.convertValue(properties, Rectangle.class);
                break;
            case TRIANGLE:
                shape = objectMapper.convertValue(properties, Triangle.class);
                break;
            case ELLIPSE:
                shape = objectMapper.convertValue(properties, Ellipse.class);
                break;
            case POLYGON:
                Polygon polygon = objectMapper.convertValue(properties, Polygon.class);

                // points holds x,y pairs separated by /, with the trailing / that
                // convertCornersToProperties writes. Example: 0.0,0.0/10.0,5.0/ splits into two
                // pairs, because split drops the trailing empty string, and gives two corners. A
                // single pair, or no points, leaves the polygon with only what Jackson mapped.
                Optional<String[]> corners = Optional.ofNullable(properties.get("points")).map(e -> e.split("/")).filter(e -> e.length >= 2);
                if (corners.isPresent()) {
                    corners.map(this::convertPointsProperties).get().forEach(polygon::addCorner);
                }
                shape = polygon;
                break;
            default:
                // Reached only by a ShapeType that has no case here.
                throw new UnsupportedOperationException("Not implemented, yet");
        }

        GraphicalAttribute graphicalAttribute = objectMapper.convertValue(properties, GraphicalAttribute.class);
        shape.setGraphicalAttribute(graphicalAttribute);
        shape.setId(element.getId());

        // Only the first parent relation is used, and elementRelationConverter is inherited from
        // GraphicalElementConverter.
        Optional<ElementRelationWithContext> relation = element.getParents().stream().findFirst();
        if (relation.isPresent()) {
            elementRelationConverter.enrichPosDimAttributeFromRelation(shape, relation.get());
        }
        return shape;
    }

    /**
     * Same steps as the context variant, with ElementRelationNoContext parents. Keep both
     * overloads in step when changing either.
     */
    @Override
    protected Shape convertToDto(ElementNoContext element) {
        if (Element.SHAPE.id != element.getType()) {
            throw new IllegalArgumentException("Can not construct a Shape base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }

        Map<String, String> properties = element.getProperties().toHashRaw();

        ShapeType shapeType = ShapeType.fromLabel(properties.get(LEGACY_SHAPE_TYPE_PROPERTY));
        if (shapeType == null) {
            log.info("Type of shape {} is unknown", properties.get(LEGACY_SHAPE_TYPE_PROPERTY));
            shapeType = ShapeType.RECTANGLE;
        }
        properties.put("type", shapeType.jsonType);

        Shape shape = null;
        switch (shapeType) {
            case RECTANGLE:
                shape = objectMapper.convertValue(properties, Rectangle.class);
                break;
            case TRIANGLE:
                shape = objectMapper.convertValue(properties, Triangle.class);
                break;
            case ELLIPSE:
                shape = objectMapper.convertValue(properties, Ellipse.class);
                break;
            case POLYGON:
                Polygon polygon = objectMapper.convertValue(properties, Polygon.class);

                Optional<String[]> corners = Optional.ofNullable(properties.get("points")).map(e -> e.split("/")).filter(e -> e.length >= 2);
                if (corners.isPresent()) {
                    corners.map(this::convertPointsProperties).get().forEach(polygon::addCorner);
                }
                shape = polygon;
                break;
            default:
                throw new UnsupportedOperationException("Not implemented, yet");
        }

        GraphicalAttribute graphicalAttribute = objectMapper.convertValue(properties, GraphicalAttribute.class);
        shape.setGraphicalAttribute(graphicalAttribute);
        shape.setId(element.getId());

        Optional<ElementRelationNoContext> relation = element.getParents().stream().findFirst();
        if (relation.isPresent()) {
            elementRelationConverter.enrichPosDimAttributeFromRelation(shape, relation.get());
        }
        return shape;

    }

    @Override
    protected ElementInput convertToElementInput(Shape shapeDto) {
        // A DTO without an id gets -1, and the element type is always SHAPE whatever the DTO's
        // kind.
        ElementInput elementInput = new ElementInput(
                Optional.ofNullable(shapeDto.getId()).orElse(-1L),
                Element.SHAPE.id,
                -1,
                -1L,
                -1L);
        PropertiesTemplatable properties = elementInput.getProperties();

        // Corners are encoded into the points string and then removed from the DTO, because a list
        // cannot become a value of the Map<String, String> below. The caller's polygon is left
        // with null corners after this call.
        if (shapeDto.getType() == ShapeType.POLYGON) {
            Polygon polygon = (Polygon) shapeDto;
            String points = convertCornersToProperties(polygon.getCorners());
            properties.put("points", points);

            polygon.setCorners(null);
        }

        //extract graphical attributes (we need it to be flatten, not as a properties json)
        Map<String, String> shapeGraphicalAttributes = objectMapper.convertValue(shapeDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {
        });
        GraphicalAttribute graphicalAttributeTmp = shapeDto.getGraphicalAttribute();
        // The graphical attribute is detached and restored around the conversion so that it is not
        // nested in the DTO map. It is added flat afterwards and overrides DTO keys with the same
        // name.
        shapeDto.setGraphicalAttribute(null);

        Map<String, String> shapeAttributes = objectMapper.convertValue(shapeDto, new TypeReference<Map<String, String>>() {
        });
        shapeDto.setGraphicalAttribute(graphicalAttributeTmp);

        // The json type is not stored, because the kind is written under the legacy key instead.
        shapeAttributes.remove("type");
        properties.putAll(shapeAttributes);
        properties.putAll(shapeGraphicalAttributes);

        // the shape type is still copied to stay legacy compatible
        properties.put(LEGACY_SHAPE_TYPE_PROPERTY, shapeDto.getType().label);
        return elementInput;
    }

    /**
     * Each segment must be x,y with two decimal numbers. A segment without a comma or with a bad
     * number throws ArrayIndexOutOfBoundsException or NumberFormatException, and values after the
     * second are ignored. Example: 1.5,2 gives Point(1.5, 2.0).
     */
    private List<Point> convertPointsProperties(String[] points) {
        return Arrays.stream(points)
                .map(s -> {
                    String[] corner = s.split(",");
                    return new Point(Double.parseDouble(corner[0]), Double.parseDouble(corner[1]));
                }).collect(Collectors.toList());
    }

    /**
     * Example: corners (0,0) and (10,5) as doubles give 0.0,0.0/10.0,5.0/. An empty list gives
     * just /, which reads back as no corners because / splits into an empty array.
     */
    private String convertCornersToProperties(List<Point> corners) {
        return corners.stream()
                .map(p -> p.getX() + "," + p.getY())
                .collect(Collectors.joining("/")) + "/"; // legacy: we always add a trailing /
    }
}
