/*
 * Models a connection profile as a named node that checks its properties when built and derives
 * its label and complete URL from them. The id argument is never passed on; the super call takes
 * only the type, properties and repository. The checks run after the super call, so getProperty
 * reads the values already stored.
 */
package com.dorvevia.studio.client.authentication.model.object;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.AuthenticationTypes;
import com.dorvevia.studio.client.model.node.ANamedNode;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * This {@link ANamedNode} represents a connection profile.
 */
public final class Profile extends ANamedNode {

	/**
	 * Create an instance of {@link Profile}.
	 *
	 * @param id
	 *            not used.
	 * @param properties
	 *            the properties of this {@link Profile}.<br>
	 *            Must not be null.
	 * @param repository
	 */
	public Profile(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		super(AuthenticationTypes.PROFILE, properties, repository);

		// A profile cannot exist without an address.
		Assert.isNotNull(getProperty(PropertyDescriptors.ADDRESS), "address must not be null");

		final String password = getProperty(AuthenticationPropertyDescriptors.PWD);
		// A blank or missing password always passes; a non-blank password needs a non-blank login.
		// For example, password "x" with an empty login fails.
		Assert.isTrue(StringUtils.isNullEmptyOrBlank(password)
				|| !StringUtils.isNullEmptyOrBlank(getProperty(AuthenticationPropertyDescriptors.LOGIN)),
				"login must not be null or empty when password isn't");
	}

	@Override
	public String getLabel() {
		// With login admin and address host, the label is admin@host.
		return new StringBuilder().append(getProperty(AuthenticationPropertyDescriptors.LOGIN)).append('@')
				.append(getProperty(PropertyDescriptors.ADDRESS)).toString();
	}

	@Override
	public <T> T getProperty(final PropertyDescriptor<T> propertyDescriptor) {
		if (propertyDescriptor == AuthenticationPropertyDescriptors.COMPLETE_URL) {
			return (T) new StringBuilder()
					.append(getProperty(AuthenticationPropertyDescriptors.USE_SSL) ? "https://" : "http://")
					.append(getProperty(PropertyDescriptors.ADDRESS)).append(":")
					.append(getProperty(AuthenticationPropertyDescriptors.PORT))
					.append(getProperty(AuthenticationPropertyDescriptors.URL)).toString();
		}

		// Every other descriptor returns the stored value.
		return super.getProperty(propertyDescriptor);
	}

}
