/*
 * Wraps the template repository so that changes go to the server through the template web service
 * and the templates are kept sorted by label.
 */
package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.model.decoration.repository.RemoteRepositoryStrategy;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.decoration.repository.SortRepositoryStrategy;
import com.dorvevia.studio.client.model.object.AObject;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Decorator of the template repository: changes are sent to the server, templates are sorted by label.
 */
@Creatable
@Singleton
public final class TemplateRepositoryDecorator extends RepositoryDecorator {

	@Inject
	public TemplateRepositoryDecorator(final TemplateWebService service, final TemplateRepository repository) {
		super(repository, new RemoteRepositoryStrategy(service), new SortRepositoryStrategy(AObject.LABEL));
		// The sort strategy is fetched back with adapt and given the decorator itself as root;
		// this cannot be passed in the super call, because Java forbids using this before the
		// superclass constructor has run.
		final SortRepositoryStrategy sorter = adapt(SortRepositoryStrategy.class);
		sorter.setRoot(this);
	}
}
