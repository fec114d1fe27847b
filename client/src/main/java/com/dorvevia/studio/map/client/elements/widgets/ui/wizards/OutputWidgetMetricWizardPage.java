/*
 * Edits an output widget's format text and helps compose it from property placeholders. A table
 * lists the target's service properties, or the properties of the metric chosen in the combo.
 * Double-clicking a row inserts "#id#", or "#id@metricLabel#" when a metric is chosen, at the
 * cursor in the format text. As a repository selection listener, the page copies the selected
 * node's metric relations onto the target, then rebuilds the combo, the table and the placeholder
 * lists. performFinish stores only the format text. The listener is registered in the constructor
 * and removed in dispose.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.client.system.commands.messages.SystemCommandMessages;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.widgets.messages.WidgetMessages;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The wizard page of output widget.
 */
public class OutputWidgetMetricWizardPage extends CustomWizardPage implements IRepositoryListener {

	/**
	 * The different properties on a service.
	 */
	private static final int NB_SERVICE_PROPERTIES_TO_DISPLAY = 22;

	/**
	 * Properties of a metric.
	 */
	private static final int NB_METRIC_PROPERTIES_TO_DISPLAY = 10;

	/**
	 * Descriptors shown in the table when no metric is chosen; their insertion order does not
	 * matter because refreshTable sorts rows by id.
	 */
	private static List<PropertyDescriptor<?>> SERVICE_PROPERTIES_TO_DISPLAY = new ArrayList<>(NB_SERVICE_PROPERTIES_TO_DISPLAY);

	/**
	 * Descriptors shown when a metric is chosen in the combo; read from the metric node instead of
	 * the target.
	 */
	private static List<PropertyDescriptor<?>> METRIC_PROPERTIES_TO_DISPLAY = new ArrayList<>(NB_METRIC_PROPERTIES_TO_DISPLAY);

	static {

		// adding service properties
		SERVICE_PROPERTIES_TO_DISPLAY.add(ResourcePropertyDescriptors.CHECK_COMMAND);
		SERVICE_PROPERTIES_TO_DISPLAY.add(ResourcePropertyDescriptors.RESOURCE_NAME);
		SERVICE_PROPERTIES_TO_DISPLAY.add(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.CHECK_EXECUTION_TIME);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.CHECK_NEXT);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.CHECK_LAST);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.CHECK_LAST_UPDATE);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.CHECK_LATENCY);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_TYPE);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_OUTPUT);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_EXTENDED_OUTPUT);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_CHANGE);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_OK);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_UP);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_DOWN);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_WARNING);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_UNKNOWN);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_CRITICAL);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_LAST_UNREACHABLE);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_CHANGE_PERCENT);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.STATUS_PERFDATA);
		SERVICE_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.NOTIFICATION_NUMBER);

		// adding metric properties
		METRIC_PROPERTIES_TO_DISPLAY.add(AObject.LABEL);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_MAX);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_MIN);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_UNIT);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_WARN);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_CRIT);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_VALUE);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_CRIT_LOW);
		METRIC_PROPERTIES_TO_DISPLAY.add(StatusPropertyDescriptors.METRIC_WARN_LOW);
	}

	/* Content proposals */
	private final List<String> autoCompleteProperties = new ArrayList<>(NB_SERVICE_PROPERTIES_TO_DISPLAY);
	/**
	 * Filled with metric labels by refreshPage; autoCompleteProperties holds "#id#" strings built
	 * by refreshProposals.
	 */
	private final List<String> autoCompleteMetrics = new ArrayList<>(NB_METRIC_PROPERTIES_TO_DISPLAY);

	/* Widgets */
	private TextField format;
	/**
	 * Item 0 is a blank entry standing for the service itself; each item's node is stored as combo
	 * data under its index as a string.
	 */
	private Combo combo;
	private Table table;

	/* Properties */
	private final IRepository repository;

	/**
	 * Constructor
	 */
	public OutputWidgetMetricWizardPage(IRepository repository) {
		super(WidgetMessages.outputConfiguration);

		this.repository = repository;
		// Registration here is paired with unregistration in dispose, so the page stops reacting
		// to selections once closed.
		this.repository.registerSelectionListener(this);
		setTitle(WidgetMessages.outputConfiguration);
		setDescription(WidgetMessages.outputWidgetWizardDescription);
	}

	@Override
	public Composite customCreateControl(Composite parent) {
		// Two equal-width columns with 5-pixel margins; most rows below span both columns.
		Composite composite = SWTUtils.createComposite(parent, 2, true, 5, 5);

		Font boldFont = StudioRegistries.fontRegistry().getBold(JFaceResources.DIALOG_FONT);

		// create format label
		SWTUtils.createLabel(composite, StatusPropertyDescriptors.OUTPUT_WIDGET_FORMAT.label, 1, 1, SWT.DEFAULT, SWT.DEFAULT).setFont(boldFont);
		// create format text
		GridData data = SWTUtils.createGridData(4, 1, SWT.DEFAULT, 80);
		data.horizontalSpan = 2;
		Text formatText = SWTUtils.createText(composite, SWT.WRAP | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL, 80, SWT.DEFAULT);
		formatText.setLayoutData(data);
		// The text field starts from the target's current format value.
		format = new TextField(formatText, null, getInput().getTarget().getProperty(StatusPropertyDescriptors.OUTPUT_WIDGET_FORMAT),getForm(), null);
		GridData comboCompositeGridData = SWTUtils.createGridDataHorizontalFill();
		comboCompositeGridData.horizontalSpan= 2;
		// Nested two-column composite so the combo label and the combo sit on one row under the
		// format text.
		Composite comboComposite = SWTUtils.createComposite(composite, 2, false, 0, 5, comboCompositeGridData);
		// create combo label
		SWTUtils.createLabel(comboComposite, WidgetMessages.selectAMetric, SWT.LEFT, SWT.CENTER, SWT.DEFAULT, SWT.DEFAULT).setFont(boldFont);
		// create combo
		combo = SWTUtils.createCombo(comboComposite, SWT.BORDER, null, 
				SWTUtils.createGridData(1, SWT.CENTER, 250, 30), new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// The selection index is the key used by redrawCombo. Index 0 maps to
						// null, which makes refreshTable show the service properties.
						int index = combo.getSelectionIndex();
						INode object = (INode) combo.getData(String.valueOf(index));
						refreshTable(object);
					}
				});

		// Must run after combo exists and before the table is built, so the combo holds the
		// target's metrics from the start.
		redrawCombo();

		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.horizontalSpan = 2;
		tableData.heightHint = 200;
		tableData.widthHint = 600;
		// create properties table
		table = new Table(composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		new TableColumn(table, SWT.NONE).setText(SystemCommandMessages.macroColumnName);
		new TableColumn(table, SWT.NONE).setText(SystemCommandMessages.macroColumnDescription);
		new TableColumn(table, SWT.NONE).setText(WidgetMessages.actualValue);
		// Starts with the service properties, matching the blank combo entry.
		refreshTable(null);

		table.addListener(SWT.MouseDoubleClick,
				event -> {
					Point pt = new Point(event.x, event.y);
					// getItem returns null when the double-click falls outside any row, and
					// nothing is inserted then.
					TableItem item = table.getItem(pt);
					if (item != null) {
						String newValue = new StringBuilder("#").append(item.getText(0)).toString(); //$NON-NLS-1$
						// Index 0 is the blank service entry, so the "@label" suffix is added only
						// for a real metric. For example, id x with metric cpu gives "#x@cpu#".
						if (combo.getSelectionIndex() > 0) {
							newValue = new StringBuilder(newValue).append("@").append(combo.getItem(combo.getSelectionIndex())).toString();
						}
						newValue = new StringBuilder(newValue).append("#").toString(); //$NON-NLS-1$
						// get current position
						int cursorPosition = format.getControl().getSelection().x;
						// create new position
						int newPosition = cursorPosition + newValue.length();
						// create new output
						String newOutput = new StringBuilder(format.getValue().substring(0, cursorPosition)).append(newValue)
								.append(format.getValue().substring(cursorPosition, format.getValue().length())).toString();
						// reset the value
						format.setValue(newOutput);
						// move the cursor
						(format.getControl()).setSelection(newPosition);
					}

				});

		SWTUtils.createLabel(composite, WidgetMessages.useShortcuts, 1, SWT.LEFT, 128, SWT.DEFAULT).setFont(boldFont);
		SWTUtils.createLabel(composite, WidgetMessages.howItWorks, 1, SWT.LEFT, 128, SWT.DEFAULT).setFont(boldFont);

		SWTUtils.createLabel(composite, WidgetMessages.outputShortcutsExplanation, SWT.LEFT, 128, SWT.DEFAULT, SWT.DEFAULT);
		SWTUtils.createLabel(composite, WidgetMessages.outputExplanation, SWT.LEFT, 128, SWT.DEFAULT, SWT.DEFAULT);

		return composite;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Removes the listener registered in the constructor.
		repository.unregisterSelectionListener(this);
	}

	@Override
	public Point getPageSize() {
		// Fixed size, independent of the base page size.
		return new Point(800, 600);
	}

	@Override
	public void selectionChanged(Object source, IRepository repository) {
		// get the selection
		INodeRelation relation = repository.getSelection();
		// Selections are ignored until something is selected and the page has an input.
		if (relation == null || getInput() == null) {
			return;
		}

		// remove old status relations and set new
		getInput().getTarget().removeRelations(getInput().getTarget().getRelations(StatusTypes.METRIC));
		for (INodeRelation r : relation.getTarget().getRelations(StatusTypes.METRIC)) {
			INode target = r.getTarget();
			Collection<PropertyValue> properties = target.getPropertyValues();
			INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(StatusTypes.METRIC, SequenceUtils.next(), getInput()
					.getTarget(), target, properties);
			getInput().getTarget().addRelation(newRelation);
		}

		// Refreshes from the selected relation rather than the page input, so placeholders follow
		// the repository selection.
		refreshPage(relation);
	}

	@Override
	protected boolean performFinish() {
		// Only the format text is written back; the table and combo are helpers for editing it.
		getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.OUTPUT_WIDGET_FORMAT, format.getValue());
		return true;
	}

	@Override
	protected void setInput(INodeRelation input) {
		// check input
		if (input == null) {
			return;
		}

		// The input is stored before the checks below, because refreshProposals and refreshPage
		// read the relation passed in.
		super.setInput(input);

		/*
		 * The controls are not created yet: only refresh the proposals.
		 */
		if (combo == null) {
			// Before customCreateControl runs, only the placeholder list can be built.
			refreshProposals(input);
			return;
		}
		refreshPage(input);

	}

	/**
	 * Redraw combo.
	 */
	private void redrawCombo() {
		// get all metrics
		List<INodeRelation> metricRelations = getInput().getTarget().getRelations(StatusTypes.METRIC);
		// add insert metric field
		combo.add(""); //$NON-NLS-1$
		// The blank entry's data is null, which refreshTable treats as the service.
		combo.setData(String.valueOf(0), null);
		for (INodeRelation relation : metricRelations) {
			// The key is taken before add, so it equals the index the new item gets. After the
			// blank entry, the first metric is stored under "1".
			combo.setData(String.valueOf(combo.getItemCount()), relation.getTarget());
			combo.add(relation.getTarget().getLabel());
		}
	}

	/**
	 * The refresh function that is called on every relation change.
	 * 
	 * @param relation
	 */
	private void refreshPage(INodeRelation relation) {

		/*
		 * The controls are not created yet.
		 */
		if (combo == null) {
			return;
		}

		// clear the combo items
		combo.removeAll();
		redrawCombo();
		// The combo selection is gone after rebuilding, so the table returns to the service view.
		refreshTable(null);

		autoCompleteMetrics.clear();
		// Labels are taken from the relation passed in, which may be the repository selection
		// rather than the page input.
		for (INodeRelation r : relation.getTarget().getRelations(StatusTypes.METRIC)) {
			autoCompleteMetrics.add(r.getTarget().getLabel());
		}

		// refresh proposals
		refreshProposals(relation);
	}

	/**
	 * Refresh all the auto complete proposals.
	 * 
	 * @param relation
	 *            {@link INodeRelation}
	 */
	private void refreshProposals(INodeRelation relation) {
		autoCompleteProperties.clear();

		// Adds a "#id#" entry for each property of the node, then for each property of each
		// metric. An id present on several metrics is added once per metric.
		for (PropertyValue pv : relation.getTarget().getPropertyValues()) {
			autoCompleteProperties.add(new StringBuilder("#").append(pv.getProperty().id).append("#").toString());
		}

		for (INodeRelation metricRelation : relation.getTarget().getRelations(StatusTypes.METRIC)) {
			for (PropertyValue pv : metricRelation.getTarget().getPropertyValues()) {
				autoCompleteProperties.add(new StringBuilder("#").append(pv.getProperty().id).append("#").toString());
			}
		}

	}

	/**
	 * Refresh the table.
	 * 
	 * @param metric
	 *            {@link INode} can be null for the service
	 */
	private void refreshTable(INode metric) {
		// remove already existing elements
		table.removeAll();
		// get properties
		Map<PropertyDescriptor<?>, String> properties = new HashMap<>(SERVICE_PROPERTIES_TO_DISPLAY.size());
		// A null metric selects the service list and the page target; otherwise the metric list
		// and the metric node.
		Collection<PropertyDescriptor<?>> referenceCollection = metric == null ? SERVICE_PROPERTIES_TO_DISPLAY
				: METRIC_PROPERTIES_TO_DISPLAY;
		INode node = metric == null ? getInput().getTarget() : metric;
		for (PropertyDescriptor<?> pd : referenceCollection) {
			Object value = node.getProperty(pd);

			if (value != null) {
				// A formatter registered for the descriptor's value class takes precedence;
				// without one, toString is used.
				PropertyFormatter<Object> pt = PropertyFormatter.getPropetyFormatter(pd.clazz);
				// check property transformer
				if (pt != null) {
					properties.put(pd, pt.toString(value));
				} else {
					properties.put(pd, value.toString());
				}
			} else {
				// Properties without a value still get a row, with an empty value.
				properties.put(pd, ""); //$NON-NLS-1$
			}
		}

		// populate the list
		List<PropertyDescriptor<?>> orderedList = properties.keySet().stream().sorted((e1, e2) -> e1.id.compareTo(e2.id)).collect(Collectors.toList());

		orderedList.forEach(e -> {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, e.id);
			item.setText(1, e.label);
			// Values are trimmed so multi-line or padded outputs display compactly in the cell.
			item.setText(2, properties.get(e).trim());
		});

		// Packs the three columns created in customCreateControl to fit the new rows.
		for (int i = 0; i < 3; i++) {
			table.getColumn(i).pack();
		}
	}
}
