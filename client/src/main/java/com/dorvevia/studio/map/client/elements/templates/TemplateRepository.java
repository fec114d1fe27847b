/*
 * Holds the template nodes; dependency injection creates one shared instance, which the decorator
 * and the web service receive by injection.
 */
package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.model.ACommonRepository;
import com.dorvevia.studio.map.client.elements.templates.messages.TemplateMessages;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * The repository of the templates.
 */
@Creatable
@Singleton
public final class TemplateRepository extends ACommonRepository {

	public TemplateRepository() {
		// The template message is passed to the base repository as its label.
		super(TemplateMessages.labelTemplate);
	}
}
