/*
 * Hosts a GEF scrolling viewer that displays the relation of a given node and keeps the viewer's
 * selection in step with the repository's selection. Repository changes are pushed into the viewer
 * and viewer changes back into the repository, both on the display thread. While either push runs,
 * the selectionEnabled flag mutes the viewer listener so the two directions don't feed each other.
 * The control also cycles selection through the node's relations with Tab and Shift+Tab, zooms
 * with the modifier wheel and middle click, and publishes the viewer and itself into the top
 * Eclipse context on focus, removing them on dispose.
 */
package com.dorvevia.studio.client.model.ui.controls;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.CustomEditDomain;
import com.dorvevia.studio.client.gef.CustomZoomManager;
import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.CustomScalableFreeformRootEditPart;
import com.dorvevia.studio.client.gef.editparts.DefaultInputGraphicalEditPart;
import com.dorvevia.studio.client.gef.editparts.INodeEditPart;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.model.ui.contributionmanagers.IPosProvider;
import com.dorvevia.studio.client.model.ui.controls.impl.listeners.ActionSetDescriptorListener;
import com.dorvevia.studio.client.model.ui.dnd.drop.INodeDropTargetListener;
import com.dorvevia.studio.client.model.ui.dnd.drop.NodeDropTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class NodeGraphicalViewer
        implements INodeControl<Control>,
                   ISelectionChangedListener,
                   IRepositoryListener,
                   MouseWheelListener,
                   TraverseListener,
                   DisposeListener,
                   MouseListener,
                   FocusListener,
                   IPosProvider,
                   IZoomable
{

    /**
     * Context given at construction; it may be null, in which case no focus listener is added and
     * nothing is published on focus.
     */
    private final IEclipseContext context;
    /**
     * Relation whose target is the node passed to the constructor; it is the viewer's contents and
     * gives access to the repository.
     */
    private final INodeRelation input;

    private ScrollingGraphicalViewer viewer;
    private CustomZoomManager zoomManager;
    /**
     * Created lazily by the first addDropTargetListener call and set to null on dispose.
     */
    private NodeDropTarget dropTarget;

    private Control control;

    /**
     * Wraps a list as a selection without copying it, so toList returns the same list the caller
     * passed in; an empty list gives a null first element.
     */
    private static class ListStructuredSelection
            implements IStructuredSelection
    {

        private final List<?> list;

        private ListStructuredSelection(final List<?> list)
        {
            this.list = list;
        }

        public Object getFirstElement()
        {
            return list.isEmpty() ? null : list.get(0);
        }

        public boolean isEmpty()
        {
            return list.isEmpty();
        }

        public Iterator<?> iterator()
        {
            return list.iterator();
        }

        @Override
        public int size()
        {
            return list.size();
        }

        @Override
        public Object[] toArray()
        {
            return list.toArray();
        }

        public List<?> toList()
        {
            return list;
        }
    }

    /**
     * Loop condition for select: going forward the walk stops before end, going backward it runs
     * down to end inclusive.
     */
    private static boolean check(final int i,
                                 final int end,
                                 final boolean next)
    {
        return next ? i < end : i >= end;
    }

    /**
     * Selects the relation after (or before) the repository's current selection in the node's
     * relation list, wrapping at either end. Example with relations [a,b,c]: forward from b gives
     * c, forward from c wraps to a, and backward from a wraps to c.
     */
    private static void select(final boolean next,
                               final INode input)
    {
        final INodeRelation selection = input.getRepository().getSelection();
        final List<INodeRelation> relations = input.getRelations();
        if(relations.isEmpty())
        {
            return;
        }
        // The walk runs forward from 0 or backward from the last index.
        int start = next ? 0 : relations.size() - 1;
        int end = next ? relations.size() : 0;
        int index = start - step(next);
        for(int i = start; check(i, end, next); i += step(next))
        {
            final INodeRelation relation = relations.get(i);
            if(relation.equals(selection))
            {
                index = i;
                break;
            }
        }
        // Moves one step past the selected relation. If nothing was selected, index sits one step
        // before start, so this step lands on start.
        index += step(next);
        if((next && index > (end - 1)) || (!next && index < 0))
        {
            index = start;
        }

        // The viewer class, not the viewer instance, is passed as the source, so selectionChanged
        // does not skip this change and the viewer follows the new selection.
        input.getRepository().setSelection(NodeGraphicalViewer.class,
                                           Arrays.asList(relations.get(index)));
    }

    private static int step(final boolean next)
    {
        return next ? 1 : -1;
    }

    /**
     * False while a selection sync is running; the viewer-side listener returns early then, so the
     * selection events the viewer fires during a repository sync are not written back.
     */
    private volatile boolean selectionEnabled = true;

    /**
     * Order matters: context is assigned before createControl reads it, the control exists before
     * the dispose listener is added, and the input relation is resolved before it becomes the
     * viewer contents. An assertion fails if node is null or no relation targets it.
     */
    public NodeGraphicalViewer(final Composite parent,
                               final INode node,
                               final IEclipseContext context)
    {
        Assert.isNotNull(node, "node must not be null");

        this.context = context;

        createControl(parent);

        input = INodeUtils.findRelationForTarget(node.getRepository(),
                                                 node.getType(),
                                                 node.getId());

        Assert.isNotNull(input,
                         new StringBuilder("could not find relation for node ").append(node)
                                                                               .toString());

        input.getRepository().registerSelectionListener(this);
        control.addDisposeListener(this);

        viewer.setContents(input);
        ((INodeEditPart)viewer.getContents()).refreshConnections();
    }

    public final void addDropTargetListener(final INodeDropTargetListener listener)
    {
        // One drop target serves all listeners, and each listener is given the input relation as
        // its drop target.
        if(dropTarget == null)
        {
            dropTarget = new NodeDropTarget(getControl(),
                                            19);
        }
        listener.setDropTarget(input);
        dropTarget.addListener(listener);
    }

    public void enableTooltips(final boolean enabled)
    {
        // The value is stored as the string true or false, not as a Boolean.
        viewer.setProperty("tooltipActive", Boolean.toString(enabled));
    }

    @Override
    public void focusGained(final FocusEvent e)
    {
        // Publishes this viewer and its zoom handling in the top context, so lookups of
        // GraphicalViewer or IZoomable resolve to the most recently focused viewer; widgetDisposed
        // clears them only if they still point here.
        final IEclipseContext topContext = ContextUtils.getTopContext(context);
        topContext.set(GraphicalViewer.class,
                       viewer);
        topContext.set(IZoomable.class,
                       this);
    }

    @Override
    public void focusLost(final FocusEvent e)
    {
    }

    @Override
    public Control getControl()
    {
        return control;
    }

    @Override
    public double getDefaultZoom()
    {
        return zoomManager.getDefaultZoom();
    }

    @Override
    public double getMaxZoom()
    {
        return zoomManager.getMaxZoom();
    }

    @Override
    public double getMinZoom()
    {
        return zoomManager.getMinZoom();
    }

    @Override
    public Pos getPos()
    {
        // Converts the screen cursor position to control coordinates, then offsets it by the
        // origin of the root figure's client area: a cursor at (40,25) in the control with a
        // client area origin of (200,150) gives (240,175). Returns null when the root is not a
        // graphical edit part.
        final RootEditPart root = viewer.getRootEditPart();
        if(root instanceof GraphicalEditPart)
        {
            final GraphicalEditPart graphicalRoot = (GraphicalEditPart)root;
            final Rectangle clientArea = graphicalRoot.getFigure().getClientArea();
            final Point cursor = Display.getCurrent().getCursorLocation();
            final Point relativeCursor = control.toControl(cursor);
            return Pos.create(relativeCursor.x + clientArea.x,
                              relativeCursor.y + clientArea.y);
        }

        return null;
    }

    @Override
    public double getZoom()
    {
        return zoomManager.getZoom();
    }

    @Override
    public double[] getZoomLevels()
    {
        return zoomManager.getZoomLevels();
    }

    public ZoomManager getZoomManager()
    {
        return zoomManager;
    }

    @Override
    public void keyTraversed(final TraverseEvent e)
    {
        // Tab cycles forward with no modifiers and backward with exactly MOD2; every Tab, whatever
        // its modifiers, is consumed, so Tab never moves focus out of the control.
        if(e.keyCode == SWT.TAB)
        {
            if(e.stateMask == 0)
            {
                select(true,
                       input.getTarget());
            }
            else
            {
                if(e.stateMask == SWT.MOD2)
                {
                    select(false,
                           input.getTarget());
                }
            }
            e.doit = false;
        }
    }

    @Override
    public void mouseDoubleClick(final MouseEvent e)
    {
    }

    @Override
    public void mouseDown(final MouseEvent e)
    {
    }

    @Override
    public void mouseScrolled(final MouseEvent e)
    {
        // Zooms only when MOD1 is the sole modifier and the wheel count is exactly 3 or -3,
        // passing the mouse position to the zoom manager; other counts are ignored.
        if(e.stateMask == SWT.MOD1)
        {
            if(e.count == 3)
            {
                zoomIn(e.x,
                       e.y);
            }
            else
            {
                if(e.count == -3)
                {
                    zoomOut(e.x,
                            e.y);
                }
            }
        }
    }

    @Override
    public void mouseUp(final MouseEvent e)
    {
        // Here MOD1 may be combined with other modifiers, unlike in the wheel check; releasing the
        // middle button resets to the default zoom at the pointer.
        if((e.stateMask & SWT.MOD1) == SWT.MOD1 && e.button == 2)
        {
            setZoom(e.x,
                    e.y,
                    getDefaultZoom());
        }
    }

    /**
     * Refreshes the root edit part.
     */
    public void refresh()
    {
        viewer.getRootEditPart().refresh();
    }

    @Override
    public void selectionChanged(final Object source,
                                 final IRepository repository)
    {
        // Changes that this viewer or its own control initiated are ignored, to avoid resetting
        // the selection it just made.
        if(source == viewer || source == viewer.getControl())
        {
            return;
        }

        // Runs synchronously on the display thread. The flag is cleared first so that the deselect
        // and setSelection below, which make the viewer fire selection events, are ignored by the
        // viewer listener; both exit paths set it back.
        SWTUtils.getDisplay().syncExec(() ->
        {
            setSelectionEnabled(false);

            viewer.deselectAll();

            final Collection<INodeRelation> selections = input.getRepository().getSelections();

            // An empty repository selection just leaves the viewer cleared.
            if(selections.isEmpty())
            {
                setSelectionEnabled(true);
                return;
            }

            final List<EditPart> selectedParts = new ArrayList<>(selections.size());

            for(final INodeRelation selection : selections)
            {
                // Relations with no registered edit part, or whose part is not selectable, are
                // skipped without notice.
                final EditPart part = (EditPart)viewer.getEditPartRegistry().get(selection);

                if(part != null && part.isSelectable())
                {
                    selectedParts.add(part);
                }
            }

            viewer.getSelectionManager().setSelection(new ListStructuredSelection(selectedParts));

            // Scrolls to the part only when exactly one was selected.
            if(selectedParts.size() == 1)
            {
                viewer.reveal(selectedParts.get(0));
            }

            setSelectionEnabled(true);

        });
    }

    @Override
    public void selectionChanged(final SelectionChangedEvent event)
    {
        // The flag is false while a sync is in progress; see selectionEnabled.
        if(!isSelectionEnabled())
        {
            return;
        }

        SWTUtils.getDisplay().syncExec(() ->
        {
            setSelectionEnabled(false);

            final IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            final Object[] selectedObjects = selection.toArray();
            final Collection<INodeRelation> newSelections = new ArrayList<>(selection.size());

            for(final Object selected : selectedObjects)
            {
                // Each edit part is mapped to its model relation: graphical node parts and
                // connection parts always, a default-input part only when it is the only selected
                // object; any other object is dropped.
                INodeRelation relation = null;

                if(selected instanceof ANodeRelationGraphicalEditPart)
                {
                    relation = ((ANodeRelationGraphicalEditPart)selected).getModel();
                }
                else
                {
                    if(selected instanceof DefaultInputGraphicalEditPart && selectedObjects.length == 1)
                    {
                        relation = ((DefaultInputGraphicalEditPart)selected).getModel();
                    }
                    else
                    {
                        if(selected instanceof ANodeRelationConnectionEditPart)
                        {
                            relation = ((ANodeRelationConnectionEditPart)selected).getModel();
                        }
                    }
                }

                if(relation != null)
                {
                    newSelections.add(relation);
                }
            }

            // Passes the viewer as the source, which the repository listener recognises and
            // ignores.
            input.getRepository().setSelection(viewer,
                                               newSelections);

            setSelectionEnabled(true);
        });
    }

    public final void setKeyActions(final ActionSetDescriptor actionSet)
    {
        // A single listener handles both the key and the mouse events of the control for the
        // action set.
        final ActionSetDescriptorListener actionListener = new ActionSetDescriptorListener(actionSet);
        getControl().addKeyListener(actionListener);
        getControl().addMouseListener(actionListener);
    }

    @Override
    public void setZoom(final int x,
                        final int y,
                        final double zoom)
    {
        zoomManager.setZoom(x,
                            y,
                            zoom);
    }

    @Override
    public void widgetDisposed(final DisposeEvent e)
    {
        // Removes the context entries only if they still refer to this viewer, so an entry set by
        // a viewer focused later stays in place.
        final IEclipseContext topContext = ContextUtils.getTopContext(context);
        if(topContext.get(GraphicalViewer.class) == viewer)
        {
            topContext.remove(GraphicalViewer.class);
        }
        if(topContext.get(IZoomable.class) == this)
        {
            topContext.remove(IZoomable.class);
        }
        input.getRepository().unregisterSelectionListener(this);
        // Detaches the viewer from the edit domain, which createControl took from a shared
        // instance.
        viewer.getEditDomain().removeViewer(viewer);
        viewer.removeSelectionChangedListener(this);
        dropTarget = null;
    }

    @Override
    public void zoomIn(final int x,
                       final int y)
    {
        zoomManager.zoomIn(x,
                           y);
    }

    @Override
    public void zoomOut(final int x,
                        final int y)
    {
        zoomManager.zoomOut(x,
                            y);
    }

    /**
     * Builds the viewer on a shared edit domain, stores the context as a viewer property under the
     * key IEclipseContext, and registers this object as listener for selection, wheel, traverse
     * and mouse events.
     */
    private void createControl(final Composite parent)
    {

        parent.setLayout(SWTUtils.createGridLayout(1,
                                                   true,
                                                   0,
                                                   0));

        // The zoom manager comes from the root edit part, so zoom calls on this object act on the
        // root's scaling.
        final CustomScalableFreeformRootEditPart root = new CustomScalableFreeformRootEditPart();

        zoomManager = root.getZoomManager();
        viewer = new ScrollingGraphicalViewer();
        viewer.setEditDomain(CustomEditDomain.getInstance());
        viewer.setEditPartFactory(EditPartFactories.INSTANCE);
        viewer.setProperty(IEclipseContext.class.getSimpleName(),
                           context);
        viewer.addSelectionChangedListener(this);
        viewer.setRootEditPart(root);

        control = viewer.createControl(parent);
        control.setBackground(SWTUtils.getSystemColor(SWT.COLOR_WHITE));
        control.setLayoutData(SWTUtils.createGridDataFill());
        control.addMouseWheelListener(this);
        control.addTraverseListener(this);
        control.addMouseListener(this);
        // The focus listener is added only when a context exists, since focusGained publishes into
        // it.
        if(context != null)
        {
            viewer.getControl().addFocusListener(this);
        }
    }

    /**
     * The accessors are synchronized on this object, and the field is also volatile.
     */
    private synchronized boolean isSelectionEnabled()
    {
        return selectionEnabled;
    }

    private synchronized void setSelectionEnabled(final boolean selectionEnabled)
    {
        this.selectionEnabled = selectionEnabled;
    }
}
