package com.dorvevia.studio.client.model.object;

import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * An {@link IObject} type.
 */
public class TypeDescriptor {

	/**
	 * All types
	 */
	private static final Map<Integer, TypeDescriptor> TYPES = new HashMap<>(128);

	/**
	 * Returns a type descriptor using it's id.
	 * 
	 * @param id
	 *            the id.
	 * @return a {@link TypeDescriptor} object.
	 */
	public static TypeDescriptor getType(Integer id) {
		return TYPES.get(id);
	}

	/**
	 * The label of the type descriptor.
	 */
	private final String label;

	/**
	 * Icons
	 */
	private final String largeImage;

	/**
	 * The logical name of the type.
	 */
	private final String name;

	/**
	 * Small icons.
	 */
	private final String smallImage;

	/**
	 * The type ID
	 */
	private final Integer id;

	/**
	 * Is this type a local one, only used on local model or not ?
	 */
	private final boolean isLocal;

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            the type id.
	 * @param name
	 *            the name.
	 * @param label
	 *            the label.
	 * @param smallImage
	 *            the small image.
	 * @param largeImage
	 *            the large image.
	 * @param isLocal
	 *            is the type local
	 */
	public TypeDescriptor(Integer id, String name, String label,
			String smallImage, String largeImage, boolean isLocal) {
		Assert.isTrue(id != null, "id must not be null"); //$NON-NLS-1$
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(name), "name must not be null or empty"); //$NON-NLS-1$
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(label), "label must not be null or empty"); //$NON-NLS-1$
		Assert.isTrue(!TYPES.containsKey(id), id + ModelMessages.alreadyExists);
		this.id = id;
		this.name = name;
		this.label = label;
		this.isLocal = isLocal;
		this.smallImage = smallImage;
		this.largeImage = largeImage;
		TYPES.put(id, this);
	}

	/**
	 * Constructor taking label, images and locality from a parent type.
	 * 
	 * @param id
	 *            the type id.
	 * @param name
	 *            the name.
	 * @param parent
	 *            the parent type.
	 */
	public TypeDescriptor(Integer id, String name, TypeDescriptor parent) {
		this(id, name, parent.label, parent.smallImage, parent.largeImage, parent.isLocal);
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TypeDescriptor other = (TypeDescriptor) obj;
		return id.equals(other.id);
	}

	/**
	 * @return the id.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the type label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the large image.
	 */
	public String getLargeImage() {
		return largeImage;
	}

	/**
	 * @return the internal name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the small image.
	 */
	public String getSmallImage() {
		return smallImage;
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * {@link IObject} is local only at client side, not saved or exported to
	 * XML.
	 * 
	 * @return <code>true</code> if the object is local.
	 */
	public boolean isLocal() {
		return isLocal;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return getLabel();
	}
}
