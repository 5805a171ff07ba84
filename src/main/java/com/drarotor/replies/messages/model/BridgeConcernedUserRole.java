/*
 * Enumerates three concerned user roles: SENDER, RECEIVER or ANY.
 */
package com.drarotor.replies.messages.model;

public enum BridgeConcernedUserRole {
    SENDER, RECEIVER, ANY
}
