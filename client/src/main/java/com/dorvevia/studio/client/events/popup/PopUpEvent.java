package com.dorvevia.studio.client.events.popup;

import com.dorvevia.studio.client.events.StudioEvent;
import com.dorvevia.studio.client.utils.StringUtils;

import org.eclipse.swt.graphics.Color;

/**
 * Event used to display a non-blocking PopUp message
 * 
 */
public final class PopUpEvent extends StudioEvent {
	public static final String IMAGE_OK = "platform:/plugin/com.dorvevia.studio.client.events/img/ok.png";

	public static final String IMAGE_INFO = "platform:/plugin/com.dorvevia.studio.client.events/img/info.png";

	public static final String IMAGE_ERROR = "platform:/plugin/com.dorvevia.studio.client.events/img/error.png";

	public static final String IMAGE_CONNECTED = "platform:/plugin/com.dorvevia.studio.client.events/img/connected.png";

	public static final String IMAGE_DISCONNECTED = "platform:/plugin/com.dorvevia.studio.client.events/img/disconnected.png";

	public static final String TOPIC = "studio/popup";

	static final String PROPERTY_IMAGE_PATH = "imagePath";

	static final String PROPERTY_DURATION = "duration";

	static final String PROPERTY_CATEGORY = "category";

	static final String PROPERTY_MESSAGE = "message";

	static final String PROPERTY_CONTENT = "content";

	static final String PROPERTY_HEIGHT = "heght";

	static final String PROPERTY_COLOR = "color";

	static final String PROPERTY_WIDTH = "width";

	static final String PROPERTY_TITLE = "title";

	static final String PROPERTY_HPOS = "hpos";

	static final String PROPERTY_VPOS = "vpos";

	/**
	 * Construct a popup {@link StudioEvent}
	 */
	public PopUpEvent() {
		super(TOPIC);
	}

	/**
	 * Gets the {@link Runnable} action
	 */
	public IPopUpRunnable getAction() {
		return (IPopUpRunnable) data.get("action");
	}

	/**
	 * Gets the category
	 */
	public String getCategory() {
		return (String) data.get(PROPERTY_CATEGORY);
	}

	/**
	 * Gets the color
	 */
	public Color getColor() {
		return (Color) data.get(PROPERTY_COLOR);
	}

	/**
	 * Gets the duration (The duration for which the PopUp will be shown in
	 * milliseconds)
	 */
	public Long getDuration() {
		return StringUtils.parseLong((String) data.get(PROPERTY_DURATION), Long.MIN_VALUE);
	}

	/**
	 * Gets the height
	 */
	public int getHeight() {
		return StringUtils.parseInt((String) data.get(PROPERTY_HEIGHT));
	}

	/**
	 * Gets the horizontal position (X)
	 */
	public int getHPos() {
		return StringUtils.parseInt((String) data.get(PROPERTY_HPOS));
	}

	/**
	 * Gets the image path (can be <code>NULL</code>)
	 */
	public String getImagePath() {
		return (String) data.get(PROPERTY_IMAGE_PATH);
	}

	/**
	 * Gets the message (can be <code>NULL</code>)
	 */
	public String getMessage() {
		return (String) data.get(PROPERTY_MESSAGE);
	}

	/**
	 * Gets the title (can be <code>NULL</code>)
	 */
	public String getTitle() {
		return (String) data.get(PROPERTY_TITLE);
	}

	/**
	 * Gets the vertical position (Y)
	 */
	public int getVPos() {
		return StringUtils.parseInt((String) data.get(PROPERTY_VPOS));
	}

	/**
	 * Gets the width
	 */
	public int getWidth() {
		return StringUtils.parseInt((String) data.get(PROPERTY_WIDTH));
	}

	/**
	 * Sets the {@link Runnable} action
	 */
	public PopUpEvent setAction(IPopUpRunnable runnable) {
		data.put("action", runnable);
		return this;
	}

	/**
	 * Sets the width, height in pixels
	 */
	public PopUpEvent setBounds(int width, int height) {
		data.put(PROPERTY_WIDTH, String.valueOf(width));
		data.put(PROPERTY_HEIGHT, String.valueOf(height));
		return this;
	}

	/**
	 * Sets the category, used to distinguish popups
	 */
	public PopUpEvent setCategory(String category) {
		data.put(PROPERTY_CATEGORY, category);
		return this;
	}

	/**
	 * Sets the color of the PopUp
	 */
	public PopUpEvent setColor(Color color) {
		data.put(PROPERTY_COLOR, color);
		return this;
	}

	/**
	 * Sets the duration (The duration for which the PopUp will be shown in
	 * milliseconds)
	 */
	public PopUpEvent setDuration(long duration) {
		data.put(PROPERTY_DURATION, String.valueOf(duration));
		return this;
	}

	/**
	 * Sets the inner image (Embedded platform paths wish begins with
	 * 'platform:/')
	 */
	public PopUpEvent setImagePath(String path) {
		data.put(PROPERTY_IMAGE_PATH, path);
		return this;
	}

	/**
	 * Sets the absolute position of the PopUp on screen
	 */
	public PopUpEvent setPos(int x, int y) {
		data.put(PROPERTY_HPOS, String.valueOf(x));
		data.put(PROPERTY_VPOS, String.valueOf(y));
		return this;
	}

	/**
	 * Sets the texts of the PopUp
	 */
	public PopUpEvent setTexts(String title, String message) {
		data.put(PROPERTY_TITLE, title);
		data.put(PROPERTY_MESSAGE, message);
		return this;
	}

}
