package com.dorvevia.studio.client.commons.jface.validation.form;

import com.dorvevia.studio.client.commons.jface.validation.field.AField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * Form validating its fields with their validators. An invalid field can be marked with the image
 * and message of its validator.
 */
public class Form implements IForm {

	private final boolean decorateUnchanged;

	private final boolean decorate;

	private final List<AField<?, ?>> fields = new ArrayList<>();

	private final List<Control> controls = new ArrayList<>();

	private final List<Runnable> runnables = new ArrayList<>();

	/**
	 * Creates a form that marks every invalid field.
	 */
	public Form() {
		this(true, true);
	}

	/**
	 * Creates a form.
	 *
	 * @param decorateUnchanged whether an invalid field is marked while it still holds its
	 *        initial value; when false, fields are marked only once the user has changed them
	 * @param decorate whether invalid fields are marked at all
	 */
	public Form(final boolean decorateUnchanged, final boolean decorate) {
		this.decorateUnchanged = decorateUnchanged;
		this.decorate = decorate;
	}

	@Override
	public void addField(final AField<?, ?> field) {
		fields.add(field);
		field.getControl().addDisposeListener(e -> fields.remove(field));
	}

	@Override
	public boolean hasChanged() {
		for (final AField<?, ?> field : fields) {
			if (field.hasChanged()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isValid() {
		for (final AField<?, ?> field : fields) {
			if (!field.isValid()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void registerValidationTrackingControl(final Control control) {
		controls.add(control);
		validate();
	}

	@Override
	public void registerValidationTrackingRunnable(final Runnable runnable) {
		runnables.add(runnable);
	}

	@Override
	public void validate() {
		boolean valid = true;
		for (final AField<?, ?> field : new ArrayList<>(fields)) {
			final boolean fieldValid = field.isValid();
			valid &= fieldValid;
			if (decorate) {
				field.decorate(!fieldValid && (decorateUnchanged || field.hasChanged()));
			}
		}
		// A tracking control is enabled only while the form is valid. The runnables run in
		// between, so they may still disable it, but never enable it while the form is invalid.
		setControlsEnabled(valid);
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (!valid) {
			setControlsEnabled(false);
		}
	}

	private void setControlsEnabled(final boolean enabled) {
		for (final Control control : controls) {
			if (!control.isDisposed()) {
				control.setEnabled(enabled);
			}
		}
	}
}
