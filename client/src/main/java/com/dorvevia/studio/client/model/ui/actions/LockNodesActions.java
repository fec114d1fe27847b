/*
 * Toggles the LOCKED property on the selected nodes, showing the lock or unlock label to match.
 * When running would lock, it offers MOD1+L; otherwise it offers MOD1+MOD2+L.
 */
package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.swt.SWT;

public class LockNodesActions extends ABooleanPropetyNodesActions {

	public LockNodesActions(IRepository input) {
		super(input, PropertyDescriptors.LOCKED, ModelUiMessages.lock, ModelUiMessages.unlock);
	}

	@Override
	public final int getAccelerator() {
		// A true value means running will set LOCKED to true, that is, lock the nodes.
		if (this.getValue()) {
			return SWT.MOD1 | 'L';
		} else {
			return SWT.MOD1 | SWT.MOD2 | 'L';
		}
	}

	@Override
	protected String getImageDescriptorPath() {
		if (this.getValue()) {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/lock-32.png";
		} else {
			return "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/lock-32.png";
		}
	}

}
