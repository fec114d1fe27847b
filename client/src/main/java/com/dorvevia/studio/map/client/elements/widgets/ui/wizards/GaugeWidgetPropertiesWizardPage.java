/*
 * Wizard page for gauge widget properties that adds an orientation combo and keeps the widget's
 * dimension consistent with the choice. Switching between vertical and horizontal swaps width and
 * height. Each side is then raised to the layout minimum, shown in the width and height fields,
 * and stored as DIMENSION on the input. lastOrientation and lastDim carry state between selections
 * and are reset in setInput, so setInput must run before the first selection event.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.wizards;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;
import com.dorvevia.studio.map.client.elements.widgets.model.Orientation;
import com.dorvevia.studio.map.client.elements.widgets.model.WidgetPropertyDescriptors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class GaugeWidgetPropertiesWizardPage extends ElementPropertiesWizardPage implements Listener {
	private Combo combo;
	private Orientation lastOrientation;
	private Pos lastDim;

	protected GaugeWidgetPropertiesWizardPage() {
		super(GaugeWidgetPropertiesWizardPage.class.getSimpleName());
	}

	@Override
	public Composite customCreateControl(final Composite parent) {
		Composite composite = super.customCreateControl(parent);
		combo = CustomWizardPage.createDescriptorCombo(composite, getInput().getTarget(), WidgetPropertyDescriptors.ORIENTATION, Orientation.values());
		combo.addListener(SWT.Selection, this);
		return composite;
	}

	@Override
	public Point getPageSize() {
		final Point size = super.getPageSize();
		// Adds 50 pixels to the height the parent page asks for and keeps its width.
		size.y += 50;
		return size;
	}

	@Override
	public void handleEvent(final Event event) {
		// The first selection starts from the stored CURRENT_DIMENSION. Later ones reuse the size
		// computed last time, so back-and-forth switches build on each other.
		Pos currentDim = lastDim != null ? lastDim : getInput().getProperty(PropertyDescriptors.CURRENT_DIMENSION);
		final Pos minDim = LayoutUtils.INSTANCE.getMinDim(getInput());
		final String text = combo.getText();
		final Orientation selectedOrientation = Orientation.fromLabel(text);
		// Swap width and height when switching between vertical and horizontal orientation
		if (selectedOrientation.isVertical()) {
			// Swaps only when the choice crosses between vertical and horizontal. Picking another
			// orientation of the same kind keeps the sizes.
			if (!lastOrientation.isVertical()) {
				currentDim = Pos.create(currentDim.y, currentDim.x);
			}
		} else if (lastOrientation.isVertical()) {
			currentDim = Pos.create(currentDim.y, currentDim.x);
		}

		// For example, horizontal 200x40 switched to vertical becomes 40x200. With a 50x100
		// minimum, the result is 50x200.
		final Pos newDim = Pos.create(Math.max(currentDim.x.doubleValue(), minDim.x.doubleValue()),
				Math.max(currentDim.y.doubleValue(), minDim.y.doubleValue()));
		( widthField.getControl() ).setText(String.valueOf(newDim.x.intValue()));
		( heightField.getControl() ).setText(String.valueOf(newDim.y.intValue()));
		getInput().addPropertyValue(PropertyDescriptors.DIMENSION, newDim);
		lastOrientation = selectedOrientation;
		lastDim = newDim;
	}

	protected boolean hasImage() {
		return false;
	}

	protected boolean hasParentResource() {
		return true;
	}

	@Override
	protected void setInput(final INodeRelation input) {
		super.setInput(input);
		// Clearing lastDim makes the next selection start again from the model's
		// CURRENT_DIMENSION.
		lastOrientation = input.getTarget().getProperty(WidgetPropertyDescriptors.ORIENTATION);
		lastDim = null;
	}
}
