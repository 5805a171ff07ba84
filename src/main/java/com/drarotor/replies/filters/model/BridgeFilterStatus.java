/*
 * The two states the common fields record for a filter: ENABLED or DISABLED.
 */
package com.drarotor.replies.filters.model;

public enum BridgeFilterStatus {
    ENABLED, DISABLED
}
