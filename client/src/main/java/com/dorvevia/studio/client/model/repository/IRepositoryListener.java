/*
 * Callback told which source changed a repository's selection.
 */
package com.dorvevia.studio.client.model.repository;

public interface IRepositoryListener {

	void selectionChanged(final Object source, final IRepository repository);

}
