/*
 * Lays selected diagram nodes out in a grid, a single row or a single column, and returns an undo
 * handler for the move. internalRun first derives the row and column counts from the subclass
 * values, with -1 meaning "derive from the selection size". It then orders the nodes by repeatedly
 * taking the top-left one. Next it measures each row's width and half-height and the bounding box
 * of the current layout. Finally arrange writes new positions row by row, centred on that box.
 * Types enabled through the static register method are shared by every instance built afterwards.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.distribute;

import com.dorvevia.studio.client.acl.ACLPropertyDescriptors;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.common.PropertiesUndoHandler;
import com.dorvevia.studio.client.model.ui.actions.layout.ALayoutAction;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;

public abstract class ADistributeNodesAction extends ALayoutAction {

    /**
     * Shared by all subclasses; constructors pass it to addSupportedTypes, so register should be
     * called before the actions are created.
     */
    private static final Set<TypeDescriptor> SUPPORTED_TYPES = new HashSet<>(20);

    public static void register(TypeDescriptor type) {
        SUPPORTED_TYPES.add(type);
    }

    /**
     * Places one row: line.x is the row's width measure and line.y its largest half-height. The
     * cursor starts half the width left of the origin and advances by half of each node's width
     * plus spacing. Example: line.x 100, origin x 0, widths 40 and 20, spacing 10 put the centres
     * at -50 and -10.
     */
    private static void arrange(Pos origin, Pos line, int spacing, List<INodeRelation> relations) {
        Pos xy = line.div(2.0);

        Pos cursor = origin.plus(-xy.x.doubleValue(), xy.y.doubleValue());

        int i = 0;
        for (INodeRelation relation : relations) {
            final Pos dimension = relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION);

            // The first node sits on the start cursor; each later node first moves on by half its
            // own width, so its neighbour's half-width and the spacing are already counted.
            if (i != 0) {
                cursor = cursor.plus(dimension.x.doubleValue() / 2, 0d);
            }
            ++i;

            // Writes the target POSITION shifted up by half the node height and clears
            // CURRENT_POSITION in the same call.
            relation.addPropertyValues(Arrays.asList(new PropertyValue[] {
                    new PropertyValue(PropertyDescriptors.POSITION,
                            cursor.minus(0d,
                                    dimension.div(2.0).y.doubleValue())),

                    new PropertyValue(PropertyDescriptors.CURRENT_POSITION,
                            null) }));
            cursor = cursor
                    .plus(dimension.x.doubleValue() / 2 + spacing, 0d);
        }
    }

    /**
     * Returns the smallest perfect square not below size, for example 5 gives 9, 4 gives 4 and 0
     * gives 0.
     */
    private static double getFirstBiggerSquare(int size) {
        double i = 0;
        double square = Math.pow(i, 2);

        while (square < size) {
            square = Math.pow(++i, 2);
        }

        return square;
    }

    /**
     * Despite the name, this returns one element rather than sorting: the node with the smallest
     * x, with y breaking ties. It returns null for an empty collection.
     */
    private static INodeRelation orderRelationsByXThenByY(Collection<INodeRelation> relations) {
        INodeRelation topLeftRelation = null;
        for (INodeRelation relation : relations) {
            if (topLeftRelation == null) {
                topLeftRelation = relation;
                continue;
            }

            final Pos relationPosition = relation.getProperty(PropertyDescriptors.CURRENT_POSITION);
            final Pos topLeftPosition = topLeftRelation.getProperty(PropertyDescriptors.CURRENT_POSITION);

            // Positions are compared with < after unboxing and with equals for ties, so only
            // exactly equal coordinates fall through to the second key.
            if (relationPosition.x < topLeftPosition.x
                    || (relationPosition.x.equals(topLeftPosition.x) && relationPosition.y < topLeftPosition.y)) {
                topLeftRelation = relation;
            }
        }

        return topLeftRelation;
    }

    /**
     * Same single pass as the x-first variant, but with y as the first key, so grid and column
     * layouts read row by row.
     */
    private static INodeRelation orderRelationsByYThenByX(Collection<INodeRelation> relations) {
        INodeRelation topLeftRelation = null;
        for (INodeRelation relation : relations) {
            if (topLeftRelation == null) {
                topLeftRelation = relation;
                continue;
            }

            final Pos relationPosition = relation.getProperty(PropertyDescriptors.CURRENT_POSITION);
            final Pos topLeftPosition = topLeftRelation.getProperty(PropertyDescriptors.CURRENT_POSITION);

            if (relationPosition.y < topLeftPosition.y
                    || (relationPosition.y.equals(topLeftPosition.y) && relationPosition.x < topLeftPosition.x)) {
                topLeftRelation = relation;
            }
        }
        return topLeftRelation;
    }

    /**
     * The label is empty and the text comes from getText. The action accepts several selected
     * nodes and needs the update right.
     */
    protected ADistributeNodesAction(IRepository repository) {
        super("", repository, Pos.class); //$NON-NLS-1$
        setSelectionMultiAccepted(true);
        setACLRightNeeded(ACLPropertyDescriptors.CAN_UPDATE);
        addSupportedTypes(SUPPORTED_TYPES);
    }

    @Override
    public int getAccelerator() {
        // Only getRows() == 1 gets the H shortcut; a subclass that reports one row and one column
        // still counts as horizontal.
        if (getRows() == 1) {
            return SWT.MOD1 | SWT.MOD2 | SWT.MOD3 | 'H';
        }

        if (getColumns() == 1) {
            return SWT.MOD1 | SWT.MOD2 | SWT.MOD3 | 'V';
        }

        return SWT.MOD1 | SWT.MOD2 | SWT.MOD3 | 'D';
    }

    @Override
    public String getText() {
        if (getRows() == 1) {
            return ModelUiMessages.horizontally;
        }

        if (getColumns() == 1) {
            return ModelUiMessages.vertically;
        }

        return ModelUiMessages.grid;
    }

    /**
     * -1 means "derive from the selection size" in internalRun; any other value is used as given.
     */
    protected abstract int getColumns();

    @Override
    protected final String getImageDescriptorPath() {
        if (getRows() == 1) {
            return "platform:/plugin/com.dorvevia.studio.client.model.ui" //$NON-NLS-1$
                    + "/icons/distribute_hor.gif"; //$NON-NLS-1$
        }

        if (getColumns() == 1) {
            return "platform:/plugin/com.dorvevia.studio.client.model.ui" //$NON-NLS-1$
                    + "/icons/distribute_ver.gif"; //$NON-NLS-1$
        }
        return "platform:/plugin/com.dorvevia.studio.client.model.ui" //$NON-NLS-1$
                + "/icons/distribute.gif"; //$NON-NLS-1$

    }

    protected abstract int getRows();

    protected abstract int getSpacing();

    @Override
    protected IUndoHandler internalRun() {
        // This list is emptied by the ordering loop below, one node per pass.
        List<INodeRelation> selections = getActualSelection();

        // The square root of the next square gives an almost square grid: 5 nodes give square 9,
        // side 3, so 3 rows and min(ceil(9/3), 5) = 3 columns.
        double square = getFirstBiggerSquare(selections.size());

        // square is never negative
        int side = (int) Math.ceil(Math.sqrt(square));

        // With a fixed single row and 5 nodes, columns become min(ceil(9/1), 5) = 5, so every node
        // lands in one row.
        int actualRow = getRows() != -1 ? getRows() : side;
        int actualColumns = getColumns() != -1 ? getColumns() : Math
                .min((int) Math.ceil(square / actualRow), selections.size());

        List<INodeRelation> orderedCollection = new ArrayList<>(selections.size());

        // Selection sort by repeated minimum, quadratic in the selection size. A single row orders
        // by x so the existing left-to-right order is kept.
        while (!selections.isEmpty()) {
            INodeRelation topLeftRelation = actualRow == 1 ? orderRelationsByXThenByY(selections)
                    : orderRelationsByYThenByX(selections);

            orderedCollection.add(topLeftRelation);

            selections.remove(topLeftRelation);
        }

        Pos start = Pos.create(Double.MAX_VALUE, Double.MAX_VALUE);
        Pos end = Pos.create(-Double.MAX_VALUE, -Double.MAX_VALUE);

        Pos total = Pos.NULL;
        Pos line = Pos.NULL;

        List<Pos> lines = new ArrayList<>(actualRow);

        // index is 1-based so that index % actualColumns == 0 marks the last node of each full
        // row.
        for (int index = 1; index <= orderedCollection.size(); index++) {
            INodeRelation selection = orderedCollection.get(index - 1);

            final Pos dimension = selection.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
            final Pos position = selection.getProperty(PropertyDescriptors.CURRENT_POSITION);

            final Pos positionPlusDimension = position.plus(dimension.div(2.0));
            // The row width adds half of each node's width plus spacing; the row height keeps the
            // largest half-height.
            line = Pos.create(line.x + (dimension.x / 2) + getSpacing(), Math.max((dimension.y / 2), line.y));

            end = Pos.create(Math.max(end.x, positionPlusDimension.x), Math.max(end.y, positionPlusDimension.y));

            start = Pos.create(Math.min(start.x, position.x - (dimension.x / 2)),
                    Math.min(start.y, position.y - (dimension.y / 2)));

            // Closing a row drops its trailing spacing and adds the row's half-height plus spacing
            // to the total height. The last row closes even when it is not full.
            if (index % actualColumns == 0 || index == orderedCollection.size()) {
                line = line.minus(getSpacing(), 0d);
                total = Pos.create(Math.max(total.x, line.x), total.y + line.y + getSpacing());

                lines.add(line);

                line = Pos.NULL;
            }
        }

        // remove last spacing
        total = total.minus(0d, getSpacing());

        // The centre of the bounding box of the current positions, which treat CURRENT_POSITION as
        // a node's centre, anchors the new layout.
        Pos center = start.plus(end.minus(start).div(2.0));

        // Moving up by half the summed row heights starts the first row so that the stack is
        // centred on the box.
        center = center.minus(0d, total.y.doubleValue() / 2);

        // Built from the ordered nodes before arrange changes any property.
        IUndoHandler undoHandler = new PropertiesUndoHandler(orderedCollection, PropertyDescriptors.POSITION,
                PropertyDescriptors.CURRENT_POSITION);

        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            line = lines.get(i);
            // Stepping down by the row's half-height before arranging, then again by half-height
            // plus spacing, stacks rows without overlap.
            center = center.plus(0d, line.y.doubleValue());

            arrange(center, line, getSpacing(),
                    orderedCollection.subList(index, Math.min(index + actualColumns, orderedCollection.size())));

            center = center.plus(0d, line.y.doubleValue() + getSpacing());

            // Matches the row breaks used when lines was filled; subList clamps the last, shorter
            // row.
            index += actualColumns;
        }

        return undoHandler;
    }

}
