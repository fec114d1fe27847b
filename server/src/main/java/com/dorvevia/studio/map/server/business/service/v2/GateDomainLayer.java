/*
 * Serves gates as V2 models, reading them as ElementWithContext through ElementBusinessService
 * with null as the second argument, and logs and rethrows lookup failures.
 */
package com.dorvevia.studio.map.server.business.service.v2;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.v2.Gate;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class GateDomainLayer extends DomainLayer<ElementWithContext, Gate> {

	@Autowired
	private ElementBusinessService elementService;

	GateDomainLayer() {
		// Only convertLegacyModel is set, because gates are served without a child layer.
		this.convertLegacyModel = Gate::new;
	}

	@Override
	Optional<ElementWithContext> retrieveLegacyModel(StudioSession session, Long id) throws RepositoryException {

		// Any exception from the lookup is logged and rethrown, so callers can tell a failed lookup
		// from a missing gate.
		try {
			return this.elementService.getElementsByIds(session, null, Arrays.asList(id)).stream().findFirst();
		}
		catch (Exception e) {
			this.logger.error("Exception occured while retrieving legacy Gate.", e);
			throw new RepositoryException(e);
		}
	}

	@Override
	Collection<ElementWithContext> retrieveLegacyModels(StudioSession session) throws RepositoryException {

		try {
			// All gates are requested by the gate element type with false as the last argument; a
			// failure is logged and rethrown.
			return this.elementService.getElementsByType(session, null, Arrays.asList(Element.GATE.id), false);
		}
		catch(Exception e) {
			this.logger.error("Exception occured while retrieving legacy Gates.", e);
			throw new RepositoryException(e);
		}
	}
}
