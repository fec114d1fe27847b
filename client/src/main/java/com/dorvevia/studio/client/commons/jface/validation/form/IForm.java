package com.dorvevia.studio.client.commons.jface.validation.form;

import com.dorvevia.studio.client.commons.jface.validation.field.AField;

import org.eclipse.swt.widgets.Control;

/**
 * A set of fields validated together.
 */
public interface IForm {

	/**
	 * Adds a field; fields add themselves when they are created.
	 */
	void addField(AField<?, ?> field);

	/**
	 * Returns whether the value of a field differs from its initial one.
	 */
	boolean hasChanged();

	/**
	 * Returns whether every field of the form is valid.
	 */
	boolean isValid();

	/**
	 * Keeps the control disabled while the form is invalid (e.g. an OK button).
	 */
	void registerValidationTrackingControl(Control control);

	/**
	 * Runs the runnable each time the form is validated.
	 */
	void registerValidationTrackingRunnable(Runnable runnable);

	/**
	 * Validates the fields, updates their error marks and the tracking controls, and runs the
	 * tracking runnables; fields call it when their value changes.
	 */
	void validate();
}
