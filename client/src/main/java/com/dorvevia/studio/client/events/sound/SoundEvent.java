package com.dorvevia.studio.client.events.sound;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.core.runtime.Assert;

/**
 * Event for playing sound.
 */
public final class SoundEvent extends StudioEvent {

	/** The topic of sound request */
	public static final String TOPIC = "studio/sounds";
	
	/** The key name for the path of the sound to play */
	static final String PROPERTY_PATH = "path";
	
	/**
	 * Constructs a sound event with the specified path.
	 * @param path the path to play.
	 */
	public SoundEvent(final String path) {
		super(TOPIC);
		Assert.isTrue(!StringUtils.isNullEmptyOrBlank(path));
		
		data.put(PROPERTY_PATH, path);
	}
	
	/**
	 * Returns the path of the sound to play. 
	 * @return the path of the sound to play.
	 */
	public String getPath() {
		return (String)data.get(PROPERTY_PATH);
	}
}
