package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.media.messages.MediaMessages;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Media types
 */
public class MediaTypes extends StudioTypes {

	private static final String MEDIA_SMALL_ICON_PATH = "platform:/plugin/com.dorvevia.studio.client.media/icons/media_image_small.png";

	/**
	 * File icon image path.
	 */
	public static final String FILE_IMAGE = "platform:/plugin/com.dorvevia.studio.client.media/icons/file_obj.gif";

	/**
	 * Folder icon image path.
	 */
	public static final String FOLDER_IMAGE = "platform:/plugin/com.dorvevia.studio.client.media/icons/fldr_obj.gif";

	/**
	 * Navigation tree root type
	 */
	public static final TypeDescriptor MEDIAS = new TypeDescriptor(50, "media",
			"Media", null, null, false);

	/**
	 * Image media type
	 */
	public static final TypeDescriptor MEDIA_IMAGE = new TypeDescriptor(
			MEDIAS.getId() + 1, "media.image", MediaMessages.labelImage,
			MEDIA_SMALL_ICON_PATH, MEDIA_SMALL_ICON_PATH, false);

	/**
	 * Sound media type
	 */
	public static final TypeDescriptor MEDIA_SOUND = new TypeDescriptor(
			MEDIAS.getId() + 2, "media.sound", MediaMessages.labelSound,
			FILE_IMAGE, FILE_IMAGE, false);

	/**
	 * Folder media type
	 */
	public static final TypeDescriptor MEDIA_GROUP = new TypeDescriptor(
			MEDIAS.getId() + 3, "media.folder", MediaMessages.labelGroup,
			FOLDER_IMAGE, FOLDER_IMAGE, false);

	/**
	 * Bitmap media type
	 */
	public static final TypeDescriptor MEDIA_BITMAP = new TypeDescriptor(
			MEDIAS.getId() + 4, "media.bitmap", MediaMessages.labelImage, null,
			null, false);

	/**
	 * Relation of media folder type
	 */
	public static final TypeDescriptor MEDIA_RELATION = new TypeDescriptor(
			MEDIAS.getId() + 5, "relation.media.folder",
			MediaMessages.labelGroup, null, null, false);

	/**
	 * Relation of media image type
	 */
	public static final TypeDescriptor MEDIA_RELATION_IMAGE = new TypeDescriptor(
			MEDIAS.getId() + 6, "relation.media.image",
			MediaMessages.labelImage, null, null, false);

	/**
	 * Relation of media sound type
	 */
	public static final TypeDescriptor MEDIA_RELATION_SOUND = new TypeDescriptor(
			MEDIAS.getId() + 7, "relation.media.sound",
			MediaMessages.labelSound, null, null, false);

	private MediaTypes() {
		// no implementation
	}

	private static final Map<TypeDescriptor, TypeDescriptor> TYPE_TO_RELATION_TYPE = new HashMap<>();

	static {
		TYPE_TO_RELATION_TYPE.put(MEDIA_GROUP, MEDIA_RELATION);
		TYPE_TO_RELATION_TYPE.put(MEDIA_IMAGE, MEDIA_RELATION_IMAGE);
		TYPE_TO_RELATION_TYPE.put(MEDIA_SOUND, MEDIA_RELATION_SOUND);
	}

	/**
	 * Gets the relation type associated to a node type.
	 * 
	 * @param type
	 *            the node type
	 * @return if exist the relation type {@code null} otherwise
	 */
	public static final TypeDescriptor getRelationType(
			final TypeDescriptor type) {
		return TYPE_TO_RELATION_TYPE.get(type);
	}
}
