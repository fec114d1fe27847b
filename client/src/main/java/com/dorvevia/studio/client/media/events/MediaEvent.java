/*
 * Wraps a media request or answer as a studio event. Its data map carries an action, an md5
 * identifier and, for answers, a file. The static factories pick the topic, and the getters read
 * the entries back under the same keys.
 */
package com.dorvevia.studio.client.media.events;

import com.dorvevia.studio.client.events.StudioEvent;

import java.io.File;

/**
 * Media event, requesting or answering a media file.
 */
public final class MediaEvent extends StudioEvent {
	public static final String TOPIC = "studio/media";

	protected static final String PROPERTY_MEDIA_ID = "mediaId";
	protected static final String PROPERTY_FILE = "mediaFile";

	public static final String ACTION_REQUEST = "request";
	public static final String ACTION_ANSWER = "answer";

	public static final MediaEvent createAnswerMediaEvent(final String md5,
			final File file) {
		// Answer topics are TOPIC with the md5 appended directly, so md5 "abc" gives
		// "studio/mediaabc". They still start with TOPIC, which MediaEventHandler.adapt asserts.
		return new MediaEvent(new StringBuilder(TOPIC).append(md5).toString(),
				ACTION_ANSWER, md5, file);
	}

	public static final MediaEvent createRequestMediaEvent(final String md5) {
		// Request events always carry a null file.
		return new MediaEvent(TOPIC, ACTION_REQUEST, md5, null);
	}

	protected MediaEvent(final String topic, final String action,
			final String md5, final File file) {
		super(topic);

		this.data.put(PROPERTY_FILE, file);
		this.data.put(PROPERTY_MEDIA_ID, md5);
		this.data.put("action", action);
	}

	/**
	 * Gets the action.
	 * 
	 * @return the action
	 */
	public String getAction() {
		return (String) this.data.get("action");
	}

	public File getFile() {
		return (File) this.data.get(PROPERTY_FILE);
	}

	public String getMd5() {
		return (String) this.data.get(PROPERTY_MEDIA_ID);
	}
}
