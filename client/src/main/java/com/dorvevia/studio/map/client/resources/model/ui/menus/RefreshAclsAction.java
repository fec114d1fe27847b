/*
 * Asks the user to confirm, then has the service refresh ACLs and then resources. If an addon was
 * given, it clears the client's resources, waits two seconds and loads them again.
 */
package com.dorvevia.studio.map.client.resources.model.ui.menus;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.model.ui.actions.ARefreshAction;
import com.dorvevia.studio.map.client.resources.ResourceAddon;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;

/**
 * Refreshes resources & ACLs on the server and then clears & loads resources on the client.
 *
 */
public class RefreshAclsAction extends ARefreshAction {

	private final ResourceAddon resourceAddon;

	public RefreshAclsAction(RefreshWebService service,
			ResourceAddon resourceAddon) {
		super(ResourceMessages.updateAcls, service);
		this.resourceAddon = resourceAddon;
	}

	@Override
	protected void refresh() {
		boolean actionConfirmed = MessageDialogUtils.openConfirm(
				ResourceMessages.updateAclsConfirmationMessage);
		if (!actionConfirmed) {
			return;
		}
		service.refreshAcls();
		service.refreshResources();
		// A null addon still runs both server refreshes but skips the client reload.
		if (resourceAddon != null) {
			resourceAddon.clearResources();
			try {
				// Blocks the current thread for 2000 ms. An interrupt ends the wait early and
				// loading still follows.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// Nothing to do
			}
			resourceAddon.loadResources();
		}
	}
}
