package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

/**
 * A link template: the link properties that the links made from it take. The server keeps it as an element of type 2001.
 */
public final class LinkTemplate extends ANode {

	protected LinkTemplate(final Long id, final Collection<PropertyValue> properties, final IRepository repository) {
		super(TemplateTypes.TEMPLATE_LINK, id, properties, repository);
	}
}
