package com.dorvevia.studio.client.commons.jface.validation.field.impl;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators.IControlValidator;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * A field holding a file path: a text and a button that opens a file dialog, side by side in one
 * cell of the parent.
 */
public class FileField extends TextField {

	private final int style;

	private final String[] extensions;

	private final String[] extensionNames;

	/**
	 * Creates a field whose dialog opens a file and whose text takes at most textLimit characters.
	 */
	public FileField(final Composite parent, final String label, final String value, final IForm form,
			final IControlValidator<Text> validator, final int textLimit) {
		this(parent, label, value, form, validator, SWT.OPEN, null, null);
		control.setTextLimit(textLimit);
	}

	/**
	 * Creates a field whose dialog has the given style (SWT.OPEN or SWT.SAVE) and file filters
	 * (e.g. "*.xml", named "XML Files"); the filters may be null.
	 */
	public FileField(final Composite parent, final String label, final String value, final IForm form,
			final IControlValidator<Text> validator, final int style, final String[] extensions,
			final String[] extensionNames) {
		super(createText(parent), label, value, form, validator);
		this.style = style;
		this.extensions = extensions;
		this.extensionNames = extensionNames;
		final Button browse = new Button(control.getParent(), SWT.PUSH);
		browse.setText("...");
		browse.addListener(SWT.Selection, e -> browse());
	}

	private static Text createText(final Composite parent) {
		final Composite composite = SWTUtils.createComposite(parent, 2, false, 0, 5,
				SWTUtils.createGridDataHorizontalFill());
		return SWTUtils.createText(composite);
	}

	@Override
	protected Control getLayoutControl() {
		return control.getParent();
	}

	private void browse() {
		final FileDialog dialog = new FileDialog(control.getShell(), style);
		if (extensions != null) {
			dialog.setFilterExtensions(extensions);
		}
		if (extensionNames != null) {
			dialog.setFilterNames(extensionNames);
		}
		dialog.setFileName(getValue());
		final String path = dialog.open();
		if (path != null) {
			setValue(path);
		}
	}
}
