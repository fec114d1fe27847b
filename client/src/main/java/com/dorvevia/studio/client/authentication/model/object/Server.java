package com.dorvevia.studio.client.authentication.model.object;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * This {@link ANode} represents a server.
 */
public final class Server extends ANode {

	/**
	 * Constants
	 */
	public static final int DEFAULT_PORT = 8080;
	public static final int DEFAULT_SSL_PORT = 8443;

	/**
	 * Builds the properties of a {@link Server} from its connection values.
	 */
	private static Collection<PropertyValue> toProperties(final String label, final String address,
			final int port, final String url, final boolean useSecureConnexion) {
		final Collection<PropertyValue> result = new ArrayList<>(5);
		result.add(new PropertyValue(AObject.LABEL, label));
		result.add(new PropertyValue(PropertyDescriptors.ADDRESS, address));
		result.add(new PropertyValue(AuthenticationPropertyDescriptors.PORT, port));
		result.add(new PropertyValue(AuthenticationPropertyDescriptors.URL, url));
		result.add(new PropertyValue(AuthenticationPropertyDescriptors.USE_SSL, useSecureConnexion));

		return result;
	}

	/**
	 * Create an instance of {@link Server}.
	 *
	 * @param id
	 *            the unique id of this {@link Server}.<br>
	 *            Can be null.
	 * @param properties
	 *            the properties of this {@link Server}.<br>
	 *            Must not be null.
	 * @param repository
	 */
	public Server(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		super(AuthenticationTypes.SERVER, id, properties, repository);
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(getProperty(PropertyDescriptors.ADDRESS)),
				"address must not be null");
	}

	/**
	 * Create an instance of {@link Server}.
	 *
	 * @param label
	 * @param address
	 * @param port
	 * @param url
	 * @param repository
	 */
	public Server(final String label, final String address, final int port, final String url,
			final boolean useSecureConnexion, final IRepository repository) {
		this(SequenceUtils.next(), toProperties(label, address, port, url, useSecureConnexion), repository);
	}

	/**
	 * @return the complete URL of this {@link Server}.
	 */
	public String computeCompleteUrl() {
		return new StringBuilder().append(getProperty(AuthenticationPropertyDescriptors.USE_SSL) ? "https://" : "http://")
				.append(getProperty(PropertyDescriptors.ADDRESS)).append(':')
				.append((Object) getProperty(AuthenticationPropertyDescriptors.PORT))
				.append(getProperty(AuthenticationPropertyDescriptors.URL)).toString();
	}

	@Override
	public String getLabel() {
		String label = super.getLabel();

		if (StringUtils.isNullEmptyOrBlank(label)) {
			label = new StringBuilder().append('(').append(getProperty(PropertyDescriptors.ADDRESS))
					.append(':').append((Object) getProperty(AuthenticationPropertyDescriptors.PORT)).append(')').toString();
		}

		return label;
	}
}
