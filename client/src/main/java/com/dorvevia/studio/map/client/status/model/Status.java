package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.ANode;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for all status objects.
 */
public class Status extends ANode {

	private static Map<Long, Status> STATUSES = new HashMap<Long, Status>();

	private static final String PREFIX = "platform:/plugin/com.dorvevia.studio.map.client.elements/img/";

	private static final String NA_ICON = PREFIX + "meteo/na.png";

	private static final String SUN_ICON = PREFIX + "meteo/sun_256.png";

	private static final String RAIN_ICON = PREFIX + "meteo/rain_256.png";

	private static final String CLOUD_ICON = PREFIX + "meteo/cloud_256.png";

	private static final String STORM_ICON = PREFIX + "meteo/storm_256.png";

	public static final Status PENDING = new Status(Long.valueOf(-8), "Pending", Integer.valueOf(5), StudioColor.BLUE, StudioColor.BLUE, Integer.valueOf(100),
		RAIN_ICON);

	public static final Status NA = new Status(Long.valueOf(-9), "N/A", Integer.valueOf(5), StudioColor.WHITE, StudioColor.BLACK, Integer.valueOf(100), NA_ICON);

	public static final Status OK = new Status(Long.valueOf(-1), "OK", Integer.valueOf(10), StudioColor.GREEN, StudioColor.GREEN, Integer.valueOf(100), SUN_ICON);

	public static final Status UP = new Status(Long.valueOf(-5), "Up", Integer.valueOf(10), StudioColor.GREEN, StudioColor.GREEN, Integer.valueOf(100), SUN_ICON);

	public static final Status UNKNOWN = new Status(Long.valueOf(-4), "Unknown", Integer.valueOf(20), StudioColor.GREY, StudioColor.GREY, Integer.valueOf(100),
		RAIN_ICON);

	public static final Status UNREACHABLE = new Status(Long.valueOf(-7), "Unreachable", Integer.valueOf(20), StudioColor.RED, StudioColor.RED, Integer
			.valueOf(100), STORM_ICON);

	public static final Status WARNING = new Status(Long.valueOf(-2), "Warning", Integer.valueOf(30), StudioColor.YELLOW, StudioColor.YELLOW, Integer.valueOf(100),
		CLOUD_ICON);

	public static final Status CRITICAL = new Status(Long.valueOf(-3), "Critical", Integer.valueOf(40), StudioColor.RED, StudioColor.RED, Integer.valueOf(100),
		STORM_ICON);

	public static final Status DOWN = new Status(Long.valueOf(-6), "Down", Integer.valueOf(40), StudioColor.RED, StudioColor.RED, Integer.valueOf(100),
		STORM_ICON);

	public static final Status POLLER_DOWN = new Status(Long.valueOf(-16), "POLLER_DOWN", Integer.valueOf(50), StudioColor.RED, StudioColor.RED, Integer.valueOf(100), STORM_ICON);

	public static final Status POLLER_GHOST = new Status(Long.valueOf(-17), "POLLER_GHOST", Integer.valueOf(50), StudioColor.BLUE, StudioColor.BLUE, Integer.valueOf(100), null);

	public static final Status POLLER_PARTIAL = new Status(Long.valueOf(-18), "POLLER_PARTIAL", Integer.valueOf(50), StudioColor.BLUE, StudioColor.BLUE, Integer.valueOf(100), null);


	public static final Status ACKNOWLEDGED = new Status(Long.valueOf(-10), "ACKNOWLEDGED", Integer.valueOf(0), null, StudioColor.GREY, null, null);

	public static final Status DOWNTIME = new Status(Long.valueOf(-11), "DOWNTIME", Integer.valueOf(0), null, StudioColor.GREY, null, null);

	public static final Status FLAPPING = new Status(Long.valueOf(-12), "FLAPPING", Integer.valueOf(0), null, StudioColor.GREY, null, null);

	public static final Status CONTAINS_ACKNOWLEDGED = new Status(Long.valueOf(-13), "CONTAINS ACKNOWLEDGED", Integer.valueOf(0), null, StudioColor.GREY,
		null, null);

	public static final Status CONTAINS_DOWNTIME = new Status(Long.valueOf(-14), "CONTAINS DOWNTIME", Integer.valueOf(0), null, StudioColor.GREY, null, null);

	public static final Status CONTAINS_FLAPPING = new Status(Long.valueOf(-15), "CONTAINS FLAPPING", Integer.valueOf(0), null, StudioColor.GREY, null, null);

	static {
		STATUSES.put(OK.getId(), OK);
		STATUSES.put(UP.getId(), UP);
		STATUSES.put(NA.getId(), NA);
		STATUSES.put(DOWN.getId(), DOWN);
		STATUSES.put(PENDING.getId(), PENDING);
		STATUSES.put(UNKNOWN.getId(), UNKNOWN);
		STATUSES.put(WARNING.getId(), WARNING);
		STATUSES.put(CRITICAL.getId(), CRITICAL);
		STATUSES.put(UNREACHABLE.getId(), UNREACHABLE);
	}

	/**
	 * Gets the <code>Status</code> list.
	 *
	 * @return the list of <code>Status</code>.
	 */
	public static final Collection<Status> getStatuses() {
		return Collections.unmodifiableCollection(STATUSES.values());
	}

	/**
	 * Finds a status by its identifier.
	 * 
	 * @param id
	 *            the identifier of the status to find.
	 * @return the found <code>Status</code> or N/A if not found
	 */
	protected static final Status getStatus(Long id) {
		Status status = STATUSES.get(id);
		if (status == null) {
			return NA;
		}

		return status;
	}

	private static Collection<PropertyValue> toPropeties(String label, Integer value, StudioColor color, StudioColor fontColor,
			Integer factor, String image) {
		Collection<PropertyValue> values = new ArrayList<PropertyValue>(6);
		values.add(new PropertyValue(AObject.LABEL, label));
		values.add(new PropertyValue(PropertyDescriptors.COLOR, color));
		values.add(new PropertyValue(PropertyDescriptors.DEFAULT_IMAGE, image));
		values.add(new PropertyValue(PropertyDescriptors.FONT_COLOR, fontColor));
		values.add(new PropertyValue(StatusPropertyDescriptors.STATUS_VALUE, value));
		values.add(new PropertyValue(StatusPropertyDescriptors.SIZE_FACTOR, factor));
		return values;
	}

	/**
	 * Instantiates a new <code>Status</code>.
	 *
	 * @param id
	 *            the identifier of the <code>Status</code>.
	 * @param properties
	 *            the properties of the <code>Status</code>
	 * @param repository
	 *            the repository of the <code>Status</code>.
	 */
	public Status(Long id, Collection<PropertyValue> properties, IRepository repository) {
		super(StatusTypes.STATUS, id, properties, repository);
	}

	/**
	 * Instantiates a new <code>Status</code>.
	 *
	 * @param id
	 *            the identifier of the <code>Status</code>.
	 * @param label
	 *            the label of the <code>Status</code>
	 * @param value
	 *            the level of the <code>Status</code>. The higher the value is, the
	 *            more it's worse.
	 * @param color
	 *            the default color of the <code>Status</code>.
	 * @param fontColor
	 *            the default font color of the <code>Status</code>.
	 * @param factor
	 *            the default size factor of the <code>Status</code>.
	 * @param image
	 *            the default image of the <code>Status</code>.
	 */
	private Status(Long id, String label, Integer value, StudioColor color, StudioColor fontColor, Integer factor, String image) {
		this(id, toPropeties(label, value, color, fontColor, factor, image), null);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.dorvevia.studio.client.model.node.ANode#getDefaultPropertyValues()
	 */
	@Override
	public Collection<PropertyValue> getDefaultPropertyValues() {
		Status defaultStatus = Status.getStatus(getId());
		if (defaultStatus != null) {
			return defaultStatus.getPropertyValues();
		}

		return Collections.emptyList();
	}

	/**
	 * Returns <code>true</code> is this status is worse than the passed one.
	 * 
	 * @param other
	 *            the status to compare the current one to.
	 * @return if this status is worse than the passed one.
	 */
	public boolean isWorseThan(Status other) {
		// Any status is worse than a missing one
		if (other == null) {
			return true;
		}
		if (getProperty(StatusPropertyDescriptors.STATUS_VALUE) - other.getProperty(StatusPropertyDescriptors.STATUS_VALUE) > 0) {
			return true;
		}
		return false;
	}
}
