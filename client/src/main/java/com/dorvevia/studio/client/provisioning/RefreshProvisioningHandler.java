/*
 * Command handler that is enabled only while ProvisioningAddon's update gate is open, and when run
 * posts an asynchronous REQUEST_UPDATE event for the server version without a forced restart.
 */
package com.dorvevia.studio.client.provisioning;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.update.UpdateEvent;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.osgi.framework.Version;

public class RefreshProvisioningHandler {
	@CanExecute
	public static final boolean can(ProvisioningAddon provisionningAddon) {

		return provisionningAddon.canUpdate();

	}

	@Execute
	public static final void refresh(BrokerEventManager eventManager) {
		final String systemServerVersion = System.getProperty("serverVersion"); //$NON-NLS-1$
		// The text comes from the serverVersion system property; malformed text makes the Version
		// constructor throw IllegalArgumentException.
		Version serverVersion = new Version(systemServerVersion);
		eventManager.async(new UpdateEvent(UpdateEvent.UpdateEventType.REQUEST_UPDATE, serverVersion, false));
	}
}
