/*
 * Draws a pie chart widget whose slices count the active child nodes of the widget's target,
 * grouped by each child's status node. It redraws when a geometry property changes and also on a
 * shared timer. A single static refresher thread notifies every registered part each 3000 ms. Each
 * part subscribes in activate and unsubscribes in deactivate, and update posts refreshVisuals to
 * the display thread. refreshVisuals reads opacity, explosion, inner radius and label settings
 * from the widget node, builds slices through status and getDatas, and regenerates the figure on
 * the display thread. activate also walks hierarchy relations recursively to register listeners on
 * descendants, and deactivate mirrors that walk.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.chart.PieChart;
import com.dorvevia.studio.client.chart.PieData;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures.PieChartFigure;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.birt.chart.model.attribute.ColorDefinition;
import org.eclipse.birt.chart.model.attribute.impl.ColorDefinitionImpl;
import org.eclipse.draw2d.IFigure;

public class PieChartWidgetGraphicalEditPart extends AWidgetGraphicalEditPart implements Observer {
	/**
	 * Notifies its observers every {@link #GLOBAL_REFRESH_DELAY} milliseconds.
	 */
	private static class PieChartRefresher extends Observable {
		/**
		 * Sleeps, then marks the observable changed and notifies, in an endless loop. An interrupt
		 * prints the stack trace and ends the thread. The thread is a daemon so it does not keep
		 * the JVM running.
		 */
		public PieChartRefresher() {
			final Thread thread = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(GLOBAL_REFRESH_DELAY);
					} catch (final InterruptedException e) {
						e.printStackTrace();
						return;
					}
					// Observable.notifyObservers skips every observer unless the changed flag is
					// set first. The notification runs on this background thread, so observers
					// must move any UI work to the display thread.
					setChanged();
					notifyObservers();
				}
			});
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * propertiesChanged redraws at once only when one of these descriptors changes.
	 */
	private static final Collection<PropertyDescriptor<?>>	GRAPHICAL_PROPERTIES	= new ArrayList<>();

	private static final int									GLOBAL_REFRESH_DELAY	= 3000;
	/**
	 * Built during class initialisation, so one timer thread starts when the class loads and is
	 * shared by every instance. GLOBAL_REFRESH_DELAY is a compile-time constant, so it is already
	 * set when this runs.
	 */
	private static final PieChartRefresher					REFRESHER				= new PieChartRefresher();

	static {
		GRAPHICAL_PROPERTIES.add(PropertyDescriptors.DIMENSION);
		GRAPHICAL_PROPERTIES.add(PropertyDescriptors.CURRENT_DIMENSION);
		GRAPHICAL_PROPERTIES.add(PropertyDescriptors.POSITION);
		GRAPHICAL_PROPERTIES.add(PropertyDescriptors.CURRENT_POSITION);
	}

	/**
	 * Makes one slice per map entry, in the map's iteration order. Each slice uses the key's
	 * label, the count as its value, and the key's COLOR with the given alpha. Each key's COLOR
	 * must be set, because its channels are read directly.
	 */
	private static List<PieData> getDatas(final Map<INode, Double> map, final Integer alpha) {
		final List<PieData> datas = new ArrayList<>(map.size());
		for ( final Map.Entry<INode, Double> type : map.entrySet() ) {
			final Double count = type.getValue();
			final String label = type.getKey().getLabel();
			final StudioColor studioColor = type.getKey().getProperty(PropertyDescriptors.COLOR);
			final ColorDefinition definition = ColorDefinitionImpl.create(studioColor.getRed(), studioColor.getGreen(),
					studioColor.getBlue(), alpha);
			datas.add(new PieData(label, count, definition));
		}
		return datas;
	}

	private static Map<INode, Double> status(final INode node) {
		// map.get below is dereferenced for statuses not counted yet, so this map must yield the
		// 0.0 given here for absent keys.
		final Map<INode, Double> map = CollectionsUtils.createMap(10, 0.0);
		final TypeDescriptor resourceType = node.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
		// Derives the child type to count in three steps: resource type to element type, then
		// element type to children type.
		final TypeDescriptor elementType = ElementTypes.getElementTypeForResourceType(resourceType);
		final TypeDescriptor childrenType = ElementTypes.getChildrenTypeForElementType(elementType);
		for ( final INodeRelation relation : node.getRelations() ) {
			final INode targetNode = relation.getTarget();
			final Boolean isTargetNodeActive = targetNode.getProperty(PropertyDescriptors.ACTIVE);
			// The type is compared by reference, and only an explicit FALSE for ACTIVE excludes a
			// child. For example, children with ACTIVE null, TRUE and FALSE give two counted
			// children.
			if (targetNode.getType() == childrenType && (isTargetNodeActive == null || !Boolean.FALSE.equals(isTargetNodeActive))) {
				final PropertyDescriptor<INode> pd = ElementTypes.getStatusTypeForElementType(targetNode.getType());
				final INode status = relation.getTarget().getProperty(pd);
				// Adds one per child. The first child with status S gives 0.0 + 1 = 1.0, and a
				// second gives 2.0.
				final Double count = map.get(status).doubleValue() + 1;
				map.put(status, count);
			}
		}
		return map;
	}

	public PieChartWidgetGraphicalEditPart(final INodeRelation relation) {
		super(relation);
	}

	@Override
	public void activate() {
		// Observable.addObserver ignores an observer that is already registered, so calling
		// activate again does not double the timer refreshes.
		REFRESHER.addObserver(this);
		// Registers listeners on the descendants only when the inherited activated flag is still
		// false, before super.activate runs.
		if (!activated) {
			activate(getModel().getTarget());
		}
		super.activate();
	}

	@Override
	public void deactivate() {
		REFRESHER.deleteObserver(this);
		if (activated) {
			deactivate(getModel().getTarget());
		}
		super.deactivate();
	}

	@Override
	public PieChartFigure getFigure() {
		// The cast holds because createFigure always returns a PieChartFigure.
		return (PieChartFigure) super.getFigure();
	}

	@Override
	public void propertiesChanged(final IObject object, final Collection<PropertyValue> propertyValues) {
		// Redraws at most once per batch, on the first geometry property found. Other property
		// changes are shown at the next timer tick.
		for ( final PropertyValue p : propertyValues ) {
			if (GRAPHICAL_PROPERTIES.contains(p.getProperty())) {
				refreshVisuals();
				return;
			}
		}
	}

	public void relationsAdded(final INode node, final Collection<INodeRelation> relations) {}

	public void relationsRemoved(final INode node, final Collection<INodeRelation> relations) {}

	@Override
	public void update(final Observable o, final Object arg) {
		// Called on the refresher thread. asyncExec queues the refresh on the SWT display thread
		// without blocking the timer.
		SWTUtils.getDisplay().asyncExec(() -> refreshVisuals());
	}

	protected IFigure createFigure() {
		return new PieChartFigure();
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();

		final INode widget = getModel().getTarget();
		// OPAQUE is unboxed, so it must be set. Opaque widgets use full alpha 255; others use
		// their ALPHA property.
		final Integer alpha = !widget.getProperty(PropertyDescriptors.OPAQUE).booleanValue()
				? widget.getProperty(PropertyDescriptors.ALPHA) : Integer.valueOf(255);
		final PieChartFigure figure = getFigure();
		final PieChart pieChart = figure.getChart();

		pieChart.setExplosion(widget.getProperty(GraphPropertyDescriptors.PIE_CHART_EXPLOSION));
		pieChart.setInnerRadius(widget.getProperty(GraphPropertyDescriptors.PIE_CHART_INNER_RADIUS).doubleValue());

		final Map<INode, Double> status = status(widget);
		final List<PieData> datas = PieChartWidgetGraphicalEditPart.getDatas(status, alpha);
		pieChart.setDatas(datas);
		pieChart.getLegend().setVisible(false);
		final Boolean labelIsDisplayed = widget.getProperty(GraphPropertyDescriptors.PIE_CHART_DISPLAY_LABEL);
		pieChart.setDisplayLabels(labelIsDisplayed);
		// syncExec runs the regeneration on the display thread and waits for it. When already on
		// that thread, SWT runs it directly.
		SWTUtils.getDisplay().syncExec(() -> figure.regenerateChart());
	}

	/**
	 * Registers this part as property and relation listener on every node reachable through
	 * hierarchy relations, depth first. The starting node itself is not registered here.
	 */
	private void activate(final INode node) {
		for ( final INodeRelation relation : node.getRelations(ElementTypes.RELATION_HIERARCHY) ) {
			relation.getTarget().registerPropertiesListener(this);
			relation.getTarget().registerRelationsListener(this);
			activate(relation.getTarget());
		}
	}

	private void deactivate(final INode node) {
		for ( final INodeRelation relation : node.getRelations(ElementTypes.RELATION_HIERARCHY) ) {
			relation.getTarget().unregisterPropertiesListener(this);
			relation.getTarget().unregisterRelationsListener(this);
			deactivate(relation.getTarget());
		}
	}
}
