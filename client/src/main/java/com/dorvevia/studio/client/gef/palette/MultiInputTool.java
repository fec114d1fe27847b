/*
 * Lets the user draw a polygon by clicking points on the canvas, then creates an element sized to
 * that polygon. Each left button press appends the cursor location, shifted by a scroll or
 * viewport offset, to a single Polyline that is also the feedback figure. Mouse moves overwrite
 * its last point, snapped to horizontal or vertical when Shift is held. Creation completes on a
 * button release near the first point once at least three points exist, or on a double click,
 * which closes the outline. updateTargetRequest turns the collected points into a deduplicated
 * list relative to their top-left corner and stores it, with a location and size, in the create
 * request.
 */
package com.dorvevia.studio.client.gef.palette;

import com.dorvevia.studio.client.gef.editparts.CustomScalableFreeformRootEditPart;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.Objects;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class MultiInputTool extends ContextCreationTool
{

    /**
     * Holds every clicked point in adjusted coordinates and is also the figure added to the
     * feedback layer while drawing.
     */
    private final Polyline figure;

    public MultiInputTool()
    {
        super();
        setDefaultCursor(Cursors.HAND);
        figure = new Polyline();
    }

    @Override
    public void deactivate()
    {
        // Feedback is removed before the superclass clears the viewer, and only if it is still
        // attached and a viewer exists, since removeFeedback needs the current viewer's feedback layer.
        if(figure.getParent() != null && getCurrentViewer() != null)
        {
            removeFeedback(figure);
        }
        super.deactivate();
    }

    @Override
    protected String getCommandName()
    {
        return "multi input tool";
    }

    @Override
    protected boolean handleButtonDown(final int button)
    {

        // Any button other than the first puts the tool in the invalid state and consumes the
        // event without adding a point.
        if(button != 1)
        {
            setState(STATE_INVALID);
            handleInvalidInput();
            return true;
        }

        // Locks the current target before recording the point, so later moves cannot switch the
        // edit part that getAdjustement and isGeo consult.
        lockTargetEditPart(getTargetEditPart());

        addpoint();

        return super.handleButtonDown(button);
    }

    @Override
    protected boolean handleButtonUp(final int button)
    {
        // Release only reaches the superclass, which completes the creation, when the last point
        // lies within 15 pixels of the first on both axes and at least three points exist;
        // otherwise the event is consumed and drawing goes on.
        if(figure.getPoints().size() != 0 && finished(figure.getPoints().getLastPoint()))
        {
            return super.handleButtonUp(button);
        }

        return true;
    }

    @Override
    protected boolean handleDoubleClick(final int button)
    {
        addpoint();

        // Appends the first point again after the double-click point, so the outline is closed
        // before the superclass finishes the creation.
        figure.getPoints().addPoint(figure.getPoints().getFirstPoint());

        return super.handleDoubleClick(button);
    }

    @Override
    protected void handleFinished()
    {
        lockTargetEditPart(getTargetEditPart());

        removeFeedback(figure);

        super.handleFinished();
    }

    @Override
    protected boolean handleMove()
    {
        // Feedback is drawn only once a click has added a point; the last point is moved to the
        // cursor and the figure is added to the feedback layer.
        if(figure.getPoints().size() != 0)
        {
            drawLine();

            addFeedback(figure);
        }

        return super.handleMove();
    }

    /**
     * Left empty so no feedback is shown on the target edit part; the polyline is the only
     * feedback.
     */
    @Override
    protected void showTargetFeedback()
    {

    }

    @Override
    protected void updateTargetRequest()
    {
        // The superclass update runs first, and the point list, location and size set here are
        // applied on top of it.
        super.updateTargetRequest();
        final Point adjustement = getAdjustement();
        final Point origin = getOrigin(figure.getPoints());

        final PointList copy = new PointList();

        // skip consecutive duplicate points
        Point lastPoint = null;
        // Example: points (10,10),(10,10),(40,10) copy to (10,10),(40,10); only neighbours are
        // compared, so a repeat further along the list stays.
        for(int i = 0; i < figure.getPoints().size(); i++)
        {
            final Point point = figure.getPoints().getPoint(i);

            if(!Objects.equals(lastPoint, point))
            {
                lastPoint = point;

                copy.addPoint(point);
            }
        }

        // Makes the points relative to their top-left corner: with origin (30,10), the point
        // (80,10) becomes (50,0).
        copy.translate(-origin.x, -origin.y);

        getTargetRequest().getExtendedData().put(PointList.class, copy);
        // Guards the empty case, where getOrigin returns Integer.MAX_VALUE for both coordinates.
        if(figure.getPoints().size() != 0)
        {
            // Subtracting the adjustment undoes the offset that was added when each point was
            // recorded.
            getCreateRequest().setLocation(origin.getTranslated(-adjustement.x,
                    -adjustement.y));
            getCreateRequest().setSize(new Dimension(figure.getPoints().getBounds().width,
                    figure.getPoints().getBounds().height));
        }
    }

    /**
     * Records the cursor location plus the adjustment, the same offset drawLine uses, so clicked
     * and moved points share one coordinate space.
     */
    private void addpoint()
    {
        final Point adjustement = getAdjustement();

        figure.addPoint(getLocation().getTranslated(adjustement));
    }

    /**
     * Returns the smallest x and the smallest y among the points, which need not be a point of the
     * list; an empty list gives (Integer.MAX_VALUE, Integer.MAX_VALUE).
     */
    private static Point getOrigin(final PointList points)
    {
        int x = Integer.MAX_VALUE;
        int y = Integer.MAX_VALUE;

        for(int i = 0; i < points.size(); i++)
        {
            final Point point = points.getPoint(i);
            x = Math.min(x, point.x);
            y = Math.min(y, point.y);
        }

        return new Point(x, y);
    }

    /**
     * Replaces the last polyline point with the adjusted cursor position. With Shift down it keeps
     * the axis of smaller movement fixed against the second-to-last point, or the first when only
     * one exists: from (100,100), a cursor at (105,180) gives (100,180), a vertical line.
     */
    private void drawLine()
    {
        final Point adjustement = getAdjustement();
        if(figure.getPoints().size() > 0)
        {
            if(getCurrentInput().isShiftKeyDown())
            {
                final Point point = figure.getPoints().size() > 1 ? figure.getPoints().getPoint(figure.getPoints()
                        .size() - 2) : figure.getPoints().getFirstPoint();
                if(Math.abs(getLocation().x + adjustement.x - point.x) < Math.abs(getLocation().y + adjustement.y
                        - point.y))
                {
                    figure.setEnd(new Point(point.x, getLocation().y + adjustement.y));
                }
                else
                {
                    figure.setEnd(new Point(getLocation().x + adjustement.x, point.y));
                }
            }
            else
            {
                figure.setEnd(new Point(getLocation().x + adjustement.x, getLocation().y + adjustement.y));
            }
        }
    }

    /**
     * Both bounds are strict, so a point exactly 15 pixels off the first point on either axis does
     * not count; first (50,50) and last (60,42) match when the list holds three or more points.
     */
    private boolean finished(final Point point)
    {
        final boolean x = figure.getPoints().getFirstPoint().x + 15 > point.x && figure.getPoints().getFirstPoint().x - 15 < point.x;
        final boolean y = figure.getPoints().getFirstPoint().y + 15 > point.y && figure.getPoints().getFirstPoint().y - 15 < point.y;

        if(x && y && figure.getPoints().size() >= 3)
        {
            return true;
        }

        return false;
    }

    /**
     * Outside geo mode the offset is the canvas scroll bar positions as (horizontal, vertical); in
     * geo mode it is minus half the root viewport size, e.g. (-400,-300) for an 800 by 600
     * viewport.
     */
    private Point getAdjustement()
    {
        if(!isGeo())
        {
            final int selectionVertical = ((FigureCanvas)getCurrentViewer().getControl()).getVerticalBar()
                    .getSelection();
            final int selectionHorizontal = ((FigureCanvas)getCurrentViewer().getControl()).getHorizontalBar()
                    .getSelection();
            return new Point(selectionHorizontal, selectionVertical);
        }

        final Viewport viewport = ((Viewport)((CustomScalableFreeformRootEditPart)getCurrentViewer().getRootEditPart())
                .getFigure());
        final Dimension viewPortSize = viewport.getSize();
        return new Point(-viewPortSize.width / 2, -viewPortSize.height / 2);
    }

    /**
     * Reads the boolean isGeo property from the node behind the target edit part, whose model is
     * cast to INodeRelation; returns false when there is no target or the property descriptor is
     * not found.
     */
    private boolean isGeo()
    {
        if(getTargetEditPart() == null)
        {
            return false;
        }

        final PropertyDescriptor<Boolean> geo = PropertyDescriptor.getPropertyDescriptor("isGeo");

        if(geo == null)
        {
            return false;
        }

        final INodeRelation relation = (INodeRelation)getTargetEditPart().getModel();

        return relation.getTarget().getProperty(geo);
    }
}
