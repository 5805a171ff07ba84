package com.drarotor.replies.filters.model;

/**
 * The message states a velocity filter counts.
 */
public enum BridgeMessageState {
    SENT, HELD, BLOCKED
}
