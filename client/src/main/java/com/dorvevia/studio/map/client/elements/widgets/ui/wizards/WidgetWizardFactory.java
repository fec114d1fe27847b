/*
 * Builds a multi-page wizard dialog for editing a widget node, choosing its pages by the widget's
 * type. createDialog first creates resource and element repository decorators through the Eclipse
 * context. It then registers a properties page, a resource-selection page and, for some types, a
 * metric page. Output, gauge, pie-chart and line-chart widgets are handled; any other type, or a
 * null input, yields null instead of a dialog. getSupportedTypes reports the types known to
 * WidgetNodeFactory as a fresh set.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.model.ui.dialogs.IWizardFactory;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.MetricWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ResourceWizardPage;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetNodeFactory;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetTypes;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.status.GraphWebService;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Widget wizard factory.
 * 
 */
public enum WidgetWizardFactory implements IWizardFactory {
	/**
	 * The single enum constant gives one shared factory that keeps no fields.
	 */
	INSTANCE;

	@Override
	public CustomWizardDialog createDialog(INodeRelation input, IEclipseContext context) {
		if (input == null) {
			return null;
		}
		// A new decorator is built on each call by context injection, and its selection is set to
		// null with this factory as the source before any page uses it.
		ResourceRepositoryDecorator resourceRepositoryDecorator = ContextInjectionFactory.make(ResourceRepositoryDecorator.class, context);
		resourceRepositoryDecorator.setSelection(this, null);

		// The host node is the tree root for the gauge and line-chart resource pages, while the
		// output and pie pages get the whole resource decorator.
		INode decoratedHostRepository = INodeUtils.findNode(resourceRepositoryDecorator, ResourceTypes.RESOURCE_HOST, null);
		// Service and metric types form the exclusion list shared by every resource page below.
		Collection<TypeDescriptor> exclude = Arrays.asList(new TypeDescriptor[] {ResourceTypes.RESOURCE_SERVICE, StatusTypes.METRIC});
		RepositoryDecorator elementRepositoryDecorator = ContextInjectionFactory.make(ElementRepositoryDecorator.class, context);

		// Create wizard
		CustomWizard wizard = null;
		TypeDescriptor widgetType = input.getTarget().getType();
		if (WidgetTypes.WIDGET_OUTPUT.equals(widgetType)) {
			wizard = new CustomWizard(WidgetMessages.outputWizardPageTitle);
			wizard.registerPage(new OutputWidgetPropertiesWizardPage());
			// The output page accepts service and service-meta resources, and passes both relation
			// types as the last argument.
			wizard.registerPage(new ResourceWizardPage(resourceRepositoryDecorator, elementRepositoryDecorator, Arrays.asList(new TypeDescriptor[] {
					ResourceTypes.RESOURCE_SERVICE, ResourceTypes.RESOURCE_SERVICE_META}), WidgetMessages.resourcePageLabel, exclude, new TypeDescriptor[] {
					ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF}));
			wizard.registerPage(new OutputWidgetMetricWizardPage(resourceRepositoryDecorator));
		} else if (WidgetTypes.WIDGET_GAUGE.equals(widgetType)) {
			wizard = new CustomWizard(WidgetMessages.gaugeWizardPageTitle);
			wizard.registerPage(new GaugeWidgetPropertiesWizardPage());
			wizard.registerPage(new ResourceWizardPage(decoratedHostRepository, elementRepositoryDecorator, Arrays.asList(new TypeDescriptor[] {ResourceTypes.RESOURCE_SERVICE}), WidgetMessages.resourcePageLabel, exclude, new TypeDescriptor[] {ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF}));
			wizard.registerPage(new MetricWizardPage(resourceRepositoryDecorator));
		} else if (WidgetTypes.WIDGET_PIE_CHART.equals(widgetType)) {
			// removeAll changes this list in place, so the list returned by getAll must be
			// modifiable; the pie page accepts every resource type except those getNoChild
			// returns.
			List<TypeDescriptor> accepted = ResourceTypes.getAll();
			accepted.removeAll(ResourceTypes.getNoChild());
			wizard = new CustomWizard(WidgetMessages.pieWizardPageTitle);
			wizard.registerPage(new PieChartWidgetPropertiesWizardPage());
			// Unlike the other branches, only RESOURCE_RELATION is passed here, not
			// RESOURCE_RELATION_LEAF.
			wizard.registerPage(new ResourceWizardPage(resourceRepositoryDecorator, elementRepositoryDecorator, accepted, WidgetMessages.resourcePageLabel, exclude, new TypeDescriptor[] {ResourceTypes.RESOURCE_RELATION}));
		} else if (WidgetTypes.WIDGET_LINE_CHART.equals(widgetType)) {
			wizard = new CustomWizard(WidgetMessages.chartWizardPageTitle);
			wizard.registerPage(new LinesChartWidgetPropertiesWizardPage());
			wizard.registerPage(new ResourceWizardPage(decoratedHostRepository, elementRepositoryDecorator, Arrays.asList(new TypeDescriptor[] {ResourceTypes.RESOURCE_SERVICE}), WidgetMessages.resourcePageLabel, exclude, new TypeDescriptor[] {ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF}));
			// The metrics page is added only when the target already has METRIC relations, and
			// only then is the graph web service created from the context.
			if (!input.getTarget().getRelations(StatusTypes.METRIC).isEmpty()) {
				GraphWebService service = ContextInjectionFactory.make(GraphWebService.class, context);
				wizard.registerPage(new LinesChartWidgetMetricsWizardPage(service, resourceRepositoryDecorator));
			}
		}
		// A type matching none of the branches leaves wizard null, so no dialog is made.
		if (wizard == null) {
			return null;
		}
		CustomWizardDialog dialog = new CustomWizardDialog(wizard);
		// The dialog takes a list, so the single relation is wrapped in a one-element list.
		dialog.setInput(Arrays.asList(new INodeRelation[] {input}));
		return dialog;
	}

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		// A new node factory and a new HashSet are made on each call, so callers may change the
		// returned set without affecting the factory's own collection.
		return new HashSet<>(new WidgetNodeFactory().getSupportedTypes());
	}
}
