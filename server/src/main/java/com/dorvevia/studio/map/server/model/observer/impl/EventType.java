/*
 * Kinds of change an Event can report. Each constant carries a dotted label returned by getName,
 * separate from the enum's own name(). The label does not always mirror the constant name:
 * SYNC_CHILDREN maps to sync.event.resource and SESSION_EXPIRED to delete.session. Code matching
 * on labels should therefore use getName.
 */
package com.dorvevia.studio.map.server.model.observer.impl;

public enum EventType {

    POLLER_RESTART("poller.restart"),
    ADD_RESOURCE("add.resource"),
    UPDATE_RESOURCE("update.resource"),
    REMOVE_RESOURCE("remove.resource"),
    ADD_SELF("add.self"),
    UPDATE_SELF("update.self"),
    REMOVE_SELF("remove.self"),
    ADD_CHILD("add.child"),
    REMOVE_CHILD("remove.child"),
    ADD_PARENT("add.parent"),
    REMOVE_PARENT("remove.parent"),
    SYNC_CHILDREN("sync.event.resource"),
    DESYNC_CHILDREN("desync.event.resource"),
    UPDATE_STATUS_RESOURCE("update.status.resource"),
    UPDATE_STATUS_INHERITED("update.status.inherited"),
    UPDATE_ACL("update.acl"),
    UPDATE_ACL_CHILDREN("update.acl.children"),
    CREATE_GATE("create.gate"),
    OPEN_GATE("open.gate"),
    CLOSE_GATE("close.gate"),
    ADD_PREFERENCE("add.preference"),
    UPDATE_PREFERENCE("update.preference"),
    REMOVE_PREFERENCE("remove.preference"),
    SESSION_EXPIRED("delete.session");

    private final String name;

    EventType(final String label) {
        this.name = label;
    }

    public String getName() {
        return name;
    }

}
