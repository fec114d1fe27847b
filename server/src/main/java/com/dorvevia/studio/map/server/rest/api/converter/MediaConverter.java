/*
 * Converts between stored media elements (images and URLs) and their REST DTOs. Both convertToDto
 * overloads take the same steps for elements with and without context. They check that the type is
 * media and copy the flat properties into a map with the json type added. Jackson then builds the
 * Image or Url and, from the same map, its GraphicalAttribute. Image URLs are resolved through
 * Md5ToImageUrlConverter's per-thread cache, which must already be loaded on the calling thread,
 * and position and size come from the first parent relation. convertToElementInput flattens a DTO
 * back into string properties.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalAttribute;
import com.dorvevia.studio.map.server.rest.api.dto.media.Image;
import com.dorvevia.studio.map.server.rest.api.dto.media.Media;
import com.dorvevia.studio.map.server.rest.api.dto.media.Url;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MediaConverter extends GraphicalElementConverter<Media> {

    @Autowired
    private ObjectMapper jacksonObjectMapper;

    @Autowired
    private Md5ToImageUrlConverter md5ToImageUrlConverter;

    @Override
    protected Media convertToDto(ElementWithContext element) {
        Element elementType = Element.fromId(element.getType());
        // An id that Element.fromId does not know (null) or a non-media type skips straight to the
        // IllegalArgumentException at the end.
        if (elementType != null && elementType.isMedia()) {
            Media mediaDto = null;
            Map<String, String> properties = element.getProperties().toHashRaw();

            // The DTO reads its type from this key, and the image check below relies on it.
            properties.put("type", elementType.jsonType);

            switch (elementType) {
                case IMAGE:
                    mediaDto = jacksonObjectMapper.convertValue(properties, Image.class);
                    break;
                case URL:
                    mediaDto = jacksonObjectMapper.convertValue(properties, Url.class);
                    break;
                // Reached only for a media type other than IMAGE and URL.
                default:
                    throw new UnsupportedOperationException("Media type not managed: " + elementType.jsonType);
            }
            // The same flat map feeds both the DTO and its graphical attributes, so one stored
            // property set holds both.
            GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
            mediaDto.setGraphicalAttribute(graphicalAttribute);
            mediaDto.setId(element.getId());

            // A null URL is stored when the md5 is not cached or cannot be resolved.
            if(Element.IMAGE == mediaDto.getType()){
                ((Image)mediaDto).getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(((Image)mediaDto).getMd5()));
                // The Centreon id is set only when the cached properties have a centreonId, which
                // keeps convertMd5toCentreonId from failing on local images.
                if(md5ToImageUrlConverter.isFromCentreon(((Image)mediaDto).getMd5())) {
                    ((Image) mediaDto).setCentreonImageId(md5ToImageUrlConverter.convertMd5toCentreonId(((Image) mediaDto).getMd5()));
                }
            }

            // Only the first parent relation is used, and elementRelationConverter is inherited
            // from GraphicalElementConverter. With no parent, the DTO is returned without that
            // enrichment.
            Optional<ElementRelationWithContext> relation = element.getParents().stream().findFirst();
            if (relation.isPresent()) {
                elementRelationConverter.enrichPosDimAttributeFromRelation(mediaDto, relation.get());
            }
            return mediaDto;
        }

        // The message shows the enum name for a known non-media type, and unknow type for an
        // unknown id.
        throw new IllegalArgumentException("Can not construct a Media base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));
    }

    /**
     * Same steps as the context variant, but the parent is an ElementRelationNoContext. Keep both
     * overloads in step when changing either.
     */
    @Override
    protected Media convertToDto(ElementNoContext element) {
        Element elementType = Element.fromId(element.getType());
        if (elementType != null && elementType.isMedia()) {
            Media mediaDto = null;
            Map<String, String> properties = element.getProperties().toHashRaw();

            properties.put("type", elementType.jsonType);

            switch (elementType) {
                case IMAGE:
                    mediaDto = jacksonObjectMapper.convertValue(properties, Image.class);
                    break;
                case URL:
                    mediaDto = jacksonObjectMapper.convertValue(properties, Url.class);
                    break;
                default:
                    throw new UnsupportedOperationException("Media type not managed: " + elementType.jsonType);
            }
            GraphicalAttribute graphicalAttribute = jacksonObjectMapper.convertValue(properties, GraphicalAttribute.class);
            mediaDto.setGraphicalAttribute(graphicalAttribute);
            mediaDto.setId(element.getId());

            if(Element.IMAGE == mediaDto.getType()){
                ((Image)mediaDto).getGraphicalAttribute().setImage(md5ToImageUrlConverter.convertMd5ToImageUrl(((Image)mediaDto).getMd5()));
                if(md5ToImageUrlConverter.isFromCentreon(((Image)mediaDto).getMd5())) {
                    ((Image) mediaDto).setCentreonImageId(md5ToImageUrlConverter.convertMd5toCentreonId(((Image) mediaDto).getMd5()));
                }
            }

            Optional<ElementRelationNoContext> relation = element.getParents().stream().findFirst();
            if (relation.isPresent()) {
                elementRelationConverter.enrichPosDimAttributeFromRelation(mediaDto, relation.get());
            }
            return mediaDto;
        }

        throw new IllegalArgumentException("Can not construct a Media base on a model of type: " + Optional.ofNullable(Element.fromId(element.getType())).map(Enum::toString).orElse("unknow type"));

    }

    @Override
    protected ElementInput convertToElementInput(Media mediaDto) {
        // A DTO without an id gets -1, and the element type id comes from the DTO's type.
        ElementInput elementInput = new ElementInput(
                Optional.ofNullable(mediaDto.getId()).orElse(-1L),
                mediaDto.getType().id,
                -1,
                -1L,
                -1L);
        PropertiesTemplatable properties = elementInput.getProperties();

        //extract graphical attributes (we need it to be flatten, not as a properties json)
        Map<String, String> mediaGraphicalAttributes = jacksonObjectMapper.convertValue(mediaDto.getGraphicalAttribute(), new TypeReference<Map<String, String>>() {
        });
        // The graphical attribute is detached while the DTO is turned into a string map so that it
        // is not nested in it. It is then put back on the caller's DTO.
        GraphicalAttribute graphicalAttributeTmp = mediaDto.getGraphicalAttribute();
        mediaDto.setGraphicalAttribute(null);

        Map<String, String> mediaAttributes = jacksonObjectMapper.convertValue(mediaDto, new TypeReference<Map<String, String>>() {
        });
        mediaDto.setGraphicalAttribute(graphicalAttributeTmp);

        properties.putAll(mediaAttributes);
        // Graphical attributes go in last, so they win over DTO fields with the same key.
        properties.putAll(mediaGraphicalAttributes);
        return elementInput;
    }
}
