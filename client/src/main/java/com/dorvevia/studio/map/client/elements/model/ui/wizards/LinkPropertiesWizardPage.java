/*
 * Edits the properties of a map link node, which is the page input's target. createControls builds
 * the shared controls first and then adds a set chosen by the LINK_TYPE property, recording every
 * control in elementsToDispose. When propertiesChanged sees a change to the link type, the filter
 * or either metric, it disposes that whole set, rebuilds it and resizes the wizard. The controls
 * whose listeners are shown write each edit straight back to the target node through
 * addPropertyValue. The page is complete while the form validates, and only links that are not
 * SIMPLE can move to a further page.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceToMetricRepositoryStrategy;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * This wizard page defines properties of an existing or new link.
 * 
 */
public class LinkPropertiesWizardPage extends CustomWizardPage {
	// controls disposed and re-created whenever the link type or metric
	// properties change
	protected final List<Control> elementsToDispose = new ArrayList<Control>(
			15);

	/**
	 * Adapted to IRepository to read the current resource selection, and to
	 * ServiceToMetricRepositoryStrategy to get the service-to-metric map used by the metric
	 * controls.
	 */
	private final ResourceRepositoryDecorator decoratedResourceRepository;

	/**
	 * When true, the label must be non-empty and the metric choices ignore the repository
	 * selection; when false, the label may be empty.
	 */
	private final boolean isTemplate;

	// ===== CONTROLS =====

	protected Combo lineCombo;

	protected Combo typeCombo;

	protected Button fontButton;

	private CheckField displayValue;

	protected Combo serviceCombo;

	protected Combo metric1Combo;

	/**
	 * Enabled only while doubleMetricField is checked; its enabled state is set on creation and
	 * updated by that checkbox's listener.
	 */
	protected Combo metric2Combo;

	protected TextField labelTextField;

	protected Spinner thicknessSpinner;

	protected CheckField doubleMetricField;

	private CheckField displayPercentField;

	protected CheckField displayLabelCheckField;

	protected Button fontColorSelectorButton;

	protected Button lineColorSelectorButton;

	/**
	 * Allocates a wizard page
	 * 
	 * @param decoratedResourceRepository
	 *            decoratedResourceRepository
	 * @param isTemplate
	 */
	public LinkPropertiesWizardPage(
			ResourceRepositoryDecorator decoratedResourceRepository,
			boolean isTemplate) {

		// The simple class name serves as the page name, so subclasses needing another name use
		// the protected constructor.
		this(LinkPropertiesWizardPage.class.getSimpleName(),
				decoratedResourceRepository, isTemplate);
	}

	/**
	 * Allocates a wizard page
	 * 
	 * @param pageName
	 *            the page name
	 * @param decoratedResourceRepository
	 *            decoratedResourceRepository
	 * @param isTemplate
	 */
	protected LinkPropertiesWizardPage(String pageName,
			ResourceRepositoryDecorator decoratedResourceRepository,
			boolean isTemplate) {

		super(pageName);
		this.decoratedResourceRepository = decoratedResourceRepository;
		this.isTemplate = isTemplate;
		setDescription("Define the link properties");
	}

	@Override
	public final boolean canFlipToNextPage() {
		// a simple link has no further page
		if (!getForm().isValid()) {
			return false;
		}
		// The cast reads the link type stored on the target; for example, a valid form on a METRIC
		// link returns true, while a SIMPLE link returns false even when valid.
		return ((LinkType) getInput().getTarget().getProperty(
				ElementPropertyDescriptors.LINK_TYPE) != LinkType.SIMPLE);
	}

	@Override
	public final Composite customCreateControl(Composite parent) {
		Composite composite = SWTUtils.createComposite(parent, 2, false, 5, 10);

		createControls(composite);

		return composite;
	}

	@Override
	public Point getPageSize() {
		// A fixed preferred size, not one computed from the controls, which vary with the link
		// type.
		return new Point(300, 400);
	}

	@Override
	public final boolean isPageComplete() {
		return getForm().isValid();
	}

	@Override
	public void propertiesChanged(IObject object,
			Collection<PropertyValue> propertyValues) {
		super.propertiesChanged(object, propertyValues);

		// The loop stops at the first property that affects the layout, so a batch changing both
		// LINK_TYPE and LINK_FILTER rebuilds only once.
		for (PropertyValue pv : propertyValues) {
			// redraw it !
			if (pv.getProperty().equals(ElementPropertyDescriptors.LINK_TYPE)
					|| pv.getProperty().equals(
							ElementPropertyDescriptors.LINK_FILTER)
					|| pv.getProperty().equals(
							ElementPropertyDescriptors.METRIC_SOURCE)
					|| pv.getProperty().equals(
							ElementPropertyDescriptors.METRIC_TARGET)) {
				// getComposite() can be null before the page is shown, in which case
				// createControls returns without doing anything.
				createControls(getComposite());
				resizeWizard();
				break;
			}
		}
	}

	protected final void createControls(Composite composite) {
		// A null composite means the page has no controls yet, so there is nothing to dispose or
		// build.
		if (composite == null) {
			return;
		}

		// dispose elements
		for (Control control : elementsToDispose) {
			// Each control built on the last pass is disposed before re-creating, so the old
			// widgets leave the layout before the new ones are added to the same composite.
			control.dispose();
		}

		// The list is cleared so the next rebuild does not dispose widgets that are already
		// disposed.
		elementsToDispose.clear();

		// re-create
		createControlsCommon(composite);

		// A link type with no case here gets only the common controls.
		switch (getInput().getTarget().getProperty(
				ElementPropertyDescriptors.LINK_TYPE)) {
		case SIMPLE:
			createControlsSimple(composite);
			break;
		case STATUS:
			createControlsStatus(composite);
			break;
		case METRIC:
			createControlsMetric(composite);
			break;
		default:
		}
	}

	/**
	 * Builds the controls shown for every link type and adds each to elementsToDispose so the next
	 * rebuild removes it.
	 */
	protected void createControlsCommon(Composite composite) {
		// link type
		typeCombo = createDescriptorCombo(composite, getInput().getTarget(),
				ElementPropertyDescriptors.LINK_TYPE, LinkType.values());

		elementsToDispose.add(typeCombo);

		// label
		ControlValidators.IControlValidator<Text> textValidator = !isTemplate ? null
				: ControlValidators.TEXT_NON_EMPTY_VALIDATOR;

		labelTextField = new TextField(SWTUtils.createText(composite),
				AObject.LABEL.label, getInput().getTarget()
						.getProperty(AObject.LABEL), getForm(), textValidator);

		// Writes the label on every modification, not just on focus loss, so the node always holds
		// the current text.
		labelTextField.getControl().addModifyListener(
				e -> getInput().getTarget().addPropertyValue(AObject.LABEL,
						labelTextField.getValue()));

		elementsToDispose.add(labelTextField.getControl());

		// display label checkbox
		displayLabelCheckField = new CheckField(
				SWTUtils.createButtonCheck(composite),
				PropertyDescriptors.DISPLAY_LABEL.label,
				getInput().getTarget().getProperty(
						PropertyDescriptors.DISPLAY_LABEL), getForm(), null);

		displayLabelCheckField.getControl().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						getInput().getTarget().addPropertyValue(
								PropertyDescriptors.DISPLAY_LABEL,
								displayLabelCheckField.getValue());
					}
				});

		elementsToDispose.add(displayLabelCheckField.getControl());

		// font label
		Label labelFont = SWTUtils.createLabel(composite,
				PropertyDescriptors.FONT.label);

		elementsToDispose.add(labelFont);

		// font button
		fontButton = SWTUtils.createButtonPush(composite, 1, 1, "Pick a font",
				new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						// create dialog
						FontDialog dialog = new FontDialog(SWTUtils
								.getDisplay().getActiveShell(), SWT.NONE);

						dialog.setEffectsVisible(false);

						StudioFont studioFont = getInput()
								.getTarget().getProperty(
										PropertyDescriptors.FONT);

						Font swtFont = StudioRegistries.fontRegistry()
								.getSWTFontFrom(studioFont);

						// The dialog opens preset to the link's current font, converted through
						// the font registry.
						dialog.setFontList(swtFont.getFontData());

						// open it
						FontData newFontData = dialog.open();

						// open() returns null when the dialog is cancelled, and then the stored
						// font is left unchanged.
						if (newFontData != null) {
							StudioFont newStudioFont = StudioRegistries
									.fontRegistry().getStudioFontFrom(
											newFontData);

							getInput().getTarget().addPropertyValue(
									PropertyDescriptors.FONT, newStudioFont);
						}
					}
				});

		elementsToDispose.add(fontButton);

		// create also color selection field
		fontColorSelectorButton = createColorSelector(composite, getInput()
				.getTarget(), PropertyDescriptors.FONT_COLOR);

		elementsToDispose.add(fontColorSelectorButton);

		// line thickness
		Label labelLineThickness = SWTUtils.createLabel(composite,
				PropertyDescriptors.THICKNESS.label);

		elementsToDispose.add(labelLineThickness);

		// line thickness
		thicknessSpinner = SWTUtils.createSpiner(composite, null,
				getInput().getTarget().getProperty(
						PropertyDescriptors.THICKNESS), 1, 9, 1, 5);

		// Each spinner change is written at once as the new THICKNESS.
		thicknessSpinner.addModifyListener(e -> getInput().getTarget()
				.addPropertyValue(PropertyDescriptors.THICKNESS,
						thicknessSpinner.getSelection()));

		elementsToDispose.add(thicknessSpinner);
	}

	/**
	 * Builds the service combo, the two metric combos, the double-metric switch and the value and
	 * percent display options, all fed from one service-to-metric map.
	 */
	protected void createControlsMetric(Composite composite) {
		INodeRelation resourceSelection = decoratedResourceRepository
				.adapt(IRepository.class).getSelection();

		// Templates are not tied to a selected resource, so the selection is ignored and resource
		// stays null.
		INode resource = (!isTemplate && (resourceSelection != null)) ? resourceSelection
				.getTarget() : null;

		// when the selected target is a service, use its source instead
		if (resource != null && resourceSelection != null
				&& ResourceTypes.RESOURCE_SERVICE.equals(resource.getType())) {
			// When the selected relation points at a service, its source node is used to look up
			// metrics instead.
			resource = resourceSelection.getSource();
		}

		// get base
		ServiceToMetricRepositoryStrategy strategy = decoratedResourceRepository
				.adapt(ServiceToMetricRepositoryStrategy.class);

		final Map<String, Set<String>> serviceNameToMetricNames = new HashMap<String, Set<String>>();

		// With no selection on a non-template link the map stays empty, so the service and metric
		// combos show no items.
		if (isTemplate || resource != null) {
			serviceNameToMetricNames.putAll(strategy.getServiceMetricsMap(
					resource));
		}

		// create services combo
		Set<String> serviceNames = serviceNameToMetricNames.keySet();

		serviceCombo = createCombo(composite, serviceNames,
				ElementPropertyDescriptors.LINK_FILTER);

		elementsToDispose.add(serviceCombo);

		// create metric combo
		Set<String> metricsSet = serviceNameToMetricNames.get(getInput()
				.getTarget().getProperty(ElementPropertyDescriptors.LINK_FILTER));

		metric1Combo = createCombo(composite, metricsSet,
				ElementPropertyDescriptors.METRIC_SOURCE);

		elementsToDispose.add(metric1Combo);

		// double metric
		doubleMetricField = new CheckField(SWTUtils.createButtonCheck(
				composite), ElementPropertyDescriptors.LINK_IS_DOUBLE.label,
				getInput().getTarget().getProperty(
						ElementPropertyDescriptors.LINK_IS_DOUBLE), getForm(),
				null);

		doubleMetricField.getControl().addSelectionListener(
				new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						getInput().getTarget().addPropertyValue(
								ElementPropertyDescriptors.LINK_IS_DOUBLE,
								doubleMetricField.getValue());

						// metric2Combo is assigned further down this method, which runs before any
						// click can reach this listener.
						metric2Combo.setEnabled(doubleMetricField.getValue());
					}
				});

		elementsToDispose.add(doubleMetricField.getControl());

		// create second metric combo
		metric2Combo = createCombo(composite, metricsSet,
				ElementPropertyDescriptors.METRIC_TARGET);

		// Starts enabled only when LINK_IS_DOUBLE is already true on the node.
		metric2Combo.setEnabled(getInput().getTarget().getProperty(
				ElementPropertyDescriptors.LINK_IS_DOUBLE));

		elementsToDispose.add(metric2Combo);

		// combo listener
		serviceCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// rebuild metrics
				String serviceName = getInput().getTarget().getProperty(
						ElementPropertyDescriptors.LINK_FILTER);

				Set<String> metricsSet = serviceNameToMetricNames
						.get(serviceName);

				// Both metric combos are refilled from the same metric set and then reselect their
				// stored METRIC_SOURCE or METRIC_TARGET.
				setNames(metric1Combo, metricsSet,
						ElementPropertyDescriptors.METRIC_SOURCE);

				setNames(metric2Combo, metricsSet,
						ElementPropertyDescriptors.METRIC_TARGET);
			}
		});

		// display value checkbox
		displayValue = new CheckField(SWTUtils.createButtonCheck(composite),
				ElementPropertyDescriptors.DISPLAY_VALUE.label,
				getInput().getTarget().getProperty(
						ElementPropertyDescriptors.DISPLAY_VALUE), getForm(),
				null);

		displayValue.getControl().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						getInput().getTarget()
								.addPropertyValue(
										ElementPropertyDescriptors.DISPLAY_VALUE,
										displayValue.getValue());
					}
				});

		elementsToDispose.add(displayValue.getControl());

		// display percent checkbox
		displayPercentField = new CheckField(
				SWTUtils.createButtonCheck(composite),
				ElementPropertyDescriptors.DISPLAY_PERCENT.label,
				getInput().getTarget().getProperty(
						ElementPropertyDescriptors.DISPLAY_PERCENT), getForm(),
				null);

		displayPercentField.getControl().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						getInput()
								.getTarget()
								.addPropertyValue(
										ElementPropertyDescriptors.DISPLAY_PERCENT,
										displayPercentField.getValue());
					}
				});

		elementsToDispose.add(displayPercentField.getControl());
	}

	protected void createControlsSimple(Composite composite) {
		// A simple link gets the status controls (line style) plus a line color selector.
		createControlsStatus(composite);

		// line color
		lineColorSelectorButton = createColorSelector(composite, getInput()
				.getTarget(), PropertyDescriptors.COLOR);

		elementsToDispose.add(lineColorSelectorButton);
	}

	protected void createControlsStatus(Composite composite) {
		// line style
		lineCombo = createDescriptorCombo(composite, getInput().getTarget(),
				PropertyDescriptors.LINE, Line.values());

		elementsToDispose.add(lineCombo);
	}

	@Override
	protected boolean performFinish() {
		return true;
	}

	/**
	 * Builds a labelled read-only combo bound to a string property: each selection stores the
	 * combo text under desc, and an initial item list is set only when names is non-null and
	 * non-empty.
	 */
	private Combo createCombo(Composite composite, Collection<String> names,
			final PropertyDescriptor<String> desc) {

		// label
		final Label label = SWTUtils.createLabel(composite, desc.label);

		final Combo combo = SWTUtils.createCombo(composite, SWT.READ_ONLY
				| SWT.BORDER, null, SWTUtils.createGridDataHorizontalFill(),
				null);

		// Only the combo goes into elementsToDispose, so its label is disposed through this
		// listener when the combo is.
		combo.addDisposeListener(e -> label.dispose());

		combo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				getInput().getTarget().addPropertyValue(desc, combo.getText());
			}
		});

		if (names != null && !names.isEmpty()) {
			setNames(combo, names, desc);

		}

		return combo;
	}

	private void setNames(Combo combo, Collection<String> names,
			PropertyDescriptor<String> desc) {

		// Clearing first keeps items left from a previous service out of the new list.
		combo.removeAll();
		combo.setItems(names.toArray(new String[names.size()]));

		// Reselects the stored value, so a metric chosen earlier stays selected when it is still
		// offered.
		select(combo, getInput().getTarget().getProperty(desc));
	}

	/**
	 * Creates a labelled color selector bound to pd on node and returns its button, which the
	 * caller registers for disposal.
	 */
	private static Button createColorSelector(Composite composite,
			final INode node, final PropertyDescriptor<StudioColor> pd) {

		// label disposed together with the selector button
		Label labelColor = SWTUtils.createLabel(composite, pd.label);

		ColorSelector colorSelector = new ColorSelector(composite);

		colorSelector.addListener(event -> {
			// Events whose new RGB equals the old one are ignored, so the node is not updated with
			// the same color.
			if (!event.getNewValue().equals(event.getOldValue())) {
				StudioColor studioColor = StudioRegistries.colorRegistry()
						.getStudioColorFrom((RGB) event.getNewValue());

				node.addPropertyValue(pd, studioColor);
			}
		});

		// The label is not tracked by the caller, so it is disposed with the button to keep the
		// rebuild from leaving a stray label.
		colorSelector.getButton().addDisposeListener(e -> labelColor.dispose());

		StudioColor color = node.getProperty(pd);
		// A node with no stored color leaves the selector at its default color.
		if (color != null) {
			colorSelector.setColorValue(StudioRegistries.colorRegistry()
					.getSWTColorFrom(color).getRGB());
		}
		return colorSelector.getButton();
	}
}
