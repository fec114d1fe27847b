/*
 * Converts container map elements to Container DTOs and back, following the same flat-property
 * pattern as the resource converter. On read, the raw properties feed both the container bean and
 * its graphical attributes. Position and size come from the first parent relation, and both the id
 * and the view id are set to the element id. Images whose md5 is recognised as coming from
 * Centreon also get a Centreon image id.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.StyleType;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.Container;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ContainerConverter
 */
@Component
public class ContainerConverter extends GraphicalElementConverter<Container> {
    /**
     * Binds the flat property map to beans and flattens beans back into maps.
     */
    @Autowired
    private ObjectMapper jacksonObjectMapper;
    /**
     * Used for the image URL and for recognising Centreon images.
     */
    @Autowired
    private Md5ToImageUrlConverter md5ToImageUrlConverter;

    /**
     * Only elements whose type id equals Element.CONTAINER.id are accepted. Any other type throws,
     * naming the type or "unknow type".
     */
    @Override
    protected Container convertToDto(ElementWithContext element) {
        if (element.getType() != Element.CONTAINER.id) {
            throw new IllegalArgumentException("Can not construct a Container base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }
        Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
        // The stored style id is replaced by its StyleType string form, and only when a style key
        // is present.
        properties.computeIfPresent("style", (k, v) -> StyleType.fromId(v).toString());

        // The same map is bound twice, so shared keys populate both the container and its
        // graphical attributes.
        Container container = jacksonObjectMapper.convertValue(properties, Container.class);
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);

        container.setGraphicalAttribute(graphicalAttribute);

        // Only the first parent relation is used. With no parent, the bound graphical values stay
        // unchanged.
        element.getParents().stream().findFirst().ifPresent(p -> elementRelationConverter.enrichPosDimAttributeFromRelation(container, p));

        container.setId(element.getId());
        // The view id is set to the element's own id.
        container.setViewId(element.getId());

        container.getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(container.getMd5()));

        // The Centreon image id is set only for md5 values the converter recognises. Otherwise it
        // keeps whatever binding produced.
        if (md5ToImageUrlConverter.isFromCentreon(container.getMd5())) {
            container.setCentreonImageId(md5ToImageUrlConverter.convertMd5toCentreonId(container.getMd5()));
        }

        return container;
    }

    /**
     * Identical to the context-aware variant except for the element and relation classes it
     * accepts.
     */
    @Override
    protected Container convertToDto(ElementNoContext element) {
        if (element.getType() != Element.CONTAINER.id) {
            throw new IllegalArgumentException("Can not construct a Container base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }
        Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
        properties.computeIfPresent("style", (k, v) -> StyleType.fromId(v).toString());

        Container container = jacksonObjectMapper.convertValue(properties, Container.class);
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);

        container.setGraphicalAttribute(graphicalAttribute);

        element.getParents().stream().findFirst().ifPresent(p -> elementRelationConverter.enrichPosDimAttributeFromRelation(container, p));

        container.setId(element.getId());
        container.setViewId(element.getId());

        container.getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(container.getMd5()));

        if (md5ToImageUrlConverter.isFromCentreon(container.getMd5())) {
            container.setCentreonImageId(md5ToImageUrlConverter.convertMd5toCentreonId(container.getMd5()));
        }

        return container;
    }

    /**
     * A container has no linked resource, so the resource type, resource id and template id are
     * all -1. A null DTO id also becomes -1.
     */
    @Override
    protected ElementInput convertToElementInput(Container containerDto) {
        if (containerDto.getGraphicalAttribute() == null) {
            throw new IllegalArgumentException("A container needs its graphicalAttribute");
        }
        ElementInput elementInput = new ElementInput(
                Optional.ofNullable(containerDto.getId()).orElse(-1L),
                Element.CONTAINER.id,
                -1,
                -1L,
                -1L
        );
        PropertiesTemplatable properties = elementInput.getProperties();

        Map<String, String> containerGraphicalAttributes = this.jacksonObjectMapper.convertValue(containerDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {
        });
        GraphicalAttribute graphicalAttributeTmp = containerDto.getGraphicalAttribute();
        // The graphical attribute is detached so that flattening the DTO does not include the
        // nested object. It is reattached immediately afterwards.
        containerDto.setGraphicalAttribute(null);
        Map<String, String> resourceAttributes = this.jacksonObjectMapper.convertValue(containerDto, new TypeReference<Map<String, String>>() {
        });
        containerDto.setGraphicalAttribute(graphicalAttributeTmp);

        // The style id replaces the style name among the graphical attributes.
        if (null != containerDto.getGraphicalAttribute().getStyle()) {
            containerGraphicalAttributes.put("style", containerDto.getGraphicalAttribute().getStyle().id);
        }

        // Container fields go in first and graphical attributes second, so a key present in both
        // maps ends with the graphical value.
        properties.putAll(resourceAttributes);
        properties.putAll(containerGraphicalAttributes);

        return elementInput;
    }
}
