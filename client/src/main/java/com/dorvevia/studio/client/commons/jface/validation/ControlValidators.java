package com.dorvevia.studio.client.commons.jface.validation;

import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Validators of field controls, and the common ones.
 */
public final class ControlValidators {

	/**
	 * Checks the content of a control; a form is valid when all its fields' validators pass.
	 *
	 * @param <C> the type of the checked control
	 */
	public interface IControlValidator<C extends Control> {

		/**
		 * The image shown beside the control while it is invalid.
		 */
		Image getImage();

		/**
		 * The message shown for the control while it is invalid.
		 */
		String getMessage();

		boolean validate(C control);
	}

	/**
	 * A validator that shows the standard error image.
	 *
	 * @param <C> the type of the checked control
	 */
	public abstract static class AControlValidator<C extends Control> implements IControlValidator<C> {

		@Override
		public Image getImage() {
			return IMAGE_ERROR;
		}
	}

	/**
	 * Gives the bounds of a value, read each time the value is checked.
	 *
	 * @param <T> the type of the bounds
	 */
	public interface MinMaxProvider<T> {

		T max();

		T min();
	}

	/** The standard error image of field decorations. */
	public static final Image IMAGE_ERROR = FieldDecorationRegistry.getDefault()
			.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();

	/** Passes when the text is neither empty nor blank. */
	public static final IControlValidator<Text> TEXT_NON_EMPTY_VALIDATOR = new AControlValidator<Text>() {

		@Override
		public String getMessage() {
			return "This field must not be empty";
		}

		@Override
		public boolean validate(final Text control) {
			return !StringUtils.isNullEmptyOrBlank(control.getText());
		}
	};

	/** Passes when the combo shows a text that is neither empty nor blank. */
	public static final IControlValidator<Combo> COMBO_NON_EMPTY_VALIDATOR = new AControlValidator<Combo>() {

		@Override
		public String getMessage() {
			return "A value must be selected";
		}

		@Override
		public boolean validate(final Combo control) {
			return !StringUtils.isNullEmptyOrBlank(control.getText());
		}
	};

	/** Passes when the text is an integer greater than zero. */
	public static final IControlValidator<Text> INT_POSITIVE_VALIDATOR = new AControlValidator<Text>() {

		@Override
		public String getMessage() {
			return "The value must be an integer greater than 0";
		}

		@Override
		public boolean validate(final Text control) {
			final Integer value = parseInt(control.getText());
			return value != null && value > 0;
		}
	};

	/** Passes when the text is a decimal number. */
	public static final IControlValidator<Text> DOUBLE_VALIDATOR = new AControlValidator<Text>() {

		@Override
		public String getMessage() {
			return "The value must be a number";
		}

		@Override
		public boolean validate(final Text control) {
			try {
				Double.parseDouble(control.getText().trim());
				return true;
			} catch (final NumberFormatException e) {
				return false;
			}
		}
	};

	/**
	 * Creates a validator that passes when the text is an integer within the bounds of the
	 * provider, both included.
	 */
	public static IControlValidator<Text> createIntValidator(final MinMaxProvider<Integer> provider) {
		return new AControlValidator<Text>() {

			@Override
			public String getMessage() {
				return "The value must be an integer from " + provider.min() + " to " + provider.max();
			}

			@Override
			public boolean validate(final Text control) {
				final Integer value = parseInt(control.getText());
				return value != null && value >= provider.min() && value <= provider.max();
			}
		};
	}

	private static Integer parseInt(final String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	private ControlValidators() {
	}
}
