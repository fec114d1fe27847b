/*
 * Keeps the pixel layout and the geographic coordinates of elements on a geo layer in step, acting
 * as a repository strategy whose hooks receive pending property values, added relations and
 * selection changes. A layer counts as geo when its IS_GEO property is true. Positions are then
 * converted to and from LatLng with MapBoxProvider, using the layer's CURRENT_LATLNG as centre and
 * its CURRENT_ZOOM truncated to an int. When a layer's centre or zoom changes, updateChildren
 * recomputes each child's CURRENT_POSITION, bendpoints and, for scaled types, CURRENT_DIMENSION
 * from stored LatLng values. When an element moves or is resized, the reverse path stores fresh
 * LatLng values, and several hooks work by appending to or removing from the collection of pending
 * values passed in.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.ListOfLatLng;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.relation.RelationDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.gef.GraphicalViewer;

@Creatable
@Singleton
public class GeoRepositoryStrategy extends ARepositoryStrategy {

    /**
     * Types whose displayed size is rescaled when the geo layer's zoom changes. Membership is
     * tested with contains, so it goes by TypeDescriptor equality.
     */
    private static final Collection<TypeDescriptor> TYPES_TO_SCALE 
    = Arrays.asList(ElementTypes.ELEMENT_SHAPE, ElementTypes.ELEMENT_MEDIA_IMAGE);

    /**
     * Node-side hook for pending values. IS_GEO is read from the pending values, not from the
     * node, so this branch acts only when the update itself sets the flag. False clears ZOOM and
     * CURRENT_ZOOM, true lays the children out again, and an absent flag does neither. Any pending
     * BENDPOINTS are then also kept as BENDLATLNGS.
     */
    private static void addPropertyValues(final INode node, final Collection<PropertyValue> propertyValues) {
        final Boolean isGeo = getProperty(GeoPropertyDescriptors.IS_GEO, false, propertyValues);
        if (Boolean.FALSE.equals(isGeo)) {// No geo in this new node
            propertyValues.add(new PropertyValue(PropertyDescriptors.ZOOM, null));
            propertyValues.add(new PropertyValue(PropertyDescriptors.CURRENT_ZOOM, null));
        } else if (Boolean.TRUE.equals(isGeo)) { // Compute new layer in geo
            final LatLng latLng = node.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
            final Double zoom = node.getProperty(PropertyDescriptors.CURRENT_ZOOM);
            // The centre and zoom come from the node as it stands, not from the pending values.
            updateChildren(node, latLng, zoom);
        }
        // In order to keep the shape if we have changed its position on the map,
        // We need to compute the correct latlng
        final ListOfPos bendpoints = getProperty(PropertyDescriptors.BENDPOINTS, false, propertyValues);
        if (bendpoints != null && !bendpoints.isEmpty()) {
            // The source of the relation whose target is this node is taken as the layer the
            // bendpoints are measured in. The result is dereferenced without a null check, so the
            // node must already be the target of a relation.
            final INodeRelation parentRelation = INodeUtils.findRelationForTarget(node.getRepository(),
                    node.getType(), node.getId());

            // Three bendpoints, for example, yield three LatLng values in the same order. They are
            // appended alongside the BENDPOINTS value, which stays in the collection.
            final ListOfLatLng bendlatlongs = new ListOfLatLng(bendpoints.size());
            for (final Pos bendpoint : bendpoints) {
                bendlatlongs.add(computeLatLng(parentRelation.getSource(), bendpoint));
            }
            propertyValues.add(new PropertyValue(GeoPropertyDescriptors.BENDLATLNGS, bendlatlongs));
        }
    }

    /**
     * Relation-side hook, run only when the relation's source layer has IS_GEO true. A pending
     * LATLNG wins, and the element's CURRENT_POSITION is derived from it. Otherwise a pending
     * CURRENT_POSITION, or failing that POSITION, is taken out of the collection and re-added as
     * CURRENT_POSITION together with its computed LATLNG. A pending DIMENSION on a scaled type is
     * then converted as well.
     */
    private static void addPropertyValues(final INodeRelation relation, final Collection<PropertyValue> propertyValues) {
        final INode source = relation.getSource();
        if ((boolean) source.getProperty(GeoPropertyDescriptors.IS_GEO)) {

            LatLng latlng = getProperty(ElementPropertyDescriptors.LATLNG, false, propertyValues);
            final Double parentZoom = source.getProperty(PropertyDescriptors.CURRENT_ZOOM);
            if (latlng != null) {
                // If we have changed the LatLng, we have to change the position (absolute) 
                // Of the new LatLng
                final LatLng parentLatLng = source.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
                // Projects against the layer's own centre and zoom, the same frame that
                // computeLatLng reads, so the two conversions stay inverse to each other.
                final Pos pos = MapBoxProvider.latLngToPoint(latlng, parentZoom.intValue(), parentLatLng);
                propertyValues.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, pos));
            } else {

                // Removed with remove=true so that, once re-added below, the collection holds a
                // single CURRENT_POSITION. When it is absent, a pending POSITION is removed
                // instead and comes back as CURRENT_POSITION.
                Pos pos = getProperty(PropertyDescriptors.CURRENT_POSITION, true, propertyValues);
                if (pos == null) {
                    pos = getProperty(PropertyDescriptors.POSITION, true, propertyValues);
                }
                if (pos != null) {
                    // If we have changed the currentPosition, we have to change the latlng
                    // and the pos in the relation
                    // In order to keep the shape
                    // if we have changed its position on the map,
                    // We need to compute the correct latlng
                    latlng = computeLatLng(source, pos);
                    propertyValues.add(new PropertyValue(ElementPropertyDescriptors.LATLNG, latlng));
                    propertyValues.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, pos));

                    // In order to keep the link, if we have changed its source position on the map,
                    // We need to compute the points of the link
                    final INode target = relation.getTarget();
                    // The target's POINTS are read directly and must be non-null. The converted
                    // LATLNGS are written straight onto the target node instead of into the
                    // pending values.
                    final ListOfPos points = target.getProperty(PropertyDescriptors.POINTS);
                    if (!points.isEmpty()) {
                        // Points are offsets from an origin equal to pos minus half the current
                        // size. With pos (200,100) and CURRENT_DIMENSION (40,20) the origin is
                        // (180,90), so the point (5,5) is converted at (185,95).
                        final Pos origin = pos
                                .minus(relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION).div(2.0));
                        final ListOfLatLng latlongs = new ListOfLatLng(points.size());
                        for (final Pos point : points) {
                            final Pos absolutePoint = point.plus(origin);
                            latlongs.add(computeLatLng(source, absolutePoint));
                        }
                        target.addPropertyValue(GeoPropertyDescriptors.LATLNGS, latlongs);
                    }
                }

            }
            final Pos dim = getProperty(PropertyDescriptors.DIMENSION, false, propertyValues);
            if (dim != null && TYPES_TO_SCALE.contains(relation.getType())) {
                final Pos currentDim = relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
                Pos actualDim = dim;
                // Pos.NULL is compared by identity. When the current size is that sentinel, the
                // pending size is stored unchanged.
                if (currentDim != Pos.NULL) {
                    final Pos deltaDim = dim.minus(currentDim);
                    // The stored DIMENSION is scaled per axis by the same ratio as the displayed
                    // size. Going from CURRENT_DIMENSION (100,50) to (150,50) gives the ratio
                    // (1.5,1.0), so a DIMENSION of (200,80) becomes (300,80).
                    final Pos deltaRatio = deltaDim.div(currentDim).plus(1.0, 1.0);
                    actualDim = relation.getProperty(PropertyDescriptors.DIMENSION).mul(deltaRatio);
                }
                // CURRENT_DIMENSION takes the size as shown, and ZOOM records the layer zoom at
                // which it was set.
                propertyValues.add(new PropertyValue(PropertyDescriptors.DIMENSION, actualDim));
                propertyValues.add(new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, dim));
                propertyValues.add(new PropertyValue(PropertyDescriptors.ZOOM, parentZoom));

            }
        }
    }

    /**
     * Inverse of the projection used by updateChildren. pos is read in the parent layer's frame,
     * with CURRENT_LATLNG as centre and CURRENT_ZOOM truncated to an int, so 12.7 becomes 12. The
     * zoom is unboxed and so must be non-null.
     */
    private static LatLng computeLatLng(final INode parent, final Pos pos) {
        final Double zoom = parent.getProperty(PropertyDescriptors.CURRENT_ZOOM);
        final LatLng center = parent.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
        return MapBoxProvider.pointToLatLng(pos, zoom.intValue(), center);
    }

    /**
     * Finds the element's coordinates in three steps, each tried only while the result still
     * equals LATLNG's default value. It tries the relation's LATLNG, then the target's COORDS_GEO,
     * then a LatLng built by LatLng.create from the target's COMMENT. The returned value can still
     * equal the default.
     */
    private static LatLng getLatLngFromCentreonWeb(final INodeRelation relation) {
        LatLng latLng = relation.getProperty(ElementPropertyDescriptors.LATLNG);
        if (ElementPropertyDescriptors.LATLNG.defaulValue.equals(latLng)) {
            latLng = relation.getTarget().getProperty(ResourcePropertyDescriptors.COORDS_GEO);
        }
        if (ElementPropertyDescriptors.LATLNG.defaulValue.equals(latLng)) {
            latLng = LatLng.create(relation.getTarget().getProperty(ResourcePropertyDescriptors.COMMENT));
        }
        return latLng;
    }

    /**
     * Finds the first pending value whose descriptor is the same instance (==) as property, and
     * optionally removes it through the iterator. A missing entry and an entry whose value is null
     * both return null, so callers cannot tell them apart. The cast is unchecked and relies on
     * each descriptor being paired with values of its own type.
     */
    private static final <T> T getProperty(final PropertyDescriptor<T> property, final boolean remove,
            final Collection<PropertyValue> propertyValues) {
        T value = null;
        for (final Iterator<PropertyValue> it = propertyValues.iterator(); it.hasNext();) {
            final PropertyValue pv = it.next();
            if (pv.getProperty() == property) {
                value = (T) pv.getValue();
                if (remove) {
                    it.remove();
                }
                break;
            }
        }
        return value;
    }

    /**
     * Node-side change hook. When a geo layer receives a new centre, a new zoom or both, the
     * missing one is filled from the node's stored value and the children are laid out again. A
     * zoom change from 10 to 11 alone, for example, keeps the stored CURRENT_LATLNG as centre.
     */
    private static void propertiesChanged(final INode node, final Collection<PropertyValue> propertyValues) {
        // Check if the parent layer is a geo layer
        if (!(boolean) node.getProperty(GeoPropertyDescriptors.IS_GEO)) {
            return;
        }
        LatLng parentLatLng = getProperty(GeoPropertyDescriptors.CURRENT_LATLNG, false, propertyValues);
        Double parentZoom = getProperty(PropertyDescriptors.CURRENT_ZOOM, false, propertyValues);
        if (parentLatLng != null || parentZoom != null) {
            if (parentLatLng == null) {
                parentLatLng = node.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
            }
            if (parentZoom == null) {
                parentZoom = node.getProperty(PropertyDescriptors.CURRENT_ZOOM);
            }
            updateChildren(node, parentLatLng, parentZoom);
        }

    }

    /**
     * Relation-side change hook with two independent checks. When the relation points to a geo
     * layer, pending LATLNG and CURRENT_LATLNG values are copied onto that layer node in one call,
     * sending only those present. When the relation sits inside a geo layer, a pending DIMENSION
     * stamps the target with the layer's current zoom as ZOOM, which updateChildren later uses as
     * the reference for rescaling.
     */
    private static void propertiesChanged(final INodeRelation relation, final Collection<PropertyValue> propertyValues) {
        if (relation.getTarget().getProperty(GeoPropertyDescriptors.IS_GEO)) {// This map is a geo layer
            final LatLng latlng = getProperty(ElementPropertyDescriptors.LATLNG, false, propertyValues);
            final LatLng currentLatlng = getProperty(GeoPropertyDescriptors.CURRENT_LATLNG, false, propertyValues);
            final Collection<PropertyValue> targetProperties = new ArrayList<>(2);
            if (latlng != null) {
                targetProperties.add(new PropertyValue(ElementPropertyDescriptors.LATLNG, latlng));
            }
            if (currentLatlng != null) {
                targetProperties.add(new PropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, currentLatlng));
            }
            relation.adapt(INodeRelation.class).getTarget().addPropertyValues(targetProperties);
        }
        if (relation.getSource().getProperty(GeoPropertyDescriptors.IS_GEO)) {
            // This layer is the geo layer
            final Pos dim = getProperty(PropertyDescriptors.DIMENSION, false, propertyValues);
            if (dim != null) {
                final Double zoom = relation.getSource().getProperty(PropertyDescriptors.CURRENT_ZOOM);
                relation.getTarget().addPropertyValue(PropertyDescriptors.ZOOM, zoom);
            }
        }
    }

    /**
     * Lays out a layer's children for a new centre and zoom. Each child relation of the three
     * hierarchy and link types gets a CURRENT_POSITION projected from its LATLNG. A non-empty
     * BENDLATLNGS on the target becomes BENDPOINTS, and scaled types get a new CURRENT_DIMENSION.
     * Relation values are applied in one addPropertyValues call per relation.
     */
    private static void updateChildren(final INode node, final LatLng newLatLng, final Double newZoom) {
        final List<INodeRelation> relations = node.getRelations(ElementTypes.RELATION_HIERARCHY,
                ElementTypes.RELATION_HIERARCHY_GRAPHIC, StudioTypes.RELATION_LINK);

        for (final INodeRelation relation : relations) {
            final List<PropertyValue> properties = new ArrayList<>(2);
            final LatLng childLatLng = relation.getProperty(ElementPropertyDescriptors.LATLNG);
            final Pos pos = MapBoxProvider.latLngToPoint(childLatLng, newZoom.intValue(), newLatLng);
            properties.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, pos));

            final ListOfLatLng bendlatlngs = relation.getTarget().getProperty(GeoPropertyDescriptors.BENDLATLNGS);
            if (!bendlatlngs.isEmpty()) {
                final ListOfPos points = new ListOfPos(bendlatlngs.size());
                for (final LatLng latlng : bendlatlngs) {
                    points.add(MapBoxProvider.latLngToPoint(latlng, newZoom.intValue(), newLatLng));
                }
                relation.getTarget().addPropertyValue(PropertyDescriptors.BENDPOINTS, points);
            }
            if (TYPES_TO_SCALE.contains(relation.getTarget().getType())) {
                final Double childZoom = relation.getTarget().getProperty(PropertyDescriptors.ZOOM);
                // Each zoom level doubles the size. A DIMENSION of (64,32) recorded at zoom 10 and
                // shown at zoom 12 gives deltaZoom -2 and a divisor of 2^-2 = 0.25, hence
                // (256,128). Both zooms are truncated to ints first.
                final int deltaZoom = childZoom.intValue() - newZoom.intValue();
                final Pos dimension = relation.getProperty(PropertyDescriptors.DIMENSION);
                final Pos scaledDimension = dimension.div(Math.pow(2, deltaZoom));
                properties.add(new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, scaledDimension));
            }
            relation.adapt(INodeRelation.class).addPropertyValues(properties);
        }
    }

    @Override
    public void addPropertyValues(final ObjectDecorator decorated, final Collection<PropertyValue> propertyValues) {
        // The INodeRelation test comes first, so an object that is both a relation and a node is
        // handled as a relation.
        if (decorated instanceof INodeRelation) {
            addPropertyValues((INodeRelation) decorated, propertyValues);
        } else if (decorated instanceof INode) {
            addPropertyValues((INode) decorated, propertyValues);
        }
    }

    /**
     * Only relations whose source layer is geo are touched. LATLNG comes from the three-step
     * lookup when that yields a non-null value other than the LatLng.CENTER instance. Otherwise it
     * is computed from CURRENT_POSITION, and the target's BENDPOINTS and POINTS are converted to
     * BENDLATLNGS and LATLNGS. Either way the target receives the layer's CURRENT_ZOOM as ZOOM.
     */
    @Override
    public void addRelations(final NodeDecorator node, final Collection<INodeRelation> relations) {
        for (final INodeRelation relation : relations) {
            // Check if the parent layer is a geo layer
            if (!(boolean) relation.getSource().getProperty(GeoPropertyDescriptors.IS_GEO)) {
                continue;
            }
            final Collection<PropertyValue> targetProperties = new ArrayList<>();
            LatLng latLng = getLatLngFromCentreonWeb(relation);
            if (latLng != null && latLng != LatLng.CENTER) {
                relation.addPropertyValue(ElementPropertyDescriptors.LATLNG, latLng);
            } else {
                // If we import CentreonWeb we have to add the coordinates of the shape
                // in function of the current
                final Pos pos = relation.getProperty(PropertyDescriptors.CURRENT_POSITION);
                relation.addPropertyValue(ElementPropertyDescriptors.LATLNG, computeLatLng(relation.getSource(), pos));
                final ListOfPos bendpoints = relation.getTarget().getProperty(PropertyDescriptors.BENDPOINTS);
                if (!bendpoints.isEmpty()) {
                    final ListOfLatLng bendlatlongs = new ListOfLatLng(bendpoints.size());
                    for (final Pos bendpoint : bendpoints) {
                        bendlatlongs.add(computeLatLng(relation.getSource(), bendpoint));
                    }
                    targetProperties.add(new PropertyValue(GeoPropertyDescriptors.BENDLATLNGS, bendlatlongs));
                }
                final ListOfPos points = relation.getTarget().getProperty(PropertyDescriptors.POINTS);
                if (!points.isEmpty()) {
                    // Same origin rule as for a moved element: points are offsets from the current
                    // position minus half of CURRENT_DIMENSION.
                    final Pos origin = pos
                            .minus(relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION).div(2.0));
                    final ListOfLatLng latlongs = new ListOfLatLng(points.size());
                    for (final Pos point : points) {
                        final Pos absolutePoint = point.plus(origin);
                        latlongs.add(computeLatLng(relation.getSource(), absolutePoint));
                    }
                    targetProperties.add(new PropertyValue(GeoPropertyDescriptors.LATLNGS, latlongs));
                }
            }
            targetProperties.add(new PropertyValue(PropertyDescriptors.ZOOM,
                    relation.getSource().getProperty(PropertyDescriptors.CURRENT_ZOOM)));
            // All target values, ZOOM included, go in one call after the relation's own LATLNG has
            // been set.
            relation.getTarget().addPropertyValues(targetProperties);
        }
    }

    /*
     * We have to know if we are in a geo map and if we changed the currentPos, in this case we
     * need to compute the LatLng
     */
    @Override
    public void propertiesChanged(final ObjectDecorator decorator, final Collection<PropertyValue> propertyValues) {
        // Here the node test comes first and checks NodeDecorator, while the relation branch
        // checks RelationDecorator. Objects of neither class are ignored.
        if (decorator instanceof NodeDecorator) {
            propertiesChanged((INode) decorator, propertyValues);
        } else if (decorator instanceof RelationDecorator) {
            propertiesChanged((INodeRelation) decorator, propertyValues);
        }
    }

    /**
     * When relations are added directly to the repository, each target's LATLNG and CURRENT_LATLNG
     * are first copied onto its relation. The first loop finishes before the second reads
     * CURRENT_LATLNG. Every relation with a geo source then gets a CURRENT_POSITION projected from
     * the relation's CURRENT_LATLNG against the source layer's centre and zoom, and any
     * BENDLATLNGS on the target are projected back to BENDPOINTS.
     */
    @Override
    public void relationsAdded(final NodeDecorator decorator, final Collection<INodeRelation> relations) {
        if (decorator instanceof IRepository) {
            for (final INodeRelation relation : relations) {
                final LatLng latlng = relation.getTarget().getProperty(ElementPropertyDescriptors.LATLNG);
                final LatLng currentLatlng = relation.getTarget().getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
                final INodeRelation addPropertyValues = relation.adapt(INodeRelation.class);
                addPropertyValues.addPropertyValues(
                        Arrays.asList(new PropertyValue(ElementPropertyDescriptors.LATLNG, latlng),
                                new PropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, currentLatlng)));
            }
        }
        for (final INodeRelation relation : relations) {
            if (relation.getSource().getProperty(GeoPropertyDescriptors.IS_GEO)) {
                final LatLng latLng = relation.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
                final Double parentZoom = relation.getSource().getProperty(PropertyDescriptors.CURRENT_ZOOM);
                final LatLng parentLatLng = relation.getSource().getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
                final Pos pos = MapBoxProvider.latLngToPoint(latLng, parentZoom.intValue(), parentLatLng);
                final INodeRelation addPropertyValues = relation.adapt(INodeRelation.class);
                addPropertyValues.addPropertyValue(PropertyDescriptors.CURRENT_POSITION, pos);
                final ListOfLatLng bendLatLngs = relation.getTarget().getProperty(GeoPropertyDescriptors.BENDLATLNGS);
                if (!bendLatLngs.isEmpty()) {
                    final ListOfPos bendpoints = new ListOfPos(bendLatLngs.size());
                    for (final LatLng bendLatLng : bendLatLngs) {
                        bendpoints
                                .add(MapBoxProvider.latLngToPoint(bendLatLng, parentZoom.intValue(), parentLatLng));
                    }
                    relation.adapt(INodeRelation.class).getTarget().addPropertyValue(PropertyDescriptors.BENDPOINTS,
                            bendpoints);
                }
            }
        }
    }

    /**
     * Acts only on a single selection made outside a GraphicalViewer. When the selected element
     * lies in a geo layer, the relation that holds that layer takes the element's CURRENT_LATLNG
     * as its own. If no such parent relation exists, nothing changes.
     */
    @Override
    public void selectionChanged(final RepositoryDecorator decorator, final Object source) {

        if (decorator.getSelections().size() == 1 && !(source instanceof GraphicalViewer)) {// And not selected on
                                                                                            // Canvas
            final INodeRelation selection = decorator.getSelection();
            if (selection.getSource().getProperty(GeoPropertyDescriptors.IS_GEO)) {
                final INodeRelation parentRelation = INodeUtils.findRelationForTarget(selection.getRepository(),
                        selection.getSource().getType(), selection.getSource().getId());
                if (parentRelation != null) {
                    final LatLng latLng = selection.getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
                    parentRelation.addPropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, latLng);
                }
            }
        }
    }

}
