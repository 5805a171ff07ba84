/*
 * Two constants for a user's Rts status: BLACKLISTED or WHITELISTED.
 */
package com.drarotor.replies.messages.model;

public enum BridgeUserRtsStatus {
    BLACKLISTED, WHITELISTED
}
