/*
 * Shows a relation's target over a tiled map background that follows the center LatLng, the zoom
 * and the map style. Zoom requests go through GeoZoomDelegate, which writes CURRENT_LATLNG on the
 * relation and CURRENT_ZOOM on the target. propertiesChanged and control resizes call
 * refreshVisuals, which folds repeated requests into one delayed run. run drops the previous
 * tiles, starts one thread per tile to fetch images, and sizes and places the background so that
 * the center point sits in the middle of the viewport. A generation counter, guarded by the
 * figures list, keeps tiles that finish late from an older run out of the figure.
 */
package com.dorvevia.studio.map.client.elements.geo.gef;

import com.dorvevia.studio.client.commons.threads.GraphicalThreadDelayer;
import com.dorvevia.studio.client.gef.CustomMarqueeDragTracker;
import com.dorvevia.studio.client.gef.CustomZoomManager;
import com.dorvevia.studio.client.gef.editparts.CustomScalableFreeformRootEditPart;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.zoom.IZoomable;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.geo.model.ui.actions.ResetPositionAction;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;
import com.dorvevia.studio.map.client.elements.geo.tiles.StyleDescription;
import com.dorvevia.studio.map.client.elements.geo.tiles.TileDescription;
import com.dorvevia.studio.map.client.elements.geo.tiles.TileFigure;
import com.dorvevia.studio.map.client.elements.geo.tiles.TilesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * GEO {@link com.dorvevia.studio.client.gef.editparts.IInputGraphicalEditPart}
 * 
 */
public class GeoInputGraphicalEditPart extends GeoDefaultInputGraphicalEditPart implements Listener, Runnable, ControlListener {

    /**
     * Internal ZoomDelegate class.
     * 
     */
    private class GeoZoomDelegate implements IZoomable {

        /**
         * {@inheritDoc}
         */
        @Override
        public double getDefaultZoom() {
            // Uses the fifth entry of the provider's zoom levels, so that array must hold at least
            // five values.
            return MapBoxProvider.getZoomLevels()[4];
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getMaxZoom() {
            return MapBoxProvider.getMaxZoom();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getMinZoom() {
            return MapBoxProvider.getMinZoom();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double getZoom() {
            return getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public double[] getZoomLevels() {
            return MapBoxProvider.getZoomLevels();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setZoom(int x, int y, double zoom) {
            // Requests outside the provider's minimum and maximum zoom, inclusive, are dropped
            // with no change. The center is computed before CURRENT_ZOOM is written because
            // getLatLng converts pixels at the old zoom. propertiesChanged reacts to both writes
            // by calling refreshVisuals.
            if (zoom <= MapBoxProvider.getMaxZoom() && zoom >= MapBoxProvider.getMinZoom()) {
                if (!zooming) {
                    zooming = true;
                }
                getModel().addPropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, getLatLng(x, y));
                getModel().getTarget().addPropertyValue(PropertyDescriptors.CURRENT_ZOOM, zoom);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void zoomIn(int x, int y) {
            Double zoom = getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM);
            // Steps one level from the stored zoom, which must be non-null for the unboxing. At
            // getMaxZoom, a zoom in asks for one level more and setZoom ignores it.
            setZoom(x, y, zoom + 1);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void zoomOut(int x, int y) {
            Double zoom = getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM);
            setZoom(x, y, zoom - 1);
        }

        /**
         * Get LatLng from current view.
         * 
         * @param x x coordinate
         * @param y y coordinate
         * @return {@link LatLng}
         */
        private LatLng getLatLng(double x, double y) {
            // Coordinates of -1 keep the current center. Otherwise the point is measured from the
            // middle of the viewport: x=500, y=300 in an 800 by 600 viewport gives an offset of
            // (100, 0). That offset is converted to a LatLng around the current center at the
            // integer part of the zoom.
            LatLng center = getModel().getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
            if (x != -1 && y != -1) {
                Double zoom = getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM);
                Viewport viewport =
                        (Viewport) ((CustomScalableFreeformRootEditPart) GeoInputGraphicalEditPart.this.getViewer().getRootEditPart()).getFigure();
                Dimension viewPortSize = viewport.getSize();
                Pos point = Pos.create(x, y).minus(viewPortSize.width / 2.0, viewPortSize.height / 2.0);
                center = MapBoxProvider.pointToLatLng(point, zoom.intValue(), center);
            }
            return center;
        }

    }

    /**
     * Tile figures from the latest run. The list is also the lock shared by run, the tile threads
     * and the UI callbacks; its capacity of 35 equals 7 by 5 tiles.
     */
    private final List<TileFigure> figures = new ArrayList<TileFigure>(35);

    /**
     * Built in activate from the viewer's Eclipse context; the tile threads call it to fetch
     * images.
     */
    private MapBoxProvider provider;
    private GraphicalThreadDelayer delayerThread;
    private CustomZoomManager zoomManager;
    private DragTracker dragTracker;
    private boolean activated;
    private boolean zooming;
    /**
     * Set by the first run that reaches the viewport, so the model is selected and its position
     * reset only once.
     */
    private boolean init;
    /**
     * Incremented by every run under the figures lock. A tile thread compares it with the value
     * captured when its run started and drops its tile if the two differ.
     */
    private int tilesGeneration;

    /** Tiles of w */
    private static final int WN = 3;

    /** Tiles of h */
    private static final int HN = 2;

    /**
     * Constructor.
     * 
     * @param relation relation
     * @param types {@link TypeDescriptor}
     */
    public GeoInputGraphicalEditPart(INodeRelation relation, TypeDescriptor... types) {
        super(relation, types);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate() {
        super.activate();
        if (!activated) {
            activated = true;
            // Resize events trigger a refresh, and handleEvent filters mouse wheel events.
            getRoot().getViewer().getControl().addControlListener(this);
            getRoot().getViewer().getControl().addListener(SWT.MouseWheel, this);

              // The context is read from a viewer property keyed by the simple name of
              // IEclipseContext and used to build the provider by injection.
              IEclipseContext context = (IEclipseContext) getViewer().getProperty(IEclipseContext.class.getSimpleName());
              provider = ContextInjectionFactory.make(MapBoxProvider.class, context);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void controlMoved(ControlEvent e) {
        // Not usefull
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void controlResized(ControlEvent e) {
        refreshVisuals();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate() {
        super.deactivate();
        if (activated) {
            getRoot().getViewer().getControl().removeControlListener(this);
            getRoot().getViewer().getControl().removeListener(SWT.MouseWheel, this);
            activated = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DragTracker getDragTracker(@SuppressWarnings("unused") Request req) {
        // A locked target gets a new marquee tracker on each call; otherwise one panning tracker
        // is created on first use and reused.
        if (getModel().getTarget().getProperty(PropertyDescriptors.LOCKED)) {
            return new CustomMarqueeDragTracker();
        }
        if (dragTracker == null) {
            dragTracker = new GeoPanningTracker(this);
        }
        return dragTracker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleEvent(Event event) {
        // Let mouse wheel events through only with the modifier key pressed
        event.doit = event.type != SWT.MouseWheel || (event.stateMask & SWT.MOD1) == SWT.MOD1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
        super.propertiesChanged(object, propertyValues);
        for (PropertyValue pv : propertyValues) {
            // Returns after the first matching property, so a batch that changes several of them
            // schedules only one refresh.
            if (pv.getProperty() == GeoPropertyDescriptors.MAPBOX_STYLE || pv.getProperty() == PropertyDescriptors.CURRENT_ZOOM
                    || pv.getProperty() == GeoPropertyDescriptors.CURRENT_LATLNG) {
                refreshVisuals();
                return;
            }
        }
    }

    @Override
    public void run() {
        final int generation;
        // Old tiles are removed and the generation is bumped under one lock. A tile thread from an
        // earlier run then either sees the new generation and discards its tile, or has already
        // added it, in which case the tile is removed here or skipped by its UI callback.
        synchronized (this.figures) {
            for (TileFigure child : this.figures) {
                try {
                    if (child.getParent() != null) {
                        child.getParent().remove(child);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            this.figures.clear();
            generation = ++this.tilesGeneration;
        }
        if (getViewer() != null && getViewer().getRootEditPart() != null) {
            Viewport viewport = (Viewport) ((CustomScalableFreeformRootEditPart) getViewer().getRootEditPart()).getFigure();

            // Center viewport
            Dimension viewPortSize = viewport.getSize();
            // Setting the view location to minus half the viewport size puts coordinate (0, 0),
            // where the center LatLng is drawn, in the middle of the viewport.
            viewport.setViewLocation(-viewPortSize.width / 2, -viewPortSize.height / 2);

            LatLng latlng = getModel().getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
            StyleDescription style = getModel().getTarget().getProperty(GeoPropertyDescriptors.MAPBOX_STYLE);
            int zoom = getModel().getTarget().getProperty(PropertyDescriptors.CURRENT_ZOOM).intValue();
            // pos is the center converted by MapBoxProvider.toPoint at the integer zoom; every
            // tile and the background are placed relative to it.
            final Pos pos = MapBoxProvider.toPoint(latlng, zoom);
            TileDescription centerTile = TilesUtils.posToTileDescription(pos, zoom, style);

            Collection<TileDescription> tilesAroundCenter = TilesUtils.tilesAround(centerTile, WN, HN);
            for (final TileDescription tile : tilesAroundCenter) {
                // One thread per tile keeps slow fetches off this thread. Each thread fetches its
                // image and records the figure under the lock only if its generation is still
                // current. It then hands the figure to the UI thread.
                new Thread() {
                    public void run() {
                        final Image image = provider.getTile(tile);
                        final TileFigure tileFigure = new TileFigure(image, tile.pos.minus(pos));
                        synchronized (GeoInputGraphicalEditPart.this.figures) {
                            if (generation != GeoInputGraphicalEditPart.this.tilesGeneration) {
                                return;
                            }
                            GeoInputGraphicalEditPart.this.figures.add(tileFigure);
                        }
                        Display.getDefault().asyncExec(() -> {
                            synchronized (GeoInputGraphicalEditPart.this.figures) {
                                // Checked again on the UI thread because a newer run may have
                                // cleared the list between the worker's add and this callback.
                                if (GeoInputGraphicalEditPart.this.figures.contains(tileFigure)) {
                                    GeoInputGraphicalEditPart.this.figure.add(tileFigure);
                                }
                            }
                        });
                    };
                }.start();
            }

            // The background spans 2*WN+1 by 2*HN+1 tiles of 512 each: 7 by 5 tiles, or 3584 by
            // 2560.
            Dimension size = new Dimension(512 * ((WN * 2) + 1), 512 * ((HN * 2) + 1));
            this.figure.setSize(size);

            // The top-left tile lies WN columns left and HN rows up from the center tile; its
            // offset from pos becomes the background's location.
            TileDescription cornerTile = new TileDescription(centerTile.z, centerTile.x - WN, centerTile.y - HN, style);
            Pos cornerPos = cornerTile.pos.minus(pos);
            Point location = new org.eclipse.draw2d.geometry.Point(cornerPos.x.intValue(), cornerPos.y.intValue());
            figure.setLocation(location);

            if (!init) {
                init = true;
                getModel().getRepository().setSelection(this, Arrays.asList(getModel()));
                new ResetPositionAction(getModel().getRepository()).run();
            }
            refreshChildren();
            refreshConnections();

            zooming = false;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IFigure createFigure() {
        // Replace zoom manager delegate
        RootEditPart root = getRoot();
        // The zoom delegate is replaced only under a CustomScalableFreeformRootEditPart; other
        // roots keep their own zoom behaviour.
        if (root instanceof CustomScalableFreeformRootEditPart) {
            CustomScalableFreeformRootEditPart scalableFreeformRootEditPart = (CustomScalableFreeformRootEditPart) root;
            zoomManager = scalableFreeformRootEditPart.getZoomManager();
            zoomManager.setZoomDelegate(new GeoZoomDelegate());
        }

        // Disable bars
        FigureCanvas canvas = (FigureCanvas) getViewer().getControl();
        canvas.setScrollBarVisibility(FigureCanvas.NEVER);

        // Create the tiles background figure
        Figure imageFigure = new TilesBackgroundFigure();
        imageFigure.setLayoutManager(new FreeformLayout());

        return imageFigure;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.dorvevia.studio.client.gef.editparts.CustomGraphicalEditPart#getModelChildren()
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<INodeRelation> getModelChildren() {
        Rectangle bounds = this.figure.getBounds();
        // Until the first run sizes the background, its bounds are empty and no children are
        // shown.
        if (bounds.isEmpty()) {
            return Collections.emptyList();
        }
        List<INodeRelation> modelChildren = super.getModelChildren();

        // Delete all children not present in current view
        Iterator<INodeRelation> it = modelChildren.iterator();
        while (it.hasNext()) {
            INodeRelation relation = it.next();
            Pos pos = relation.getProperty(PropertyDescriptors.CURRENT_POSITION);
            Pos dim = relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION).div(2D);

            // A child is kept only when its whole box, position plus or minus half its dimension,
            // lies inside the background. With bounds x=0 and width=100, a child at x=95 with
            // width 20 reaches 105 and is dropped.
            if (pos.x - dim.x < bounds.x || pos.x + dim.x > bounds.x + bounds.width || pos.y - dim.y < bounds.y || pos.y + dim.y > bounds.y + bounds.height) {
                it.remove();
            }
        }

        return modelChildren;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshVisuals() {
        if (this.delayerThread != null && this.delayerThread.isAlive()) {
            // Already planned (delayer thread will requeue tasks if
            // new calls is committed)
            this.delayerThread.requireRedelay();
        } else {
            // Otherwise a fresh GraphicalThreadDelayer is started, with this part as the Runnable
            // it runs.
            this.delayerThread = new GraphicalThreadDelayer(this, true, 100);
            this.delayerThread.start();
        }
    }
}
