package com.dorvevia.studio.client.model.object;

/**
 * Stands for an object known only by its id and type. It is equal to, and
 * has the same hash code as, any {@link AObject} with the same id and type,
 * so it can be used to look such objects up.
 */
public final class ObjectIdentifier extends AObject {

	/**
	 * Constructor.
	 *
	 * @param id
	 *            the object id.
	 * @param type
	 *            the object type.
	 */
	public ObjectIdentifier(final Long id, final TypeDescriptor type) {
		super(type, id, null, null);
	}
}
