/*
 * Holds the string keys for downtime fields. These cover entry, scheduled and actual start and end
 * times, duration and deletion time. They also cover the fixed, started and cancelled flags, plus
 * instance, internal id and triggeredBy references.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface DowntimeProperties {
    String ENTRYTIME = "entryTime";
    String CANCELLED = "cancelled";
    String COMMENTDATA = "commentData";
    String DELETIONTIME = "deletionTime";
    String DURATION = "duration";
    String ENDTIME = "endTime";
    String FIXED = "fixed";
    String INSTANCEID = "instanceId";
    String INTERNALID = "internalId";
    String STARTTIME = "startTime";
    String ACTUALSTARTTIME = "actualStartTime";
    String ACTUALENDTIME = "actualEndTime";
    String STARTED = "started";
    String TRIGGEREDBY = "triggeredBy";
    String TYPE = "type";
}
