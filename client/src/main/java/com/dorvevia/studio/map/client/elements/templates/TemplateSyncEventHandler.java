/*
 * Keeps the local template repository in step with sync events for link templates. It collects the
 * ids an event carries, then, depending on the action, fetches and adds new templates from the
 * server, copies the server's properties onto templates already held, or drops the relations of
 * removed ones.
 */
package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent.SyncAction;
import com.dorvevia.studio.client.events.sync.SyncEvent.SyncData;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Template synchronization event handler: the templates that other users create, update or remove.
 */
public class TemplateSyncEventHandler extends SyncEventHandler {

	private final TemplateWebService service;

	private final TemplateRepository repository;

	public TemplateSyncEventHandler(final TemplateWebService service, final TemplateRepository repository) {
		// The type id list given to the base handler holds just the link template type.
		super(Arrays.asList(TemplateTypes.TEMPLATE_LINK.getId()));
		this.service = service;
		this.repository = repository;
	}

	@Override
	public void handleEvent(final SyncEvent event) {
		// Ids are gathered in event order; a create or an update then fetches all of them from the
		// server in one call.
		final List<Long> ids = new ArrayList<>(event.getData().size());
		for (final SyncData data : event.getData()) {
			ids.add(data.getId());
		}

		if (event.getAction() == SyncAction.CREATE) {
			// The fetched relations are added as they are, with no check for templates already
			// held.
			this.repository.addRelations(this.service.getElementsByIds(ids));
		} else if (event.getAction() == SyncAction.UPDATE) {
			for (final INodeRelation relation : this.service.getElementsByIds(ids)) {
				// Each fetched relation is matched by its target id to a local template; templates
				// not held locally are skipped rather than added.
				final INode current = INodeUtils.findNode(this.repository, TemplateTypes.TEMPLATE_LINK, relation.getTarget().getId());
				if (current != null) {
					INodeUtils.updateProperties(current, relation.getTarget().getPropertyValues(), false, true);
				}
			}
		} else if (event.getAction() == SyncAction.REMOVE) {
			for (final Long id : ids) {
				// A removed id with no local relation is ignored, so a repeated remove event does
				// nothing; removals make no server call.
				final INodeRelation relation = INodeUtils.findRelationForTarget(this.repository, TemplateTypes.TEMPLATE_LINK, id);
				if (relation != null) {
					this.repository.removeRelation(relation);
				}
			}
		}
	}
}
