/*
 * Declares the media-specific property descriptors. Each is built from a key, a label, a value
 * class, a default value and a boolean flag.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.media.messages.MediaMessages;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

/**
 * The labels are read from MediaMessages when this class initializes, which loads that class's
 * bundle first. MEDIA_ID, CENTREON_ID and MEDIA_CONTENT all reuse the image label, and
 * MEDIA_CONTENT is the only one passing true as the last flag.
 */
public final class MediaPropertyDescriptors extends PropertyDescriptors {

	/**
	 * MD5 property descriptor
	 */
	public static final PropertyDescriptor<String> MD5 = new PropertyDescriptor<>("md5",
			"MD5", String.class, null, false);

	/**
	 * Media ID property descriptor
	 */
	public static final PropertyDescriptor<Long> MEDIA_ID = new PropertyDescriptor<>("mediaId",
			MediaMessages.labelImage, Long.class, null, false);

	/**
	 * Centreon ID property descriptor
	 */
	public static final PropertyDescriptor<Long> CENTREON_ID = new PropertyDescriptor<>("centreonId",
			MediaMessages.labelImage, Long.class, null, false);

	/**
	 * Media content property descriptor
	 */
	public static final PropertyDescriptor<byte[]> MEDIA_CONTENT = new PropertyDescriptor<>(
			"mediaContent", MediaMessages.labelImage, byte[].class, null, true);
	/**
	 * Whether a new dimension is needed, false by default.
	 */
	public static final PropertyDescriptor<Boolean> NEED_NEW_DIMENSION = new PropertyDescriptor<>(
			"needNewDimension", "needNewDimension", Boolean.class, Boolean.FALSE, false);

}
