/*
 * Removes and updates template elements and broadcasts the changes as WhatsUp events.
 * removeTemplates resolves ids through the element repository, removes the ones that exist through
 * ElementBusinessService, then notifies every session of the deletion. updateTemplates rereads the
 * models by id and sends an UPDATE for each element they contain to every context of every
 * session, tagged with that context id as gateId. It then sends one UPDATE of the templates
 * themselves to all sessions.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.ModelContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.TemplateBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.util.ModelUtil;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class TemplateBusinessServiceImpl extends ATransactionalComponent implements TemplateBusinessService {

	@Autowired private RepositoryRegistery registry;

	@Autowired private ModelContextHolder contextHolder;

	@Autowired private StudioSessionHolder sessionHolder;

	@Autowired private WhatsUpNotifier whatsupNotifier;

	@Autowired private ElementBusinessService elementBusiness;

	@Override
	public Collection<Long> removeTemplates(StudioSession session, String contextId, Collection<Long> templateElementIds) throws RepositoryException, ContextException, ACLException {

		Collection<ElementNoContext> models = new ArrayList<>(templateElementIds.size());

		// Ids with no stored element are dropped without error, so only existing templates are
		// removed and reported.
		for (Long id : templateElementIds) {
			ElementNoContext template = this.registry.getElementRepository().getById(id);
			if (template != null) {
				models.add(template);
			}
		}

		// When none of the ids exist, including an empty input, it returns before any removal or
		// notification.
		if (models.isEmpty()) {
			return Collections.emptyList();
		}

		// The returned ids come from the found models and not from the input, so unknown ids are
		// absent from the result.
		Collection<Long> templateIds = ModelUtil.extractIds(models);
		this.elementBusiness.removeElements(session, contextId, templateIds);

		// Fires only after removeElements returns; an exception there skips the notification.
		this.whatsupNotifier.fireWhatsUpEventToAll(WhatsUpEventType.DELETE, models);

		return templateIds;
	}

	@Override
	public Collection<ElementNoContext> updateTemplates(Collection<ElementInput> models) throws RepositoryException {

		// Only the ids of the inputs are used; the elements that are broadcast and returned are
		// read back from the repository, and ids it does not find are left out.
		Collection<Long> ids = ModelUtil.extractIds(models);

		Collection<ElementNoContext> elements = this.registry.getElementRepository().getModels(ids).values();

		for (ElementNoContext modifiedModel : elements) {

			//Need to notify the already loaded gates that are impacted by this modification
			for (Map.Entry<Long, Integer> entry : modifiedModel.getElements().entrySet()) {

				// One event is sent per contained element per context per session; for example 3
				// entries and 2 sessions with 2 contexts each send 12 events.
				for (StudioSession session : this.sessionHolder.getSessionList()) {

					Collection<ModelContext> contexts = this.contextHolder.getContextsForSessionToken(session.getToken());

					for (ModelContext context : contexts) {

						// A fresh map per event carries the context id as gateId, and the event
						// goes only to the token of the session that owns that context.
						Map<String, String> properties = new HashMap<>(1);
						properties.put("gateId", String.valueOf(context.getId()));
						this.whatsupNotifier.fireWhatsUpEvent(WhatsUpEventType.UPDATE, Arrays.asList(session.getToken()), entry.getValue(), entry.getKey(), properties);
					}
				}
			}
		}

		//Need to notify all sessions of the impacted templates
		this.whatsupNotifier.fireWhatsUpEventToAll(WhatsUpEventType.UPDATE, elements);

		return elements;
	}
}
