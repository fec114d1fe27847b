/*
 * Toggles the HIDDEN property on the selected nodes, showing the hide or show label to match. When
 * running would hide, it offers MOD1+H and the hide icon; otherwise it offers MOD1+MOD2+H and the
 * show icon.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.swt.SWT;

public class HideNodesActions extends ABooleanPropetyNodesActions {

	public HideNodesActions(IRepository input) {
		super(input, PropertyDescriptors.HIDDEN, ModelUiMessages.hide, ModelUiMessages.show);
	}

	@Override
	public final int getAccelerator() {
		// A true value means running will set HIDDEN to true, that is, hide the nodes.
		if (this.getValue()) {
			return SWT.MOD1 | 'H';
		} else {
			return SWT.MOD1 | SWT.MOD2 | 'H';
		}
	}

	@Override
	protected String getImageDescriptorPath() {
		if (this.getValue()) {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/hide-32.png";
		} else {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/show-32.png";
		}
	}

}
