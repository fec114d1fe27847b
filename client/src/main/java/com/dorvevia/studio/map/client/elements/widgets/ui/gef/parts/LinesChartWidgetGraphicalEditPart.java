/*
 * Draws a lines-chart widget from graph data fetched through a GraphWebService for the widget's
 * resource id. Fetching happens only when needRefreshValues is set, which is true initially and
 * again after any property in PROPERTIES_FOR_REFRESH changes. A successful fetch can add threshold
 * series before the data is converted into chart lines and dates. Every refresh reapplies the
 * display settings and regenerates the chart on the display thread.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.chart.LinesChart;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.GraphUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures.ChartFigure;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures.LinesChartFigure;
import com.dorvevia.studio.map.client.status.GraphWebService;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Edit part for lines-chart like widgets.
 */
public class LinesChartWidgetGraphicalEditPart extends AWidgetGraphicalEditPart
{

	/**
	 * Adds one constant series per METRIC relation of the element, reading the given threshold
	 * property from each metric and skipping infinite values. Each series is named by the property
	 * label and coloured with the status colour in hex. It has as many points as the graph has
	 * times, so it spans the time axis, and it is flagged as a threshold.
	 */
	private static void addLine(GraphData graphData, PropertyDescriptor<Double> property, Status status, INode element)
	{
		for (INodeRelation rel : element.getRelations(new TypeDescriptor[]{StatusTypes.METRIC}))
		{
			INode metric = rel.getTarget();
			double value = metric.getProperty(property);
			if (Double.NEGATIVE_INFINITY != value && Double.POSITIVE_INFINITY != value)
			{
				String unit = metric.getProperty(StatusPropertyDescriptors.METRIC_UNIT);
				StudioColor studioColor = status.getProperty(PropertyDescriptors.COLOR);
				String hex = studioColor.toHexadecimal();
				MetricData metricData = MetricData.createLinearMetricData(property.label, unit, hex, false, value, graphData.getTimes().size());
				metricData.setThreshold(true);
				graphData.addMetric(metricData);
			}
		}
	}
	/**
	 * Properties that change what is fetched or which threshold lines are added; a change to any
	 * of them makes the next refreshVisuals call the service again.
	 */
	private static final Collection<PropertyDescriptor<?>> PROPERTIES_FOR_REFRESH = new ArrayList<>(5);

	static
	{
		PROPERTIES_FOR_REFRESH.add(StatusPropertyDescriptors.CHECK_LAST);
		PROPERTIES_FOR_REFRESH.add(GraphPropertyDescriptors.CHART_DATE_FORMAT);
		PROPERTIES_FOR_REFRESH.add(GraphPropertyDescriptors.LINE_CHART_PERIOD);
		PROPERTIES_FOR_REFRESH.add(GraphPropertyDescriptors.LINE_CHART_NB_POINTS);
		PROPERTIES_FOR_REFRESH.add(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD);
	}

	/**
	 * Starts true so the first refresh loads data, and is cleared only after a fetch that returns
	 * data.
	 */
	private boolean needRefreshValues = true;
	private GraphWebService service;

	public LinesChartWidgetGraphicalEditPart(INodeRelation model)
	{
		super(model);
	}

	@Override
	protected IFigure createFigure()
	{
		return new LinesChartFigure();
	}

	@Override
	public LinesChartFigure getFigure()
	{
		return (LinesChartFigure) super.getFigure();
	}

	private void loadGraphWebService()
	{
		// The viewer holds the Eclipse context under the key "IEclipseContext", and the service is
		// built by injection from it, so the viewer must be set before the first fetch.
		IEclipseContext eclipseContext = (IEclipseContext)getViewer().getProperty(IEclipseContext.class.getSimpleName());
		service = ContextInjectionFactory.make(GraphWebService.class,eclipseContext);
	}

	/**
	 * Only marks the data stale when a listed property is among the changed values; the fetch
	 * itself happens in refreshVisuals.
	 */
	@Override
	public void propertiesChanged(IObject object,
			Collection<PropertyValue> values)
	{
		for (PropertyValue value : values)
		{
			if (PROPERTIES_FOR_REFRESH.contains(value.getProperty()))
			{
				needRefreshValues = true;
				break;
			}
		}
		super.propertiesChanged(object, values);
	}

	@Override
	protected void refreshVisuals()
	{
		super.refreshVisuals();
		INode object = getModel().getTarget();
		// Alpha is 255 for an opaque widget and otherwise the widget's ALPHA property.
		final Integer alpha = (!object.getProperty(PropertyDescriptors.OPAQUE) ? object.getProperty(PropertyDescriptors.ALPHA) : Integer.valueOf(255));
		final LinesChartFigure figure = getFigure();
		final LinesChart chart = figure.getChart();


		reload: if (needRefreshValues)
		{
			// reload graph data
			long hostOrServiceId = (long) object.getProperty(ElementPropertyDescriptors.RESOURCE_ID);

			Integer lineChartPeriod = object.getProperty(GraphPropertyDescriptors.LINE_CHART_PERIOD);
			// The period is multiplied by 3600 before the call, so 24 becomes 86400 seconds.
			Integer timeInSecond = lineChartPeriod * 3600;
			Integer nbPoints = object.getProperty(GraphPropertyDescriptors.LINE_CHART_NB_POINTS);
			if (service==null)
			{
				loadGraphWebService();
			}
			GraphData graphData = service.getGraph(hostOrServiceId, timeInSecond,nbPoints);

			// A null result leaves needRefreshValues true, so the next refresh retries, and the
			// chart keeps its previous lines and dates.
			if (graphData == null)
				break reload;
			needRefreshValues = false;

			// display threshold lines
			if (object.getProperty(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD))
			{
				// Threshold series are put into graphData before getLinesFromGraph, so they become
				// chart lines alongside the measured ones.
				addLine(graphData, StatusPropertyDescriptors.METRIC_CRIT, Status.CRITICAL, object);
				addLine(graphData, StatusPropertyDescriptors.METRIC_WARN, Status.WARNING, object);
				addLine(graphData, StatusPropertyDescriptors.METRIC_MIN, Status.UNKNOWN, object);
				addLine(graphData, StatusPropertyDescriptors.METRIC_MAX, Status.UNKNOWN, object);
			}

			// build real lines
			chart.setShowThreshold(object.getProperty(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD));
			chart.setLines(GraphUtils.getLinesFromGraph(graphData));
			chart.setDates(graphData.getTimesInMilliAsArray());
		}
		// The settings below are applied on every refresh, including those that fetched nothing.
		figure.getChart().setAlpha(alpha);
		figure.getChart().setStack(object.getProperty(GraphPropertyDescriptors.CHART_STACK));
		figure.getChart().setShowGrid(object.getProperty(GraphPropertyDescriptors.CHART_SHOW_GRID));
		figure.getChart().setFill(object.getProperty(GraphPropertyDescriptors.CHART_FILL_LINES));
		figure.getChart().setMarkerSize(object.getProperty(GraphPropertyDescriptors.CHART_MARKER_SIZE));
		figure.getChart().setMarkerStyle(object.getProperty(GraphPropertyDescriptors.CHART_MARKER_STYLE));
		figure.getChart().getLegend().setVisible(object.getProperty(GraphPropertyDescriptors.CHART_DISPLAY_LEGEND));
		figure.getChart().refreshLines(object.getProperty(WidgetPropertyDescriptors.LINE_CHART_LINES));

		// Regeneration runs on the display thread and blocks until done, after all chart settings
		// are in place.
		SWTUtils.getDisplay().syncExec(new Runnable(){
			@Override
			public void run()
			{
				((ChartFigure)figure).regenerateChart();
			}
		});
	}

}
