/*
 * Shows an information dialog whose message is an SWT Link, so anchors in the text become
 * clickable. The constructor fixes the information icon and a single OK button. createMessageArea
 * replaces the base dialog's plain message label with the Link and hands each clicked href to the
 * platform's program launcher.
 */
package com.dorvevia.studio.client.commons.jface.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Information dialog whose message may hold links ({@code <a href="...">text</a>}); a link opens
 * in the system browser.
 */
public class LinkMessageDialog extends MessageDialog {

	public LinkMessageDialog(final org.eclipse.swt.widgets.Shell parentShell, final String title,
			final String htmlMessage) {
		super(parentShell, title, null, htmlMessage, INFORMATION, 0, IDialogConstants.OK_LABEL);
	}

	@Override
	protected Control createMessageArea(final Composite composite) {
		final Image image = getImage();
		if (image != null) {
			imageLabel = new Label(composite, SWT.NULL);
			// Giving the image the label's background lets its transparent pixels blend with the
			// dialog.
			image.setBackground(imageLabel.getBackground());
			imageLabel.setImage(image);
			GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.BEGINNING).applyTo(imageLabel);
		}
		if (message != null) {
			final Link link = new Link(composite, getMessageLabelStyle());
			link.setText(message);
			// For a Link selection, e.text is the anchor's href, or its text when it has none.
			link.addListener(SWT.Selection, e -> Program.launch(e.text));
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
					.hint(convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH), SWT.DEFAULT)
					.applyTo(link);
		}
		return composite;
	}
}
