package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * Sound media
 */
public final class MediaSound extends AMedia {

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
	protected MediaSound(final Long id, final Collection<PropertyValue> values,
			final IRepository repository) {
		super(MediaTypes.MEDIA_SOUND, id, values, repository);
	}
}
