/*
 * Shows a read-only combo of a service's metrics and, below it, disabled texts with the chosen
 * metric's value, unit, min, max, warning and critical thresholds and threshold modes. init gives
 * each combo item the metric relation as widget data keyed by the item label, and getValue turns
 * the current text back into a Metric through that data. Picking an item, setValue and setInput
 * all end in refresh, which fills the texts from the metric's properties. A check box unlocks min
 * and max. TEXT_VERIFIER filters edits to them, and the modify listeners write the edits back into
 * the selected Metric. The combo itself is judged by the MetricValidator handed to the superclass.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.AField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.status.model.Metric;
import com.dorvevia.studio.map.client.status.model.MetricData;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusTypes;
import com.dorvevia.studio.map.client.status.units.MetricFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This field allows the user to select a metric among all the metrics available for the given
 * service.
 */
public class MetricField extends AField<Combo, Metric> implements SelectionListener {

	/**
	 * Text shown for an infinite bound. getAsString writes it for Double.POSITIVE_INFINITY and
	 * parseBound reads it back, so an unbounded max survives a round trip through the min and max
	 * texts.
	 */
	private static final String POSITIVE_INFINITY_SYMBOL = Character.toString('\u221e');
	private static final String NEGATIVE_INFINITY_SYMBOL = "-" + POSITIVE_INFINITY_SYMBOL;

	private Button changeMinMaxCheckBox;
	private final Text val;
	private final Text unit;
	private final Text min;
	private final Text max;
	private final Text warn;
	private final Text warnLow;
	private final Text warnMode;
	private final Text crit;
	private final Text critLow;
	private final Text critMode;
	private INode service;

	/**
	 * Create the combo box.
	 * 
	 * @param parent
	 * @return the newly created combo
	 */
	private static Combo createCombo(Composite parent) {
		// Read-only, so only the labels added by init can be picked; it stretches across three
		// grid columns.
		return SWTUtils.createCombo(parent, SWT.READ_ONLY, null, new GridData(SWT.FILL, SWT.BEGINNING,
				true, false, 3, 1), null);
	}

	/**
	 * Create a form field with the given plabel.
	 * 
	 * @param parent The parent of the field.
	 * @param plabel The plabel of the field.
	 * @return (Text) The created read-only text field.
	 */
	private static Text createText(Composite parent, String plabel) {
		// Each call adds a label and then its text to the parent, so the order of calls in the
		// constructor fixes the on-screen order. Texts start disabled and read-only, and only min
		// and max are later unlocked by setMinMaxEditable.
		SWTUtils.createLabel(parent, plabel);
		Text text = SWTUtils.createText(parent);
		text.setEditable(false);
		text.setEnabled(false);
		return text;
	}

	/**
	 * Lets an insertion through only if NumberUtils can create a number from it, or it is a lone
	 * dot or minus sign, or either infinity symbol. The dot and minus cases allow a value such as
	 * -1.5 to be typed one key at a time. Anything else, such as pasted letters, is blanked so
	 * nothing is inserted, while deletions arrive with empty text and pass unchanged.
	 */
	private static final VerifyListener TEXT_VERIFIER = e -> {
		if (!".".equals(e.text) && !"-".equals(e.text)
				&& !MetricField.POSITIVE_INFINITY_SYMBOL.equals(e.text)
				&& !MetricField.NEGATIVE_INFINITY_SYMBOL.equals(e.text)
				&& !NumberUtils.isCreatable(e.text)) {
			e.text = "";
		}
	};

	/**
	 * Built once in the constructor so setMinMaxEditable can attach and later detach this same
	 * instance; it writes into the selected Metric's actual min.
	 */
	private final ModifyListener minModifyListener;

	private final ModifyListener maxModifyListener;

	/**
	 * Constructor
	 * 
	 * @param parent
	 */
	public MetricField(Composite parent, INode service, IForm form) {

		// The combo is made and passed to the superclass first, so getControl below already works.
		super(MetricField.createCombo(parent), "Metrics", null, form, new MetricValidator());
		SWTUtils.createLabel(parent, "Change Min/Max");
		changeMinMaxCheckBox = SWTUtils.createButtonCheck(parent);
		changeMinMaxCheckBox.setLayoutData(
				new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 3, 1));
		// A user click on the box switches min and max between editable and reset. checkMinMaxBox
		// changes the box without running this, since SWT setSelection sends no selection event.
		changeMinMaxCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setMinMaxEditable(changeMinMaxCheckBox.getSelection());
			}
		});
		getControl().addSelectionListener(this);

		// Must be set before init at the end, which reads it to fill the combo.
		this.service = service;

		this.val = MetricField.createText(parent, StatusPropertyDescriptors.METRIC_VALUE.label);
		this.unit = MetricField.createText(parent, StatusPropertyDescriptors.METRIC_UNIT.label);
		this.min = MetricField.createText(parent, StatusPropertyDescriptors.ACTUAL_METRIC_MIN.label);
		this.max = MetricField.createText(parent, StatusPropertyDescriptors.ACTUAL_METRIC_MAX.label);
		this.warn = MetricField.createText(parent, StatusPropertyDescriptors.METRIC_WARN.label);
		this.crit = MetricField.createText(parent, StatusPropertyDescriptors.METRIC_CRIT.label);
		this.warnLow = MetricField.createText(parent,
				StatusPropertyDescriptors.METRIC_WARN_LOW.label);
		this.critLow = MetricField.createText(parent,
				StatusPropertyDescriptors.METRIC_CRIT_LOW.label);
		this.warnMode = MetricField.createText(parent,
				StatusPropertyDescriptors.METRIC_WARN_THRESHOLD_MODE.label);
		this.critMode = MetricField.createText(parent,
				StatusPropertyDescriptors.METRIC_CRIT_THRESHOLD_MODE.label);

		minModifyListener = getModifyListerByMetricDesc(StatusPropertyDescriptors.ACTUAL_METRIC_MIN);
		maxModifyListener = getModifyListerByMetricDesc(StatusPropertyDescriptors.ACTUAL_METRIC_MAX);

		// Runs last, once every text and listener exists, and leaves the blank first item
		// selected, so getValue starts out null.
		init();
	}

	/**
	 * Called from the check box and from every refresh, so repeated calls with the same flag must
	 * leave the texts in the same state.
	 */
	private void setMinMaxEditable(Boolean isEditable) {
		min.setEnabled(isEditable);
		min.setEditable(isEditable);
		max.setEnabled(isEditable);
		max.setEditable(isEditable);
		// Add listeners to get value from entry
		Listener[] minVerifyListeners = min.getListeners(SWT.Verify);
		Listener[] maxVerifyListeners = max.getListeners(SWT.Verify);
		Listener[] minModifyListeners = min.getListeners(SWT.Modify);
		Listener[] maxModifyListeners = max.getListeners(SWT.Modify);
		if (isEditable) {
			// Each listener is added only when the text has none of that kind, so repeated refresh
			// calls don't stack copies that would each write to the model.
			if (minVerifyListeners.length == 0) {
				min.addVerifyListener(MetricField.TEXT_VERIFIER);
			}
			if (maxVerifyListeners.length == 0) {
				max.addVerifyListener(MetricField.TEXT_VERIFIER);
			}
			if (minModifyListeners.length == 0) {
				min.addModifyListener(minModifyListener);
			}
			if (maxModifyListeners.length == 0) {
				max.addModifyListener(maxModifyListener);
			}
		} else {
			// Remove listeners
			Arrays.asList(minVerifyListeners).forEach(lnr -> min.removeListener(SWT.Verify, lnr));
			Arrays.asList(maxVerifyListeners).forEach(lnr -> max.removeListener(SWT.Verify, lnr));
			Arrays.asList(minModifyListeners).forEach(lnr -> min.removeListener(SWT.Modify, lnr));
			Arrays.asList(maxModifyListeners).forEach(lnr -> max.removeListener(SWT.Modify, lnr));
			Metric selectedMetric = getValue();
			if (selectedMetric != null) {
				// Unchecking clears the metric's actual min and max to null and then shows
				// whatever the model yields for them.
				selectedMetric.addPropertyValues(
						Arrays.asList(
								new PropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MIN,
										null),
								new PropertyValue(StatusPropertyDescriptors.ACTUAL_METRIC_MAX,
										null)));
				min.setText(getAsString(StatusPropertyDescriptors.ACTUAL_METRIC_MIN));
				max.setText(getAsString(StatusPropertyDescriptors.ACTUAL_METRIC_MAX));
			}
		}
	}

	/**
	 * Returns a listener that stores the edited text under desc in the selected Metric. Text the
	 * double validator rejects is stored as NaN, which MetricValidator.check counts as invalid.
	 * With no metric selected, nothing is stored.
	 */
	private ModifyListener getModifyListerByMetricDesc(PropertyDescriptor<Double> desc) {
		return e -> {
			Text field = (Text) e.widget;
			Double inputValue = Double.NaN;
			if (ControlValidators.DOUBLE_VALIDATOR.validate(field)) {
				inputValue = Double.valueOf(field.getText());
			}
			Metric model = getValue();
			if (model == null) {
				return;
			}
			model.addPropertyValue(desc, inputValue);
			handleEvent(null);
		};
	}

	/**
	 * Reports the check box, not the metric's MIN_MAX_CHANGED property; the two match right after
	 * refresh.
	 */
	public boolean isMinMaxChanged() {
		return changeMinMaxCheckBox.getSelection();
	}

	public void checkMinMaxBox(boolean isChecked) {
		changeMinMaxCheckBox.setSelection(isChecked);
	}

	public Double getMin() {
		return parseBound(this.min.getText());
	}

	public Double getMax() {
		return parseBound(this.max.getText());
	}

	/**
	 * Examples: the infinity symbol gives POSITIVE_INFINITY, 12.5 gives 12.5, and empty or
	 * non-numeric text makes Double.valueOf throw, which gives NaN.
	 */
	private static Double parseBound(String text) {
		if (POSITIVE_INFINITY_SYMBOL.equals(text)) {
			return Double.POSITIVE_INFINITY;
		} else if (NEGATIVE_INFINITY_SYMBOL.equals(text)) {
			return Double.NEGATIVE_INFINITY;
		}
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public String getUnit() {
		return this.unit.getText();
	}

	@Override
	public Metric getValue() {
		// A disposed combo gives null instead of reading its text.
		if (control.isDisposed()) {
			return null;
		}

		String text = control.getText();
		// Labels are the lookup key, so the blank item from init resolves to null, and two metrics
		// with the same label both resolve to the relation added last.
		INodeRelation relation = (INodeRelation) control.getData(text);
		if (relation == null) {
			return null;
		}

		return relation.getTarget().adapt(Metric.class);
	}

	@Override
	public boolean hasChanged() {
		return false;
	}

	@Override
	public void resetDefault() {
		if (value == null) {
			control.select(0);
		} else {
			// Linear scan for the stored value's label. For items blank, cpu, mem and value mem it
			// selects 2, and with no match the index ends one past the last item. The null branch
			// selects the blank item and, unlike this branch, does not refresh.
			int selectedIndex = 0;
			for (String item : control.getItems()) {
				if (value.getLabel().equals(item)) {
					break;
				}
				selectedIndex++;
			}
			control.select(selectedIndex);
			refresh();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		control.setEnabled(enabled);
	}

	public void setInput(INode newService) {
		// Objects.equals lets a repeated call, or null followed by null, return without rebuilding
		// the combo.
		if (Objects.equals(service, newService)) {
			return;
		}

		service = newService;
		init();
		// The new service's items replace the old ones, so the stored value is reselected by label
		// before the texts are refilled.
		resetDefault();
		refresh();
	}

	@Override
	public void setValue(Metric metric) {
		value = metric;
		// Reselecting comes before refresh because refresh reads the selection through getValue.
		resetDefault();
		handleEvent(null);
		refresh();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Every user pick in the combo refills the texts.
		refresh();
	}

	/**
	 * Gives empty text when nothing is selected or the property is unset. Infinite values become
	 * the infinity symbols, so they pass TEXT_VERIFIER and parse back in parseBound.
	 */
	private String getAsString(PropertyDescriptor<?> descriptor) {
		Metric metricValue = getValue();
		if (metricValue == null) {
			return "";
		}
		Object propertyValue = metricValue.getProperty(descriptor);
		if (propertyValue == null) {
			return "";
		}
		if (propertyValue.equals(Double.NEGATIVE_INFINITY)) {
			return NEGATIVE_INFINITY_SYMBOL;
		} else if (propertyValue.equals(Double.POSITIVE_INFINITY)) {
			return POSITIVE_INFINITY_SYMBOL;
		}
		return propertyValue.toString();
	}

	/**
	 * Initialize the combo box values.
	 */
	private void init() {
		// Rebuilds from scratch. The leading blank item has no data attached, which lets the user
		// pick no metric.
		control.removeAll();
		control.add("");
		control.select(0);
		if (service != null) {
			Collection<INodeRelation> metrics = service.getRelations(StatusTypes.METRIC);
			for (INodeRelation relation : metrics) {
				control.add(relation.getTarget().getLabel());
				control.setData(relation.getTarget().getLabel(), relation);
			}
		}
	}

	/**
	 * Refresh the values of the field according to the metric format.
	 */
	private void refresh() {
		Metric selectedMetric = getValue();
		if (selectedMetric == null) {
			resetAllFields();
			return;
		}

		// The metric's own flag drives the box and editability. Because setMinMaxEditable(false)
		// clears the model's min and max, a metric whose flag is false has them reset before they
		// are read below. With the flag true, the later min and max setText calls fire the modify
		// listeners and write the shown text back into the model.
		Boolean isMinMaxChanged = selectedMetric
				.getProperty(StatusPropertyDescriptors.MIN_MAX_CHANGED);
		changeMinMaxCheckBox.setSelection(isMinMaxChanged);
		setMinMaxEditable(isMinMaxChanged);

		// The order matters because the formatter branch reads these values by index: 0 min, 1
		// max, 2 warn, 3 warn low, 4 crit, 5 crit low, 6 value.
		List<Double> values = new ArrayList<>();
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MIN));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MAX));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_WARN));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_WARN_LOW));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_CRIT));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_CRIT_LOW));
		values.add(selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_VALUE));

		String metricName = selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_NAME);
		String metricUnit = selectedMetric.getProperty(StatusPropertyDescriptors.METRIC_UNIT);

		MetricData metricData = new MetricData(metricName, null, metricUnit, null, false);
		metricData.setValues(values);

		// With no formatter for the unit, the texts show the raw property strings from getAsString
		// instead of the MetricData values.
		MetricFormatter formatter = MetricFormatter.getMetricFormatter(metricUnit);
		this.warnMode.setText(getAsString(StatusPropertyDescriptors.METRIC_WARN_THRESHOLD_MODE));
		this.critMode.setText(getAsString(StatusPropertyDescriptors.METRIC_CRIT_THRESHOLD_MODE));

		if (formatter != null) {
			this.val.setText(StringUtils.format(metricData.getValues().get(6)));
			this.unit.setText(metricData.getUnit());
			this.min.setText(StringUtils.format(metricData.getValues().get(0)));
			this.max.setText(StringUtils.format(metricData.getValues().get(1)));
			this.warn.setText(StringUtils.format(metricData.getValues().get(2)));
			this.warnLow.setText(StringUtils.format(metricData.getValues().get(3)));
			this.crit.setText(StringUtils.format(metricData.getValues().get(4)));
			this.critLow.setText(StringUtils.format(metricData.getValues().get(5)));
		} else {
			this.val.setText(getAsString(StatusPropertyDescriptors.METRIC_VALUE));
			this.unit.setText(getAsString(StatusPropertyDescriptors.METRIC_UNIT));
			this.min.setText(getAsString(StatusPropertyDescriptors.ACTUAL_METRIC_MIN));
			this.max.setText(getAsString(StatusPropertyDescriptors.ACTUAL_METRIC_MAX));
			this.warn.setText(getAsString(StatusPropertyDescriptors.METRIC_WARN));
			this.warnLow.setText(getAsString(StatusPropertyDescriptors.METRIC_WARN_LOW));
			this.crit.setText(getAsString(StatusPropertyDescriptors.METRIC_CRIT));
			this.critLow.setText(getAsString(StatusPropertyDescriptors.METRIC_CRIT_LOW));
		}
	}

	/**
	 * Used when no metric is selected. It blanks every text but leaves the check box and the model
	 * untouched.
	 */
	private void resetAllFields() {
		this.val.setText("");
		this.unit.setText("");
		this.min.setText("");
		this.max.setText("");
		this.warn.setText("");
		this.warnLow.setText("");
		this.warnMode.setText("");
		this.crit.setText("");
		this.critLow.setText("");
		this.critMode.setText("");

	}
}
