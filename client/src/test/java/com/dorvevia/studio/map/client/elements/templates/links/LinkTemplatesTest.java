/*
 * Checks link templates end to end: an element of type 2001 from the server becomes a LinkTemplate
 * node, and choosing that template in the link wizard page writes its id into the link. Setup
 * loads the descriptor and type classes to run their static initializers and registers the element
 * and template factories. The test maps a DTO into a TemplateRepository, adds the template under
 * it, wraps the repository in a decorator and gives the wizard page a container-to-link relation
 * as input. Selecting the template relations in the decorator, with the page as origin, is what
 * sets the link's template id.
 */
package com.dorvevia.studio.map.client.elements.templates.links;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.client.commons.NodeMapper;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.object.ElementNodeFactory;
import com.dorvevia.studio.map.client.elements.templates.LinkTemplate;
import com.dorvevia.studio.map.client.elements.templates.TemplateNodeFactory;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepository;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.commons.PropertyDto;
import com.dorvevia.studio.map.element.ElementDto;

/** A link template of the server (element type 2001) becomes a template node, and the link wizard's choice of it marks the link. */
class LinkTemplatesTest {

	/**
	 * The registries are static, so this once-per-class setup stays for the rest of the test run.
	 */
	@BeforeAll
	static void fillTheRegistriesAsTheBundlesDo() throws Exception {
		// the serializers of the commons bundle, then the classes and the factories the plugin.xml files name
		for (final String name : new String[] { "com.dorvevia.studio.client.commons.Activator",
				"com.dorvevia.studio.client.model.property.PropertyDescriptors",
				"com.dorvevia.studio.client.model.object.AObject",
				"com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors",
				"com.dorvevia.studio.map.client.elements.model.ElementTypes",
				"com.dorvevia.studio.map.client.elements.templates.TemplateTypes" }) {
			// The true flag runs each class's static initializer, which registers its serializers,
			// descriptors or types.
			Class.forName(name, true, LinkTemplatesTest.class.getClassLoader());
		}
		NodeFactories.INSTANCE.register(new ElementNodeFactory());
		// The template factory lets the mapper build a template node for element type 2001.
		NodeFactories.INSTANCE.register(new TemplateNodeFactory());
	}

	@Test
	void readsATemplateOfTheServerAndMarksTheLinkMadeFromIt() {
		final TemplateRepository templates = new TemplateRepository();
		final ElementDto dto = new ElementDto();
		// Element type 2001, id 11, whose label Backbone must reach the template node.
		dto.setType(2001);
		dto.setId(11L);
		final PropertyDto label = new PropertyDto();
		label.setKey("label");
		label.setValue("Backbone");
		dto.getProperties().add(label);

		// The templates repository is given to the mapper, so the node is created for it.
		final INode template = NodeMapper.dtoToNode(dto, templates);

		assertThat(template).isInstanceOf(LinkTemplate.class);
		assertThat(template.getType()).isEqualTo(TemplateTypes.TEMPLATE_LINK);
		// The label key is mapped onto the node label.
		assertThat(template.getLabel()).isEqualTo("Backbone");

		// The relation type is null; the template hangs under the templates repository with the
		// template's own id.
		templates.addRelation(NodeRelationFactories.INSTANCE.create(null, template.getId(), templates, template));
		final RepositoryDecorator decorated = new RepositoryDecorator(templates);
		// Container and link are created with no repository.
		final INode container = NodeFactories.INSTANCE.create(ElementTypes.ELEMENT_CONTAINER, 20L, null, null);
		final INode link = NodeFactories.INSTANCE.create(ElementTypes.ELEMENT_LINK, 21L, null, null);
		final TemplateLinkPropertiesWizardPage page = new TemplateLinkPropertiesWizardPage(decorated, null);
		// The page's input is a relation from the container to the link; the template choice is
		// written on its target, the link.
		page.setInput(NodeRelationFactories.INSTANCE.create(container, link));

		// the template combo of the link wizard selects the template
		decorated.setSelection(page, decorated.getRelations(TemplateTypes.TEMPLATE_LINK));

		// The link gets the template's id, 11, which came from the DTO.
		assertThat(link.getProperty(ElementPropertyDescriptors.TEMPLATE_ID)).isEqualTo(11L);
	}
}
