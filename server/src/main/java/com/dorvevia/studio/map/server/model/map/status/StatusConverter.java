/*
 * Maps numeric host and service states from the monitoring engine onto the built-in map status ids
 * of BuiltinDefinitionList, and throws for any code outside the known set.
 */
package com.dorvevia.studio.map.server.model.map.status;

import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;

public class StatusConverter {

    /**
     * Host and service codes overlap at 0, 1 and 2, so the caller must pick the host or the
     * service method; 1 means DOWN for a host but WARNING for a service.
     */
    private static final short ENGINE_UP = 0;
    private static final short ENGINE_DOWN = 1;
    private static final short ENGINE_UNREACHABLE = 2;
    private static final short ENGINE_OK = 0;
    private static final short ENGINE_WARNING = 1;
    private static final short ENGINE_CRITICAL = 2;
    private static final short ENGINE_UNKNOW = 3;
    /**
     * Pending is 4 in both sets, so both methods map it to STATUS_ID_PENDING.
     */
    public static final short ENGINE_PENDING = 4;

    public static short transformEngineHostStatusToMapStatus(final int status) {
        switch (status) {
            case ENGINE_UP:
                return BuiltinDefinitionList.STATUS_ID_UP;
            case ENGINE_DOWN:
                return BuiltinDefinitionList.STATUS_ID_DOWN;
            case ENGINE_UNREACHABLE:
                return BuiltinDefinitionList.STATUS_ID_UNREACHABLE;
            case ENGINE_PENDING:
                return BuiltinDefinitionList.STATUS_ID_PENDING;
            default:
                // Any other code, such as 3 for a host, fails at once rather than falling back to
                // a default status.
                throw new IllegalStateException("Unknown host status : " + status);
        }
    }

    public static short transformEngineServiceStatusToMapStatus(final int status) {
        switch (status) {
            case ENGINE_OK:
                return BuiltinDefinitionList.STATUS_ID_OK;
            case ENGINE_WARNING:
                return BuiltinDefinitionList.STATUS_ID_WARNING;
            case ENGINE_CRITICAL:
                return BuiltinDefinitionList.STATUS_ID_CRITICAL;
            case ENGINE_UNKNOW:
                return BuiltinDefinitionList.STATUS_ID_UNKNOW;
            case ENGINE_PENDING:
                return BuiltinDefinitionList.STATUS_ID_PENDING;
            default:
                throw new IllegalStateException("Unknown service status : " + status);
        }
    }
}
