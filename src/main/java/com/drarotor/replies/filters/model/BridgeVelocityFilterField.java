/*
 * Enumerates the three velocity filter fields: email, cookie and IP address.
 */
package com.drarotor.replies.filters.model;

public enum BridgeVelocityFilterField {
    EMAIL, COOKIE, IP_ADDRESS
}
