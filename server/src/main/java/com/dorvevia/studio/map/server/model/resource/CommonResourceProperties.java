/*
 * Holds the string keys for fields that monitored resources share: configuration, checks,
 * notifications, flapping, identity and macros. Use each key exactly as written, because several
 * differ from their constant's name or casing.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface CommonResourceProperties {
    String LOCATION = "location";
    String REGISTER = "register";
    String TIMEPERIOD_1 = "timeperiod1";
    String TIMEPERIOD_2 = "timeperiod2";
    String SNMP_VERSION = "snmpVersion";
    String INITIAL_STATE = "initialState";
    String CHECK_INTERVAL = "checkInterval";
    String COMMAND_ID_ARG_1 = "commandIdArg1";
    String SNMP_COMMUNITY = "snmpCommunity";
    /**
     * The key is "checkEnabled", singular, though the constant name is plural.
     */
    String CHECKS_ENABLED = "checkEnabled";
    String COMMAND_ID_ARG_2 = "commandIdArg2";
    String CHECK_FRESHNESS = "checkFreshness";
    /**
     * This key and those of LOW_FLAP_THRESHOLD, HIGHT_FLAP_THRESHOLD and FLAP_DETECTION_ENABLED
     * start with a capital letter, unlike the rest. A lookup in lowercase will not match them.
     */
    String PROCESS_PERF_DATA = "ProcessPerfData";
    String STALKING_OPTIONS = "stalkingOptions";
    String MAX_CHECK_ATTEMPTS = "maxCheckAttempts";
    String LOW_FLAP_THRESHOLD = "LowFlapThreshold";
    String HIGHT_FLAP_THRESHOLD = "HighFlapThreshold";
    String RETRY_CHECK_INTERVAL = "retryCheckInterval";
    String TEMPLATE_MODEL_HTM_ID = "templateModelHtmId";
    String FRESHNESS_THRESHOLD = "freshnessThreshold";
    String ACTIVE_CHECKS_ENABLED = "activeChecksEnabled";
    String PASSIVE_CHECK_ENABLED = "passiveCheckEnabled";
    String EVENT_HANDLED_ENABLED = "eventHandledEnabled";
    String NOTIFICATION_OPTIONS = "notificationOptions";
    String NOTIFICATION_ENABLED = "notificationEnabled";
    String FLAP_DETECTION_ENABLED = "FlapDetectionEnabled";
    String NOTIFICATION_INTERVAL = "notificationInterval";
    String CG_ADDITIVE_INHERITANCE = "cgAdditiveInheritance";
    String FIRST_NOTIFICATION_DELAY = "firstNotificationDelay";
    String RETAIN_STATUS_INFORMATION = "retainStatusInformation";
    String RETAIN_NON_STATUS_INFORMATION = "retainNonStatusInformation";
    String CONTACT_ADDITIVE_INHERITANCE = "contactAdditiveInheritance";
    String COMMAND_LINE = "commandLine";
    String CHECK_COMMAND = "checkCommand";
    String NOTIFICATION_COMMAND = "notificationCommand";
    String GEO_COORDS = "geoCoords";
    String STATE_SOURCE = "stateSource";
    String RESOURCE_NAME = "resourceName";
    String DESCRIPTION = "description";
    /**
     * COMMENT is stored under "extComment", not "comment".
     */
    String COMMENT = "extComment";
    String ACTIVATE = "activate";
    String NAME = "name";
    String ADDRESS = "address";
    String AUTHOR = "author";
    String NOTES = "notes";
    String NOTES_URL = "notesURL";
    String ACTION_URL = "actionURL";
    String ICON_IMAGE = "iconImage";
    String ICON_IMAGE_ALT = "iconImageAlt";
    String MD5 = "md5";
    String LABEL = "label";
    String PATH = "path";
    String CENTREON_ID = "centreonId";
    String SEVERITY = "severity";
    /**
     * The value ends in an underscore, so it reads as the start of a longer key rather than as a
     * key of its own.
     */
    String MACRO_PREFIX = "macro_";
}
