/*
 * Injectable singleton that decorates the media repository with two strategies. One is remote,
 * backed by MediaWebService, and the other sorts entries by their label property.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.decoration.repository.IRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.AObject;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Decorator of the media repository
 */
@Creatable
@Singleton
public final class MediaRepositoryDecorator extends RepositoryDecorator {

	/**
	 * Constructor
	 * 
	 * @param service
	 *            media service
	 * @param measureRepository
	 *            media repository
	 */
	@Inject
	public MediaRepositoryDecorator(final MediaWebService service,
			final MediaRepository measureRepository) {
		super(measureRepository, new IRepositoryStrategy[] {
				new RemoteRepositoryStrategy(service),
				new SortRepositoryStrategy(AObject.LABEL) });

		// The sorter is fetched back through adapt after the super constructor returns, so it can
		// be rooted at this decorator rather than at the wrapped repository. This relies on the
		// SortRepositoryStrategy registered just above.
		final SortRepositoryStrategy sorter = adapt(SortRepositoryStrategy.class);

		sorter.setRoot(this);
	}
}
