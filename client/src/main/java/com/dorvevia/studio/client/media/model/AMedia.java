/*
 * Base node for media items. It passes construction to ANode, then asserts that the node's type is
 * an image, sound or group and that the MD5 property is not blank. It also adds the type's small
 * image to the default property values.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

/**
 * Abstract media
 */
public abstract class AMedia extends ANode {

	/**
	 * Constructor
	 * 
	 * @param type
	 *            media type
	 * @param id
	 *            node ID
	 * @param properties
	 *            media properties
	 * @param repository
	 *            media repository
	 */
	protected AMedia(final TypeDescriptor type, final Long id,
			final Collection<PropertyValue> properties, final IRepository repository) {
		super(type, id, properties, repository);

		// Identity comparison works because the types are shared static descriptors in MediaTypes.
		// Any other type, such as MEDIA_BITMAP, fails the assertion.
		Assert.isTrue(this.getType() == MediaTypes.MEDIA_IMAGE
				|| this.getType() == MediaTypes.MEDIA_SOUND
				|| this.getType() == MediaTypes.MEDIA_GROUP);

		// Images and sounds must arrive with an MD5 value, while MediaGroup fills one in before
		// reaching this check.
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(getProperty(MediaPropertyDescriptors.MD5)),
				"md5 must not be null or empty");
	}

	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		final Collection<PropertyValue> defaultValues = super
				.getDefaultPropertyValues();

		// The small image comes from the node's own type descriptor, for example the image icon
		// path for MEDIA_IMAGE.
		defaultValues.add(new PropertyValue(
				PropertyDescriptors.IMAGE_SMALL, getType()
						.getSmallImage()));

		return defaultValues;
	}
}
