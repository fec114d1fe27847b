package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.commons.ANodeWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * The node web service used for remote access to the templates, which the server keeps as elements.
 */
@Creatable
@Singleton
public class TemplateWebService extends ANodeWebService {

	@Inject
	public TemplateWebService(final TemplateRepository repository, final BrokerEventManager eventManager) {
		super(repository, eventManager);
	}
}
