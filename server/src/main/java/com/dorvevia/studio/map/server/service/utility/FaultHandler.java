/*
 * Builds a MapServerFault detail from a throwable by copying only its message, and it always
 * leaves the stack trace empty.
 */
package com.dorvevia.studio.map.server.service.utility;

import com.dorvevia.studio.map.commons.MapServerFault;

public class FaultHandler {

    public static MapServerFault createMapServerFaultDetail(Throwable e) {
        MapServerFault mapFault = new MapServerFault();
        mapFault.setMessage(e.getMessage());
        mapFault.setStacktrace("");

        return mapFault;
    }

    /**
     * Private so that the class holds only its static helper.
     */
    private FaultHandler() {
    }

}
