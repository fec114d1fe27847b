/*
 * Declares the type descriptors for authentication objects, with ids derived from the CLIENT_ONLY
 * id of the parent types class. A private base descriptor sits at CLIENT_ONLY + 100, and PROFILE,
 * PROXY and SERVER take base + 1, + 2 and + 3.
 */
package com.dorvevia.studio.client.authentication.model;

import com.dorvevia.studio.client.authentication.messages.AuthenticationMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

/**
 * Type descriptors for this plugin.
 * 
 * 
 */
public final class AuthenticationTypes extends StudioTypes {
	/**
	 * Offset of 100 from CLIENT_ONLY; the three public types are numbered from this descriptor's
	 * id, so changing it shifts all three.
	 */
	private static final TypeDescriptor AUTHENTICATION = new TypeDescriptor(CLIENT_ONLY.getId() + 100, "auth", "authentication", null, null, //$NON-NLS-1$
			true);

	/**
	 * Authentication profile descriptor
	 */
	public static final TypeDescriptor PROFILE = new TypeDescriptor(AUTHENTICATION.getId() + 1, "auth.profile", AuthenticationMessages.labelProfiles, null, null, //$NON-NLS-1$
			true);

	/**
	 * Authentication proxy descriptor
	 */
	public static final TypeDescriptor PROXY = new TypeDescriptor(AUTHENTICATION.getId() + 2, "auth.proxy", AuthenticationMessages.labelProxies, null, null, //$NON-NLS-1$
			true);

	/**
	 * Authentication server descriptor
	 */
	public static final TypeDescriptor SERVER = new TypeDescriptor(AUTHENTICATION.getId() + 3, "auth.server", AuthenticationMessages.labelServers, null, null, //$NON-NLS-1$
			true);

	/**
	 * Private so that the class only supplies constants.
	 */
	private AuthenticationTypes() {
	}
}
