/*
 * Three privilege levels for a map: owner, editor, viewer.
 */
package com.dorvevia.studio.map.server.rest.api.dto.detail;

public enum MapPrivilege {
    OWNER, EDITOR, VIEWER
}
