/*
 * Extends the element wrapper for elements backed by a resource. It exposes that resource and lets
 * the resource decide whether the element uses an inherited status.
 */
package com.dorvevia.studio.map.server.business.context.model;

import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.map.element.WithResource;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContextWithResource;

public class ElementWithContextAndResource
		extends ElementWithContext
		implements WithResource {

	private final ElementNoContextWithResource elementWithRes;


	public ElementWithContextAndResource(ModelContext context,
										 ElementNoContextWithResource elementWithRes) {

		super(context,elementWithRes);

		// Store attributes
		this.elementWithRes = elementWithRes;
	}

	@Override
	public IResource getResource() {
		return elementWithRes.getResource();
	}

	/**
	 * Replaces the base class's constant true with the resource's own answer.
	 */
	@Override
	public boolean hasInheritedStatus() {
		return elementWithRes.getResource().hasInheritedStatus();
	}

	@Override
	public String toString() {
		return "ElementContextWithResource [" //
			   + "elementWithRes=" + elementWithRes + "]";
	}

}
