/*
 * Holds string keys for poller fields: liveness and timing, engine identity, event handlers and
 * modified attributes.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface PollerProperties {
    String LASTALIVE = "lastAlive";
    String LASTCOMMANDCHECK = "lastCommandCheck";
    /**
     * This is stored as "pollerStartTime", unlike DowntimeProperties.STARTTIME, which is
     * "startTime".
     */
    String STARTTIME = "pollerStartTime";
    String DELETED = "deleted";
    /**
     * This is the same "address" key as CommonResourceProperties.ADDRESS.
     */
    String ADDRESS = "address";
    String GLOBALHOSTEVENTHANDLER = "globalHostEventHandler";
    String GLOBALSERVICEEVENTHANDLER = "globalServiceEventHandler";
    String LASTLOGROTATION = "lastLogRotation";
    String MODIFIEDHOSTATTRIBUTES = "modifiedHostAttributes";
    String MODIFIEDSERVICEATTRIBUTES = "modifiedServiceAttributes";
    String RUNNING = "running";
    String ENGINE = "engine";
    String ENGINE_VERSION = "engineVersion";
    String PID = "pid";
    String PROGRAMSTART = "programStart";
    String PROGRAMEND = "programEnd";
}
