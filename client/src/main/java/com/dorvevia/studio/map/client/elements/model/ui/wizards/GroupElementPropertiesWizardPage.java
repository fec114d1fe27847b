/*
 * A properties page for group elements that moves each related member by the same offset the group
 * was moved. The offset is the edited x/y position minus the relation's CURRENT_POSITION, and it
 * is computed before the parent finish runs. After a successful parent finish, each relation's
 * POSITION and each target's bend points are shifted by that offset.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.client.model.property.PropertyDescriptors.BENDPOINTS;
import static com.dorvevia.studio.client.model.property.PropertyDescriptors.CURRENT_POSITION;
import static com.dorvevia.studio.client.model.property.PropertyDescriptors.POSITION;

import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

public class GroupElementPropertiesWizardPage extends ElementPropertiesWizardPage {

    @Override
    protected boolean performFinish() {
        Pos newPos = Pos.create(xField.getValue().intValue(), yField.getValue().intValue());
        // For example, a group moved from (100,50) to (130,40) gives a delta of (30,-10), and a
        // member at (110,60) ends at (140,50); if neither field changed, the delta is Pos.NULL and
        // nothing is shifted.
        Pos delta = xField.hasChanged() || yField.hasChanged()
                ? newPos.minus(getInput().getProperty(CURRENT_POSITION)) : Pos.NULL;
        if (super.performFinish()) {
            if (!Pos.NULL.equals(delta)) {
                // An empty TypeDescriptor array is passed to getRelations for the group target.
                for (INodeRelation relation : getInput().getTarget().getRelations(new TypeDescriptor[0])) {
                    Pos pos = relation.getProperty(POSITION);
                    relation.addPropertyValue(POSITION, pos.plus(delta));

                    ListOfPos points = relation.getTarget().getProperty(BENDPOINTS);
                    // Empty bend point lists are left alone; otherwise a new shifted list is built
                    // and stored in place of the old one.
                    if (!points.isEmpty()) {
                        ListOfPos newPoints = new ListOfPos(points.size());
                        for (Pos point : points) {
                            newPoints.add(point.plus(delta));
                        }
                        relation.getTarget().addPropertyValue(BENDPOINTS, newPoints);
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    public GroupElementPropertiesWizardPage() {
        super(GroupElementPropertiesWizardPage.class.getSimpleName());
    }

}
