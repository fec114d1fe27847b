/*
 * Wraps a RefreshResourceAction, built from the injected refresh web service, in the base studio
 * action handler.
 */
package com.dorvevia.studio.map.client.resources.model.ui;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.handlers.StudioActionHandler;
import com.dorvevia.studio.map.client.resources.model.ui.menus.RefreshResourceAction;

import javax.inject.Inject;

/**
 * Refreshes resources.
 *
 */
public final class RefreshResourceHandler extends StudioActionHandler {

	@Inject
	public RefreshResourceHandler(RefreshWebService service) {
		super(new RefreshResourceAction(service));
	}
}
