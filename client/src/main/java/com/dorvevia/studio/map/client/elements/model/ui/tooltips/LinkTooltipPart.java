/*
 * Shows a link's tooltip as a line chart of graph data for the relation's target node. create
 * builds a ChartComposite around a LinesChart from getLinesChart, which fetches the data through a
 * GraphWebService made from the injected Eclipse context and styles the chart from the target's
 * properties. getSize fixes the tooltip's dimensions.
 */
package com.dorvevia.studio.map.client.elements.model.ui.tooltips;

import com.dorvevia.studio.client.chart.ChartComposite;
import com.dorvevia.studio.client.chart.LinesChart;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.tooltips.ATooltip;
import com.dorvevia.studio.map.client.elements.GraphUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.status.GraphWebService;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LinkTooltipPart extends ATooltip {

	/**
	 * Kept only so getLinesChart can build a GraphWebService with injection each time a chart is
	 * made.
	 */
	private final IEclipseContext context;

	protected LinkTooltipPart(INodeRelation relation, IEclipseContext context) {
		super(relation, "Link");
		this.context = context;
	}

	@Override
	public Control create(Composite composite) {

		// The web service is queried on each call, so showing the tooltip again fetches fresh
		// data.
		final ChartComposite chart = new ChartComposite(composite, getLinesChart());
		chart.setLayoutData(SWTUtils.createGridDataFill());
		return chart;
	}

	@Override
	public Point getSize() {
		// Fixed 640 by 480 pixels, whatever the number of points or lines.
		return new Point(640, 480);
	}

	private LinesChart getLinesChart() {
		// The target node, not the relation, supplies the resource id and every chart setting
		// below.
		INode target = getRelation().getTarget();

		// ContextInjectionFactory.make builds a new service instance, injecting its dependencies
		// from context.
		GraphWebService service = ContextInjectionFactory.make(GraphWebService.class, context);
		long serviceId = getRelation().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID).longValue();

		// the configured period is multiplied by 3600 before being sent
		GraphData graphData = service.getGraph(serviceId,
				target.getProperty(GraphPropertyDescriptors.LINE_CHART_PERIOD).intValue() * 60 * 60,
				target.getProperty(GraphPropertyDescriptors.LINE_CHART_NB_POINTS));

		// The times converted to milliseconds become the x axis, and the chart title is the
		// target's label.
		return new LinesChart()
				.setDates(graphData.getTimesInMilliAsArray())
				.setLines(GraphUtils.getLinesFromGraph(graphData))
				.setShowGrid(target.getProperty(GraphPropertyDescriptors.CHART_SHOW_GRID))
				.setStack(target.getProperty(GraphPropertyDescriptors.CHART_STACK))
				.setMarkerSize(target.getProperty(GraphPropertyDescriptors.CHART_MARKER_SIZE))
				.setMarkerStyle(target.getProperty(GraphPropertyDescriptors.CHART_MARKER_STYLE))
				.setShowThreshold(target.getProperty(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD))
				.setFill(target.getProperty(GraphPropertyDescriptors.CHART_FILL_LINES))
				.setTitle(target.getLabel());
	}
}
