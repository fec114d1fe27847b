/*
 * Registers the link template type with this factory so that nodes of that type are built as
 * LinkTemplate.
 */
package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.model.node.NodeFactory;

/**
 * Node factory of the templates.
 */
public class TemplateNodeFactory extends NodeFactory {

	public TemplateNodeFactory() {
		registerType(TemplateTypes.TEMPLATE_LINK, LinkTemplate::new);
	}
}
