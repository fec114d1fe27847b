/*
 * Moves connection and proxy settings that older profiles keep inside embedded Server and Proxy
 * objects onto flat properties of the profile node itself. migrateOldProfiles walks every relation
 * in the given repository and treats each relation's target as a profile. For each embedded object
 * it copies the values across through addPropertyValue and then writes null to the old property.
 * Server and proxy are handled independently, so a profile holding only one of them gets only that
 * part migrated.
 */
package com.dorvevia.studio.client.authentication;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.object.Proxy;
import com.dorvevia.studio.client.authentication.model.object.Server;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

/**
 * Handle old profiles: server and proxy settings are moved onto the profile itself.
 */
public class ProfileMigration {
	/**
	 * Private constructor, because the class is only a holder for the static migration method.
	 */
	private ProfileMigration() {

	}

	/**
	 * Migrate profiles created with old versions.
	 * 
	 * @param profileRepository
	 *            the profile repository
	 */
	public static void migrateOldProfiles(final IRepository profileRepository) {
		// Passes an empty type array to getRelations; every relation returned is handled the same
		// way, with no type check on its target.
		for (final INodeRelation relation : profileRepository.getRelations(new TypeDescriptor[0])) {
			final INode profile = relation.getTarget();
			final Server server = profile.getProperty(AuthenticationPropertyDescriptors.SERVER);

			// Profiles whose SERVER property is null are skipped here, so only profiles that still
			// carry an embedded Server are touched.
			if (server != null) {

				// The server's ADDRESS, URL, PORT and USE_SSL are copied under the same
				// descriptors, so the profile ends up with the same keys the Server object used.
				profile.addPropertyValue(PropertyDescriptors.ADDRESS,
						server.getProperty(PropertyDescriptors.ADDRESS));
				profile.addPropertyValue(AuthenticationPropertyDescriptors.URL, server.getProperty(AuthenticationPropertyDescriptors.URL));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.PORT, server.getProperty(AuthenticationPropertyDescriptors.PORT));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.USE_SSL, server.getProperty(AuthenticationPropertyDescriptors.USE_SSL));

				// unset deprecated server
				profile.addPropertyValue(AuthenticationPropertyDescriptors.SERVER, null);
			}

			// The proxy is read after the server block, and its null check works the same way:
			// without a Proxy nothing below runs.
			final Proxy proxy = profile.getProperty(AuthenticationPropertyDescriptors.PROXY);

			if (proxy != null) {

				// The proxy's keys are renamed on the way over: ADDRESS becomes PROXY_ADDRESS,
				// LOGIN becomes PROXY_LOGIN and PWD becomes PROXY_PASSWORD, while PROXY_PORT and
				// the two USE_PROXY flags keep their descriptor.
				profile.addPropertyValue(AuthenticationPropertyDescriptors.PROXY_ADDRESS,
						proxy.getProperty(PropertyDescriptors.ADDRESS));
				profile.addPropertyValue(AuthenticationPropertyDescriptors.PROXY_PORT, proxy.getProperty(AuthenticationPropertyDescriptors.PROXY_PORT));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.PROXY_LOGIN, proxy.getProperty(AuthenticationPropertyDescriptors.LOGIN));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.PROXY_PASSWORD, proxy.getProperty(AuthenticationPropertyDescriptors.PWD));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.USE_PROXY_SERVER,
						proxy.getProperty(AuthenticationPropertyDescriptors.USE_PROXY_SERVER));

				profile.addPropertyValue(AuthenticationPropertyDescriptors.USE_PROXY_INTERNET,
						proxy.getProperty(AuthenticationPropertyDescriptors.USE_PROXY_INTERNET));

				// unset deprecated proxy
				profile.addPropertyValue(AuthenticationPropertyDescriptors.PROXY, null);
			}
		}
	}

}
