/*
 * Builds the handler around a RefreshAclsAction, passing on the injected refresh web service and
 * resource addon.
 */
package com.dorvevia.studio.map.client.resources.model.ui;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.handlers.StudioActionHandler;
import com.dorvevia.studio.map.client.resources.ResourceAddon;
import com.dorvevia.studio.map.client.resources.model.ui.menus.RefreshAclsAction;

import javax.inject.Inject;

public class RefreshAclsHandler extends StudioActionHandler {

	@Inject
	public RefreshAclsHandler(RefreshWebService service, ResourceAddon resourceAddon) {
		// The action is created once per handler instance, with the service and addon it received.
		super(new RefreshAclsAction(service, resourceAddon));
	}
}
