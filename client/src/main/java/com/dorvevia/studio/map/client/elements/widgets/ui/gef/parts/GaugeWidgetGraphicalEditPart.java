/*
 * Draws a gauge widget from a metric node found under the widget's model node. Adding or removing
 * relations to METRIC nodes triggers refreshVisuals. refreshVisuals sets the orientation, runs the
 * parent refresh, then resolves the metric source and builds a min/value/max series. A unit
 * formatter may rescale that series before it goes to the GaugeFigure, and the widget's own status
 * colours are applied when their flags are set.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.parts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures.GaugeFigure;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;
import com.dorvevia.studio.map.client.status.units.MetricFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Edit-part for gauge-like widgets.
 */
public class GaugeWidgetGraphicalEditPart extends AWidgetGraphicalEditPart
{

	public GaugeWidgetGraphicalEditPart(INodeRelation model)
	{
		super(model);
	}

	/**
	 * Narrows the figure type, which holds because createFigure always returns a GaugeFigure.
	 */
	@Override
	public GaugeFigure getFigure()
	{
		return (GaugeFigure) super.getFigure();
	}

	/**
	 * Refreshes at most once per batch: the first relation whose target is a METRIC node triggers
	 * refreshVisuals and ends the loop, and other node types are ignored.
	 */
	public void relationsAdded(INode target, Collection<INodeRelation> relations)
	{
		for (INodeRelation relation : relations)
		{
			INode child = relation.getTarget();
			if (child.getType()==StatusTypes.METRIC)
			{
				refreshVisuals();
				break;
			}
		}
	}

	/**
	 * Mirrors relationsAdded, so losing a metric also redraws the gauge.
	 */
	public void relationsRemoved(INode target, Collection<INodeRelation> relations)
	{
		for (INodeRelation relation : relations)
		{
			INode child = relation.getTarget();
			if (child.getType() == StatusTypes.METRIC)
			{
				refreshVisuals();
				break;
			}
		}
	}

	@Override
	protected IFigure createFigure()
	{
		return new GaugeFigure();
	}


	@Override
	protected void refreshVisuals()
	{
		final GaugeFigure gaugeView = getFigure();
		final INode gaugeModel = getModel().getTarget();

		// syncExec blocks until the display thread has run the change, so the orientation is set
		// before the parent refresh starts.
		SWTUtils.getDisplay().syncExec(new Runnable(){
			@Override
			public void run()
			{
				gaugeView.setOrientation(gaugeModel.getProperty(WidgetPropertyDescriptors.ORIENTATION));
			}
		});

		super.refreshVisuals();

		SWTUtils.getDisplay().syncExec(new Runnable(){
			@Override
			public void run()
			{
		final String metricId = gaugeModel.getProperty(ElementPropertyDescriptors.METRIC_SOURCE);
		// Only a metric source that differs from the descriptor's default is looked up, using the
		// source string's hashCode widened to long as the node id.
		if (!Objects.equals(ElementPropertyDescriptors.METRIC_SOURCE.defaulValue,metricId))
		{
			INode metric = INodeUtils.findNode(gaugeModel,
					StatusTypes.METRIC,
					(long)metricId.hashCode(),
					new PropertyValue[0]
			);
			if (metric!=null)
			{
				String unit = metric.getProperty(StatusPropertyDescriptors.METRIC_UNIT);

				Double min = gaugeModel.getProperty(ElementPropertyDescriptors.METRIC1_MIN);
				Double max = gaugeModel.getProperty(ElementPropertyDescriptors.METRIC1_MAX);

				// A NaN bound on the gauge is replaced by the metric's bound: gauge min NaN and
				// metric min 0 gives min 0, while a gauge max of 100 is kept.
				if (Double.isNaN(min))
				{
					min = metric.getProperty(StatusPropertyDescriptors.METRIC_MIN);
				}
				if (Double.isNaN(max))
				{
					max = metric.getProperty(StatusPropertyDescriptors.METRIC_MAX);
				}


				Double value = metric.getProperty(StatusPropertyDescriptors.METRIC_VALUE);
				// The order min, value, max matters because indexes 0, 1 and 2 are read back in
				// that order after formatting.
				List<Double> values = new ArrayList<>(3);
				values.add(min);
				values.add(value);
				values.add(max);
				String metricName = metric.getProperty(StatusPropertyDescriptors.METRIC_NAME);

				MetricData metricData = new MetricData(metricName,null,unit,null,false);
				metricData.setValues(values);
				MetricFormatter formatter = MetricFormatter.getMetricFormatter(unit);
				// Without a formatter for the unit, the raw values and unit are shown; with one,
				// the three values and the unit come from the formatted series together.
				if (formatter!=null)
				{
					metricData = formatter.optimizeSerie(metricData);
					min = metricData.getValues().get(0);
					value = metricData.getValues().get(1);
					max = metricData.getValues().get(2);
				}
				gaugeView.setValue(min,max,value,metricData.getUnit());
			}
		}
				INode ownStatusValue = gaugeModel.getProperty(StatusPropertyDescriptors.STATUS_OWN);
				Boolean useBackgroundColor = gaugeModel.getProperty(ElementPropertyDescriptors.USE_BACKROUND_STATUS_COLOR);
				if (useBackgroundColor)
				{
					Color statusColor;
					// An NA own status clears the background by passing null instead of looking up
					// a colour.
					if (Status.NA.equals(ownStatusValue))
					{
						statusColor = null;
					}
					else
					{
						statusColor = StudioRegistries.colorRegistry().getSWTColorFrom(ownStatusValue.getProperty(PropertyDescriptors.COLOR));
					}

					gaugeView.setBackgroundColor(statusColor);
				}

				Boolean useFontColor = gaugeModel.getProperty(ElementPropertyDescriptors.USE_FONT_STATUS_COLOR);
				if (useFontColor)
				{
					Color statusColor = StudioRegistries.colorRegistry().getSWTColorFrom(ownStatusValue.getProperty(PropertyDescriptors.FONT_COLOR));
					gaugeView.setForegroundColor(statusColor);
				}
			}
		});
	}
}
