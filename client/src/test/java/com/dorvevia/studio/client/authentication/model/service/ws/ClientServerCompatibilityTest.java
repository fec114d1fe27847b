/*
 * Checks that ClientServerCompatibility.compute compares client and server versions by major and
 * then minor number, ignoring the micro part.
 */
package com.dorvevia.studio.client.authentication.model.service.ws;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Version;

/** The login goes on with the same major.minor only; the newer side must be updated first. */
class ClientServerCompatibilityTest {

	@Test
	void comparesMajorAndMinorOnly() {
		// Differing micro parts, 0 and 9, still count as the same version.
		assertThat(compute("4.2.0", "4.2.9")).isEqualTo(ClientServerCompatibility.SAME_VERSION);
		assertThat(compute("4.3.0", "4.2.9")).isEqualTo(ClientServerCompatibility.CLIENT_MORE_RECENT);
		assertThat(compute("4.2.9", "4.3.0")).isEqualTo(ClientServerCompatibility.SERVER_MORE_RECENT);
		// The major number decides first: 5.0.0 is newer than 4.9.0 although its minor is lower.
		assertThat(compute("5.0.0", "4.9.0")).isEqualTo(ClientServerCompatibility.CLIENT_MORE_RECENT);
		assertThat(compute("3.9.0", "4.0.0")).isEqualTo(ClientServerCompatibility.SERVER_MORE_RECENT);
	}

	private static ClientServerCompatibility compute(final String client, final String server) {
		return ClientServerCompatibility.compute(new Version(client), new Version(server));
	}
}
