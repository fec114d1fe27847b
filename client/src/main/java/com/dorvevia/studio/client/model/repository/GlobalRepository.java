package com.dorvevia.studio.client.model.repository;

import com.dorvevia.studio.client.model.StudioTypes;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Simple global repository.
 * <p>
 * This repository works as a selection provider for all other visible repositories.
 * 
 */
@Singleton
@Creatable
public final class GlobalRepository extends ARepository implements IRepositoryListener {

	public GlobalRepository() {
		super(StudioTypes.REPOSITORY, "Global");
	}

	@Override
	public void selectionChanged(Object source, IRepository repository) {
		setSelection(repository, repository.getSelections());
	}

}
