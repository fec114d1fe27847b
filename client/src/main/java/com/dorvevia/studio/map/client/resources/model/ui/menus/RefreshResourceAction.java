/*
 * Labelled with the update-resources message; its refresh only calls refreshResources on the
 * service kept by ARefreshAction.
 */
package com.dorvevia.studio.map.client.resources.model.ui.menus;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.actions.ARefreshAction;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;

/**
 * Refreshes resources.
 *
 */
public class RefreshResourceAction extends ARefreshAction {

	public RefreshResourceAction(RefreshWebService service) {
		super(ResourceMessages.updateResources, service);
	}

	@Override
	protected void refresh() {
		service.refreshResources();
	}
}
