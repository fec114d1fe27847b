/*
 * Converts map elements and their relations between web-service DTOs and business objects.
 * dtoToElement, dtosToRelations and dtoToRelation rebuild incoming DTO trees recursively, each
 * element becoming the parent of its relations. elementToDto and relationToDto build outgoing
 * trees down to a requested depth. Resource and template references travel as ordinary properties.
 * Outgoing media and icon elements gain an md5 property looked up in the element repository, and
 * icon results are kept in a static cache shared by all instances.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.map.element.IElement;
import com.dorvevia.studio.map.server.model.map.element.IElementRelation;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ElementMapper extends ATransactionalComponent {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElementMapper.class);

    /**
     * Property keys under which media, template and resource references are carried in DTO
     * property lists.
     */
    private static final String MEDIA_ID = "mediaId";
    private static final String TEMPLATE_ID = "templateId";
    private static final String RESOURCE_ID = "resourceId";
    private static final String RESOURCE_TYPE = "resourceType";
    /**
     * Maps icon ids to media md5. setMd5 fills it and nothing here clears it, so entries last for
     * the life of the class.
     */
    private static final Map<String, String> ICON_ID_TO_MD5 = Collections.synchronizedMap(new HashMap<>());

    @Autowired
    private RepositoryRegistery registry;

    public static List<ElementRelationInput> dtosToRelations(List<ElementRelationDto> relationsDto, ElementInput parent) {
        List<ElementRelationInput> list = new ArrayList<>(relationsDto.size());
        for (ElementRelationDto dto : relationsDto) {
            // Without a parent, each relation gets a placeholder ElementInput. It is built from
            // the relation's parentId and the relation's own type, with the default studio type
            // and -1 for resource and template ids.
            if (parent == null) {
                ElementInput defaultInput = new ElementInput(dto.getParentId(), dto.getType(), StudioType.DEFAULT.id, -1L, -1L);
                list.add(dtoToRelation(dto, defaultInput));
            } else {
                list.add(dtoToRelation(dto, parent));
            }
        }
        return list;
    }

    public static ElementInput dtoToElement(ElementDto dto) {
        // The references are read from the properties with -1 as the fallback given to the
        // parsers; the same keys also stay in the copied property map.
        Integer resType = StringUtils.parseInt(PropertyMapper.getValue(dto.getProperties(), RESOURCE_TYPE), -1);
        Long resId = StringUtils.parseLong(PropertyMapper.getValue(dto.getProperties(), RESOURCE_ID), -1l);
        Long tmpId = StringUtils.parseLong(PropertyMapper.getValue(dto.getProperties(), TEMPLATE_ID), -1l);
        ElementInput business = new ElementInput(dto.getId(), dto.getType(), resType, resId, tmpId);
        business.getProperties().putAll(PropertyMapper.dtosToBusinesses(dto.getProperties()));
        // Passing the element under construction as parent makes the relations form a tree of the
        // same depth as the DTO, and through dtoToRelation their child elements do the same.
        business.getChildren().addAll(dtosToRelations(dto.getElementRelations(), business));
        return business;
    }

    public static ElementRelationInput dtoToRelation(ElementRelationDto dto, ElementInput parent) {
        ElementInput child = null;
        // A relation with no child DTO keeps a null child.
        if (dto.getChild() != null) {
            child = dtoToElement(dto.getChild());
        }
        Long tmpId = StringUtils.parseLong(PropertyMapper.getValue(dto.getProperties(), TEMPLATE_ID), -1l);
        ElementRelationInput business = new ElementRelationInput(dto.getId(), dto.getType(), parent, child, tmpId);
        business.getProperties().putAll(PropertyMapper.dtosToBusinesses(dto.getProperties()));
        return business;
    }

    public List<ElementDto> elementToDtos(Collection<? extends IElement<?>> list, int subLevel, String... keysToIgnore) {
        List<ElementDto> dtos = new ArrayList<>(list.size());
        for (IElement<?> element : list) {
            dtos.add(elementToDto(element, subLevel, keysToIgnore));
        }
        return dtos;
    }

    public ElementDto elementToDto(IElement<?> element, int subLevel, String... keysToIgnore) {
        ElementDto dto = new ElementDto();
        dto.setId(element.getId());
        dto.setType(element.getType());
        dto.getProperties().addAll(PropertyMapper.businessesToDtos(element.getProperties(), keysToIgnore));

        if (Element.LINK.id == element.getType()) {
            // For link elements an existing layer property is overwritten with "103"; none is
            // added when it is absent.
            dto.getProperties().stream().filter(prop -> "layer".equals(prop.getKey())).findAny().ifPresent(layer -> layer.setValue("103"));
        }

        // keep the resource reference when the element is linked to a resource
        if (element.getResourceId() > 0 && element.getResourceType() > 0) {
            dto.getProperties().add(PropertyMapper.asDtoProperty(RESOURCE_ID, String.valueOf(element.getResourceId())));
            dto.getProperties().add(PropertyMapper.asDtoProperty(RESOURCE_TYPE, String.valueOf(element.getResourceType())));
        }
        if (element.getTemplateId() > 0) {
            dto.getProperties().add(PropertyMapper.asDtoProperty(TEMPLATE_ID, String.valueOf(element.getTemplateId())));
        }
        setMd5(dto, element);

        // subLevel counts the levels to emit. A value of 1 stops here with no relations, and 2
        // adds the children without theirs. A value of 0 or less never reaches 0 on decrement (0
        // gives -1, then -2), so the whole tree is converted.
        int currentLevel = subLevel - 1;
        if (currentLevel == 0)
        	return dto;
        dto.getElementRelations().addAll(relationsToDtos(new ArrayList<>(element.getChildren()), currentLevel, keysToIgnore));
        return dto;
    }

    public List<ElementRelationDto> relationsToDtos(Collection<? extends IElementRelation<?>> list, int subLevel, String... keysToIgnore) {
        List<ElementRelationDto> dtos = new ArrayList<>(list.size());
        for (IElementRelation<?> relation : list) {
            dtos.add(relationToDto(relation, subLevel, keysToIgnore));
        }
        return dtos;
    }

    public ElementRelationDto relationToDto(IElementRelation<?> relation, int subLevel, String... keysToIgnore) {
        ElementRelationDto elementRelationDto = new ElementRelationDto();
        elementRelationDto.setId(relation.getId());
        elementRelationDto.setType(relation.getType());
        elementRelationDto.setParentId(((IElement<?>) relation.getParent()).getId());
        // The child is converted with the level already reduced by the parent element, so each
        // element level decrements once.
        elementRelationDto.setChild(elementToDto((IElement<?>) relation.getChild(), subLevel, keysToIgnore));
        elementRelationDto.getProperties().addAll(PropertyMapper.businessesToDtos(relation.getProperties(), keysToIgnore));

        if (relation.getTemplateId() > 0) {
            elementRelationDto.getProperties().add(PropertyMapper.asDtoProperty(TEMPLATE_ID, String.valueOf(relation.getTemplateId())));
        }
        return elementRelationDto;
    }

    private ElementNoContext findMediaBy(String property, String value) {
        try {
            // Every call loads all image models and scans them, and the first whose property
            // equals value wins. A repository error is logged and gives null, the same as no
            // match.
            Collection<ElementNoContext> images = registry.getElementRepository().getModelsByType(Arrays.asList(Media.IMAGE.id), true);
            for (ElementNoContext image : images) {
                if (value.equals(image.getProperties().get(property))) {
                    return image;
                }
            }
        } catch (RepositoryException e) {
            LOGGER.error("Error finding media with " + property + "=" + value, e);
        }
        return null;
    }

    private void setMd5(ElementDto dto, IElement<?> element) {
        try {
            String mediaId = element.getProperties().get(MEDIA_ID); // usual case of media
            if (mediaId != null) {
                // the element already carries an md5, nothing is added
                if (element.getProperties().get("md5") != null) {
                    return;
                }
                try {
                    ElementNoContext media = registry.getElementRepository().getById(Long.parseLong(mediaId));
                    // A non-image media throws here; the outer catch logs it and no md5 is added.
                    // A mediaId that is not a number ends the same way.
                    if (media.getType() != Media.IMAGE.id) {
                        throw new Exception("Element " + mediaId + " found is not an image");
                    }
                    String mediaMd5 = media.getProperties().get("md5");
                    dto.getProperties().add(PropertyMapper.asDtoProperty("md5", mediaMd5));
                } catch (RepositoryException e) {
                    LOGGER.error(e.getMessage());
                    // On a repository error mediaId is removed from the source element itself, so
                    // later conversions of that element take the icon branch.
                    element.getProperties().remove(MEDIA_ID);
                }
            } else {
                // The icon id is read through toHashWithParent rather than the plain property map.
                String iconId = element.getProperties().toHashWithParent().get("iconImage"); // special case of icon
                if (iconId != null) {
                    String mediaMd5 = ICON_ID_TO_MD5.get(iconId);
                    // On a cache miss the images are searched. When none matches, nothing is
                    // cached, the search repeats on the next call, and md5 is added with a null
                    // value.
                    if (mediaMd5 == null) {
                        ElementNoContext media = findMediaBy("centreonId", iconId);
                        if (media != null) {
                            mediaMd5 = media.getProperties().get("md5");
                            ICON_ID_TO_MD5.put(iconId, mediaMd5);
                        }
                    }
                    dto.getProperties().add(PropertyMapper.asDtoProperty("md5", mediaMd5));
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
    }
}
