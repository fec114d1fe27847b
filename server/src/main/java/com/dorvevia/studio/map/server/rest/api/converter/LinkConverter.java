/*
 * Converts in both directions between stored link elements and the Link DTO family of simple,
 * status and metric links, using Jackson to move values between the element's flat string property
 * map and DTO fields. Reading picks the DTO subclass from the connectionType property and builds
 * both the link and its graphical attribute from the same map. Writing flattens the DTO and its
 * graphical attribute back into one property map. Before an update, it has ViewConverter check the
 * link against every view of the context that lists it.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.LinkType;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.View;
import com.dorvevia.studio.map.server.rest.api.dto.link.Link;
import com.dorvevia.studio.map.server.rest.api.dto.link.MetricLink;
import com.dorvevia.studio.map.server.rest.api.dto.link.SimpleLink;
import com.dorvevia.studio.map.server.rest.api.dto.link.StatusLink;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LinkConverter extends GenericElementConverter<Link> {

    /**
     * Link types that must point at a resource. For them a resourceId is taken on write, and one
     * is required on read when a resourceType property exists.
     */
    private static final Set<LinkType> LINK_WITH_RESOURCE = Set.of(LinkType.STATUS_LINK, LinkType.METRIC_LINK);
    private static final String CONNECTION_TYPE_PROPERTY = "connectionType";

    @Autowired
    private ObjectMapper jacksonObjectMapper;
    @Autowired
    private ViewConverter viewConverter;

    /**
     * Rejects any element whose type is not Element.LINK. The message names the type, or says
     * unknow type when Element.fromId returns null.
     */
    @Override
    protected Link convertToDto(ElementWithContext element) {
        if (Element.LINK.id != element.getType()) {
            throw new IllegalArgumentException("Can not construct a Link base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Element::toString).orElse("unknow type"));
        }
        Map<String, String> properties = element.getProperties().toHashRaw();
        // A missing connectionType means a simple link, so an element stored without that key
        // still converts.
        LinkType linkType = LinkType.fromId(properties.getOrDefault(CONNECTION_TYPE_PROPERTY, LinkType.SIMPLE_LINK.id));
        // Writes the chosen type's jsonType under the type key of the same map, so the DTO built
        // from it carries the type chosen here.
        properties.put("type", linkType.jsonType);

        Link linkDto = null;
        switch (linkType) {
            case SIMPLE_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, SimpleLink.class);
                break;
            case STATUS_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, StatusLink.class);
                break;
            case METRIC_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, MetricLink.class);
                break;
            // Reached only for a LinkType value not listed above.
            default:
                throw new UnsupportedOperationException("Link type not managed :" + linkType.jsonType);
        }
        // The same property map feeds the graphical attribute, so its keys sit flat beside the
        // link's own keys in storage.
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
        linkDto.setGraphicalAttribute(graphicalAttribute);
        linkDto.setId(element.getId());
        // resourceType is stored as a numeric string, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException. Without this key no resource check is made
        // at all, even for status or metric links.
        String resourceTypeId = properties.get("resourceType");
        if (null != resourceTypeId) {
            linkDto.setResourceType(Resource.fromId(Integer.valueOf(resourceTypeId)));
            if (LINK_WITH_RESOURCE.contains(linkType)) {
                // -1 marks an element without a resource, which is an error for a status or metric
                // link here. For example, a status link with resourceType set and resourceId 42
                // has 42 passed to assignIdFromLegacyResourceId.
                if (element.getResourceId() != -1L) {
                    linkDto.assignIdFromLegacyResourceId(element.getResourceId());
                } else {
                    throw new ResourceNotFoundException(linkType + " Element with resource should have resourceId");
                }
            }
        }
        return linkDto;
    }

    /**
     * Same conversion as the context overload, used by getDtoByIdWithoutContext. The one
     * difference is that a status or metric link with resourceType but no resourceId yields null
     * instead of throwing, so callers get a null DTO in that case.
     */
    @Override
    protected Link convertToDto(ElementNoContext element) {
        if (Element.LINK.id != element.getType()) {
            throw new IllegalArgumentException("Can not construct a Link base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Element::toString).orElse("unknow type"));
        }
        Map<String, String> properties = element.getProperties().toHashRaw();
        LinkType linkType = LinkType.fromId(properties.getOrDefault(CONNECTION_TYPE_PROPERTY, LinkType.SIMPLE_LINK.id));
        properties.put("type", linkType.jsonType);

        Link linkDto = null;
        switch (linkType) {
            case SIMPLE_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, SimpleLink.class);
                break;
            case STATUS_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, StatusLink.class);
                break;
            case METRIC_LINK:
                linkDto = jacksonObjectMapper.convertValue(properties, MetricLink.class);
                break;
            default:
                throw new UnsupportedOperationException("Link type not managed :" + linkType.jsonType);
        }
        GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
        linkDto.setGraphicalAttribute(graphicalAttribute);
        linkDto.setId(element.getId());
        String resourceTypeId = properties.get("resourceType");
        if (null != resourceTypeId) {
            linkDto.setResourceType(Resource.fromId(Integer.valueOf(resourceTypeId)));
            if (LINK_WITH_RESOURCE.contains(linkType)) {
                if (element.getResourceId() != -1L) {
                    linkDto.assignIdFromLegacyResourceId(element.getResourceId());
                } else {
                    return null;
                }
            }
        }
        return linkDto;
    }

    @Override
    protected ElementInput convertToElementInput(Link linkDto) {
        // Both link ends are required, with 0 taken as not set.
        if (linkDto.getLinkSourceId() == 0) {
            throw new IllegalArgumentException("Can not construct a Link without linkSourceId");
        }
        if (linkDto.getLinkTargetId() == 0) {
            throw new IllegalArgumentException("Can not construct a Link without linkTargetId");
        }

        // Stays -1, meaning no resource, for simple links; status and metric links take the id the
        // DTO extracts.
        long resourceId = -1L;
        if(LINK_WITH_RESOURCE.contains(linkDto.getType())) {
            resourceId = linkDto.extractResourceId();
        }
        // A DTO without an id gives -1, and a DTO without a resource type gives -1 for the type.
        ElementInput elementInput = new ElementInput(Optional.ofNullable(linkDto.getId()).orElse(-1L), Element.LINK.id, Optional.ofNullable(linkDto.getResourceType()).map(rt -> rt.id).orElse(-1), resourceId, -1L);
        // Flattened before the swap below, so the graphical attribute's fields are kept. A null
        // attribute gives a null map, which the check at the end allows for.
        Map<String, String> linkGraphicalAttributes = jacksonObjectMapper.convertValue(linkDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {
        });
        // manage "out of graphical attribute in UI"
        GraphicalAttribute graphicalAttributeTmp = linkDto.getGraphicalAttribute();
        // The graphical attribute is nulled only while the link DTO is flattened, so it is left
        // out of linkAttributes. It is restored right after, so the caller's DTO ends up as it
        // came in.
        linkDto.setGraphicalAttribute(null);
        PropertiesTemplatable properties = elementInput.getProperties();
        Map<String, String> linkAttributes = jacksonObjectMapper.convertValue(linkDto, new TypeReference<Map<String, String>>() {
        });
        linkDto.setGraphicalAttribute(graphicalAttributeTmp);
        // end manage "out of graphical attribute in UI"

        linkAttributes.remove("resourceType");
        // resourceType was removed because the ElementInput already holds it as a constructor
        // argument. connectionType and a fixed layer are then set, replacing anything the DTO
        // serialized under those keys.
        linkAttributes.put(CONNECTION_TYPE_PROPERTY, linkDto.getType().id);
        linkAttributes.put("layer", "Connection Layer");
        properties.putAll(linkAttributes);
        // Graphical values are added last, so for a key present in both maps the graphical value
        // wins.
        if (null != linkGraphicalAttributes) {
            properties.putAll(linkGraphicalAttributes);
        }
        return elementInput;
    }

    @Override
    void loadViewContainingElement(StudioSession studioSession, String contextId, Link linkDto) {
        List<View> views = viewConverter.getAllViewsFromContexts(studioSession, Arrays.asList(contextId));
        for(View v : views) {
            if (null != v.getLinks() && v.getLinks().contains(linkDto.getId())) {
                viewConverter.checkLinkResourceIdAndTargetIdInView(studioSession, contextId, v.getId(), linkDto.getId(), linkDto.getLinkSourceId(), linkDto.getLinkTargetId());
            }

        }
    }
}
