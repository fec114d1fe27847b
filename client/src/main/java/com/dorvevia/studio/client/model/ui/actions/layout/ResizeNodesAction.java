/*
 * Resizes each filtered selected node relation by a size delta. The new size is clamped to the
 * minimum that LayoutUtils gives for the relation. The position is then moved by half the size
 * change that was actually applied, toward the edges named in the orientation bits. Finally the
 * target's POINTS are rescaled to the new size. The combined undo handler records POSITION and
 * DIMENSION of the relations and POINTS of those targets that have points.
 */
package com.dorvevia.studio.client.model.ui.actions.layout;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ResizeNodesAction extends ALayoutAction {
    /**
     * Orientation bit flags, combined with OR and tested with a bitwise AND; for example,
     * NORTH|WEST is 9.
     */
    private static final int NORTH = 1;
    private static final int SOUTH = 4;
    private static final int WEST = 8;
    private static final int EAST = 16;

    /**
     * Bitmask of the edges being dragged; an axis with no bit set keeps its center, so the node
     * grows or shrinks evenly on both sides.
     */
    private final int orientation;
    private final Pos delta;

    public ResizeNodesAction(final IRepository input, final Pos delta, final int orientation) {
        super(null, input, null);
        this.setSelectionSingleAccepted(true);
        this.orientation = orientation;
        this.delta = delta;
    }

    @Override
    protected IUndoHandler internalRun() {
        final Collection<INodeRelation> actualSelections = this.getActualSelection();
        final IUndoHandler undoHandler = undoBoth(new PropertiesUndoHandler(actualSelections, PropertyDescriptors.POSITION,
                PropertyDescriptors.DIMENSION), new PropertiesUndoHandler(actualSelections.stream().map(INodeRelation::getTarget)
                        .filter(target -> target.getProperty(PropertyDescriptors.POINTS) != ListOfPos.EMPTY)
                        .collect(Collectors.toList()), PropertyDescriptors.POINTS));
        Pos currentDimension;
        Pos newDimension;
        Pos actualDelta;
        Pos newPos;
        Pos newDelta;
        for (final INodeRelation selection : actualSelections) {
            currentDimension = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
            newDimension = currentDimension.plus(this.delta);
            // If isEmpty() reports the summed size as empty, it becomes Pos.NULL before the
            // minimum-size clamp below.
            if (newDimension.isEmpty()) {
                newDimension = Pos.NULL;
            }
            final Pos minDim = LayoutUtils.INSTANCE.getMinDim(selection);
            // if the new dimension has value smaller than the minimal size, put these values to the minimal size
            newDimension = Pos.create(Math.max(newDimension.x.doubleValue(), minDim.x.doubleValue()), Math.max(
                    newDimension.y.doubleValue(), minDim.y.doubleValue()));
            // The delta is measured after the clamp: (40,70) - (100,60) = (-60,10), so newDelta is
            // (-30,5).
            actualDelta = newDimension.minus(currentDimension);
            newPos = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);
            newDelta = actualDelta.div(2.0);
            // The position is the node's center, so moving it by half the change keeps the
            // opposite edge fixed. With WEST set, x moves +30 while the width shrinks by 60,
            // leaving the right edge where it was. WEST takes precedence over EAST when both bits
            // are set.
            if ((this.orientation & WEST) != 0) {
                newPos = newPos.plus(-newDelta.x.doubleValue(), 0.0);
            } else if ((this.orientation & EAST) != 0) {
                newPos = newPos.plus(newDelta.x.doubleValue(), 0.0);
            }
            // NORTH takes precedence over SOUTH. In the example, y moves -5 while the height grows
            // by 10, so the bottom edge stays put.
            if ((this.orientation & NORTH) != 0) {
                newPos = newPos.plus(0.0, -newDelta.y.doubleValue());
            } else if ((this.orientation & SOUTH) != 0) {
                newPos = newPos.plus(0.0, newDelta.y.doubleValue());
            }
            // The new POSITION and DIMENSION are written in one call together with null for both
            // current-value properties.
            final List<PropertyValue> properties = new ArrayList<PropertyValue>(2);
            properties.add(new PropertyValue(PropertyDescriptors.POSITION, newPos));
            properties.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, null));
            properties.add(new PropertyValue(PropertyDescriptors.DIMENSION, newDimension));
            properties.add(new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, null));
            selection.addPropertyValues(properties);
            
            // Scale the target's points to the new dimension
            ListOfPos positions = selection.getTarget().getProperty(PropertyDescriptors.POINTS);
            
            if (positions != ListOfPos.EMPTY){
                ListOfPos newPositions = new ListOfPos(positions.size());
                for (Pos pos : positions){
                    // Dividing by the ratio currentDimension/newDimension multiplies each point by
                    // newDimension/currentDimension. With current (100,60) and new (40,70), a
                    // point (50,30) becomes (20,35).
                    newPositions.add(pos.div(currentDimension.div(newDimension)));
                }
                selection.getTarget().addPropertyValue(PropertyDescriptors.POINTS, newPositions);
            }
            
        }

        return undoHandler;
    }
}
