/*
 * Enumerates the seven processing states a message can be in.
 */
package com.drarotor.replies.messages.model;

public enum BridgeMessageRtsStatus {
    UNDECIDED, ORPHANED, SENT, HELD, BLOCKED, IGNORED, DISCARDED
}
