/*
 * Builds in-memory business elements and relations from database rows, using the element
 * repository from RepositoryRegistery as an identity cache. Each builder first looks up the row id
 * in getHashModel or getHashRelation and returns any cached instance; otherwise it builds a new
 * object and registers it with add, so later calls share that one object. Elements resolve their
 * template, which then records them in its element map, and resolve their host or service resource
 * through the repository for that Resource type; a missing resource raises RepositoryException.
 * Relations link themselves into the parent's children and the child's parents. Desynchronized
 * elements are built outside the cache.
 */
package com.dorvevia.studio.map.server.dal.mapper;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dao.studio.entity.Element;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementProperty;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelation;
import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelationProperty;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.DesynchronizedResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContextWithResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Converts entities of ElementEntity classes from database to business Element.
 *
 */
public class StudioElementMapper extends AComponent {
	/**
	 * Spring-injected registry that supplies the element repository, which acts as the cache, and
	 * one repository for each resource type.
	 */
	@Autowired
	private RepositoryRegistery repositoryRegister;

	/**
	 * Converts an ElementEntity object into business element.
	 * 
	 * @param entity ElementEntity retrieved from database.
	 * @return Element object.
	 */
	public synchronized ElementNoContext createBusinessElementFromEntity(Element entity) throws RepositoryException {
		// A null row is reported as a RepositoryException, not as a NullPointerException further
		// down.
		if (entity == null)
			throw new RepositoryException("Invalid element from database");

		// On a cache hit the shared instance is returned at once, and the template and resource
		// lookups are skipped.
		ElementNoContext businessElement = repositoryRegister.getElementRepository().getHashModel().get(entity.getId());
		if (businessElement != null) {
			return businessElement;
		}

		// The element is linked to a template, we find it
		ElementNoContext template = null;
		// A null or non-positive template id means the element has no template.
		if (entity.getElementTemplateId() != null && entity.getElementTemplateId() > 0) {
			template = repositoryRegister.getElementRepository().getById(entity.getElementTemplateId());

			if (template != null) {
				// Records this element's id and type in the template's element map; if the
				// template is not found, the element is built with a null template.
				template.getElements().put(entity.getId(), entity.getType());
			}
		}

		// The element is linked to a host or a service, we find it
		IResource resource = null;
		// A null or non-positive resource type means the element is built without a resource;
		// otherwise Resource.fromId selects the repository to search.
		if (entity.getResourceType() != null && entity.getResourceType() > 0) {
			IModelRepository<IResource> repository = repositoryRegister
					.getRepository(Resource.fromId(entity.getResourceType()));
			// A resource type that has no repository, or a resource id that is null or not
			// positive, stops the build; for example, type=1 with resourceId=0 gives "resource
			// type not found : type=1 /resourceId=0".
			if (repository == null || entity.getResourceId() == null || entity.getResourceId() <= 0)
				throw new RepositoryException(
						"resource type not found : type=" + entity.getResourceType() + " /resourceId="+entity.getResourceId());
			resource = repository.getById(entity.getResourceId());
			// A resource id that is absent from its repository also fails, so no element is
			// created or cached.
			if (resource == null)
				throw new RepositoryException(
						"resource not found : type=" + entity.getResourceType() + " /resourceId=" + entity.getResourceId());
		}

		// Whether the resource is null decides between a plain element and an element that carries
		// a resource.
		return createBusinessElementFromElementEntity(entity, resource, template);
	}

	/**
	 * Converts an ElementEntity object into business element.
	 * 
	 * @param entity ElementEntity retrieved from database.
	 * @return Element object.
	 */
	public synchronized ElementNoContext createBusinessElementFromEntityForExport(Element entity) throws RepositoryException {
		// Follows the same steps as createBusinessElementFromEntity, and is synchronized on the
		// same mapper instance.
		if (entity == null)
			throw new RepositoryException("Invalid element from database");

		ElementNoContext businessElement = repositoryRegister.getElementRepository().getHashModel().get(entity.getId());
		if (businessElement != null) {
			return businessElement;
		}

		// The element is linked to a template, we find it
		ElementNoContext template = null;
		if (entity.getElementTemplateId() != null && entity.getElementTemplateId() > 0) {
			// The only difference from the non-export path: the template is loaded with
			// getByIdForExport.
			template = repositoryRegister.getElementRepository().getByIdForExport(entity.getElementTemplateId());

			if (template != null) {
				template.getElements().put(entity.getId(), entity.getType());
			}
		}

		// The element is linked to a host or a service, we find it
		IResource resource = null;
		if (entity.getResourceType() != null && entity.getResourceType() > 0) {
			IModelRepository<IResource> repository = repositoryRegister
					.getRepository(Resource.fromId(entity.getResourceType()));
			if (repository == null || entity.getResourceId() == null || entity.getResourceId() <= 0)
				throw new RepositoryException(
						"resource type not found : type=" + entity.getResourceType() + " /resourceId="+entity.getResourceId());
			resource = repository.getById(entity.getResourceId());
			if (resource == null)
				throw new RepositoryException(
						"resource not found : type=" + entity.getResourceType() + " /resourceId=" + entity.getResourceId());
		}

		return createBusinessElementFromElementEntity(entity, resource, template);
	}

	/**
	 * Builds an ElementInput for the resource with id -1 and last argument -1; its second argument
	 * combines Element.PREFIX.id with the resource type. The result is neither looked up in nor
	 * added to the cache.
	 */
	public ElementInput createBusinessElementFromResource(IResource resource) {
		return new ElementInput(-1, com.dorvevia.studio.map.server.model.Element.PREFIX.id + resource.getType(),
				resource.getType(), resource.getId(), -1);

	}

	/**
	 * Converts a relation from data model into a domain model
	 * 
	 * @param elementRelation       relation to convert.
	 * @param parentBusinessElement parent.
	 * @param childBusinessElement  child.
	 * @return converted relation.
	 * @throws RepositoryException
	 */
	public ElementRelationNoContext createBusinessElementRelationFromElementRelationEntity(
			ElementRelation elementRelation, ElementNoContext parentBusinessElement,
			ElementNoContext childBusinessElement) throws RepositoryException {
		// Asserts run only when assertions are enabled; without them, a null argument fails later
		// when its id or link sets are read.
		assert elementRelation != null;
		assert parentBusinessElement != null;
		assert childBusinessElement != null;

		// A cached relation is returned before the linking below, so the parent and child never
		// get the same relation twice.
		ElementRelationNoContext businessRelation = repositoryRegister.getElementRepository().getHashRelation()
				.get(elementRelation.getId());
		if (businessRelation != null) {
			return businessRelation;
		}
		// A null relation template id becomes -1, which is the value StudioTemplateMapper also
		// gives to template relations.
		final long templateId = elementRelation.getElementRelationTemplateId() == null ? -1
				: elementRelation.getElementRelationTemplateId();
		final int type = elementRelation.getType();
		final long id = elementRelation.getId();

		// Create the business relation
		businessRelation = new ElementRelationNoContext(id, type, parentBusinessElement, childBusinessElement,
				templateId);
		// Each property is stored under the name part of its composite id.
		for (ElementRelationProperty property : elementRelation.getElementRelationProperties()) {
			businessRelation.getProperties().put(property.getId().getName(), property.getValue());
		}
		// Linking both ends lets traversal reach the relation from either element.
		parentBusinessElement.getChildren().add(businessRelation);
		childBusinessElement.getParents().add(businessRelation);

		// Registering under the relation id makes the next call for this row return this instance.
		repositoryRegister.getElementRepository().add(businessRelation);

		return businessRelation;
	}

	/**
	 * Wraps the stored resource id and type in a DesynchronizedResource instead of searching a
	 * repository, so the element is built even when the resource cannot be resolved. It has no
	 * template and is not cached; a null resource id returns null.
	 */
	public synchronized ElementNoContext createDesynchronizedElement(Element element) {
	
		if(element.getResourceId() == null) {
			return null;
		}
		// Create the resource
		IResource resource = new DesynchronizedResource(element.getResourceId(), Resource.fromId(element.getResourceType()));
	
		// create the element
		ElementNoContextWithResource businessElement = new ElementNoContextWithResource(element.getId(), element.getType(), resource, null);
		businessElement.setDesynchroDate(element.getDesynchroDate());
		
		for(ElementProperty property: element.getElementProperties()) {
			businessElement.getProperties().put(property.getId().getName(), property.getValue());
		}
		return businessElement;
	}

	/**
	 * Shared final step for both public element builders; the cache is checked again before a new
	 * object is constructed.
	 */
	private ElementNoContext createBusinessElementFromElementEntity(Element element,
			IResource resource, ElementNoContext template) throws RepositoryException {
		
		if (element == null)
			throw new RepositoryException("Invalid element from database");

		ElementNoContext businessElement = null;
		
		businessElement = repositoryRegister.getElementRepository().getHashModel().get(element.getId());
		if(businessElement != null) {
			return businessElement;
		}

		// A resolved resource makes an instance element; without one, a plain element is built,
		// which keeps any template that was passed in.
		if (resource != null) {
			// instance element
			businessElement = new ElementNoContextWithResource(element.getId(), element.getType(), resource, template);

		} else {
			// template element
			businessElement = new ElementNoContext(element.getId(), element.getType(), template);

		}

		for (ElementProperty property : element.getElementProperties()) {
			businessElement.getProperties().put(property.getId().getName(), property.getValue());
		}
		
		// Add to the cache repository
		repositoryRegister.getElementRepository().add(businessElement);

		return businessElement;
	}
}
