/*
 * Draws a map link between two elements and keeps its look in step with the element node it
 * targets. Each refresh runs on the SWT display thread and reads font, line, color, bendpoints and
 * link type from that node. SIMPLE and STATUS links get an opaque background color, while METRIC
 * links get per-end labels and colors from metric nodes found under the element. Activation
 * registers this part as a relations listener on the whole subtree below the element. Because of
 * that, a metric node that appears later triggers a refresh once its id matches one of the
 * configured metrics.
 */
package com.dorvevia.studio.map.client.elements.gef.editparts;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.gef.editparts.ANodeRelationConnectionEditPart;
import com.dorvevia.studio.client.gef.figures.INodeConnection;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.gef.draw2d.ArrowFullLinkRotatableDecoration;
import com.dorvevia.studio.map.client.elements.gef.draw2d.ArrowHalfLinkRotatableDecoration;
import com.dorvevia.studio.map.client.elements.gef.editpolicies.NodeConnectionBendpointEditPolicy;
import com.dorvevia.studio.map.client.elements.gef.figures.LinkConnection;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;
import com.dorvevia.studio.map.client.status.units.MetricFormatter;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.draw2d.RotatableDecoration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class LinkConnectionEditPart extends ANodeRelationConnectionEditPart {
	
	/**
	 * Builds the end label for a metric by clamping the value into [min, max]. For example, with
	 * min 0, max 200 and value 250 the shown value is 200, the ratio is 1.0 and the percent label
	 * is "100%"; value 50 gives "25%". In value mode the raw, unclamped value is formatted with
	 * its unit instead. A null metric or a false displayValue yields an empty label.
	 */
	private static String getMetricLabel(INode metric, Double min, Double max, boolean displayPercent, Boolean displayValue) {
		if (metric == null || !displayValue) {
			return "";
		}
		
		Double value = metric.getProperty(StatusPropertyDescriptors.METRIC_VALUE);
		
		// Handle outstanding values
		double shownValue = value < min ? min : (value > max ? max : value);
		
		// Get percentage
		double ratio = (shownValue - min) / (max - min);
		
		// Use percentage
		if (displayPercent) {
			// The ratio is scaled to 0..100 and rounded to the nearest whole percent.
			return new StringBuilder(String.valueOf(Long.valueOf(Math.round(ratio * 100)).intValue())).append("%").toString();
		}
		
		// Construct metric data from storage value and unit
		String unit = metric.getProperty(StatusPropertyDescriptors.METRIC_UNIT);
		// A one-value MetricData is used only so the unit's formatter can rescale value and unit
		// together.
		MetricData data = new MetricData("", "", unit, null, false);
		data.setValues(Arrays.asList(value));
		
		// Optimize value & unit
		MetricFormatter formatter = MetricFormatter.getMetricFormatter(unit);
		// With no formatter for the unit, the stored value and unit are shown unchanged.
		MetricData optimizedData = formatter == null ? data : formatter.optimizeSerie(data);
		
		// Return value + unit as label
		return new StringBuilder(StringUtils.format(optimizedData.getValues().get(0), true)).append(optimizedData.getUnit()).toString();
	}
	
	protected LinkConnectionEditPart(INodeRelation relation) {
		super(relation);
	}
	
	@Override
	public void activate() {
		// The guard keeps listeners from being registered twice when activate is called again.
		if (!activated) {
			// Listens on every node reachable below the target, so relationsAdded fires when
			// metric nodes are attached later.
			registerListennerRecursively(getModel().getTarget().getRelations());
			super.activate();
		}
	}
	

	@Override
	public void deactivate() {
		if (activated) {
			// Mirrors activate, walking the same subtree to detach this part from every node it
			// listened to.
			unregisterListennerRecursively(getModel().getTarget().getRelations());
			super.deactivate();
		}
	}
	
	@Override
	public LinkConnection getFigure() {
		return (LinkConnection)super.getFigure();
	}
	
	@Override
	public void relationsAdded(INode node, Collection<INodeRelation> relations) {
		// New relations are listened to as well, so nodes deeper in the tree keep reporting
		// changes.
		registerListennerRecursively(relations);
		String metricId1 = getModel().getTarget().getProperty(ElementPropertyDescriptors.METRIC_SOURCE);
		String metricId2 = getModel().getTarget().getProperty(ElementPropertyDescriptors.METRIC_TARGET);
		// Metric node ids are the hash codes of the configured metric id strings, the same key
		// refreshVisuals uses in findNode. A refresh happens only when an added METRIC node
		// matches the source or target metric, and at most once per call because of findAny.
		relations
		.stream()
		.filter(r -> StatusTypes.METRIC.equals(r.getTarget().getType()))
		.filter(relation -> (metricId1 != null && relation.getTarget().getId() == metricId1.hashCode()) || (metricId2 != null && relation.getTarget().getId() == metricId2.hashCode()))
		.findAny().ifPresent(r -> refreshVisuals());
	}
	
	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		unregisterListennerRecursively(relations);
	}
	
	@Override
	protected LinkConnection createConnection() {
		return new LinkConnection();
	}
	
	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(NodeConnectionBendpointEditPolicy.class, new NodeConnectionBendpointEditPolicy());
	}
	
	@Override
	protected void refreshVisuals() {
		// syncExec blocks the caller until the figure is updated on the display thread.
		SWTUtils.getDisplay().syncExec(() -> {
			
			INode target = getModel().getTarget();
			
			Boolean displayLabel = target.getProperty(PropertyDescriptors.DISPLAY_LABEL);
			
			LinkConnection connection = getFigure();
			
			StudioFont studioFont = target.getProperty(PropertyDescriptors.FONT);
			Font swtFont = StudioRegistries.fontRegistry().getSWTFontFrom(studioFont);
			connection.setFont(swtFont);
			connection.setLine(target.getProperty(PropertyDescriptors.LINE));
			
			// Decorations are rebuilt on each refresh so a change of link type or of the double
			// flag takes effect.
			connection.setTargetDecoration(getTargetDecoration(connection));
			connection.setSourceDecoration(getSourceDecoration(connection));
			
			connection.setLineWidth(target.getProperty(PropertyDescriptors.THICKNESS));
			connection.setLabel(displayLabel ? target.getLabel() : "");
			
			StudioColor studioFgColor = target.getProperty(PropertyDescriptors.FONT_COLOR);
			Color swtFgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioFgColor);
			connection.setForegroundColor(swtFgColor);
			
			setBendpoints(connection, target.getProperty(PropertyDescriptors.BENDPOINTS));
			
			// Reset labels (and erase older ones)
			connection.setSourceLabel("");
			// Both end labels are cleared first, so labels from an earlier METRIC state don't stay
			// after the type changes or a metric goes missing.
			connection.setTargetLabel("");
			
			// The switch has no default branch, so a link type other than these three changes no
			// colors or labels.
			switch (target.<LinkType>getProperty(ElementPropertyDescriptors.LINK_TYPE)) {
				case SIMPLE: {
					StudioColor studioBgColor = target.getProperty(PropertyDescriptors.COLOR);
					Color swtBgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioBgColor);
					connection.setBackgroundColor(swtBgColor);
					// SIMPLE and STATUS links draw the line fully opaque.
					connection.setAlpha(255);
					break;
				}
				
				case STATUS: {
					TypeDescriptor resourceType = target.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
					// The status property to read is found through the element type mapped from
					// the resource type.
					TypeDescriptor elementType = ElementTypes.getElementTypeForResourceType(resourceType);
					PropertyDescriptor<INode> statusProperty = ElementTypes.getStatusTypeForElementType(elementType);
					INode status = target.getProperty(statusProperty);
					// The NA status is drawn black; any other status supplies its own color.
					StudioColor studioStatusBgColor = Status.NA.equals(status) ? StudioColor.BLACK : status.<StudioColor>getProperty(PropertyDescriptors.COLOR);
					Color swtStatusBgColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioStatusBgColor);
					connection.setBackgroundColor(swtStatusBgColor);
					connection.setAlpha(255);
					break;
				}
				
				case METRIC: {
					// Get common properties
					Boolean displayPercent = target.getProperty(ElementPropertyDescriptors.DISPLAY_PERCENT);
					Boolean displayValue = target.getProperty(ElementPropertyDescriptors.DISPLAY_VALUE);
					
					// Compute source part
					String metricId1 = target.getProperty(ElementPropertyDescriptors.METRIC_SOURCE);
					// The metric is looked up under the target node by the hash of its id string;
					// a missing id or node leaves the source end unlabeled and uncolored.
					INode metric1 = metricId1 == null ? null : INodeUtils.findNode(target, StatusTypes.METRIC, Long.valueOf(metricId1.hashCode()));
					if (metric1 != null) {
						Double min = target.getProperty(ElementPropertyDescriptors.METRIC1_MIN);
						Double max = target.getProperty(ElementPropertyDescriptors.METRIC1_MAX);
						
						// Handle min/max from metric
						min = Double.isNaN(min) ? metric1.getProperty(StatusPropertyDescriptors.METRIC_MIN) : min;
						max = Double.isNaN(max) ? metric1.getProperty(StatusPropertyDescriptors.METRIC_MAX) : max;
						
						connection.setSourceLabel(getMetricLabel(metric1, min, max, displayPercent, displayValue));
						
						// Set source color
						connection.setSourceColor(getColorFromMetric(metric1, min, max));
					}
					
					// Double link : Compute target part  
					if (target.getProperty(ElementPropertyDescriptors.LINK_IS_DOUBLE)) {
						String metricId2 = target.getProperty(ElementPropertyDescriptors.METRIC_TARGET);
						INode metric2 = metricId2 == null ? null : INodeUtils.findNode(target, StatusTypes.METRIC, Long.valueOf(metricId2.hashCode()));
						if (metric2 != null) {
							Double min = target.getProperty(ElementPropertyDescriptors.METRIC2_MIN);
							Double max = target.getProperty(ElementPropertyDescriptors.METRIC2_MAX);
							
							// Handle min/max from metric
							min = Double.isNaN(min) ? metric2.getProperty(StatusPropertyDescriptors.METRIC_MIN) : min;
							max = Double.isNaN(max) ? metric2.getProperty(StatusPropertyDescriptors.METRIC_MAX) : max;
							
							connection.setTargetLabel(getMetricLabel(metric2, min, max, displayPercent, displayValue));
							
							// Set target color
							connection.setTargetColor(getColorFromMetric(metric2, min, max));
						}
					}
					
					// Set Alpha to 0 (transparent link)
					connection.setAlpha(0);
					break;
				}
			}
		});
	}
	
	/**
	 * Maps a metric value to a color between the target's start and end metric colors. For
	 * example, with min 10, max 30 and value 20 the factor is 0.5, which gives the color midway.
	 * Values outside the range are clamped, so they take the start or end color. A null metric
	 * yields null.
	 */
	private Color getColorFromMetric(INode metric, Double min, Double max) {
		// Check for metric
		if (metric == null) {
			return null;
		}
		
		Double value = metric.getProperty(StatusPropertyDescriptors.METRIC_VALUE);
		
		// Handle outstanding values
		double shownValue = value < min ? min : (value > max ? max : value);
		
		// Compute color factor between 0 to 1
		double factor = (shownValue - min) / (max - min);
		
		// Interpolate color
		StudioColor metricColorStart = getModel().getTarget().getProperty(StatusPropertyDescriptors.METRICS_COLOR_START);
		StudioColor metricColorEnd = getModel().getTarget().getProperty(StatusPropertyDescriptors.METRICS_COLOR_END);
		StudioColor interpolatedColor = metricColorStart.interpolate(metricColorEnd, factor);
		
		return StudioRegistries.colorRegistry().getSWTColorFrom(interpolatedColor);
	}

	/**
	 * METRIC links get a half arrow at the source when double and a full arrow when single. Other
	 * types get no source decoration.
	 */
	private RotatableDecoration getSourceDecoration(INodeConnection connection) {
		if (LinkType.METRIC.equals(getModel().getTarget().getProperty(ElementPropertyDescriptors.LINK_TYPE))) {
			if (getModel().getTarget().getProperty(ElementPropertyDescriptors.LINK_IS_DOUBLE)) {
				return new ArrowHalfLinkRotatableDecoration(connection, true);
			}
			return new ArrowFullLinkRotatableDecoration(connection);
		}
		return null;
	}

	/**
	 * Only double METRIC links get a target decoration: the half arrow with the opposite flag to
	 * the source one.
	 */
	private RotatableDecoration getTargetDecoration(INodeConnection connection) {
		if (LinkType.METRIC.equals(getModel().getTarget().getProperty(ElementPropertyDescriptors.LINK_TYPE)) && getModel().getTarget().getProperty(ElementPropertyDescriptors.LINK_IS_DOUBLE)) {
			return new ArrowHalfLinkRotatableDecoration(connection, false);
		}
		return null;
	}
	
	/**
	 * Depth-first walk that registers on each relation's target and then on that target's own
	 * relations.
	 */
	private void registerListennerRecursively(Collection<INodeRelation> relations) {
		// Register as relations listener
		for (INodeRelation relation : relations) {
			relation.getTarget().registerRelationsListener(this);
			registerListennerRecursively(relation.getTarget().getRelations());
		}
	}
	
	private void unregisterListennerRecursively(Collection<INodeRelation> relations) {
		// Unregister as relations listener
		for (INodeRelation relation : relations) {
			relation.getTarget().unregisterRelationsListener(this);
			unregisterListennerRecursively(relation.getTarget().getRelations());
		}
	}
	
}
