/*
 * Folder-like media node. Its constructor runs the incoming property values through ensureMd5
 * first, so the non-blank MD5 check in AMedia always has a value to find.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.RandomUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Group of medias
 */
public final class MediaGroup extends AMedia {

	/**
	 * Returns the caller's collection with an MD5 entry added, or a new list if the caller passed
	 * null.
	 */
	private static Collection<PropertyValue> ensureMd5(
			final Collection<PropertyValue> values) {
		Collection<PropertyValue> actualValues;

		if (values == null) {
			actualValues = new ArrayList<>();
		} else {
			actualValues = values;
		}

		String label = null;
		String md5 = null;
		// The loop stops at the first MD5 entry, so a label is only picked up if it appears before
		// that entry.
		for (final PropertyValue value : actualValues) {
			if (value.getProperty() == MediaPropertyDescriptors.MD5) {
				md5 = (String) value.getValue();
				break;
			} else if (value.getProperty() == AObject.LABEL) {
				label = (String) value.getValue();
			}
		}

		// Falls back from md5 to label to a random string. For example, no md5 and label "icons"
		// gives md5 "icons", and neither one present gives a random value.
		md5 = StringUtils.firstNotNullEmptyOrBlank(md5, label,
				RandomUtils.randomString());

		// Adds the entry to the same collection the caller passed in, which is then handed to
		// AMedia.
		actualValues.add(new PropertyValue(MediaPropertyDescriptors.MD5, md5));

		return actualValues;
	}

	/**
	 * Constructor. Must be created using NodeFactory.
	 * 
	 * @param id
	 *            node ID
	 * @param values
	 *            properties
	 * @param repository
	 *            repository
	 */
	protected MediaGroup(final Long id, final Collection<PropertyValue> values,
			final IRepository repository) {
		super(MediaTypes.MEDIA_GROUP, id, ensureMd5(values), repository);
	}
}
