/*
 * Holds the key for one ACL action, under a lowercase constant name.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface AclActionProperties {
    String pollerStats = "poller_stats";
}
