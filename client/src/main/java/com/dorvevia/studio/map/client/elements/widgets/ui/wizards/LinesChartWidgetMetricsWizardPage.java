/*
 * Wizard page that shows one LineComposite per metric of a service's graph, so the user can set
 * how each line is drawn, and saves the result as LINE_CHART_LINES on the widget. Metrics come
 * from the graph web service for the input's RESOURCE_ID, or from the repository selection when
 * the input has no resource. Selecting another service in the repository rebuilds the rows, and
 * each row is pre-filled from a stored line with the same label. performFinish turns the rows back
 * into MetricLine values. The page registers as a selection listener in its constructor and
 * unregisters in performFinish and dispose.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.ListOfMetricLine;
import com.dorvevia.studio.client.model.MetricLine;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.status.GraphWebService;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.MetricData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Optional;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

public class LinesChartWidgetMetricsWizardPage extends CustomWizardPage implements IRepositoryListener {
	private final static Point PAGE_SIZE = new Point(400, 300);

	private final GraphWebService graphWebService;
	private final RepositoryDecorator resourceRepositoryDecorator;

	private Composite composite;
	/**
	 * Rows on screen, in creation order, which is the label order set by fillComposite.
	 */
	private final Collection<LineComposite> lineComposites = new ArrayList<>(5);

	protected LinesChartWidgetMetricsWizardPage(final GraphWebService graphWebService,
			final ResourceRepositoryDecorator resourceRepositoryDecorator) {
		super(LinesChartWidgetMetricsWizardPage.class.getSimpleName());
		this.graphWebService = graphWebService;
		this.resourceRepositoryDecorator = resourceRepositoryDecorator;
		this.resourceRepositoryDecorator.registerSelectionListener(this);
	}

	private final void clearComposites() {
		// Removes through the iterator so the collection can shrink during the loop without a
		// ConcurrentModificationException. Each row's composite is disposed as well.
		for ( final Iterator<LineComposite> it = lineComposites.iterator(); it.hasNext(); ) {
			final LineComposite c = it.next();
			c.dispose();
			it.remove();
		}
	}

	private final void createLineWizard(final MetricData metricData) {
		// The metric's hex colour becomes the row's default colour, which a matching stored line
		// may then replace.
		final StudioColor studioColor = StudioColor.fromHexadecimal(metricData.getColor());
		final RGB rgb = new RGB(studioColor.getRed(), studioColor.getGreen(), studioColor.getBlue());
		final LineComposite lineComposite = new LineComposite(composite, metricData.getLabel(), rgb);
		final ListOfMetricLine metricLines = getInput().getTarget().getProperty(WidgetPropertyDescriptors.LINE_CHART_LINES);
		// LINE_CHART_LINES must be set on the widget. If several stored lines share the label,
		// findAny may pick any of them. With no match, the row keeps its defaults.
		final Optional<MetricLine> metricLine = metricLines.stream().filter(ml -> ml.getLabel().equals(metricData.getLabel())).findAny();
		metricLine.ifPresent(foundLine -> lineComposite.updateValue(foundLine));
		lineComposites.add(lineComposite);
	}

	protected Composite customCreateControl(final Composite parent) {
		composite = SWTUtils.createComposite(parent, 1, false);
		final long inputResourceId = getInput().getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID);
		// With neither a resource id on the input nor a repository selection, the page stays
		// empty.
		if (inputResourceId == ElementPropertyDescriptors.RESOURCE_ID.defaulValue && resourceRepositoryDecorator.getSelection() == null) {
			return composite;
		}
		// Fall back to the selected resource when the input has no resource yet
		final long resourceId = inputResourceId != ElementPropertyDescriptors.RESOURCE_ID.defaulValue ? inputResourceId
				: resourceRepositoryDecorator.getSelection().getTarget().getId();
		drawLines(resourceId);
		return composite;
	}

	@Override
	public void dispose() {
		super.dispose();
		clearComposites();
		resourceRepositoryDecorator.unregisterSelectionListener(this);
	}

	private void drawLines(final long serviceId) {
		// Clearing first keeps repeated setInput or selection changes from stacking rows.
		clearComposites();
		fillComposite(serviceId);
	}

	private final void fillComposite(final long serviceId) {
		// Before customCreateControl has made the composite, nothing is fetched;
		// customCreateControl draws the rows later.
		if (composite == null) {
			return;
		}
		// Makes one web service call each time the rows are rebuilt, on the calling thread.
		final GraphData graphData = graphWebService.getGraph(serviceId, 3600L, 10);
		graphData.getMetrics().stream().sorted((thisMetric, thatMetric) -> thisMetric.getLabel().compareTo(thatMetric.getLabel()))
				.forEach(this::createLineWizard);
		// Lays out again so the rows just added are sized and placed.
		composite.layout();
	}

	public Point getPageSize() {
		return PAGE_SIZE;
	}

	protected boolean performFinish() {
		// Builds a new list only from the rows on screen, in row order. For example, rows "cpu"
		// and "mem" give a list of two lines, and lines for metrics not shown are not kept.
		final ListOfMetricLine metricLines = new ListOfMetricLine(lineComposites.size());
		for ( final LineComposite lc : lineComposites ) {
			final String label = lc.getLabel();
			final String style = lc.getMarkerStyle();
			final int size = lc.getMarkerSize();
			final String color = lc.getColor();
			final boolean isEnabled = lc.getEnabled();
			final MetricLine.MetricLineBuilder builder = new MetricLine.MetricLineBuilder(label);
			builder.setStyle(style).setSize(size).setColor(color).setVisible(isEnabled);
			metricLines.add(builder.build());
		}
		getInput().getTarget().addPropertyValue(WidgetPropertyDescriptors.LINE_CHART_LINES, metricLines);
		resourceRepositoryDecorator.unregisterSelectionListener(this);
		return true;
	}

	public void selectionChanged(final Object source, final IRepository repository) {
		final INodeRelation relation = repository.getSelection();
		// Ignores an empty selection and any node that is not a service resource.
		if (relation == null || !ResourceTypes.RESOURCE_SERVICE.equals(relation.getTarget().getType())) {
			return;
		}
		clearComposites();
		fillComposite(relation.getTarget().getId());
	}

	@Override
	protected void setInput(final INodeRelation input) {
		super.setInput(input);
		// Rebuilds the rows for the new input. If the composite does not exist yet, fillComposite
		// returns without fetching.
		final long serviceId = input.getTarget().getProperty(ElementPropertyDescriptors.RESOURCE_ID);
		drawLines(serviceId);
	}
}
