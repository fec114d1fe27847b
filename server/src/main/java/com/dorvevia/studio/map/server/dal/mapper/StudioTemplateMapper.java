/*
 * Builds business template elements and template relations from database rows, checking the
 * element repository cache first so that a known id returns the shared instance. Template elements
 * are built with no template and no resource, and their properties are copied by name. Template
 * relations get template id -1, are linked into the parent's children and the child's parents, and
 * are registered in the cache.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dao.studio.entity.Element;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementProperty;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelation;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelationProperty;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Converts entities of ElementEntity classes from database to business Element.
 *
 */
public class StudioTemplateMapper extends AComponent {

	/**
	 * Spring-injected registry whose element repository serves as the cache for lookups by id.
	 */
	@Autowired
	private RepositoryRegistery repositoryRegister;

	public ElementNoContext createBusinessElementTemplateFromDaoElement(Element element) throws RepositoryException {

		// The element must not be null, because its id is read for the cache lookup.
		ElementNoContext elementTemplate = repositoryRegister.getElementRepository().getHashModel().get(element.getId());
		if(elementTemplate != null) return elementTemplate;
		// The null third argument means a template element is not itself based on another
		// template.
		elementTemplate = new  ElementNoContext(element.getId(), element.getType(), null);
		
		for(ElementProperty property: element.getElementProperties()) {
			
			elementTemplate.getProperties().put(property.getId().getName(), property.getValue());
		}
		
		return elementTemplate;
	}

	public ElementRelationNoContext createBusinessElementTemplateRelationFromDaoElementRelation(ElementRelation relation,
			ElementNoContext parent, ElementNoContext child) throws RepositoryException {
		ElementRelationNoContext elementTemplateRelation = repositoryRegister.getElementRepository().getHashRelation().get(relation.getId());
		if(elementTemplateRelation != null) return elementTemplateRelation;
		// -1 marks that a template relation has no relation template; StudioElementMapper uses the
		// same value when the template id is null.
		elementTemplateRelation = new ElementRelationNoContext(relation.getId(), relation.getType(), parent, child, -1);
		
		for(ElementRelationProperty property: relation.getElementRelationProperties()) {
			
			elementTemplateRelation.getProperties().put(property.getId().getName(), property.getValue());
		}
		// Linking happens only when the relation is first created, because a cached relation
		// returns early above.
		parent.getChildren().add(elementTemplateRelation);
		child.getParents().add(elementTemplateRelation);
		
		// Registering under the relation id makes later calls for this row share this instance.
		repositoryRegister.getElementRepository().add(elementTemplateRelation);
		return elementTemplateRelation;
	}
}
