/*
 * Base for services that read legacy models and expose them as comparable V2 models. Subclasses
 * supply the two legacy lookups and set convertLegacyModel in their constructors. retrieve
 * converts a single lookup result, while retrieveAll converts every legacy model and then filters,
 * sorts and pages them with a ContentRequest.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class DomainLayer<T extends Model, M extends Comparable<M>> extends ATransactionalComponent {

	/**
	 * Function to convert a single legacy item to the V2 model
	 */
	Function<T, M> convertLegacyModel;

	/**
	 * Retrieves a V2 model for the given ID
	 */
	public Optional<M> retrieve(StudioSession session, Long id) throws RepositoryException {
		// An empty lookup stays empty, but convertLegacyModel must be set by the subclass
		// constructor, or Optional.map throws NullPointerException even for an empty result.
		return this.retrieveLegacyModel(session, id).map(this.convertLegacyModel);
	}

	public Collection<M> retrieveAll(StudioSession session, ContentRequest<M> content) throws RepositoryException {

		// Filtering runs before sorting and paging, so offset and count apply to the filtered and
		// sorted list; for example offset 10 and count 5 over 30 matches give matches 11 to 15.
		return this.retrieveLegacyModels(session)
			 .stream()
			 .<M>map(this.convertLegacyModel)
			 .filter(content.predicate())
			 .sorted(content.comparator())
			 .skip(content.offset())
			 .limit(content.count())
			 .collect(Collectors.toCollection(ArrayList::new));
	}

	abstract Collection<T> retrieveLegacyModels(StudioSession session) throws RepositoryException;

	abstract Optional<T> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException;
}
