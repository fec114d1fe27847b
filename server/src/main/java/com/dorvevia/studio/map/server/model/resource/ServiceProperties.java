/*
 * Holds service-only property keys. INHERITE_CONTACT_FROM_HOST maps to "inheritContactsFromHost",
 * and HOST_ID maps to "hostId".
 */
package com.dorvevia.studio.map.server.model.resource;

public interface ServiceProperties {
    String LOCKED = "locked";
    String IS_VOLATILE = "isVolatile";
    String PARENTLABEL = "parentLabel";
    String OBSESS_OVER_SERVICE = "obsessOverService";
    String PARALLELIZE_CHECK = "parallelizeCheck";
    String INHERITE_CONTACT_FROM_HOST = "inheritContactsFromHost";
    String HOST_ID = "hostId";
}
