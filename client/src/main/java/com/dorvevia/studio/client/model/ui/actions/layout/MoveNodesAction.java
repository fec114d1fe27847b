/*
 * Moves every filtered selected node relation by a fixed delta and shifts its target's bendpoints
 * by the same delta. The returned handler combines two PropertiesUndoHandlers through undoBoth.
 * One records CURRENT_POSITION and POSITION of the relations. The other records BENDPOINTS of
 * those targets that have any.
 */
package com.dorvevia.studio.client.model.ui.actions.layout;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class MoveNodesAction extends ALayoutAction {
    private final Pos delta;

    public MoveNodesAction(final IRepository input, final Pos delta) {
        // No text and no unit class, so relations of any layout unit qualify.
        super(null, input, null);
        // With single selection accepted, one movable relation is enough to enable the move.
        this.setSelectionSingleAccepted(true);
        this.delta = delta;
    }

    @Override
    protected IUndoHandler internalRun() {
        final Collection<INodeRelation> actualSelections = this.getActualSelection();
        // The undo handler is built before any property changes so it can capture the old position
        // and bendpoint values.
        final IUndoHandler undoHandler = undoBoth(new PropertiesUndoHandler(actualSelections,
                PropertyDescriptors.CURRENT_POSITION, PropertyDescriptors.POSITION),
                new PropertiesUndoHandler(actualSelections.stream().map(INodeRelation::getTarget)
                        .filter(target -> target.getProperty(PropertyDescriptors.BENDPOINTS) != ListOfPos.EMPTY)
                        .collect(Collectors.toList()), PropertyDescriptors.BENDPOINTS));
        Pos position;
        Pos newPosition;
        for (final INodeRelation selection : actualSelections) {
            position = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);
            // A relation without a current position gets the delta itself as its position;
            // otherwise, for example, current (10,20) with delta (5,-3) gives (15,17).
            newPosition = position == Pos.NULL ? this.delta : position.plus(this.delta);

            final Collection<PropertyValue> properties = new ArrayList<PropertyValue>(2);
            // CURRENT_POSITION is cleared to null in the same addPropertyValues call that sets the
            // new POSITION.
            properties.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, null));
            properties.add(new PropertyValue(PropertyDescriptors.POSITION, newPosition));

            selection.addPropertyValues(properties);
            
            ListOfPos positions = selection.getTarget().getProperty(PropertyDescriptors.BENDPOINTS);
            
            // Targets whose bendpoints are ListOfPos.EMPTY (an identity test) are skipped, the
            // same test the undo handler's filter uses.
            if (positions != ListOfPos.EMPTY){
                // A new list is filled with each bendpoint plus the delta and then set on the
                // target.
                ListOfPos newPositions = new ListOfPos(positions.size());
                for (Pos pos : positions){
                    newPositions.add(pos.plus(this.delta));
                }
                selection.getTarget().addPropertyValue(PropertyDescriptors.BENDPOINTS, newPositions);
            }
            
        }

        return undoHandler;
    }
}
