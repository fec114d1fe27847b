/*
 * Declares template maintenance: clearing the active or default status of templates within a map,
 * and updating templates from element inputs.
 */
package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Collection;

/**
 * removeTemplates runs in a map's context and can fail with ContextException or ACLException.
 * updateTemplates takes no session or map, returns ElementNoContext values and fails only with
 * RepositoryException.
 */
public interface TemplateBusinessService {

	/**
	 * remove template active/default status for given template Ids.
	 * 
	 * @param context
	 * @param templateIds
	 * @return removed ids.
	 * @throws RepositoryException
	 * @throws ContextException
	 * @throws ACLException
	 */
	Collection<Long> removeTemplates(StudioSession context, String mapUid,
			Collection<Long> templateIds) throws RepositoryException,
			ContextException, ACLException;

	/**
	 * update templates in list input.
	 * 
	 * @param elementsInput
	 * @return updated templates.
	 * @throws RepositoryException
	 */
	Collection<ElementNoContext> updateTemplates(
			Collection<ElementInput> elementsInput) throws RepositoryException;
}
