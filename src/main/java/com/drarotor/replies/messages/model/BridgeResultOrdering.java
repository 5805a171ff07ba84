/*
 * Chooses whether results are ordered newest first or oldest first.
 */
package com.drarotor.replies.messages.model;

public enum BridgeResultOrdering {
    NEWEST_FIRST, OLDEST_FIRST
}
