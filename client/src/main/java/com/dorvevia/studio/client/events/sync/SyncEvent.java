package com.dorvevia.studio.client.events.sync;

import com.dorvevia.studio.client.events.StudioEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Event carrying changes made on the server: an action on objects of one type, with one
 * {@link SyncData} per object.
 */
public final class SyncEvent extends StudioEvent {

	/** The topic of the sync events. */
	public static final String TOPIC = STUDIO_ROOT_TOPIC + "sync";

	/** The key name for the type id of the changed objects. */
	static final String PROPERTY_TYPE = "type";

	/** The key name for the data of the changed objects. */
	static final String PROPERTY_DATA = "data";

	/**
	 * The kind of change; each action has the label the server sends in its events.
	 */
	public enum SyncAction {

		CREATE("create"),
		UPDATE("update"),
		REMOVE("delete"),
		ERROR("error"),
		INFORMATION("information");

		private final String label;

		private SyncAction(final String label) {
			this.label = label;
		}

		/**
		 * Returns the action of a server label (case ignored), or null for an unknown label.
		 */
		public static SyncAction fromString(final String label) {
			for (final SyncAction action : values()) {
				if (action.label.equalsIgnoreCase(label)) {
					return action;
				}
			}
			return null;
		}
	}

	/**
	 * One changed object: its id and the properties the server sent with the change.
	 */
	public static final class SyncData {

		private final Long id;

		private final Map<String, Object> properties = new HashMap<String, Object>(4);

		public SyncData(final long id) {
			this.id = id;
		}

		public Long getId() {
			return id;
		}

		public Object getProperty(final String key) {
			return properties.get(key);
		}

		public void setProperty(final String key, final Object value) {
			properties.put(key, value);
		}
	}

	/**
	 * Constructs a sync event from the properties of a received event.
	 * @param properties the properties of the received event.
	 */
	public SyncEvent(final Map<String, Object> properties) {
		super(TOPIC);
		data.putAll(properties);
	}

	/**
	 * Constructs a sync event for the specified objects.
	 * @param action the change.
	 * @param type the type id of the changed objects.
	 * @param datas the changed objects.
	 */
	public SyncEvent(final SyncAction action, final Integer type, final Collection<SyncData> datas) {
		super(TOPIC);
		Assert.isNotNull(action);
		Assert.isNotNull(type);
		data.put(PROPERTY_ACTION, action);
		data.put(PROPERTY_TYPE, type);
		data.put(PROPERTY_DATA, new ArrayList<SyncData>(datas));
	}

	/**
	 * Constructs a sync event for the objects of the specified ids, without properties.
	 * @param action the change.
	 * @param type the type id of the changed objects.
	 * @param ids the ids of the changed objects.
	 */
	public SyncEvent(final SyncAction action, final Integer type, final long... ids) {
		this(action, type, toData(ids));
	}

	private static Collection<SyncData> toData(final long... ids) {
		final Collection<SyncData> datas = new ArrayList<SyncData>(ids.length);
		for (final long id : ids) {
			datas.add(new SyncData(id));
		}
		return datas;
	}

	public SyncAction getAction() {
		return (SyncAction) data.get(PROPERTY_ACTION);
	}

	public Integer getType() {
		return (Integer) data.get(PROPERTY_TYPE);
	}

	@SuppressWarnings("unchecked")
	public Collection<SyncData> getData() {
		return (Collection<SyncData>) data.get(PROPERTY_DATA);
	}
}
