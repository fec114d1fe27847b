/*
 * Chooses the edit part for each BAM relation model, using the parent edit part (context) and the
 * relation and target types. A BA or KPI_BA target at the root gets the diagram part, link
 * relations get connection parts, and children of that diagram get element parts. Every other case
 * goes to the generic element factory.
 */
package com.dorvevia.studio.map.client.elements.bam.gef.editparts;

import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.ElementEditPartFactory;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.EditPart;

public class BAMEditPartFactory extends ElementEditPartFactory {

    /**
     * The five element types this factory handles, filled once when the class is loaded.
     */
    private static final Set<TypeDescriptor> SUPPORTED_TYPES = new HashSet<TypeDescriptor>(8);

    static {
        SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_BA);
        SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_BA);
        SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_META);
        SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_BOOLEAN);
        SUPPORTED_TYPES.add(BAMElementTypes.ELEMENT_KPI_SERVICE);
    }

    @Override
    public INodeEditPart createEditPart(final EditPart context, final Object model) {
        // The factory expects every model to be a relation. Any other object fails with a
        // ClassCastException.
        final INodeRelation relation = (INodeRelation) model;
        // No context means the model is the diagram root. Only BA and KPI_BA targets open a BAM
        // diagram here.
        if (context == null) {
            if (relation.getTarget().getType() == BAMElementTypes.ELEMENT_BA || relation.getTarget().getType() == BAMElementTypes.ELEMENT_KPI_BA) {
                return new BAInputGraphicalEditPart(relation);
            }
            return super.createEditPart(null, model);
        }
        // The link check comes before the parent check, so the copied link relations become
        // connections and never element parts.
        if (relation.getType() == StudioTypes.RELATION_LINK) {
            return new BAConnectionEditPart(relation);
        }
        if (context instanceof BAInputGraphicalEditPart) {
            return new BAGraphicalEditPart(relation);
        }
        return super.createEditPart(context, model);
    }

    @Override
    public Collection<TypeDescriptor> getSupportedTypes() {
        // A read-only view, so callers cannot change the static set.
        return Collections.unmodifiableCollection(SUPPORTED_TYPES);
    }
}
