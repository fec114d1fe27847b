/*
 * Injectable singleton root repository for media. It is titled with the localized medias label and
 * registers itself as a selection listener on the injected global repository.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.media.messages.MediaMessages;
import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.repository.GlobalRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Common repository of medias
 */
@Creatable
@Singleton
public final class MediaRepository extends ACommonRepository {

	/**
	 * Constructor
	 * 
	 * @param selector
	 *            the root selector
	 */
	@Inject
	public MediaRepository(final GlobalRepository selector) {
		super(MediaMessages.labelMedias);

		this.registerSelectionListener(selector);
	}
}
