/*
 * Declares the typed property descriptors a monitoring resource can carry, as static constants
 * created once during class initialization; the class has no methods. Each constant passes the
 * PropertyDescriptor constructor a key string, a label, usually a category string, the value type,
 * a default value and a trailing boolean. The descriptors fall into an extended block tagged with
 * EXT and a configuration block tagged with CONF, and the descriptors after the configuration
 * block also pass CONF. Two chains link descriptors by passing an earlier one as an extra
 * argument: ICON_IMAGE to STATUSMAP_IMAGE to VRML_IMAGE, and COORDS_GEO to COORDS_2D.
 */
package com.dorvevia.studio.map.client.resources.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Trilean;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;

import java.util.Date;

/**
 * The descriptor for all the resources.
 */
public class ResourcePropertyDescriptors extends PropertyDescriptors {
	/**
	 * The //$NON-NLS-n$ markers tell the Eclipse externalization check to skip the nth string
	 * literal on their line, so these keys and labels stay plain literals.
	 */
	private static final String CONF = "Configuration"; //$NON-NLS-1$
	/**
	 * CONF and EXT are each passed as the category argument for a whole block of descriptors, so
	 * changing either string changes the category of every descriptor that uses it.
	 */
	private static final String EXT = "Extended information"; //$NON-NLS-1$

	/**
	 * IDS, RESOURCE_NAME and PARENT_RESOURCE_NAME use the shorter constructor, which takes no
	 * category argument. IDS defaults to the shared ListOfLong.EMPTY constant rather than to null.
	 */
	public static final PropertyDescriptor<ListOfLong> IDS = new PropertyDescriptor<ListOfLong>(
			"ids", "Ids", ListOfLong.class, ListOfLong.EMPTY, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * RESOURCE_NAME is the only descriptor in this class whose trailing boolean is false; every
	 * other one passes true.
	 */
	public static final PropertyDescriptor<String> RESOURCE_NAME = new PropertyDescriptor<String>(
			"resourceName", "Resource name", String.class, "", false); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The key string here is "parentLabel", which does not follow the field name
	 * PARENT_RESOURCE_NAME.
	 */
	public static final PropertyDescriptor<String> PARENT_RESOURCE_NAME = new PropertyDescriptor<String>(
			"parentLabel", "Parent resource name", String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	// extended informations
	private static final PropertyDescriptor<Long> VRML_IMAGE = new PropertyDescriptor<Long>(
			"vrmlImage", "VRML image", EXT, Long.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * VRML_IMAGE, declared just above, is passed as an extra argument before the boolean. It has
	 * to be declared first: static fields initialize in source order, and Java rejects a
	 * simple-name reference to a field declared later. Both image descriptors are private and
	 * default to null.
	 */
	private static final PropertyDescriptor<Long> STATUSMAP_IMAGE = new PropertyDescriptor<Long>(
			"statusmapImage", "Map image", EXT, Long.class, null, VRML_IMAGE, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	/**
	 * ICON_IMAGE ends the chain by taking STATUSMAP_IMAGE in the same position. It is the only
	 * public descriptor that reaches the two private image descriptors, because neither is used
	 * anywhere else in the class.
	 */
	public static final PropertyDescriptor<Long> ICON_IMAGE = new PropertyDescriptor<Long>(
			"iconImage", "Icon", EXT, Long.class, null, STATUSMAP_IMAGE, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The EXT string descriptors default to the empty string rather than null, so their default
	 * value is always a non-null String.
	 */
	public static final PropertyDescriptor<String> NOTES = new PropertyDescriptor<String>(
			"notes", "Notes", EXT, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> NOTES_URL = new PropertyDescriptor<String>(
			"notesURL", "URL", EXT, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> ACTION_URL = new PropertyDescriptor<String>(
			"actionURL", "Action URL", EXT, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> ICON_IMAGE_ALT = new PropertyDescriptor<String>(
			"iconImageAlt", "Alt icon", EXT, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> COMMENT = new PropertyDescriptor<String>(
			"extComment", "Comment", EXT, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * COORDS_2D is private and, like the image descriptors, is used only as the extra argument of
	 * COORDS_GEO below. Both coordinate descriptors default to LatLng.CENTER.
	 */
	private static final PropertyDescriptor<LatLng> COORDS_2D = new PropertyDescriptor<LatLng>(
			"coords2d", "2D coords", EXT, LatLng.class, LatLng.CENTER, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * COORDS_GEO passes its linked descriptor between the default and the boolean, the same
	 * position the image chain uses.
	 */
	public static final PropertyDescriptor<LatLng> COORDS_GEO = new PropertyDescriptor<LatLng>(
			"geoCoords", "Geo coords", EXT, LatLng.class, LatLng.CENTER, //$NON-NLS-1$ //$NON-NLS-2$
			COORDS_2D, true);
	// configuration informations
	public static final PropertyDescriptor<Integer> MAX_CHECK_ATTEMPTS = new PropertyDescriptor<Integer>(
			"maxCheckAttempts", "Max check attempts", CONF, Integer.class, -1, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * SEVERITY is the only numeric setting that defaults to Integer.MAX_VALUE (2147483647); the
	 * other numeric settings default to -1.
	 */
	public static final PropertyDescriptor<Integer> SEVERITY = new PropertyDescriptor<Integer>(
			"severity", "Severity", CONF, Integer.class, Integer.MAX_VALUE, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Long> TEMPLATE_MODEL_HTM_ID = new PropertyDescriptor<Long>(
			"templateModelHtmId", "Template Id", CONF, Long.class, Long.valueOf(-1L),//$NON-NLS-1$ //$NON-NLS-2$
			true);
	/**
	 * The interval, threshold and delay settings that follow are Doubles, and every one of them
	 * defaults to -1D. This matches the Integer -1 of MAX_CHECK_ATTEMPTS.
	 */
	public static final PropertyDescriptor<Double> CHECK_INTERVAL = new PropertyDescriptor<Double>(
			"checkInterval", "Normal check interval", CONF, Double.class, -1D, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	/**
	 * The keys of both flap thresholds begin with a capital letter, as do "ProcessPerfData" and
	 * "FlapDetectionEnabled" below, unlike the other keys in this class.
	 */
	public static final PropertyDescriptor<Double> LOW_FLAP_THRESHOLD = new PropertyDescriptor<Double>(
			"LowFlapThreshold", "Low flap threshold", CONF, Double.class, -1D, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	public static final PropertyDescriptor<Double> HIGHT_FLAP_THRESHOLD = new PropertyDescriptor<Double>(
			"HighFlapThreshold", "High flap threshold", CONF, Double.class, -1D, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	public static final PropertyDescriptor<Double> RETRY_CHECK_INTERVAL = new PropertyDescriptor<Double>(
			"retryCheckInterval", "Retry check interval", CONF, Double.class,//$NON-NLS-1$ //$NON-NLS-2$
			-1D, true);
	public static final PropertyDescriptor<Double> FRESHNESS_THRESHOLD = new PropertyDescriptor<Double>(
			"freshnessThreshold", "Freshness threshold", CONF, Double.class,//$NON-NLS-1$ //$NON-NLS-2$
			-1D, true);
	public static final PropertyDescriptor<Double> NOTIFICATION_INTERVAL = new PropertyDescriptor<Double>(
			"notificationInterval", "Notification interval", CONF, Double.class, //$NON-NLS-1$ //$NON-NLS-2$
			-1D, true);
	public static final PropertyDescriptor<Double> FIRST_NOTIFICATION_DELAY = new PropertyDescriptor<Double>(
			"firstNotificationDelay", "First notification delay", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			Double.class, -1D, true);
	/**
	 * The Trilean switches from here on default to Trilean.DEFAULT, which is a value distinct from
	 * Trilean.TRUE.
	 */
	public static final PropertyDescriptor<Trilean> REGISTER = new PropertyDescriptor<Trilean>(
			"register", "Register", CONF, Trilean.class, Trilean.DEFAULT, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Trilean> CHECK_FRESHNESS = new PropertyDescriptor<Trilean>(
			"checkFreshness", "Check freshness", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> PROCESS_PERF_DATA = new PropertyDescriptor<Trilean>(
			"ProcessPerfData", "Process perf data", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> NOTIFICATION_ENABLED = new PropertyDescriptor<Trilean>(
			"notificationEnabled", "Notification enabled", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> CHECK_ENABLED = new PropertyDescriptor<Trilean>(
			"checkEnabled", "Check enabled", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> ACTIVE_CHECKS_ENABLED = new PropertyDescriptor<Trilean>(
			"activeChecksEnabled", "Active checks enabled", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> PASSIVE_CHECK_ENABLED = new PropertyDescriptor<Trilean>(
			"passiveCheckEnabled", "Passive Check enabled", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> EVENT_HANDLED_ENABLED = new PropertyDescriptor<Trilean>(
			"eventHandledEnabled", "Event handled enabled", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> FLAP_DETECTION_ENABLED = new PropertyDescriptor<Trilean>(
			"FlapDetectionEnabled", "Flap detection enabled", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.class, Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> RETAIN_STATUS_INFORMATION = new PropertyDescriptor<Trilean>(
			"retainStatusInformation", "Retain status information", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.class, Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> RETAIN_NON_STATUS_INFORMATION = new PropertyDescriptor<Trilean>(
			"retainNonStatusInformation", "Retain non-status information", CONF,//$NON-NLS-1$ //$NON-NLS-2$
			Trilean.class, Trilean.DEFAULT, true);

	/**
	 * The configuration strings from here down default to the empty string rather than null.
	 */
	public static final PropertyDescriptor<String> LOCATION = new PropertyDescriptor<String>(
			"location", "Location", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> SNMP_VERSION = new PropertyDescriptor<String>("snmpVersion", //$NON-NLS-1$
			"Snmp version", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Only the trailing digit separates the keys "timeperiod1" and "timeperiod2"; their labels
	 * call them the check period and the notification period.
	 */
	public static final PropertyDescriptor<String> TIMEPERIOD_1 = new PropertyDescriptor<String>("timeperiod1", //$NON-NLS-1$
			"Check period", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> TIMEPERIOD_2 = new PropertyDescriptor<String>("timeperiod2", //$NON-NLS-1$
			"Notification period", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> COMMAND_LINE = new PropertyDescriptor<String>("commandLine", //$NON-NLS-1$
			"Command line", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> CHECK_COMMAND = new PropertyDescriptor<String>("checkCommand", //$NON-NLS-1$
			"Check command", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> INITIAL_STATE = new PropertyDescriptor<String>("initialState", //$NON-NLS-1$
			"Initial state", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> SNMP_COMMUNITY = new PropertyDescriptor<String>("snmpCommunity", //$NON-NLS-1$
			"Snmp community", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> COMMAND_ID_ARG_1 = new PropertyDescriptor<String>("commandIdArg1", //$NON-NLS-1$
			"Command Id arg 1", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> COMMAND_ID_ARG_2 = new PropertyDescriptor<String>("commandIdArg2", //$NON-NLS-1$
			"Command Id arg 2", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> STALKING_OPTIONS = new PropertyDescriptor<String>("stalkingOptions", //$NON-NLS-1$
			"Stalking options", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> NOTIFICATION_OPTIONS = new PropertyDescriptor<String>(
			"notificationOptions", "Notification options", CONF, String.class, //$NON-NLS-1$ //$NON-NLS-2$
			"", true); //$NON-NLS-1$
	public static final PropertyDescriptor<String> NOTIFICATION_COMMAND = new PropertyDescriptor<String>(
			"notificationCommand", "Notification command", CONF, String.class, //$NON-NLS-1$ //$NON-NLS-2$
			"", true); //$NON-NLS-1$
	/**
	 * The two additive-inheritance flags use a Boolean with a null default rather than a Trilean,
	 * so their default is neither true nor false.
	 */
	public static final PropertyDescriptor<Boolean> CG_ADDITIVE_INHERITANCE = new PropertyDescriptor<Boolean>(
			"cgAdditiveInheritance", "Contact group additive inheritance", CONF,//$NON-NLS-1$ //$NON-NLS-2$
			Boolean.class, null, true);
	public static final PropertyDescriptor<Boolean> CONTACT_ADDITIVE_INHERITANCE = new PropertyDescriptor<Boolean>(
			"contactAdditiveInheritance", "Contact additive inheritance", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			Boolean.class, null, true);
	public static final PropertyDescriptor<Trilean> IS_VOLATILE = new PropertyDescriptor<Trilean>(
			"isVolatile", "Volatile", CONF, Trilean.class, Trilean.DEFAULT, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	public static final PropertyDescriptor<Trilean> PARALLELIZE_CHECK = new PropertyDescriptor<Trilean>(
			"parallelizeCheck", "Parallelize check", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<Trilean> OBSESS_OVER_SERVICE = new PropertyDescriptor<Trilean>(
			"obsessOverService", "Obsess over service", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	/**
	 * This is the only Trilean descriptor in the class that defaults to Trilean.TRUE instead of
	 * Trilean.DEFAULT.
	 */
	public static final PropertyDescriptor<Trilean> INHERITE_CONTACT_FROM_HOST = new PropertyDescriptor<Trilean>(
			"inheritContactsFromHost", "Inherit contacts from host", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.class, Trilean.TRUE, true);
	public static final PropertyDescriptor<Trilean> OBSESS_OVER_HOST = new PropertyDescriptor<Trilean>(
			"obsessOverHost", "Obsess over host", CONF, Trilean.class, //$NON-NLS-1$ //$NON-NLS-2$
			Trilean.DEFAULT, true);
	public static final PropertyDescriptor<String> FLAP_DETECTION_OPTIONS = new PropertyDescriptor<String>(
			"flapDetectionOptions", "Flap detection options", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			String.class, "", true); //$NON-NLS-1$
	// Extra informations
	public static final PropertyDescriptor<String> PID = new PropertyDescriptor<String>(
			"pid", "PID", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * ENGINE and the descriptors after it, like PID above, pass CONF as their category even though
	 * they follow the extra-information heading.
	 */
	public static final PropertyDescriptor<String> ENGINE = new PropertyDescriptor<String>(
			"engine", "Engine", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * ENGINE_VERSION has its own key, "engineVersion", but shares the label "Engine" with ENGINE,
	 * so only the key tells the two apart.
	 */
	public static final PropertyDescriptor<String> ENGINE_VERSION = new PropertyDescriptor<String>(
			"engineVersion", "Engine", CONF, String.class, "", true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<String> MODIFIED_HOST_ATTRIBUTES = new PropertyDescriptor<String>(
			"modifiedHostAttributes", "Modified Host attributes", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			String.class, "", true); //$NON-NLS-1$
	public static final PropertyDescriptor<String> MODIFIED_SERVICE_ATTRIBUTES = new PropertyDescriptor<String>(
			"modifiedServiceAttributes", "Modified service attributes", CONF, //$NON-NLS-1$ //$NON-NLS-2$
			String.class, "", true); //$NON-NLS-1$
	public static final PropertyDescriptor<String> GLOBAL_HOST_EVENT_HANDLER = new PropertyDescriptor<String>(
			"globalHostEventHandler", "Global host event handler", CONF,//$NON-NLS-1$ //$NON-NLS-2$
			String.class, "", true); //$NON-NLS-1$
	public static final PropertyDescriptor<String> GLOBAL_SERVICE_EVENT_HANDLER = new PropertyDescriptor<String>(
			"globalServiceEventHandler", "Global service event handler", CONF,//$NON-NLS-1$ //$NON-NLS-2$
			String.class, "", true); //$NON-NLS-1$
	/**
	 * In this last block every Boolean and Date descriptor defaults to null, while the strings
	 * above it default to the empty string.
	 */
	public static final PropertyDescriptor<Boolean> RUNNING = new PropertyDescriptor<Boolean>(
			"running", "Running", CONF, Boolean.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Boolean> DELETED = new PropertyDescriptor<Boolean>(
			"deleted", "Deleted", CONF, Boolean.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Date> LAST_ALIVE = new PropertyDescriptor<Date>(
			"lastAlive", "Last alive", CONF, Date.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * START_TIME is stored under the key "pollerStartTime", which does not follow its field name.
	 */
	public static final PropertyDescriptor<Date> START_TIME = new PropertyDescriptor<Date>(
			"pollerStartTime", "Start time", CONF, Date.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Date> PROGRAM_START = new PropertyDescriptor<Date>(
			"programStart", "Program start", CONF, Date.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * PROGRAM_STOP is stored under the key "programEnd", not under a form of its field name.
	 */
	public static final PropertyDescriptor<Date> PROGRAM_STOP = new PropertyDescriptor<Date>(
			"programEnd", "Program end", CONF, Date.class, null, true); //$NON-NLS-1$ //$NON-NLS-2$
	public static final PropertyDescriptor<Date> LAST_LOG_ROTATION = new PropertyDescriptor<Date>(
			"lastLogRotation", "Last log rotation", CONF, Date.class, null, //$NON-NLS-1$ //$NON-NLS-2$
			true);
	public static final PropertyDescriptor<Date> LAST_COMMAND_CHECK = new PropertyDescriptor<Date>(
			"lastCommandCheck", "Last command check", CONF, Date.class, null, //$NON-NLS-1$ //$NON-NLS-2$
			true);

	// Meta service id (meta service case)
	public static final PropertyDescriptor<Long> META_ACTUAL_ID = new PropertyDescriptor<Long>(
			"metaActualId", "Meta service Id", CONF, Long.class, -1L, true); //$NON-NLS-1$ //$NON-NLS-2$

}
