/*
 * Base for nodes identified by their label instead of a stored id. The constructor passes
 * Long.MIN_VALUE as the id and asserts that the label is not the default.
 */
package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.Collection;

import org.eclipse.core.runtime.Assert;

public abstract class ANamedNode extends ANode {

	protected ANamedNode(final TypeDescriptor type, final Collection<PropertyValue> properties,
			final IRepository repository) {
		super(type, Long.MIN_VALUE, properties, repository);
		Assert
				.isTrue(!getLabel().equals(AObject.LABEL.defaulValue),
						"named nodes cannot have default label"); //$NON-NLS-1$
	}

	@Override
	public final Long getId() {
		// Example: label "a" has hash code 97, so the id is 97L; equal labels always give equal
		// ids.
		return  (long) getLabel().hashCode();
	}

}
