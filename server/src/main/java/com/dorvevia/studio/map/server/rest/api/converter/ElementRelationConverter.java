/*
 * Translates the geometry stored on relations between elements into DTO graphical attributes, and
 * builds the relation inputs used to save elements into a view. Relations store "pos" and "dim" as
 * comma-separated pairs, with "pos" being the centre of the element. DTOs instead carry the
 * top-left corner plus width and height. The enrich methods convert centre to corner,
 * setPosDimInRelationInput converts back, and both fall back to an 84 by 84 size when no dimension
 * is known.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.rest.api.security.OrphanElementLoader;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ElementRelationConverter {

    /**
     * Keys of the relation properties holding "width,height" and "x,y" pairs.
     */
    private static final String DIMENSION = "dim";
    private static final String POSITION = "pos";
    /**
     * Keys read from an orphan element's own properties when it is placed in a view.
     */
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ABSCISSA = "abscissa";
    private static final String ORDINATE = "ordinate";
    /**
     * Size assumed for the centre-to-corner conversion when no dimension is stored.
     */
    private static final Double DEFAULT_WIDTH = 84d;
    private static final Double DEFAULT_HEIGHT = 84d;

    @Autowired
    private OrphanElementLoader orphanElementLoader;

    /**
     * A "pos" or "dim" value with fewer than two comma parts is ignored. A part that is not a
     * number makes Double.valueOf throw NumberFormatException.
     */
    void enrichPosDimAttributeFromRelation(GraphicalElement graphicalDto, ElementRelationWithContext relation) {
        PropertiesTemplatable relationProperties = relation.getProperties();

        Optional<String[]> pos = Optional.ofNullable(relationProperties.get(POSITION)).map(e -> e.split(",")).filter(e -> e.length >= 2);
        Optional<String[]> dim = Optional.ofNullable(relationProperties.get(DIMENSION)).map(e -> e.split(",")).filter(e -> e.length >= 2);

        Double width = DEFAULT_WIDTH;
        Double height = DEFAULT_HEIGHT;
        // Width and height are written to the DTO only when a dimension is stored. Otherwise the
        // defaults are used just for the offset.
        if (dim.isPresent()) {
            width = dim.map(e -> Double.valueOf(e[0])).get();
            height = dim.map(e -> Double.valueOf(e[1])).get();
            graphicalDto.getGraphicalAttribute().setWidth(width);
            graphicalDto.getGraphicalAttribute().setHeight(height);
        }
        if (pos.isPresent()) {
            // Example: pos "100,50" with no dim gives abscissa 100 - 84/2 = 58 and ordinate 50 -
            // 84/2 = 8.
            graphicalDto.getGraphicalAttribute().setAbscissa(pos.map(e -> Double.valueOf(e[0])).get() - width / 2);
            graphicalDto.getGraphicalAttribute().setOrdinate(pos.map(e -> Double.valueOf(e[1])).get() - height / 2);
        }
    }

    /**
     * Same logic as the context-aware overload, for relations loaded without context.
     */
    void enrichPosDimAttributeFromRelation(GraphicalElement graphicalDto, ElementRelationNoContext relation) {
        PropertiesTemplatable relationProperties = relation.getProperties();

        Optional<String[]> pos = Optional.ofNullable(relationProperties.get(POSITION)).map(e -> e.split(",")).filter(e -> e.length >= 2);
        Optional<String[]> dim = Optional.ofNullable(relationProperties.get(DIMENSION)).map(e -> e.split(",")).filter(e -> e.length >= 2);

        Double width = DEFAULT_WIDTH;
        Double height = DEFAULT_HEIGHT;
        if (dim.isPresent()) {
            width = dim.map(e -> Double.valueOf(e[0])).get();
            height = dim.map(e -> Double.valueOf(e[1])).get();
            graphicalDto.getGraphicalAttribute().setWidth(width);
            graphicalDto.getGraphicalAttribute().setHeight(height);
        }
        if (pos.isPresent()) {
            graphicalDto.getGraphicalAttribute().setAbscissa(pos.map(e -> Double.valueOf(e[0])).get() - width / 2);
            graphicalDto.getGraphicalAttribute().setOrdinate(pos.map(e -> Double.valueOf(e[1])).get() - height / 2);
        }
    }

    /**
     * Rebuilds the parent and child inputs from an existing relation, keeping their ids, types,
     * resource and template. Only the child's properties are copied. Pos and dim are then taken
     * from the DTO.
     */
    ElementRelationInput createRelationInputFromRelationAndPosDimAttribute(ElementRelationWithContext relation, GraphicalElement graphicalDto) {
        ElementWithContext parent = relation.getParent();
        ElementWithContext child = relation.getChild();
        ElementInput parentInput = new ElementInput(parent.getId(), parent.getType(), parent.getResourceType(), parent.getResourceId(), parent.getTemplateId());
        ElementInput childInput = new ElementInput(child.getId(), child.getType(), child.getResourceType(), child.getResourceId(), child.getTemplateId());
        childInput.getProperties().putAll(child.getProperties().toHashRaw());

        ElementRelationInput elementRelationInput = new ElementRelationInput(relation.getId(), StudioType.RELATION.id, parentInput, childInput, relation.getTemplateId());

        setPosDimInRelationInput(elementRelationInput, graphicalDto.getGraphicalAttribute().getWidth(), graphicalDto.getGraphicalAttribute().getHeight(), graphicalDto.getGraphicalAttribute().getAbscissa(), graphicalDto.getGraphicalAttribute().getOrdinate());

        return elementRelationInput;
    }

    /**
     * Builds a new relation placing an existing element in a view. The view is the parent, and the
     * child's type is -1. Geometry comes from the child's own width, height, abscissa and ordinate
     * properties. Each one that is absent is passed as null.
     */
    ElementRelationInput createRelationInput(long viewId, long childId) {
        try {
            ElementInput viewElement = new ElementInput(viewId, ViewConverter.VIEW_TYPE, -1, -1L, -1L);
            ElementInput childElementInput = new ElementInput(childId, -1, -1, -1L, -1L);
            ElementRelationInput relation = new ElementRelationInput(-1L, StudioType.RELATION.id, viewElement, childElementInput, -1L);

            // A RepositoryException raised while loading the child is rethrown as
            // ResourceNotFoundException.
            ElementWithContext childElement = orphanElementLoader.loadOrphanElement(childId);
            PropertiesTemplatable properties = childElement.getProperties();

            setPosDimInRelationInput(relation,
                    Optional.ofNullable(properties.get(WIDTH)).map(Double::valueOf).orElse(null),
                    Optional.ofNullable(properties.get(HEIGHT)).map(Double::valueOf).orElse(null),
                    Optional.ofNullable(properties.get(ABSCISSA)).map(Double::valueOf).orElse(null),
                    Optional.ofNullable(properties.get(ORDINATE)).map(Double::valueOf).orElse(null)
            );
            return relation;
        } catch (RepositoryException e) {
            throw new ResourceNotFoundException(e);
        }
    }

    /**
     * Link relations use the RELATION_LINK type and carry no position or dimension.
     */
    ElementRelationInput createLinkRelationInput(long viewId, long linkId) {
        ElementInput viewElement = new ElementInput(viewId, ViewConverter.VIEW_TYPE, -1, -1L, -1L);
        ElementInput childElementInput = new ElementInput(linkId, -1, -1, -1L, -1L);
        ElementRelationInput relation = new ElementRelationInput(-1L, StudioType.RELATION_LINK.id, viewElement, childElementInput, -1L);

        return relation;
    }

    /**
     * "dim" is written only when both width and height are non-null, and "pos" only when both
     * abscissa and ordinate are. Each pair is skipped independently.
     */
    void setPosDimInRelationInput(ElementRelationInput relation, Double width, Double height, Double abscissa, Double ordinate) {
        PropertiesTemplatable properties = relation.getProperties();
        if (null != width && null != height) {
            properties.put(
                    DIMENSION, width + "," + height
            );
        }

        if (null != abscissa && null != ordinate) {
            // convert dto position (top-left corner) into model position (center)
            width = Optional.ofNullable(width).orElse(DEFAULT_WIDTH);
            // Example: abscissa 58, ordinate 8 and null sizes give width and height 84, and pos
            // "100.0,50.0". The additions are numeric before the string concatenation.
            height = Optional.ofNullable(height).orElse(DEFAULT_HEIGHT);
            properties.put(
                    POSITION, abscissa + width / 2 + "," + (ordinate + height / 2)
            );
        }
    }
}
