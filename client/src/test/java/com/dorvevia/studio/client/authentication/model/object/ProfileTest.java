/*
 * Builds profile nodes through the node factory and checks the label and complete URL derived from
 * their properties, first with every part set and then with only an address so that the defaults
 * show.
 */
package com.dorvevia.studio.client.authentication.model.object;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

/** The login calls the services under the URL the profile computes from its address, port, SSL and path. */
class ProfileTest {

	@BeforeAll
	static void registerTheFactory() {
		// The shared factory builds profiles only once this factory is registered; the
		// registration serves both tests.
		NodeFactories.INSTANCE.register(new AuthenticationNodeFactory()); // as plugin.xml of the bundle names it
	}

	@Test
	void computesTheServiceUrlOfTheLogin() {
		final INode profile = profile(new PropertyValue(PropertyDescriptors.ADDRESS, "map.example"),
				new PropertyValue(AuthenticationPropertyDescriptors.PORT, 8443),
				new PropertyValue(AuthenticationPropertyDescriptors.USE_SSL, true),
				new PropertyValue(AuthenticationPropertyDescriptors.URL, "/map"),
				new PropertyValue(AuthenticationPropertyDescriptors.LOGIN, "admin"));

		assertThat(profile).isInstanceOf(Profile.class);
		// The label joins login and address with an at sign.
		assertThat(profile.getLabel()).isEqualTo("admin@map.example");
		// SSL true gives https, followed by the address, port 8443 and the path /map.
		assertThat(profile.getProperty(AuthenticationPropertyDescriptors.COMPLETE_URL))
				.isEqualTo("https://map.example:8443/map");
	}

	@Test
	void takesPlainHttpPort8080AndTheRootPathByDefault() {
		final INode profile = profile(new PropertyValue(PropertyDescriptors.ADDRESS, "127.0.0.1"));

		// Only the address is set, so the URL falls back to http, port 8080 and the path /.
		assertThat(profile.getProperty(AuthenticationPropertyDescriptors.COMPLETE_URL))
				.isEqualTo("http://127.0.0.1:8080/");
	}

	private static INode profile(final PropertyValue... values) {
		// No id and no repository are needed to build a profile and read its derived properties.
		return NodeFactories.INSTANCE.create(AuthenticationTypes.PROFILE, null, List.of(values), null);
	}
}
