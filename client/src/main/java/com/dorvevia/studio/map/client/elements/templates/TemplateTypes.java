package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.templates.messages.TemplateMessages;

/**
 * The types of the templates. A link template is stored by the server as an element of type 2001.
 */
public class TemplateTypes extends StudioTypes {

	public static final TypeDescriptor TEMPLATE_LINK = new TypeDescriptor(2001, "template.link", TemplateMessages.labelLinkTemplate,
			ElementTypes.ELEMENT_LINK.getSmallImage(), ElementTypes.ELEMENT_LINK.getLargeImage(), false);
}
