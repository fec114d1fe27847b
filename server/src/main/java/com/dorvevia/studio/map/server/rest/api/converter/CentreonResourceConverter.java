/*
 * Converts stored map elements of a monitored-resource type into typed resource DTOs, and converts
 * those DTOs back into element inputs for saving. On read, the element's flat string properties
 * are bound with Jackson twice: once into the resource subtype chosen by element type, and once
 * into its graphical attributes. Position and size then come from the first parent relation, the
 * legacy resource id is set, and the image URL is built from the md5. On write, the DTO and its
 * graphical attributes are flattened into one property map.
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
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.resource.BusinessActivity;
import com.dorvevia.studio.map.server.rest.api.dto.resource.CentreonResource;
import com.dorvevia.studio.map.server.rest.api.dto.resource.Host;
import com.dorvevia.studio.map.server.rest.api.dto.resource.HostGroup;
import com.dorvevia.studio.map.server.rest.api.dto.resource.MetaService;
import com.dorvevia.studio.map.server.rest.api.dto.resource.Service;
import com.dorvevia.studio.map.server.rest.api.dto.resource.ServiceGroup;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Centreon resource converter.
 */
@Component
public class CentreonResourceConverter extends GraphicalElementConverter<CentreonResource> {
    /** Resource type property. */
    static final String RESOURCE_TYPE_PROPERTY = "resourceType";
    /**
     * Used for every map-to-bean and bean-to-map conversion in both directions.
     */
    @Autowired
    private ObjectMapper jacksonObjectMapper;
    /**
     * Builds the image URL from the md5 carried by the resource.
     */
    @Autowired
    private Md5ToImageUrlConverter md5ToImageUrlConverter;


    /**
     * Builds a resource DTO from an element loaded with its context.
     */
    @Override
    protected CentreonResource convertToDto(ElementWithContext element) {
        // Element.fromId returns null for an unknown type id, so the null check must come before
        // isResource().
        Element elementType = Element.fromId(element.getType());
        if (elementType == null || !elementType.isResource()) {
            throw new IllegalArgumentException("Can not construct a Centreon Resource base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }
        CentreonResource resource = null;
        // Edits go into a new HashMap, so the type and style rewrites never write back through the
        // map returned by toHashRaw.
        Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
        // The element's jsonType is given to Jackson as the "type" property.
        properties.put("type", elementType.jsonType);
        // The stored style is an id. It is replaced by the StyleType's string form before binding,
        // and only when a style key exists.
        properties.computeIfPresent("style", (k, v) -> StyleType.fromId(v).toString());
        // Types that pass isResource() but are not among these six reach the default branch and
        // throw.
        switch (elementType) {
            case HOST_GROUP -> resource = jacksonObjectMapper.convertValue(properties, HostGroup.class);
            case HOST -> resource = jacksonObjectMapper.convertValue(properties, Host.class);
            case SERVICE_GROUP -> resource = jacksonObjectMapper.convertValue(properties, ServiceGroup.class);
            case SERVICE -> resource = jacksonObjectMapper.convertValue(properties, Service.class);
            case META_SERVICE -> resource = jacksonObjectMapper.convertValue(properties, MetaService.class);
            case BUSINESS_ACTIVITY ->
                    resource = jacksonObjectMapper.convertValue(properties, BusinessActivity.class);
            default -> throw new UnsupportedOperationException("Resource type not managed " + elementType.jsonType);
        }
        // The same flat map is bound a second time, so keys such as label or style land in the
        // graphical attributes as well.
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
        resource.setGraphicalAttribute(graphicalAttribute);
        resource.setId(element.getId());

        // Only the first parent relation supplies position and dimension. With no parent, the
        // bound values are left as they are.
        Optional<ElementRelationWithContext> relation = element.getParents().stream().findFirst();
        if (relation.isPresent()) {
            // elementRelationConverter is inherited from the base converter.
            elementRelationConverter.enrichPosDimAttributeFromRelation(resource, relation.get());
        }

        // A resource id of -1 marks an element without a linked resource. That is rejected here as
        // not found, after the DTO has been built but before it is returned.
        if (element.getResourceId() == -1L) {
            throw new ResourceNotFoundException(elementType + " Element with resource should have resourceId");
        }
        resource.assignIdFromLegacyResourceId(element.getResourceId());

        // The md5 is read from the bound DTO, so it must have been present among the element's
        // properties.
        resource.getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(resource.getMd5()));

        return resource;
    }

    /**
     * Same steps as the context-aware variant, with one addition: when no label is stored, it is
     * filled from the resource name.
     */
    @Override
    protected CentreonResource convertToDto(ElementNoContext element) {
        Element elementType = Element.fromId(element.getType());
        if (elementType == null || !elementType.isResource()) {
            throw new IllegalArgumentException("Can not construct a Centreon Resource base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
        }
        CentreonResource resource = null;
        Map<String, String> properties = new HashMap<>(element.getProperties().toHashRaw());
        properties.put("type", elementType.jsonType);
        properties.computeIfPresent("style", (k, v) -> StyleType.fromId(v).toString());
        switch (elementType) {
            case HOST_GROUP -> resource = jacksonObjectMapper.convertValue(properties, HostGroup.class);
            case HOST -> resource = jacksonObjectMapper.convertValue(properties, Host.class);
            case SERVICE_GROUP -> resource = jacksonObjectMapper.convertValue(properties, ServiceGroup.class);
            case SERVICE -> resource = jacksonObjectMapper.convertValue(properties, Service.class);
            case META_SERVICE -> resource = jacksonObjectMapper.convertValue(properties, MetaService.class);
            case BUSINESS_ACTIVITY ->
                    resource = jacksonObjectMapper.convertValue(properties, BusinessActivity.class);
            default -> throw new UnsupportedOperationException("Resource type not managed " + elementType.jsonType);
        }
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
        resource.setGraphicalAttribute(graphicalAttribute);

        // The label default is applied after both bindings, so a stored label always takes
        // precedence over the resource name.
        if (null == resource.getGraphicalAttribute().getLabel()) {
            resource.getGraphicalAttribute().setLabel(resource.getResourceName());
        }

        resource.setId(element.getId());

        Optional<ElementRelationNoContext> relation = element.getParents().stream().findFirst();
        if (relation.isPresent()) {
            elementRelationConverter.enrichPosDimAttributeFromRelation(resource, relation.get());
        }

        if (element.getResourceId() == -1L) {
            throw new ResourceNotFoundException(elementType + " Element with resource should have resourceId");
        }
        resource.assignIdFromLegacyResourceId(element.getResourceId());

        resource.getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(resource.getMd5()));

        return resource;
    }

    /**
     * Flattens a resource DTO into an ElementInput. A null id becomes -1 and the template id is
     * always -1.
     */
    @Override
    protected ElementInput convertToElementInput(CentreonResource resourceDto) {
        // The resource id is extracted before the graphical attribute is detached further down.
        long resourceId = resourceDto.extractResourceId();

        ElementInput elementInput = new ElementInput(
                Optional.ofNullable(resourceDto.getId()).orElse(-1L),
                resourceDto.getType().id,
                resourceDto.getResourceType().id,
                resourceId,
                -1L
        );
        PropertiesTemplatable properties = elementInput.getProperties();

        // Jackson flattens the graphical attribute into string values.
        Map<String, String> resourceGraphicalAttributes = this.jacksonObjectMapper.convertValue(resourceDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {
        });

        // The style is written back as its id, reversing the id-to-name conversion done on read.
        if (null != resourceDto.getGraphicalAttribute().getStyle()) {
            resourceGraphicalAttributes.put("style", resourceDto.getGraphicalAttribute().getStyle().id);
        }

        GraphicalAttribute graphicalAttributeTmp = resourceDto.getGraphicalAttribute();
        // The graphical attribute is detached while the DTO is flattened, so the nested object is
        // not mapped into the Map<String, String>. It is restored right after.
        resourceDto.setGraphicalAttribute(null);
        Map<String, String> resourceAttributes = this.jacksonObjectMapper.convertValue(resourceDto, new TypeReference<Map<String, String>>() {
        });
        resourceDto.setGraphicalAttribute(graphicalAttributeTmp);

        // Resource fields go in first and graphical attributes second, so on a shared key the
        // graphical value is kept.
        properties.putAll(resourceAttributes);
        properties.putAll(resourceGraphicalAttributes);

        return elementInput;
    }

}
