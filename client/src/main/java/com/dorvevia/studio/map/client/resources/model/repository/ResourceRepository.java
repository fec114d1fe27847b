/*
 * Singleton root repository that groups the resource repositories. It is built with the global
 * repository, has a label but no type, and reacts to selection changes by copying the selection of
 * whichever repository reports one.
 */
package com.dorvevia.studio.map.client.resources.model.repository;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.client.model.repository.GlobalRepository;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Resources repository.
 */
@Creatable
@Singleton
public final class ResourceRepository extends ACommonRepository implements IRepositoryListener {
	/**
	 * Constructor.
	 *
	 * @param repository
	 *            the parent repository.
	 */
	@Inject
	public ResourceRepository(final GlobalRepository repository) {
		super(ResourceMessages.labelResources);
		registerSelectionListener(repository);
	}

	@Override
	public void selectionChanged(final Object source, final IRepository repository) {
		// The reporting repository is passed as the first argument together with its current
		// selections, so the copy reflects that repository's state at the moment of notification.
		setSelection(repository, repository.getSelections());
	}

}
