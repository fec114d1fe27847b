/*
 * Holds the string keys for acknowledgement fields; as interface constants they are implicitly
 * public static final.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface AcknowledgementProperties {
    String ACK_DELETION_TIME = "ackDeletionTime";
    String ACK_PERSISTENT_COMMENT = "ackPersistentComment";
    String ACK_STATE = "ackState";
    String ACK_STICKY = "ackSticky";
    String ACK_TYPE = "ackType";
}
