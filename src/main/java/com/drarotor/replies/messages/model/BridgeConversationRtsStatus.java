/*
 * Enumerates the three conversation states: ACTIVE, CLOSED, DEAD_ON_ARRIVAL.
 */
package com.drarotor.replies.messages.model;

public enum BridgeConversationRtsStatus {
    ACTIVE, CLOSED, DEAD_ON_ARRIVAL
}
