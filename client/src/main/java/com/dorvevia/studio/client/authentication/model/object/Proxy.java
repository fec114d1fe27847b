package com.dorvevia.studio.client.authentication.model.object;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * This {@link ANode} represents a proxy server.
 */
public final class Proxy extends ANode {

	/**
	 * Create an instance of {@link Proxy}.
	 *
	 * @param id
	 *            the unique id of this {@link Proxy}.<br>
	 *            can be null.
	 * @param properties
	 *            the properties of this {@link Proxy}.<br>
	 *            Must not be null.
	 * @param repository
	 */
	public Proxy(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		super(AuthenticationTypes.PROXY, id, properties, repository);
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(getProperty(PropertyDescriptors.ADDRESS)),
				"address must not be null");
	}

	@Override
	public String getLabel() {
		String label = super.getLabel();

		if (StringUtils.isNullEmptyOrBlank(label)) {
			label = new StringBuilder().append('(').append(getProperty(PropertyDescriptors.ADDRESS))
					.append(':').append((Object) getProperty(AuthenticationPropertyDescriptors.PROXY_PORT)).append(')')
					.toString();
		}

		return label;
	}

}
