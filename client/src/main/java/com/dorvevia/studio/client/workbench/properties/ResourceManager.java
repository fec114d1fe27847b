package com.dorvevia.studio.client.workbench.properties;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Images and sounds of the mines game, read from this plug-in. Images are loaded once and kept.
 */
public enum ResourceManager {
	INSTANCE;

	private static final String PLUGIN_PATH = "platform:/plugin/com.dorvevia.studio.client.workbench/"; //$NON-NLS-1$

	/**
	 * A sound that can be played.
	 */
	public static final class Sound {
		private final String url;

		private Sound(final String url) {
			this.url = url;
		}

		/**
		 * Starts playing and returns at once; the line is closed when the sound ends.
		 */
		public void play() {
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(new URL(this.url)
					.openStream()))) {
				final Clip clip = AudioSystem.getClip();
				clip.addLineListener(event -> {
					if (event.getType() == LineEvent.Type.STOP) {
						clip.close();
					}
				});
				clip.open(stream);
				clip.start();
			} catch (IOException | UnsupportedAudioFileException | LineUnavailableException e) {
				e.printStackTrace();
			}
		}
	}

	private final Map<String, Image> images = new HashMap<>();

	/**
	 * @return the image of the given file name, or null when it cannot be read
	 */
	public synchronized Image getImage(final String name) {
		return this.images.computeIfAbsent(name, key -> {
			try {
				return ImageDescriptor.createFromURL(new URL(PLUGIN_PATH + "img/" + key)).createImage(false); //$NON-NLS-1$
			} catch (final MalformedURLException e) {
				return null;
			}
		});
	}

	public Sound getSound(final String name) {
		return new Sound(PLUGIN_PATH + "sounds/" + name); //$NON-NLS-1$
	}
}
