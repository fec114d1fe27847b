package com.dorvevia.studio.client.commons.jface.validation.field;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A field of a form: a control holding a value, with an optional label created just before the
 * control and an optional validator. A user selection on the control validates the form; the
 * fields that hold text also validate it on each modification. No validation runs while a field
 * is being created, so validators may read fields that are assigned later.
 *
 * @param <C> the type of the control
 * @param <V> the type of the value
 */
public abstract class AField<C extends Control, V> implements Listener {

	/** The control holding the value. */
	protected final C control;

	/** The initial value, to which {@link #resetDefault()} returns. */
	protected V value;

	private final IForm form;

	private final IControlValidator<C> validator;

	private final Label label;

	private ControlDecoration decoration;

	protected AField(final C control, final String label, final V value, final IForm form,
			final IControlValidator<C> validator) {
		this.control = control;
		this.value = value;
		this.form = form;
		this.validator = validator;
		if (StringUtils.isNullEmptyOrBlank(label)) {
			this.label = null;
		} else {
			final Control cell = getLayoutControl();
			this.label = SWTUtils.createLabel(cell.getParent(), label);
			this.label.moveAbove(cell);
			control.addDisposeListener(e -> this.label.dispose());
		}
		control.addListener(SWT.Selection, this);
		if (form != null) {
			form.addField(this);
		}
	}

	public C getControl() {
		return control;
	}

	/**
	 * Returns the label created for the field, or null when it has none.
	 */
	public Label getLabel() {
		return label;
	}

	public abstract V getValue();

	public abstract void setValue(V value);

	/**
	 * Returns whether the value differs from the initial one.
	 */
	public boolean hasChanged() {
		return !Objects.equals(getValue(), value);
	}

	/**
	 * Gives the field its initial value again.
	 */
	public void resetDefault() {
		setValue(value);
	}

	public void setEnabled(final boolean enabled) {
		control.setEnabled(enabled);
	}

	/**
	 * Returns whether the validator, if any, accepts the control; a disposed field is valid.
	 */
	public boolean isValid() {
		return validator == null || control.isDisposed() || validator.validate(control);
	}

	/**
	 * Shows or hides the image and message of the validator beside the control.
	 */
	public void decorate(final boolean show) {
		if (validator == null || control.isDisposed()) {
			return;
		}
		if (show) {
			if (decoration == null) {
				decoration = new ControlDecoration(control, SWT.LEFT | SWT.TOP);
			}
			decoration.setImage(validator.getImage());
			decoration.setDescriptionText(validator.getMessage());
			decoration.show();
		} else if (decoration != null) {
			decoration.hide();
		}
	}

	/**
	 * Validates the form of the field, or the field alone when it has no form.
	 */
	@Override
	public void handleEvent(final Event event) {
		if (form != null) {
			form.validate();
		} else {
			decorate(!isValid());
		}
	}

	/**
	 * Returns the control that takes the field's place in its parent's layout; the label goes just
	 * before it. Called while the field is created.
	 */
	protected Control getLayoutControl() {
		return control;
	}
}
