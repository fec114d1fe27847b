/*
 * Base class for the align actions. Only relations whose layout unit is Pos.class are filtered in.
 * internalRun first gathers a reference box (min and max corners) and the average center over the
 * whole selection. In a second pass, each subclass's createNewPos picks a new POSITION for every
 * relation, and CURRENT_POSITION is cleared. The mode chooses the reference box: the first node's
 * box, the union of all boxes (ALIGN_ON_MIN), or, for any other value, the overlap of all boxes.
 * The returned undo handler restores CURRENT_POSITION and POSITION.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.align;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.layout.ALayoutAction;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;

public abstract class AAlignNodesAction extends ALayoutAction {
    /**
     * Reference-box modes passed by the subclasses' constructors.
     */
    public static final int ALIGN_ON_FIRST = 1;
    public static final int ALIGN_ON_MIN = 2;
    public static final int ALIGN_ON_MAX = 3;
    private final char accelerator;
    private final String icon;
    private final int mode;

    protected AAlignNodesAction(final IRepository input, final String label, final char accelerator,
            final String icon, final int mode) {
        super(label, input, Pos.class);
        this.accelerator = accelerator;
        this.mode = mode;
        this.icon = icon;
    }

    @Override
    public final int getAccelerator() {
        // The accelerator character combined with the SWT MOD1 and MOD3 modifier masks.
        return SWT.MOD1 | SWT.MOD3 | this.accelerator;
    }

    protected abstract Pos createNewPos(INodeRelation selection, Pos avg, Pos min, Pos max);

    @Override
    protected final String getImageDescriptorPath() {
        // The icon file name resolved inside the plugin's icons folder through a platform:/plugin
        // URL.
        return new StringBuilder("platform:/plugin/com.dorvevia.studio.client.model.ui/icons/").append(this.icon).toString();
    }

    @Override
    protected IUndoHandler internalRun() {
        final List<INodeRelation> actualSelections = this.getActualSelection();
        final IUndoHandler undoHandler = new PropertiesUndoHandler(actualSelections, PropertyDescriptors.CURRENT_POSITION,
                PropertyDescriptors.POSITION);
        // The first filtered relation is read unconditionally, so the filtered list must not be
        // empty.
        final Pos firstPosition = actualSelections.get(0).getProperty(PropertyDescriptors.CURRENT_POSITION);
        final Pos firstDimension = actualSelections.get(0).getProperty(PropertyDescriptors.CURRENT_DIMENSION);
        // Positions are centers, so the box corners are position ∓ dimension/2. For the first
        // node, position (100,50) and dimension (40,20) give min (80,40) and max (120,60), which
        // the loop below leaves unchanged. The other modes start from ±Double.MAX_VALUE, so the
        // first node always replaces those start values.
        Pos min = this.mode == ALIGN_ON_FIRST ? firstPosition.minus(firstDimension.div(2.0)) : this.mode == ALIGN_ON_MIN
                ? Pos.create(Double.MAX_VALUE, Double.MAX_VALUE) : Pos.create(-Double.MAX_VALUE, -Double.MAX_VALUE);
        Pos max = this.mode == ALIGN_ON_FIRST ? firstPosition.plus(firstDimension.div(2.0)) : this.mode == ALIGN_ON_MIN
                ? Pos.create(-Double.MAX_VALUE, -Double.MAX_VALUE) : Pos.create(Double.MAX_VALUE, Double.MAX_VALUE);
        Pos total = Pos.create(0.0, 0.0);

        Pos pos;
        Pos dim;
        for (final INodeRelation selection : actualSelections) {
            pos = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);
            dim = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
            if (this.mode != ALIGN_ON_FIRST) {
                // Union mode: centers (100,50) with size (40,20) and (200,80) with size (60,40)
                // give min (80,40) and max (230,100). The overlap mode takes the maximum of the
                // left/top edges and the minimum of the right/bottom edges instead.
                min = this.mode == ALIGN_ON_MIN ? Pos.create(Math.min(min.x.doubleValue(),
                        pos.x.doubleValue() - dim.x.doubleValue() / 2.0), Math.min(min.y.doubleValue(),
                        pos.y.doubleValue() - dim.y.doubleValue() / 2.0)) : Pos.create(Math.max(min.x.doubleValue(),
                        pos.x.doubleValue() - dim.x.doubleValue() / 2.0), Math.max(min.y.doubleValue(), pos.y.doubleValue()
                        - dim.y.doubleValue() / 2.0));
                max = this.mode == ALIGN_ON_MIN ? Pos.create(Math.max(max.x.doubleValue(),
                        pos.x.doubleValue() + dim.x.doubleValue() / 2.0), Math.max(max.y.doubleValue(),
                        pos.y.doubleValue() + dim.y.doubleValue() / 2.0)) : Pos.create(Math.min(max.x.doubleValue(),
                        pos.x.doubleValue() + dim.x.doubleValue() / 2.0), Math.min(max.y.doubleValue(), pos.y.doubleValue()
                        + dim.y.doubleValue() / 2.0));
            }
            // Centers are summed in every mode; for the example above, the average is (150,65).
            total = total.plus(pos);
        }

        final Pos avg = total.div(actualSelections.size());

        // The positions are written only after min, max and avg are final, so every relation is
        // aligned against the same values.
        for (final INodeRelation selection : actualSelections) {
            final Pos newPos = this.createNewPos(selection, avg, min, max);
            selection.addPropertyValues(Arrays.asList(new PropertyValue(PropertyDescriptors.POSITION, newPos),
                    new PropertyValue(PropertyDescriptors.CURRENT_POSITION, null)));
        }

        return undoHandler;
    }
}
