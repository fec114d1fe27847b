package com.dorvevia.studio.client.model.object;

import com.dorvevia.studio.client.model.properties.IPropertiesHolder;
import com.dorvevia.studio.client.model.repository.IRepository;

/**
 * All objects must extend this interface.
 */
public interface IObject extends IPropertiesHolder, IPropertiesListenable {

	/**
	 * Adapts the object.
	 * 
	 * @param <A>
	 *            the type to adapt to.
	 * @param clazz
	 *            the type to adapt to.
	 * @return an <code>A</code> object.
	 */
	<A> A adapt(Class<A> clazz);

	/**
	 * The logical equality on an {@link IObject} object is based on it's type
	 * and ID, so two objects with the same Id are two different instances of
	 * the same object.
	 * 
	 * @param obj
	 *            the object.
	 * @return <code>true</code> if the object has the same type and id.
	 */
	boolean equals(Object obj);

	/**
	 * @return the object id.
	 */
	Long getId();

	/**
	 * @return the object label.
	 */
	String getLabel();

	/**
	 * @return the repository this object is part of.
	 */
	IRepository getRepository();

	/**
	 * @return the object type.
	 */
	TypeDescriptor getType();

	/**
	 * @return the computed hash code.
	 */
	int hashCode();
}
