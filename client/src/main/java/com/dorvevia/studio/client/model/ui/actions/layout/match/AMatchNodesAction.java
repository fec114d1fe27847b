/*
 * Resizes every selected node so that one dimension, width or height as chosen by the subclass,
 * matches a reference size taken from the selection. internalRun picks that reference by mode: the
 * first selected node's current dimension, the per-axis minimum, or the per-axis maximum. It then
 * asks createNewPos to combine each node's own dimension with the reference. Each result is
 * written as the node's DIMENSION, and its CURRENT_DIMENSION is cleared. Subclasses supply only
 * the label, the accelerator char, the icon file and createNewPos.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.match;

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

/**
 * Base class for nodes match action.
 */
public abstract class AMatchNodesAction extends ALayoutAction {
    /**
     * Match on first selected node.
     */
    public static final int MATCH_ON_FIRST = 1;
    /**
     * Match on smallest node
     */
    public static final int MATCH_ON_MIN = 2;
    /**
     * Match on biggest node.
     */
    public static final int MATCH_ON_MAX = 3;
    /**
     * Key char combined with the MOD1 and MOD2 masks in getAccelerator.
     */
    private final char accelerator;
    /**
     * Icon path.
     */
    private final String icon;
    /**
     * Current mode {@link #MATCH_ON_FIRST},{@link #MATCH_ON_MIN},{@link #MATCH_ON_MAX}
     */
    private final int mode;

    /**
     * Constructor.
     *
     * @param input       input, must no be <code>null</code>
     * @param label       label
     * @param accelerator accelerator char
     * @param icon        icon
     * @param mode        mode
     */
    protected AMatchNodesAction(final IRepository input, final String label, final char accelerator,
                                 final String icon,
                                 final int mode) {
        super(label, input, Pos.class);
        this.accelerator = accelerator;
        this.mode = mode;
        this.icon = icon;
    }

    @Override
    public final int getAccelerator() {
        return SWT.MOD1 | SWT.MOD2 | this.accelerator;
    }

    /**
     * Create new position.
     *
     * @param current current position
     * @param max     max found position
     * @return pos
     */
    protected abstract Pos createNewPos(final Pos current, final Pos max);

    @Override
    protected final String getImageDescriptorPath() {
        // The icon file name is resolved inside this plugin's icons folder.
        return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/" + this.icon;
    }

    @Override
    protected IUndoHandler internalRun() {
        final List<INodeRelation> actualSelections = this.getActualSelection();
        // Built before any property is changed, so it can record the prior DIMENSION and
        // CURRENT_DIMENSION of every selected node.
        final IUndoHandler undoHandler = new PropertiesUndoHandler(actualSelections, PropertyDescriptors.CURRENT_DIMENSION,
                PropertyDescriptors.DIMENSION);
        // Requires a non-empty selection, since get(0) on an empty list throws.
        final Pos firstDimension = actualSelections.get(0).getProperty(PropertyDescriptors.CURRENT_DIMENSION);
        // MAX starts from (0,0) and MIN from the first node, so each fold below yields a real
        // extreme of the selection.
        Pos match = this.mode == MATCH_ON_MAX ? Pos.create(0.0, 0.0) : firstDimension;
        if (this.mode != MATCH_ON_FIRST) {
            for (final INodeRelation selection : actualSelections) {
                final Pos current = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
                // X and y are folded independently, so the reference may match no single node:
                // (10,40) and (30,20) give (10,20) for MIN and (30,40) for MAX.
                match = this.mode == MATCH_ON_MAX ? Pos.create(Math.max(match.x.doubleValue(), current.x.doubleValue()),
                        Math.max(match.y.doubleValue(), current.y.doubleValue())) : Pos.create(Math.min(match.x.doubleValue(), current.x.doubleValue()), Math.min(
                        match.y.doubleValue(), current.y.doubleValue()));
            }
        }
        for (final INodeRelation selection : actualSelections) {
            final Pos newPos = this.createNewPos(selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION), match);
            // The new size and a null CURRENT_DIMENSION are written together in one call.
            selection.addPropertyValues(Arrays.asList(new PropertyValue(PropertyDescriptors.DIMENSION, newPos),
                    new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, null)));
        }
        return undoHandler;
    }
}
