/*
 * Maps each of the three media types to its node constructor. This lets NodeFactory create groups,
 * images and sounds, whose constructors are protected.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.model.node.NodeFactory;

/**
 * Media node factory
 * 
 */
public class MediaNodeFactory extends NodeFactory {

	/**
	 * Constructor
	 */
	public MediaNodeFactory() {
		this.registerType(MediaTypes.MEDIA_GROUP, MediaGroup::new);
		this.registerType(MediaTypes.MEDIA_IMAGE, MediaImage::new);
		this.registerType(MediaTypes.MEDIA_SOUND, MediaSound::new);
	}
}
