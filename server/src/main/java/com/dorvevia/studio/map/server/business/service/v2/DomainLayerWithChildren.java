/*
 * Extends the V2 domain layer with one level of children. A parent is looked up and converted as
 * in DomainLayer, then its legacy children are converted, filtered, sorted and paged by a
 * ContentRequest and attached through a consumer bound to that parent. Subclasses set
 * convertLegacyChild and addChildToParent alongside convertLegacyModel and provide
 * retrieveLegacyChildren.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class DomainLayerWithChildren<T extends Model, M extends Comparable<M>, C extends Comparable<C>> extends DomainLayer<T, M> {

	/**
	 * Function to convert a single child of legacy item to the V2 model
	 */
	Function<T, C> convertLegacyChild;

	/**
	 * Function to provide a specific consumer adding a child to its parent
	 */
	Function<M, Consumer<C>> addChildToParent;

	/**
	 * Retrieve a single model and its children
	 */
	public Optional<M> retrieveWithChildren(StudioSession session, Long id, ContentRequest<C> content) throws RepositoryException {
		Optional<T> legacyModel = this.retrieveLegacyModel(session, id);
		Optional<M> model = legacyModel.map(this.convertLegacyModel);
		// Children are looked up only when the parent exists; an unknown id yields an empty
		// Optional and no child lookup.
		legacyModel.ifPresent(parent -> {

			// addChildToParent yields a consumer bound to this converted parent, so children land
			// on the same instance that is returned below.
			Consumer<C> addToModel = model
					.map(this.addChildToParent)
					.get();

			// Paging applies to the children only; for example offset 0 and count 2 over five
			// matching children attach the first two in comparator order.
			this.retrieveLegacyChildren(parent)
					.stream()
					.<C>map(this.convertLegacyChild)
					.filter(content.predicate())
					.sorted(content.comparator())
					.skip(content.offset())
					.limit(content.count())
					.forEach(addToModel);
		});

		return model;
	}

	protected abstract Collection<T> retrieveLegacyChildren(T parent);
}
