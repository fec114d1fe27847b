/*
 * Registers constructors for the proxy, server and profile types, so the base node factory can
 * build each of these nodes from an id, a property collection and a repository.
 */
package com.dorvevia.studio.client.authentication.model.object;

import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.model.node.NodeFactory;

import java.util.Collection;

/**
 * A factory to create nodes.
 */
public class AuthenticationNodeFactory extends NodeFactory {

	/**
	 * Create an instance of {@link AuthenticationNodeFactory}.
	 */
	public AuthenticationNodeFactory() {
		registerType(AuthenticationTypes.PROXY, Proxy::new);
		// Server is registered through a lambda that casts the properties to a raw Collection
		// before calling its constructor.
		registerType(AuthenticationTypes.SERVER, (id, properties, repository) -> new Server(id,
				(Collection) properties, repository));
		registerType(AuthenticationTypes.PROFILE, Profile::new);
	}

}
