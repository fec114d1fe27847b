package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * Image media
 */
public final class MediaImage extends AMedia {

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
	protected MediaImage(final Long id, final Collection<PropertyValue> values,
			final IRepository repository) {
		super(MediaTypes.MEDIA_IMAGE, id, values, repository);
	}

}
