/*
 * Holds string keys for a resource's live status. These cover check timing, status type and
 * output, and the last time each state was seen. They also cover the change percent, performance
 * data and notification count. StatusType gives the numeric code stored for a status type.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface ResourceStatusProperties {
    /**
     * The key "checkexecutionTime" has a lowercase e, so it must be written exactly as shown.
     */
    String CHECK_EXECUTION_TIME = "checkexecutionTime";
    String CHECK_NEXT = "checkNext";
    String CHECK_LAST = "checkLast";
    String CHECK_LAST_UPDATE = "checkLastUpdate";
    String CHECK_LATENCY = "checkLatency";
    String STATUS_TYPE = "statusType";
    String STATUS_OUTPUT = "statusOutput";
    String STATUS_EXTENDED_OUTPUT = "extendedOutput";
    String STATUS_LAST_CHANGE = "statusLastChange";
    String STATUS_LAST_OK = "statusLastOK";
    String STATUS_LAST_UP = "statusLastUp";
    String STATUS_LAST_DOWN = "statusLastDown";
    String STATUS_LAST_WARNING = "statusLastWarning";
    String STATUS_LAST_UNKNOWN = "statusLastUnknown";
    String STATUS_LAST_CRITICAL = "statusLastCritical";
    String STATUS_LAST_UNREACHABLE = "statusLastUnreachable";
    String STATUS_CHANGE_PERCENT = "statusChangePercent";
    String STATUS_PERF_DATA = "statusPerfdata";
    String NOTIFICATION_NUMBER = "notifNumber";

    /**
     * SOFT stores 0 and HARD stores 1 in value, as a short.
     */
    enum StatusType {
        SOFT((short) 0),
        HARD((short) 1);

        public final short value;

        StatusType(short value) {
            this.value = value;
        }
    }
}
